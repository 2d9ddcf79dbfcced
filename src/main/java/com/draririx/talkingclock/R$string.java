package com.draririx.talkingclock;

/**
 * Each field is a compile-time constant handle for one string resource, looked up at run time
 * through calls such as Context.getString(int). Java copies such constants into every class that
 * reads them. If a number here changes, any class not recompiled still uses the old number. The
 * 221 fields use 221 distinct values that run from 2131558400 to 2131558620 with no gaps, so two
 * names never share a handle.
 */
public final class R$string {

    /**
     * This is the lowest value in the class. Anything that checks whether an ID belongs to this
     * group by range has to use 2131558400 to 2131558620 as its bounds.
     */
    public static final int picker_cancel = 2131558400;
    public static final int picker_set = 2131558401;
    public static final int hours_label = 2131558402;
    public static final int minutes_label = 2131558403;
    public static final int seconds_label = 2131558404;
    public static final int hours_label_description = 2131558405;
    public static final int minutes_label_description = 2131558406;
    public static final int seconds_label_description = 2131558407;
    public static final int timer_delete = 2131558408;
    public static final int time_picker_ampm_label = 2131558409;
    public static final int time_picker_time_seperator = 2131558410;
    public static final int time_picker_00_label = 2131558411;
    public static final int time_picker_30_label = 2131558412;
    public static final int number_picker_minus_label = 2131558413;
    public static final int number_picker_seperator = 2131558414;
    public static final int number_delete = 2131558415;
    public static final int number_picker_plus_minus = 2131558416;
    public static final int hms_picker_hours_label = 2131558417;
    public static final int hms_picker_minutes_label = 2131558418;
    public static final int hms_picker_seconds_label = 2131558419;
    public static final int ok = 2131558420;
    public static final int abs__action_bar_home_description = 2131558421;
    public static final int abs__action_bar_up_description = 2131558422;
    public static final int abs__action_menu_overflow_description = 2131558423;
    public static final int abs__action_mode_done = 2131558424;
    public static final int abs__activity_chooser_view_see_all = 2131558425;
    public static final int abs__activitychooserview_choose_application = 2131558426;
    public static final int abs__shareactionprovider_share_with = 2131558427;
    public static final int abs__shareactionprovider_share_with_application = 2131558428;
    public static final int abs__searchview_description_search = 2131558429;
    public static final int abs__searchview_description_query = 2131558430;
    public static final int abs__searchview_description_clear = 2131558431;
    public static final int abs__searchview_description_submit = 2131558432;
    public static final int abs__searchview_description_voice = 2131558433;
    public static final int generic_yes = 2131558434;
    public static final int generic_no = 2131558435;
    public static final int generic_ok = 2131558436;
    public static final int generic_add = 2131558437;
    public static final int generic_edit = 2131558438;
    public static final int generic_save = 2131558439;
    public static final int generic_delete = 2131558440;
    public static final int generic_cancel = 2131558441;
    public static final int generic_on = 2131558442;
    public static final int generic_off = 2131558443;
    public static final int generic_am = 2131558444;
    public static final int generic_pm = 2131558445;
    public static final int time_hhm_mm_hint = 2131558446;
    public static final int time_s = 2131558447;
    public static final int time_m = 2131558448;
    public static final int time_h = 2131558449;
    public static final int time_d = 2131558450;
    public static final int time_seconds = 2131558451;
    public static final int time_minutes = 2131558452;
    public static final int time_hours = 2131558453;
    public static final int settings_title = 2131558454;
    public static final int settings_category_about_key = 2131558455;
    public static final int settings_category_about_title = 2131558456;
    public static final int settings_buy_full_key = 2131558457;
    public static final int settings_buy_full_title = 2131558458;
    public static final int settings_version_key = 2131558459;
    public static final int settings_version_title = 2131558460;
    public static final int settings_version_summary = 2131558461;
    public static final int do_not_show_again_dialog_checkbox = 2131558462;
    public static final int do_not_show_again_dialog_checkbox_desc = 2131558463;
    public static final int time_days = 2131558464;
    public static final int flurry_api_key = 2131558465;
    public static final int app_name = 2131558466;
    public static final int days_of_week_never = 2131558467;
    public static final int days_of_week_every_day = 2131558468;
    public static final int generic_check_items_hint = 2131558469;
    public static final int generic_checked_count = 2131558470;
    public static final int main_subtitle_off = 2131558471;
    public static final int main_subtitle_on = 2131558472;
    public static final int main_menu_quick_clock = 2131558473;
    public static final int main_tab_text_auto = 2131558474;
    public static final int main_tab_content_desc_auto = 2131558475;
    public static final int main_tab_text_manual = 2131558476;
    public static final int main_tab_content_desc_manual = 2131558477;
    public static final int main_showcase_master_switch_title = 2131558478;
    public static final int main_showcase_master_switch_desc = 2131558479;
    public static final int main_showcase_quick_clock_title = 2131558480;
    public static final int main_showcase_quick_clock_desc = 2131558481;
    public static final int main_showcase_active_items_title = 2131558482;
    public static final int main_showcase_active_items_desc = 2131558483;
    public static final int show_clock_showcase_quick_clock_title = 2131558484;
    public static final int show_clock_showcase_quick_clock_desc = 2131558485;
    public static final int add_talking_item_showcase_time_graph_title = 2131558486;
    public static final int add_talking_item_showcase_time_graph_desc = 2131558487;
    public static final int talking_items_list_fragment_label_default = 2131558488;
    /**
     * Declaration order does not follow numeric order here. This field is 2131558491, while the
     * next two fields are 2131558489 and 2131558490. Never work out a neighbouring string's ID by
     * adding or subtracting from this one.
     */
    public static final int talking_items_list_empty = 2131558491;
    /**
     * This value is lower than the field above it, so listing these fields in order does not give
     * them in ascending ID order.
     */
    public static final int talking_items_list_empty_manual = 2131558489;
    public static final int talking_items_list_empty_auto = 2131558490;
    public static final int talking_items_list_empty_plus = 2131558492;
    public static final int talking_items_list_no_offset = 2131558493;
    public static final int notification_ongoing_title = 2131558494;
    public static final int notification_ongoing_text = 2131558495;
    public static final int notification_demo_expired_title = 2131558496;
    public static final int notification_demo_expired_text = 2131558497;
    public static final int demo_session_text = 2131558498;
    public static final int demo_alert_title = 2131558499;
    public static final int demo_alert_text = 2131558500;
    public static final int demo_alert_understand = 2131558501;
    public static final int demo_alert_buy_full = 2131558502;
    public static final int add_talking_item_pre_dialog_title = 2131558503;
    public static final int add_talking_item_pre_dialog_item_auto_title = 2131558504;
    public static final int add_talking_item_pre_dialog_item_auto_subtitle = 2131558505;
    public static final int add_talking_item_pre_dialog_item_manual_title = 2131558506;
    public static final int add_talking_item_pre_dialog_item_manual_subtitle = 2131558507;
    public static final int add_talking_item_title_add_manual = 2131558508;
    public static final int add_talking_item_title_add_auto = 2131558509;
    public static final int add_talking_item_title_edit_manual = 2131558510;
    public static final int add_talking_item_title_edit_auto = 2131558511;
    public static final int add_talking_item_label_hint = 2131558512;
    public static final int add_talking_item_label_error_empty = 2131558513;
    public static final int add_talking_item_enabled = 2131558514;
    public static final int add_talking_item_enabled_desc = 2131558515;
    public static final int add_talking_item_periods = 2131558516;
    public static final int add_talking_item_periods_advance = 2131558517;
    public static final int add_talking_item_repeat = 2131558518;
    public static final int add_talking_item_dialog_delete_text = 2131558519;
    public static final int add_talking_item_dialog_start = 2131558520;
    public static final int add_talking_item_dialog_end = 2131558521;
    public static final int add_talking_item_dialog_offset = 2131558522;
    public static final int add_talking_item_dialog_duration = 2131558523;
    public static final int add_talking_item_dialog_frequency = 2131558524;
    public static final int add_talking_period_title_add = 2131558525;
    public static final int add_talking_period_title_edit = 2131558526;
    public static final int add_talking_period_select_color = 2131558527;
    public static final int add_talking_period_start = 2131558528;
    public static final int add_talking_period_end = 2131558529;
    public static final int add_talking_period_offset = 2131558530;
    public static final int add_talking_period_offset_after_start = 2131558531;
    public static final int add_talking_period_offset_after_start_current = 2131558532;
    public static final int add_talking_period_offset_after_start_last = 2131558533;
    public static final int add_talking_period_duration = 2131558534;
    public static final int add_talking_period_frequency = 2131558535;
    public static final int add_talking_period_talking_type = 2131558536;
    public static final int add_talking_period_talking_type_array_clock = 2131558537;
    public static final int add_talking_period_talking_type_array_stopwatch = 2131558538;
    public static final int add_talking_period_talking_type_array_timer = 2131558539;
    public static final int add_talking_period_talking_type_array_custom = 2131558540;
    public static final int add_talking_period_talking_type_array_clock_desc = 2131558541;
    public static final int add_talking_period_talking_type_array_stopwatch_desc = 2131558542;
    public static final int add_talking_period_talking_type_array_timer_desc = 2131558543;
    public static final int add_talking_period_talking_type_array_custom_desc = 2131558544;
    public static final int add_talking_period_end_event = 2131558545;
    public static final int add_talking_period_end_event_none = 2131558546;
    public static final int add_talking_period_end_event_alarm = 2131558547;
    /**
     * The ordering flips again here. The "tts" entry is 2131558549 and the "custom" entry below it
     * is 2131558548. Code that maps a position in a list of end events to an ID must use these
     * names, not an offset from the "none" entry.
     */
    public static final int add_talking_period_end_event_tts = 2131558549;
    public static final int add_talking_period_end_event_custom = 2131558548;
    /**
     * This value, 2131558551, is one higher than the delete-text field below it (2131558550), even
     * though it is declared first.
     */
    public static final int talking_period_grid_item_new_text = 2131558551;
    public static final int add_talking_period_dialog_delete_text = 2131558550;
    public static final int active_items_list_empty = 2131558552;
    public static final int active_items_list_fragment_nearest_talks = 2131558553;
    public static final int active_items_list_fragment_next_talk_in = 2131558554;
    public static final int active_items_list_fragment_alarm_in = 2131558555;
    public static final int active_items_list_fragment_alarm_in_progress = 2131558556;
    public static final int show_clock_quick_clock_leave_warning = 2131558557;
    public static final int show_clock_talking_item_finished_title = 2131558558;
    public static final int show_clock_talking_item_finished_text = 2131558559;
    public static final int show_clock_talking_item_finished_leave = 2131558560;
    public static final int show_clock_talking_item_finished_stay = 2131558561;
    public static final int settings_volume_key = 2131558562;
    public static final int settings_volume_title = 2131558563;
    /**
     * The key is 2131558565 and its title just below is 2131558564, which reverses the pattern of
     * the settings entries around it. Pairing a key with its title by adding or subtracting 1
     * would give the wrong string.
     */
    public static final int settings_language_key = 2131558565;
    /**
     * This title sits one below its key, unlike most other settings entries in this class, whose
     * title comes one after the key.
     */
    public static final int settings_language_title = 2131558564;
    public static final int settings_language_dialog_title = 2131558566;
    public static final int settings_language_pl = 2131558567;
    public static final int settings_language_en = 2131558568;
    public static final int settings_language_en_gb = 2131558569;
    public static final int settings_language_de = 2131558570;
    public static final int settings_language_es = 2131558571;
    public static final int settings_language_fr = 2131558572;
    public static final int settings_language_ru = 2131558573;
    public static final int settings_language_ja = 2131558574;
    public static final int settings_language_tr = 2131558575;
    public static final int settings_language_nl = 2131558576;
    public static final int settings_language_sv = 2131558577;
    public static final int settings_language_pt = 2131558578;
    public static final int settings_language_it = 2131558579;
    /**
     * This title is 2131558581 and the key below it is 2131558580, so this pair is also reversed.
     * The title and key are named differently here, so look each one up by its own name.
     */
    public static final int settings_talking_fotmat_title = 2131558581;
    public static final int settings_talking_format_time_key = 2131558580;
    public static final int settings_tts_engine_key = 2131558582;
    public static final int settings_tts_engine_title = 2131558583;
    /**
     * The notification key is 2131558585 and its title below is 2131558584, another reversed pair.
     */
    public static final int settings_notification_key = 2131558585;
    public static final int settings_notification_title = 2131558584;
    public static final int settings_notification_dialog_title = 2131558586;
    public static final int settings_notification_prio_show = 2131558587;
    public static final int settings_notification_prio_min = 2131558588;
    public static final int settings_notification_prio_off = 2131558589;
    public static final int settings_quick_clock_frequency_key = 2131558590;
    public static final int settings_quick_clock_leave_alert_key = 2131558591;
    public static final int settings_quick_clock_leave_alert_title = 2131558592;
    public static final int settings_quick_clock_leave_alert_summary = 2131558593;
    public static final int settings_media_volume_alert_key = 2131558594;
    public static final int settings_media_volume_alert_title = 2131558595;
    public static final int settings_media_volume_alert_summary = 2131558596;
    public static final int settings_showcase_clear_title = 2131558597;
    public static final int settings_showcase_clear_summary = 2131558598;
    /**
     * In this group the title comes first (2131558597), then the summary (2131558598), then the
     * key (2131558599). A rule that a key always comes just before its title does not hold here.
     */
    public static final int settings_showcase_clear_key = 2131558599;
    public static final int settings_showcase_clear_text = 2131558600;
    public static final int settings_talking_item_default_color_key = 2131558601;
    public static final int settings_talking_item_default_color_mode_first_time_key = 2131558602;
    public static final int settings_talking_item_default_color_mode_title = 2131558603;
    public static final int settings_talking_item_default_color_mode_key = 2131558604;
    public static final int settings_talking_item_default_color_mode_always_this = 2131558605;
    public static final int settings_talking_item_default_color_mode_always_random = 2131558606;
    public static final int settings_talking_item_default_color_mode_always_ask = 2131558607;
    public static final int media_volume_alert_dialog_title = 2131558608;
    public static final int media_volume_alert_dialog_text = 2131558609;
    public static final int record_play_audio_dialog_title = 2131558610;
    public static final int record_play_audio_dialog_rec_start = 2131558611;
    public static final int record_play_audio_dialog_rec_stop = 2131558612;
    public static final int record_play_audio_dialog_play_start = 2131558613;
    public static final int record_play_audio_dialog_play_stop = 2131558614;
    public static final int alarm_dialog_desc_right = 2131558615;
    public static final int alarm_dialog_desc_left = 2131558616;
    public static final int alarm_dialog_direction_right = 2131558617;
    public static final int alarm_dialog_direction_left = 2131558618;
    public static final int alarm_dialog_snoozed_for = 2131558619;
    /**
     * This is the highest value in the class, 2131558620. A new string resource has to get a value
     * that no field here already uses. Otherwise two names would return the same text at run time.
     */
    public static final int alarm_klaxon_service_desc = 2131558620;
}
