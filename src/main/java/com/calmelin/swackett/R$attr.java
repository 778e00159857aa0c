package com.calmelin.swackett;

/**
 * Attribute resource IDs, with package byte 0x7f and type byte 0x01. As static final ints, these
 * values are copied into each class that reads them when it compiles. A class built against other
 * values keeps using the old ones.
 */
public final class R$attr {
    /**
     * Names are listed alphabetically but IDs are not, so neighbouring lines do not mean
     * neighbouring IDs. For example, actionBarSize is 0x0d but actionBarSplitStyle is 0x0b.
     */
    public static final int actionBarDivider = 0x7f01000e;
    public static final int actionBarItemBackground = 0x7f01000f;
    public static final int actionBarSize = 0x7f01000d;
    public static final int actionBarSplitStyle = 0x7f01000b;
    public static final int actionBarStyle = 0x7f01000a;
    public static final int actionBarTabBarStyle = 0x7f010007;
    public static final int actionBarTabStyle = 0x7f010006;
    public static final int actionBarTabTextStyle = 0x7f010008;
    public static final int actionBarWidgetTheme = 0x7f01000c;
    public static final int actionButtonStyle = 0x7f01003a;
    public static final int actionDropDownStyle = 0x7f010039;
    public static final int actionMenuTextAppearance = 0x7f010010;
    public static final int actionMenuTextColor = 0x7f010011;
    public static final int actionModeBackground = 0x7f010014;
    public static final int actionModeCloseButtonStyle = 0x7f010013;
    public static final int actionModeCloseDrawable = 0x7f010016;
    public static final int actionModePopupWindowStyle = 0x7f010018;
    public static final int actionModeShareDrawable = 0x7f010017;
    public static final int actionModeSplitBackground = 0x7f010015;
    public static final int actionModeStyle = 0x7f010012;
    public static final int actionOverflowButtonStyle = 0x7f010009;
    public static final int actionSpinnerItemStyle = 0x7f01003f;
    public static final int activatedBackgroundIndicator = 0x7f010047;
    public static final int activityChooserViewStyle = 0x7f010046;
    /**
     * autoScale, customFont, baseWidth and baseHeight hold the consecutive IDs
     * 0x7f010070–0x7f010073.
     */
    public static final int autoScale = 0x7f010070;
    /**
     * Package byte 0x7f keeps these separate from platform attributes with the same name, such as
     * background or height, whose IDs use package byte 0x01.
     */
    public static final int background = 0x7f010002;
    public static final int backgroundSplit = 0x7f010003;
    public static final int backgroundStacked = 0x7f01004e;
    public static final int baseHeight = 0x7f010073;
    public static final int baseWidth = 0x7f010072;
    public static final int buttonStyleSmall = 0x7f010019;
    /**
     * click_remove_id, collapsed_height and the drag_, drop_, float_, remove_, slide_, sort_,
     * track_ and use_default_controller entries fill the single range 0x7f010074–0x7f010084.
     */
    public static final int click_remove_id = 0x7f010083;
    public static final int collapsed_height = 0x7f010074;
    public static final int customFont = 0x7f010071;
    public static final int customNavigationLayout = 0x7f01004f;
    public static final int disableDependentsState = 0x7f010065;
    public static final int displayOptions = 0x7f010049;
    public static final int divider = 0x7f010005;
    public static final int dividerVertical = 0x7f010038;
    public static final int drag_enabled = 0x7f01007e;
    public static final int drag_handle_id = 0x7f010082;
    public static final int drag_scroll_start = 0x7f010075;
    public static final int drag_start_mode = 0x7f010081;
    public static final int dropDownListViewStyle = 0x7f01003c;
    public static final int drop_animation_duration = 0x7f01007d;
    public static final int dropdownListPreferredItemHeight = 0x7f01003e;
    public static final int expandActivityOverflowButtonDrawable = 0x7f01005e;
    public static final int float_alpha = 0x7f01007a;
    public static final int float_background_color = 0x7f010077;
    public static final int headerBackground = 0x7f010058;
    public static final int height = 0x7f010004;
    public static final int homeAsUpIndicator = 0x7f01003b;
    public static final int homeLayout = 0x7f010050;
    public static final int horizontalDivider = 0x7f010056;
    public static final int icon = 0x7f01004c;
    public static final int iconifiedByDefault = 0x7f01005f;
    public static final int indeterminateProgressStyle = 0x7f010052;
    public static final int initialActivityCount = 0x7f01005d;
    public static final int itemBackground = 0x7f010059;
    public static final int itemIconDisabledAlpha = 0x7f01005b;
    public static final int itemPadding = 0x7f010054;
    public static final int itemTextAppearance = 0x7f010055;
    public static final int listPopupWindowStyle = 0x7f010045;
    public static final int listPreferredItemHeightSmall = 0x7f010032;
    public static final int listPreferredItemPaddingLeft = 0x7f010033;
    public static final int listPreferredItemPaddingRight = 0x7f010034;
    public static final int logo = 0x7f01004d;
    public static final int max_drag_scroll_speed = 0x7f010076;
    public static final int navigationMode = 0x7f010048;
    public static final int popupMenuStyle = 0x7f01003d;
    public static final int preserveIconSpacing = 0x7f01005c;
    public static final int progressBarPadding = 0x7f010053;
    public static final int progressBarStyle = 0x7f010051;
    public static final int queryHint = 0x7f010060;
    public static final int remove_animation_duration = 0x7f01007c;
    public static final int remove_enabled = 0x7f010080;
    public static final int remove_mode = 0x7f010078;
    /**
     * The ten IDs from searchAutoCompleteTextView to searchViewTextFieldRight run
     * 0x7f010024–0x7f01002d. searchResultListItemHeight sits outside that range at 0x2f.
     */
    public static final int searchAutoCompleteTextView = 0x7f010024;
    public static final int searchDropdownBackground = 0x7f010025;
    public static final int searchResultListItemHeight = 0x7f01002f;
    public static final int searchViewCloseIcon = 0x7f010026;
    public static final int searchViewEditQuery = 0x7f01002a;
    public static final int searchViewEditQueryBackground = 0x7f01002b;
    public static final int searchViewGoIcon = 0x7f010027;
    public static final int searchViewSearchIcon = 0x7f010028;
    public static final int searchViewTextField = 0x7f01002c;
    public static final int searchViewTextFieldRight = 0x7f01002d;
    public static final int searchViewVoiceIcon = 0x7f010029;
    public static final int selectableItemBackground = 0x7f01001a;
    public static final int slide_shuffle_speed = 0x7f01007b;
    public static final int sort_enabled = 0x7f01007f;
    public static final int spinnerDropDownItemStyle = 0x7f010023;
    public static final int spinnerItemStyle = 0x7f010022;
    public static final int subtitle = 0x7f01004b;
    public static final int subtitleTextStyle = 0x7f010001;
    /**
     * summaryOn, summaryOff, switchTextOn, switchTextOff and disableDependentsState take
     * 0x7f010061–0x7f010065. The switch widget attributes follow, up to 0x7f01006f.
     */
    public static final int summaryOff = 0x7f010062;
    public static final int summaryOn = 0x7f010061;
    public static final int switchMinWidth = 0x7f01006c;
    public static final int switchPadding = 0x7f01006d;
    public static final int switchPreferenceStyle = 0x7f01006f;
    public static final int switchStyle = 0x7f01006e;
    public static final int switchTextAppearance = 0x7f01006b;
    public static final int switchTextOff = 0x7f010064;
    public static final int switchTextOn = 0x7f010063;
    public static final int textAppearanceLargePopupMenu = 0x7f01001c;
    public static final int textAppearanceListItemSmall = 0x7f010035;
    public static final int textAppearanceSearchResultSubtitle = 0x7f010031;
    public static final int textAppearanceSearchResultTitle = 0x7f010030;
    public static final int textAppearanceSmall = 0x7f01001e;
    public static final int textAppearanceSmallPopupMenu = 0x7f01001d;
    public static final int textColorPrimary = 0x7f01001f;
    public static final int textColorPrimaryDisableOnly = 0x7f010020;
    public static final int textColorPrimaryInverse = 0x7f010021;
    public static final int textColorSearchUrl = 0x7f01002e;
    public static final int textOff = 0x7f010069;
    public static final int textOn = 0x7f010068;
    public static final int thumb = 0x7f010066;
    public static final int thumbTextPadding = 0x7f01006a;
    public static final int title = 0x7f01004a;
    /**
     * titleTextStyle, at 0x7f010000, is the lowest attribute ID here; use_default_controller, at
     * 0x7f010084, is the highest.
     */
    public static final int titleTextStyle = 0x7f010000;
    public static final int track = 0x7f010067;
    public static final int track_drag_sort = 0x7f010079;
    public static final int use_default_controller = 0x7f010084;
    public static final int verticalDivider = 0x7f010057;
    /**
     * The five window flags from windowNoTitle to windowSplitActionBar are consecutive at
     * 0x7f010040–0x7f010044. The other window attributes are scattered.
     */
    public static final int windowActionBar = 0x7f010041;
    public static final int windowActionBarOverlay = 0x7f010042;
    public static final int windowActionModeOverlay = 0x7f010043;
    public static final int windowAnimationStyle = 0x7f01005a;
    public static final int windowContentOverlay = 0x7f01001b;
    public static final int windowMinWidthMajor = 0x7f010036;
    public static final int windowMinWidthMinor = 0x7f010037;
    public static final int windowNoTitle = 0x7f010040;
    public static final int windowSplitActionBar = 0x7f010044;
}
