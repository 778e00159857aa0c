package com.calmelin.swackett;

/**
 * Dimension resource IDs, with type byte 0x09. Resolve them through Resources, which converts the
 * stored unit, such as dp or sp, into pixels for the current display. The ID alone carries no
 * size.
 */
public final class R$dimen {

    /** Height of the Action Bar.
     */
    public static final int abs__action_bar_default_height = 0x7f090001;

    /** Vertical padding around action bar icons.
     */
    public static final int abs__action_bar_icon_vertical_padding = 0x7f090002;

    /** Bottom margin for subtitle
     */
    public static final int abs__action_bar_subtitle_bottom_margin = 0x7f090006;

    /** Text size for subtitle
     */
    public static final int abs__action_bar_subtitle_text_size = 0x7f090004;

    /** Top margin for subtitle
     */
    public static final int abs__action_bar_subtitle_top_margin = 0x7f090005;

    /** Text size for the action bar title
     */
    public static final int abs__action_bar_title_text_size = 0x7f090003;

    /** Minimum width for an action button in the Action Bar.
     */
    public static final int abs__action_button_min_width = 0x7f090007;

    /** Dialog title height
     */
    public static final int abs__alert_dialog_title_height = 0x7f090008;

    /** Default dimension for the standard preferred dialog width
     */
    public static final int abs__config_prefDialogWidth = 0x7f090000;

    /** Minimum major axis size for dialogs to maintain min width
     */
    public static final int abs__dialog_min_width_major = 0x7f090009;

    /** Minimum minor axis size for dialogs to maintain min width
     */
    public static final int abs__dialog_min_width_minor = 0x7f09000a;

    /** Icon width for dropdown items
     */
    public static final int abs__dropdownitem_icon_width = 0x7f09000d;

    /** Text padding for dropdown items
     */
    public static final int abs__dropdownitem_text_padding_left = 0x7f09000b;

    /** Text padding for dropdown items
     */
    public static final int abs__dropdownitem_text_padding_right = 0x7f09000c;

    /** Preferred width of a SearchView
     */
    public static final int abs__search_view_preferred_width = 0x7f09000f;

    /** Minimum text width of a SearchView
     */
    public static final int abs__search_view_text_min_width = 0x7f09000e;

    /**
     * This ID, 0x7f090010, is a separate resource from abs__action_button_min_width at 0x7f090007.
     * Changing one value leaves the other unchanged.
     */
    public static final int action_button_min_width = 0x7f090010;

    /** Side padding of a preference item.
     */
    public static final int preference_item_padding_side = 0x7f090011;

    /** Inner padding of a preference item.
     */
    public static final int preference_item_padding_inner = 0x7f090012;

    /** Minimum width of preference icon view.
     */
    public static final int preference_icon_minWidth = 0x7f090013;

    /** Width of preference widget view.
     */
    public static final int preference_widget_width = 0x7f090014;
}
