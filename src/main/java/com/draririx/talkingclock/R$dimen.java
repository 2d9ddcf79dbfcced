package com.draririx.talkingclock;

/**
 * Dimension IDs use type byte 0x07. The 60 entries run without gaps from
 * glowpadview_target_placement_radius at 0x7F070000 to widget_corner_radius at 0x7F07003B. The IDs
 * are not sizes. Resources.getDimension returns pixels as a float, scaled for the current screen
 * density. getDimensionPixelOffset truncates that value to an int. getDimensionPixelSize rounds it
 * and gives at least 1 for any nonzero size. Mixing up these calls shifts layouts by a pixel.
 */
public final class R$dimen {
    public static final int abs__action_bar_default_height = 2131165218;
    public static final int abs__action_bar_icon_vertical_padding = 2131165219;
    public static final int abs__action_bar_subtitle_bottom_margin = 2131165223;
    public static final int abs__action_bar_subtitle_text_size = 2131165221;
    public static final int abs__action_bar_subtitle_top_margin = 2131165222;
    public static final int abs__action_bar_title_text_size = 2131165220;
    public static final int abs__action_button_min_width = 2131165224;
    public static final int abs__config_prefDialogWidth = 2131165217;
    public static final int abs__dialog_min_width_major = 2131165230;
    public static final int abs__dialog_min_width_minor = 2131165231;
    public static final int abs__dropdownitem_icon_width = 2131165227;
    public static final int abs__dropdownitem_text_padding_left = 2131165225;
    public static final int abs__dropdownitem_text_padding_right = 2131165226;
    public static final int abs__search_view_preferred_width = 2131165229;
    public static final int abs__search_view_text_min_width = 2131165228;
    public static final int body_font_padding = 2131165209;
    public static final int color_grid_item_size = 2131165242;
    /**
     * container_padding_5 through container_padding_20 are not numbered in size order: _5 is
     * 0x7F070021 and _10 is 0x7F070023. The digits in a name are not tied to its ID.
     */
    public static final int container_padding_10 = 2131165235;
    public static final int container_padding_15 = 2131165236;
    public static final int container_padding_20 = 2131165237;
    public static final int container_padding_5 = 2131165233;
    public static final int container_padding_8 = 2131165234;
    public static final int container_width = 2131165232;
    public static final int date_viewpager_height = 2131165216;
    public static final int default_circle_indicator_radius = 2131165191;
    public static final int default_circle_indicator_stroke_width = 2131165192;
    public static final int default_line_indicator_gap_width = 2131165194;
    public static final int default_line_indicator_line_width = 2131165193;
    public static final int default_line_indicator_stroke_width = 2131165195;
    public static final int default_title_indicator_clip_padding = 2131165196;
    public static final int default_title_indicator_footer_indicator_height = 2131165198;
    public static final int default_title_indicator_footer_indicator_underline_padding = 2131165199;
    public static final int default_title_indicator_footer_line_height = 2131165197;
    public static final int default_title_indicator_footer_padding = 2131165200;
    public static final int default_title_indicator_text_size = 2131165201;
    public static final int default_title_indicator_title_padding = 2131165202;
    public static final int default_title_indicator_top_padding = 2131165203;
    public static final int dialog_button_font_size = 2131165213;
    public static final int dialpad_font_size = 2131165210;
    public static final int dialpad_font_size_ampm = 2131165212;
    public static final int glowpadview_glow_radius = 2131165185;
    public static final int glowpadview_inner_radius = 2131165187;
    public static final int glowpadview_snap_margin = 2131165186;
    public static final int glowpadview_target_placement_radius = 2131165184;
    public static final int incoming_call_widget_asset_margin = 2131165190;
    public static final int incoming_call_widget_circle_size = 2131165189;
    public static final int keyguard_lockscreen_outerring_diameter = 2131165188;
    public static final int label_font_size = 2131165208;
    public static final int medium_date_font_size = 2131165207;
    public static final int medium_font_padding = 2131165204;
    public static final int medium_font_size = 2131165205;
    public static final int medium_font_size_hms = 2131165206;
    public static final int shadow_width = 2131165239;
    public static final int sliding_menu_max_width = 2131165241;
    public static final int sliding_menu_offset = 2131165240;
    public static final int tablet_dialpad_font_size = 2131165214;
    public static final int tablet_dialpad_font_size_ampm = 2131165215;
    public static final int timer_padding_left = 2131165211;
    public static final int widget_corner_radius = 2131165243;
    public static final int widget_padding = 2131165238;
}
