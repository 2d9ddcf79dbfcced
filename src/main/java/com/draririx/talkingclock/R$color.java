package com.draririx.talkingclock;

/**
 * Color IDs use type byte 0x08. The 68 entries run without gaps from vpi__background_holo_dark at
 * 0x7F080000 to vpi__light_theme at 0x7F080043. The IDs are not ARGB values. Passing one where a
 * color int is expected, such as setTextColor(R$color.main_color), paints an arbitrary color with
 * no error. It has to be resolved through Resources first.
 */
public final class R$color {
    public static final int abs__background_holo_dark = 2131230749;
    public static final int abs__background_holo_light = 2131230750;
    public static final int abs__bright_foreground_disabled_holo_dark = 2131230753;
    public static final int abs__bright_foreground_disabled_holo_light = 2131230754;
    public static final int abs__bright_foreground_holo_dark = 2131230751;
    public static final int abs__bright_foreground_holo_light = 2131230752;
    public static final int abs__primary_text_disable_only_holo_dark = 2131230774;
    public static final int abs__primary_text_disable_only_holo_light = 2131230775;
    public static final int abs__primary_text_holo_dark = 2131230776;
    public static final int abs__primary_text_holo_light = 2131230777;
    /**
     * The abs__, vpi__ and unprefixed entries share one ID range. A name prefix says nothing about
     * where an ID falls, so lookups must go by field, never by arithmetic on the number.
     */
    public static final int active_items_list_item_label_dark = 2131230778;
    public static final int active_items_list_item_text_dark = 2131230779;
    public static final int background_holo_dark = 2131230756;
    public static final int background_holo_light = 2131230757;
    public static final int default_button_background_dark = 2131230740;
    public static final int default_button_background_light = 2131230746;
    public static final int default_button_background_pressed_dark = 2131230741;
    public static final int default_button_background_pressed_light = 2131230747;
    public static final int default_circle_indicator_fill_color = 2131230728;
    public static final int default_circle_indicator_page_color = 2131230729;
    public static final int default_circle_indicator_stroke_color = 2131230730;
    public static final int default_divider_color_dark = 2131230739;
    public static final int default_divider_color_light = 2131230745;
    public static final int default_keyboard_indicator_color_dark = 2131230742;
    public static final int default_keyboard_indicator_color_light = 2131230748;
    public static final int default_line_indicator_selected_color = 2131230731;
    public static final int default_line_indicator_unselected_color = 2131230732;
    public static final int default_text_color_holo_dark = 2131230737;
    public static final int default_text_color_holo_dark_disabled = 2131230738;
    public static final int default_text_color_holo_light = 2131230743;
    public static final int default_text_color_holo_light_disabled = 2131230744;
    public static final int default_title_indicator_footer_color = 2131230733;
    public static final int default_title_indicator_selected_color = 2131230734;
    public static final int default_title_indicator_text_color = 2131230735;
    public static final int default_underline_indicator_selected_color = 2131230736;
    public static final int dialog_text_color_holo_dark = 2131230780;
    public static final int dialog_text_color_holo_light = 2131230781;
    public static final int generic_separator_light = 2131230755;
    public static final int green_button_dark_progress = 2131230767;
    public static final int main_color = 2131230765;
    public static final int main_color_dark = 2131230766;
    public static final int notification_separator = 2131230758;
    public static final int pressed_talkingclock = 2131230773;
    public static final int show_clock_activity_background = 2131230769;
    public static final int show_clock_talking_period_bar_bg = 2131230770;
    public static final int sliding_menu_background = 2131230763;
    public static final int sliding_menu_background_light = 2131230764;
    public static final int talking_items_list_item_label_text = 2131230782;
    public static final int text_dark = 2131230759;
    public static final int text_hint_dark = 2131230760;
    public static final int text_hint_light = 2131230762;
    public static final int text_light = 2131230761;
    public static final int text_normal_hint_dark = 2131230783;
    public static final int text_normal_hint_light = 2131230784;
    public static final int toggle_button_off = 2131230768;
    public static final int toggle_button_on_off = 2131230785;
    public static final int vpi__background_holo_dark = 2131230720;
    public static final int vpi__background_holo_light = 2131230721;
    public static final int vpi__bright_foreground_disabled_holo_dark = 2131230724;
    public static final int vpi__bright_foreground_disabled_holo_light = 2131230725;
    public static final int vpi__bright_foreground_holo_dark = 2131230722;
    public static final int vpi__bright_foreground_holo_light = 2131230723;
    public static final int vpi__bright_foreground_inverse_holo_dark = 2131230726;
    public static final int vpi__bright_foreground_inverse_holo_light = 2131230727;
    public static final int vpi__dark_theme = 2131230786;
    public static final int vpi__light_theme = 2131230787;
    public static final int widget_bg = 2131230771;
    public static final int widget_separator = 2131230772;
}
