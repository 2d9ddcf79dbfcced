package com.draririx.talkingclock;

/**
 * Each constant is the id of a layout resource, passed to setContentView or
 * LayoutInflater.inflate. The int is not a view and says nothing about the layout's contents. The
 * numbers are copied into classes that read them, so a changed value needs every user recompiled.
 */
public final class R$layout {
    /**
     * Here the numbers follow name order with no gaps. abs__action_bar_home is 2130903040
     * (0x7F030000, entry 0), and widget, the 73rd field, is 2130903112, entry 72.
     */
    public static final int abs__action_bar_home = 2130903040;
    public static final int abs__action_bar_tab = 2130903041;
    public static final int abs__action_bar_tab_bar_view = 2130903042;
    public static final int abs__action_bar_title_item = 2130903043;
    public static final int abs__action_menu_item_layout = 2130903044;
    public static final int abs__action_menu_layout = 2130903045;
    public static final int abs__action_mode_bar = 2130903046;
    public static final int abs__action_mode_close_item = 2130903047;
    public static final int abs__activity_chooser_view = 2130903048;
    public static final int abs__activity_chooser_view_list_item = 2130903049;
    public static final int abs__list_menu_item_checkbox = 2130903050;
    public static final int abs__list_menu_item_icon = 2130903051;
    public static final int abs__list_menu_item_radio = 2130903052;
    public static final int abs__popup_menu_item_layout = 2130903053;
    public static final int abs__screen_action_bar = 2130903054;
    public static final int abs__screen_action_bar_overlay = 2130903055;
    public static final int abs__screen_simple = 2130903056;
    public static final int abs__screen_simple_overlay_action_mode = 2130903057;
    public static final int abs__search_dropdown_item_icons_2line = 2130903058;
    public static final int abs__search_view = 2130903059;
    public static final int abs__simple_dropdown_hint = 2130903060;
    public static final int action_bar_demo_session = 2130903061;
    public static final int action_bar_switch = 2130903062;
    public static final int active_items_list_fragment_list_item = 2130903063;
    public static final int ad_view_include = 2130903064;
    public static final int add_talking_item_activity = 2130903065;
    public static final int add_talking_item_pre_dialog = 2130903066;
    public static final int add_talking_period_activity = 2130903067;
    public static final int add_talking_period_fragment = 2130903068;
    public static final int add_talking_period_fragment_tts_input_dialog = 2130903069;
    public static final int alarm_dialog = 2130903070;
    public static final int choose_talking_type_activity = 2130903071;
    public static final int date_picker_dialog = 2130903072;
    public static final int date_picker_view = 2130903073;
    public static final int day_button = 2130903074;
    public static final int do_not_show_again_alert_dialog_checkbox = 2130903075;
    public static final int fragment_activity = 2130903076;
    public static final int handy = 2130903077;
    public static final int hms_picker_dialog = 2130903078;
    public static final int hms_picker_view = 2130903079;
    public static final int icon_title_description_dialog_spinner_item_checkable = 2130903080;
    public static final int keyboard = 2130903081;
    public static final int keyboard_right_drawable = 2130903082;
    public static final int keyboard_text = 2130903083;
    public static final int list_fragment = 2130903084;
    public static final int main_activity = 2130903085;
    public static final int main_sliding_menu_layout = 2130903086;
    public static final int notification_ongoing = 2130903087;
    public static final int number_picker_dialog = 2130903088;
    public static final int number_picker_view = 2130903089;
    public static final int preference_seek_bar_dialog = 2130903090;
    public static final int record_play_audio_dialog = 2130903091;
    public static final int section_list_header_holo = 2130903092;
    public static final int settings_talking_item_default_color_mode_dialog_item = 2130903093;
    public static final int settings_talking_item_default_color_mode_prefs_widget = 2130903094;
    public static final int sherlock_spinner_dropdown_item = 2130903095;
    public static final int sherlock_spinner_item = 2130903096;
    public static final int show_clock_activity = 2130903097;
    public static final int show_clock_talking_period_bar = 2130903098;
    public static final int showcase_button = 2130903099;
    /**
     * slidingmenumain, showcase_button and widget also exist in R$id, with different numbers. The
     * classes are separate and their values are not interchangeable: a layout id passed where a
     * view id is expected finds no view.
     */
    public static final int slidingmenumain = 2130903100;
    public static final int talking_items_list_fragment_list_item = 2130903101;
    public static final int talking_items_list_fragment_list_period_row = 2130903102;
    public static final int talking_period_grid_item = 2130903103;
    public static final int talking_period_grid_item_new = 2130903104;
    public static final int three_keys_view = 2130903105;
    public static final int three_keys_view_leftright = 2130903106;
    public static final int three_keys_view_right_drawable = 2130903107;
    public static final int three_keys_view_text = 2130903108;
    public static final int time_chart_horizontal_scroll_view_include = 2130903109;
    public static final int time_picker_dialog = 2130903110;
    public static final int time_picker_view = 2130903111;
    public static final int widget = 2130903112;
}
