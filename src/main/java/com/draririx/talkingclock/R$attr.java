package com.draririx.talkingclock;

/**
 * Attribute IDs use type byte 0x01. They run without gaps from targetDrawables at 0x7F010000
 * (entry 0) to timeChartViewHoursBarBackgroundColor at 0x7F0100C2 (entry 194), 195 in all. The
 * fields are sorted by name, not by value, so reordering lines changes nothing. Each value has to
 * match the resource table the app ships with. If a number changes only here, lookups resolve a
 * different attribute or throw Resources.NotFoundException.
 */
public final class R$attr {
    /**
     * These are static final int constants, so Java copies their values into every class that
     * reads them. A changed value reaches a caller only after that caller is recompiled too.
     * Because they are compile-time constants, they are also allowed as switch case labels.
     */
    public static final int actionBarDivider = 2130772047;
    public static final int actionBarItemBackground = 2130772048;
    public static final int actionBarSize = 2130772046;
    public static final int actionBarSplitStyle = 2130772044;
    public static final int actionBarStyle = 2130772043;
    public static final int actionBarTabBarStyle = 2130772040;
    public static final int actionBarTabStyle = 2130772039;
    public static final int actionBarTabTextStyle = 2130772041;
    public static final int actionBarWidgetTheme = 2130772045;
    public static final int actionButtonStyle = 2130772091;
    public static final int actionDropDownStyle = 2130772090;
    public static final int actionMenuTextAppearance = 2130772049;
    public static final int actionMenuTextColor = 2130772050;
    public static final int actionModeBackground = 2130772053;
    public static final int actionModeCloseButtonStyle = 2130772052;
    public static final int actionModeCloseDrawable = 2130772055;
    public static final int actionModePopupWindowStyle = 2130772057;
    public static final int actionModeShareDrawable = 2130772056;
    public static final int actionModeSplitBackground = 2130772054;
    public static final int actionModeStyle = 2130772051;
    public static final int actionOverflowButtonStyle = 2130772042;
    public static final int actionSpinnerItemStyle = 2130772096;
    public static final int activatedBackgroundIndicator = 2130772104;
    public static final int activityChooserViewStyle = 2130772103;
    public static final int allowScaling = 2130771983;
    public static final int alwaysTrackFinger = 2130771980;
    /**
     * background, height, title, icon, logo, subtitle, divider and gravity share names with
     * platform attributes in android.R.attr, but these IDs live in the app package, 0x7F01.
     * Passing the platform ID where this one is expected reads a different attribute, and there is
     * no error.
     */
    public static final int background = 2130772035;
    public static final int backgroundSplit = 2130772036;
    public static final int backgroundStacked = 2130772112;
    public static final int behindOffset = 2130772136;
    public static final int behindScrollScale = 2130772138;
    public static final int behindWidth = 2130772137;
    public static final int bpButtonBackground = 2130772021;
    public static final int bpCheckIcon = 2130772019;
    public static final int bpDeleteIcon = 2130772018;
    public static final int bpDialogBackground = 2130772025;
    public static final int bpDividerColor = 2130772023;
    public static final int bpKeyBackground = 2130772020;
    public static final int bpKeyboardIndicatorColor = 2130772024;
    public static final int bpTextColor = 2130772016;
    public static final int bpTitleColor = 2130772017;
    public static final int bpTitleDividerColor = 2130772022;
    public static final int buttonStyleSmall = 2130772058;
    public static final int centered = 2130771991;
    public static final int chartBackgroundColor = 2130772147;
    public static final int clipPadding = 2130772002;
    public static final int colorFrameDrawableInnerBackgroundColor = 2130772160;
    public static final int customNavigationLayout = 2130772113;
    public static final int directionDescriptions = 2130771970;
    public static final int displayOptions = 2130772107;
    public static final int divider = 2130772038;
    public static final int dividerVertical = 2130772089;
    public static final int dropDownHintAppearance = 2130772105;
    public static final int dropDownListViewStyle = 2130772093;
    public static final int dropdownListPreferredItemHeight = 2130772095;
    public static final int expandActivityOverflowButtonDrawable = 2130772128;
    public static final int fadeDegree = 2130772144;
    public static final int fadeDelay = 2130772014;
    public static final int fadeEnabled = 2130772143;
    public static final int fadeLength = 2130772015;
    public static final int fades = 2130772013;
    public static final int feedbackCount = 2130771979;
    /**
     * fillColor (0x7F01000B) and strokeColor (0x7F01000F) sit close together but are separate
     * entries. Code that reads them by index from a styled attribute array depends on that array's
     * order, not on these numbers.
     */
    public static final int fillColor = 2130771995;
    public static final int firstItemOffset = 2130771981;
    public static final int footerColor = 2130772003;
    public static final int footerIndicatorHeight = 2130772006;
    public static final int footerIndicatorStyle = 2130772005;
    public static final int footerIndicatorUnderlinePadding = 2130772007;
    public static final int footerLineHeight = 2130772004;
    public static final int footerPadding = 2130772008;
    public static final int gapWidth = 2130772001;
    public static final int genericSeparatorColor = 2130772149;
    public static final int glowRadius = 2130771976;
    public static final int gravity = 2130771984;
    public static final int handleDrawable = 2130771971;
    public static final int headerBackground = 2130772122;
    public static final int height = 2130772037;
    public static final int homeAsUpIndicator = 2130772092;
    public static final int homeLayout = 2130772114;
    public static final int horizontalDivider = 2130772120;
    public static final int hoursBarBackgroundColor = 2130772148;
    public static final int icActionAddDrawable = 2130772152;
    public static final int icActionDeleteDrawable = 2130772153;
    public static final int icActionEditDrawable = 2130772154;
    public static final int icActionOkDrawable = 2130772155;
    public static final int icActionSettingsDrawable = 2130772156;
    public static final int icon = 2130772110;
    public static final int iconifiedByDefault = 2130772129;
    public static final int indeterminateProgressStyle = 2130772116;
    public static final int initialActivityCount = 2130772127;
    public static final int innerRadius = 2130771974;
    public static final int itemBackground = 2130772123;
    public static final int itemIconDisabledAlpha = 2130772125;
    public static final int itemPadding = 2130772118;
    public static final int itemTextAppearance = 2130772119;
    public static final int linePosition = 2130772009;
    public static final int lineWidth = 2130772000;
    public static final int listPopupWindowStyle = 2130772102;
    public static final int listPreferredItemHeightSmall = 2130772083;
    public static final int listPreferredItemPaddingLeft = 2130772084;
    public static final int listPreferredItemPaddingRight = 2130772085;
    public static final int logo = 2130772111;
    public static final int magneticTargets = 2130771982;
    /**
     * Short names such as min and mode are app attributes, separate from any platform attribute of
     * the same name. They are used by the same name in themes and layouts, so renaming a field
     * here without changing those references breaks resolution.
     */
    public static final int min = 2130772131;
    public static final int mode = 2130772133;
    public static final int navigationMode = 2130772106;
    public static final int outerRadius = 2130771975;
    public static final int outerRingDrawable = 2130771972;
    public static final int pageColor = 2130771996;
    public static final int pointDrawable = 2130771973;
    public static final int popupMenuStyle = 2130772094;
    public static final int preserveIconSpacing = 2130772126;
    public static final int progressBarPadding = 2130772117;
    public static final int progressBarStyle = 2130772115;
    public static final int progressTextSuffix = 2130772132;
    public static final int queryHint = 2130772130;
    public static final int radius = 2130771997;
    public static final int searchAutoCompleteTextView = 2130772069;
    public static final int searchDropdownBackground = 2130772070;
    public static final int searchResultListItemHeight = 2130772080;
    public static final int searchViewCloseIcon = 2130772071;
    public static final int searchViewEditQuery = 2130772075;
    public static final int searchViewEditQueryBackground = 2130772076;
    public static final int searchViewGoIcon = 2130772072;
    public static final int searchViewSearchIcon = 2130772073;
    public static final int searchViewTextField = 2130772077;
    public static final int searchViewTextFieldRight = 2130772078;
    public static final int searchViewVoiceIcon = 2130772074;
    public static final int selectableItemBackground = 2130772059;
    public static final int selectedBold = 2130772010;
    public static final int selectedColor = 2130771992;
    public static final int selectorDrawable = 2130772146;
    public static final int selectorEnabled = 2130772145;
    public static final int shadowDrawable = 2130772141;
    public static final int shadowWidth = 2130772142;
    public static final int showcaseViewStyle = 2130772032;
    public static final int slidingMenuBackground = 2130772150;
    public static final int snap = 2130771998;
    public static final int snapMargin = 2130771978;
    public static final int spinnerDropDownItemStyle = 2130772068;
    public static final int spinnerItemStyle = 2130772067;
    public static final int strokeColor = 2130771999;
    public static final int strokeWidth = 2130771993;
    public static final int subtitle = 2130772109;
    public static final int subtitleTextStyle = 2130772034;
    public static final int sv_backgroundColor = 2130772026;
    public static final int sv_buttonBackgroundColor = 2130772029;
    public static final int sv_buttonForegroundColor = 2130772030;
    public static final int sv_buttonText = 2130772031;
    public static final int sv_detailTextColor = 2130772027;
    public static final int sv_titleTextColor = 2130772028;
    /**
     * talkingPeriodGridTextColorLabel (0x7F0100BD), Value (0x7F0100BE) and Frequency (0x7F0100BF)
     * are consecutive entries even though their names sort in a different order.
     */
    public static final int talkingPeriodGridTextColorFrequency = 2130772159;
    public static final int talkingPeriodGridTextColorLabel = 2130772157;
    public static final int talkingPeriodGridTextColorValue = 2130772158;
    public static final int targetDescriptions = 2130771969;
    public static final int targetDrawables = 2130771968;
    public static final int textAppearanceLargePopupMenu = 2130772061;
    public static final int textAppearanceListItemSmall = 2130772086;
    public static final int textAppearanceSearchResultSubtitle = 2130772082;
    public static final int textAppearanceSearchResultTitle = 2130772081;
    public static final int textAppearanceSmall = 2130772063;
    public static final int textAppearanceSmallPopupMenu = 2130772062;
    public static final int textColorPrimary = 2130772064;
    public static final int textColorPrimaryDisableOnly = 2130772065;
    public static final int textColorPrimaryInverse = 2130772066;
    public static final int textColorSearchUrl = 2130772079;
    public static final int textNormalHintColorSelector = 2130772151;
    public static final int timeChartViewChartBackgroundColor = 2130772161;
    public static final int timeChartViewHoursBarBackgroundColor = 2130772162;
    public static final int title = 2130772108;
    public static final int titlePadding = 2130772011;
    public static final int titleTextStyle = 2130772033;
    public static final int topPadding = 2130772012;
    /**
     * touchModeAbove and touchModeBehind are adjacent IDs, 0x7F01008B and 0x7F01008C. Swapping the
     * two values silently exchanges which setting each one reads.
     */
    public static final int touchModeAbove = 2130772139;
    public static final int touchModeBehind = 2130772140;
    public static final int unselectedColor = 2130771994;
    public static final int verticalDivider = 2130772121;
    public static final int vibrationDuration = 2130771977;
    public static final int viewAbove = 2130772134;
    public static final int viewBehind = 2130772135;
    public static final int vpiCirclePageIndicatorStyle = 2130771985;
    public static final int vpiIconPageIndicatorStyle = 2130771986;
    public static final int vpiLinePageIndicatorStyle = 2130771987;
    public static final int vpiTabPageIndicatorStyle = 2130771989;
    public static final int vpiTitlePageIndicatorStyle = 2130771988;
    public static final int vpiUnderlinePageIndicatorStyle = 2130771990;
    public static final int windowActionBar = 2130772098;
    public static final int windowActionBarOverlay = 2130772099;
    public static final int windowActionModeOverlay = 2130772100;
    public static final int windowAnimationStyle = 2130772124;
    public static final int windowContentOverlay = 2130772060;
    public static final int windowMinWidthMajor = 2130772087;
    public static final int windowMinWidthMinor = 2130772088;
    public static final int windowNoTitle = 2130772097;
    public static final int windowSplitActionBar = 2130772101;
}
