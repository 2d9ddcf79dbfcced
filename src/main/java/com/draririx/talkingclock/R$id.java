package com.draririx.talkingclock;

/**
 * Each constant names a view or item id in the app's resource table. The int itself is the id: it
 * is passed to calls such as findViewById or compared against View.getId(). Every field is static
 * final with a constant initializer, so Java copies the number into each class that reads it.
 * Changing a value here without recompiling every user leaves those classes holding the old
 * number. A number with no matching entry in the packaged resources makes findViewById return null
 * rather than throw.
 */
public final class R$id {
    /**
     * Fields are sorted by name, but the numbers are not. abs__action_bar is 2131099704, while
     * abs__action_bar_container, sorted after it, is 2131099703. Nothing may rely on the numeric
     * order of these ids matching the name order.
     */
    public static final int abs__action_bar = 2131099704;
    public static final int abs__action_bar_container = 2131099703;
    public static final int abs__action_bar_subtitle = 2131099689;
    public static final int abs__action_bar_title = 2131099688;
    public static final int abs__action_context_bar = 2131099705;
    public static final int abs__action_menu_divider = 2131099681;
    public static final int abs__action_menu_presenter = 2131099682;
    public static final int abs__action_mode_bar = 2131099709;
    public static final int abs__action_mode_bar_stub = 2131099708;
    public static final int abs__action_mode_close_button = 2131099692;
    public static final int abs__activity_chooser_view_content = 2131099693;
    public static final int abs__checkbox = 2131099700;
    public static final int abs__content = 2131099706;
    public static final int abs__default_activity_button = 2131099696;
    public static final int abs__expand_activities_button = 2131099694;
    public static final int abs__home = 2131099679;
    public static final int abs__icon = 2131099698;
    public static final int abs__image = 2131099695;
    public static final int abs__imageButton = 2131099690;
    public static final int abs__list_item = 2131099697;
    public static final int abs__progress_circular = 2131099683;
    public static final int abs__progress_horizontal = 2131099684;
    public static final int abs__radio = 2131099701;
    public static final int abs__search_badge = 2131099712;
    public static final int abs__search_bar = 2131099711;
    public static final int abs__search_button = 2131099713;
    public static final int abs__search_close_btn = 2131099718;
    public static final int abs__search_edit_frame = 2131099714;
    public static final int abs__search_go_btn = 2131099720;
    public static final int abs__search_mag_icon = 2131099715;
    public static final int abs__search_plate = 2131099716;
    public static final int abs__search_src_text = 2131099717;
    public static final int abs__search_voice_btn = 2131099721;
    public static final int abs__shortcut = 2131099702;
    public static final int abs__split_action_bar = 2131099707;
    public static final int abs__submit_area = 2131099719;
    public static final int abs__textButton = 2131099691;
    public static final int abs__title = 2131099699;
    public static final int abs__up = 2131099680;
    public static final int activeItemsListFragment = 2131099808;
    public static final int addItemButton = 2131099805;
    public static final int addNewPeriodButton = 2131099737;
    public static final int addTalkingPeriodFragment = 2131099736;
    public static final int addTalkingPeriodFragmentAndButtonContainer = 2131099735;
    public static final int ampm_label = 2131099862;
    public static final int autoContainer = 2131099743;
    public static final int autoViewsContainer = 2131099843;
    public static final int backImageView = 2131099835;
    /**
     * Field names must be unique in this class, and Java rejects a duplicate. A view id therefore
     * can't be named bottom, top, center or any other name already here.
     */
    public static final int bottom = 2131099649;
    public static final int cancel_button = 2131099769;
    public static final int center = 2131099656;
    public static final int center_horizontal = 2131099654;
    public static final int center_vertical = 2131099652;
    public static final int checkBox = 2131099780;
    public static final int checkBoxDescriptionView = 2131099781;
    public static final int clip_horizontal = 2131099659;
    public static final int clip_vertical = 2131099658;
    public static final int colorBar = 2131099851;
    public static final int colorPreviewView = 2131099829;
    public static final int container = 2131099734;
    public static final int content = 2131099782;
    public static final int custom_notification = 2131099809;
    public static final int daysOfWeekView = 2131099840;
    public static final int date = 2131099774;
    public static final int date_keyboard = 2131099664;
    public static final int date_month_int = 2131099665;
    public static final int date_picker = 2131099767;
    public static final int date_text = 2131099772;
    public static final int decimal = 2131099817;
    public static final int decimal_separator = 2131099816;
    public static final int delayAfterStartView = 2131099852;
    public static final int delete = 2131099776;
    public static final int deleteItem = 2131099867;
    public static final int descriptionView = 2131099800;
    public static final int disableHome = 2131099678;
    public static final int divider = 2131099777;
    public static final int divider_1 = 2131099768;
    public static final int divider_2 = 2131099770;
    public static final int durationSecondsContainer = 2131099755;
    public static final int durationSecondsView = 2131099756;
    public static final int durationView = 2131099846;
    public static final int editItem = 2131099868;
    public static final int editText = 2131099765;
    public static final int edit_query = 2131099710;
    public static final int empty_id = 2131099803;
    public static final int enabledDescView = 2131099733;
    public static final int endEventSpinner = 2131099763;
    public static final int endEventView = 2131099764;
    public static final int endSecondsContainer = 2131099750;
    public static final int endSecondsView = 2131099751;
    public static final int endTimeLabel = 2131099849;
    public static final int endTimeView = 2131099850;
    public static final int fill = 2131099657;
    public static final int fill_horizontal = 2131099655;
    public static final int fill_vertical = 2131099653;
    /**
     * first, second, third and fourth happen to have consecutive ids, 2131099793 to 2131099796.
     * Nothing here keeps that true when ids are added, so treat each as an independent value.
     */
    public static final int first = 2131099793;
    public static final int fourth = 2131099796;
    public static final int frequencySecondsContainer = 2131099759;
    public static final int frequencySecondsView = 2131099760;
    public static final int frequencyView = 2131099725;
    public static final int fullscreen = 2131099686;
    public static final int genericClockFragment = 2131099832;
    public static final int glowPadView = 2131099766;
    public static final int hms_picker = 2131099783;
    public static final int hms_text = 2131099784;
    public static final int homeAsUp = 2131099675;
    public static final int horizontal_scroll_view = 2131099813;
    public static final int hours_label = 2131099786;
    public static final int hours_ones = 2131099785;
    public static final int hours_seperator = 2131099861;
    public static final int hours_tens = 2131099860;
    public static final int iconView = 2131099797;
    public static final int innerWrapper = 2131099834;
    public static final int key_left = 2131099853;
    public static final int key_middle = 2131099854;
    public static final int key_right = 2131099855;
    public static final int keyboard_indicator = 2131099778;
    public static final int keyboard_pager = 2131099779;
    public static final int label = 2131099818;
    public static final int labelView = 2131099730;
    /**
     * labeliew (2131099724) and labelView (2131099730) are distinct constants with different
     * numbers. Merging or renaming either changes which view a lookup finds and breaks classes
     * compiled against the old name.
     */
    public static final int labeliew = 2131099724;
    public static final int left = 2131099650;
    public static final int listMode = 2131099671;
    public static final int list_container_id = 2131099802;
    public static final int manualContainer = 2131099744;
    public static final int manualViewsContainer = 2131099844;
    public static final int margin = 2131099685;
    public static final int minus_label = 2131099819;
    public static final int minutes_label = 2131099789;
    public static final int minutes_ones = 2131099788;
    public static final int minutes_tens = 2131099787;
    public static final int month = 2131099773;
    public static final int nextSpokenView = 2131099727;
    public static final int none = 2131099660;
    public static final int normal = 2131099670;
    public static final int notificationText = 2131099811;
    public static final int notificationTitle = 2131099810;
    public static final int number = 2131099815;
    public static final int number_picker = 2131099812;
    public static final int number_text = 2131099814;
    public static final int numbers_key = 2131099663;
    public static final int offsetAfterStartSpinner = 2131099757;
    public static final int offsetAfterStartView = 2131099758;
    public static final int offsetDurationSecondsContainer = 2131099752;
    public static final int offsetSecondsContainer = 2131099753;
    public static final int offsetSecondsView = 2131099754;
    public static final int offsetView = 2131099845;
    public static final int playButton = 2131099827;
    public static final int playButtonProgress = 2131099826;
    public static final int playButtonWrapper = 2131099825;
    public static final int progress_container_id = 2131099801;
    public static final int quickClockButton = 2131099806;
    public static final int radioButton = 2131099798;
    public static final int recordButton = 2131099824;
    public static final int recordButtonProgress = 2131099823;
    public static final int recordButtonWrapper = 2131099822;
    public static final int repeatCheckBox = 2131099741;
    public static final int repeatCheckBoxAndDaysContainer = 2131099740;
    public static final int repeatDaysContainer = 2131099742;
    public static final int right = 2131099651;
    public static final int rightArrowView = 2131099726;
    public static final int rootView = 2131099831;
    public static final int saveItem = 2131099866;
    public static final int scrollView = 2131099729;
    public static final int second = 2131099794;
    public static final int seconds_label = 2131099792;
    public static final int seconds_ones = 2131099791;
    public static final int seconds_tens = 2131099790;
    public static final int seek_bar = 2131099821;
    public static final int selectColorContainer = 2131099746;
    public static final int selectColorPreviewView = 2131099732;
    public static final int selectColorPreviewViewWrapper = 2131099731;
    public static final int selected_view = 2131099687;
    public static final int separatorView = 2131099828;
    public static final int sessionTimeRemainingItem = 2131099869;
    public static final int set_button = 2131099771;
    public static final int settingsButton = 2131099807;
    public static final int showClockTalkingPeriodBar = 2131099833;
    public static final int showCustom = 2131099677;
    public static final int showHome = 2131099674;
    public static final int showTitle = 2131099676;
    public static final int showcase_button = 2131099666;
    public static final int showcase_sub_text = 2131099668;
    public static final int showcase_title_text = 2131099667;
    public static final int slidingmenumain = 2131099837;
    public static final int startEndSecondsContainer = 2131099747;
    public static final int startEndView = 2131099836;
    public static final int startSecondsContainer = 2131099748;
    public static final int startSecondsView = 2131099749;
    public static final int startTimeLabel = 2131099847;
    public static final int startTimeView = 2131099848;
    public static final int subtitle = 2131099864;
    public static final int subtitleQuickClock = 2131099865;
    public static final int switchItem = 2131099870;
    public static final int switchView = 2131099723;
    public static final int tabMode = 2131099672;
    public static final int tableLayout = 2131099841;
    public static final int talkingPeriodsFlowLayout = 2131099739;
    public static final int talkingPeriodsFlowLayoutContainer = 2131099738;
    public static final int talkingTypeSpinner = 2131099761;
    public static final int talkingTypeView = 2131099762;
    public static final int textView = 2131099722;
    public static final int textView1 = 2131099839;
    public static final int text_progress = 2131099820;
    public static final int third = 2131099795;
    public static final int threeDotsView = 2131099842;
    public static final int timeChartView = 2131099857;
    public static final int timeChartHorizontallScrollView = 2131099856;
    public static final int time_picker = 2131099858;
    public static final int timer_time_text = 2131099859;
    public static final int titleContainer = 2131099838;
    public static final int titleView = 2131099799;
    /**
     * top holds the lowest id in this class, 2131099648, or 0x7F060000. In Android's 0xPPTTEEEE
     * layout, 0x7F is the app package, 0x06 the id type and 0x0000 the entry. The highest,
     * switchItem at 2131099870, is entry 0xDE, i.e. 222. Every id must stay unique so no two names
     * resolve to the same view.
     */
    public static final int top = 2131099648;
    public static final int topDividerHackView = 2131099745;
    public static final int touchDectectionArea = 2131099830;
    public static final int triangle = 2131099661;
    public static final int underline = 2131099662;
    public static final int useLogo = 2131099673;
    public static final int viewPager = 2131099804;
    public static final int widget = 2131099863;
    public static final int wrap_content = 2131099669;
    public static final int year_label = 2131099775;
}
