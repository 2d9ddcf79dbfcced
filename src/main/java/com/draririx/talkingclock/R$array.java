package com.draririx.talkingclock;

/**
 * Each value is a packed resource ID: the top byte is the package (0x7F for the app), the next
 * byte is the resource type, and the low 16 bits are the entry index. For example, 2131492870 is
 * 0x7F0C0006, which is type 0x0C, entry 6. Every array ID here shares the 0x7F0C prefix.
 */
public final class R$array {
    public static final int add_talking_period_end_event_array = 2131492870;
    public static final int add_talking_period_end_event_icons_array = 2131492871;
    public static final int add_talking_period_offset_after_start_array = 2131492868;
    public static final int add_talking_period_offset_after_start_icons_array = 2131492869;
    public static final int add_talking_period_talking_type_array = 2131492865;
    public static final int add_talking_period_talking_type_desc_array = 2131492866;
    public static final int add_talking_period_talking_type_icons_array = 2131492867;
    public static final int colors = 2131492878;
    /**
     * month_abbreviations is the lowest ID, 0x7F0C0000. The 23 entries run without gaps to
     * 0x7F0C0016, so one entry cannot be renumbered without clashing with another.
     */
    public static final int month_abbreviations = 2131492864;
    public static final int settings_language_array = 2131492873;
    public static final int settings_language_array_codes = 2131492874;
    public static final int settings_language_values_array = 2131492875;
    public static final int settings_notification_prio_array = 2131492876;
    public static final int settings_notification_prio_values_array = 2131492877;
    public static final int settings_talking_item_default_color_mode_entries = 2131492882;
    public static final int snooze_dismiss_descriptions = 2131492880;
    public static final int snooze_dismiss_direction_descriptions = 2131492881;
    public static final int snooze_dismiss_drawables = 2131492879;
    public static final int talking_format_time_array_pl = 2131492883;
    public static final int talking_format_time_array_ru = 2131492885;
    public static final int talking_format_time_values_array_pl = 2131492884;
    public static final int talking_format_time_values_array_ru = 2131492886;
    public static final int talking_periods_flow_item_actions = 2131492872;
}
