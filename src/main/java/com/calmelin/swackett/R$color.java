package com.calmelin.swackett;

/**
 * Color resource IDs, with type byte 0x08. An ID is not an ARGB value; resolve it through
 * Resources before drawing, or the ID itself will be used as the color.
 */
public final class R$color {

    public static final int abs__background_holo_dark = 0x7f080000;

    public static final int abs__background_holo_light = 0x7f080001;

    public static final int abs__bright_foreground_disabled_holo_dark = 0x7f080004;

    public static final int abs__bright_foreground_disabled_holo_light = 0x7f080005;

    public static final int abs__bright_foreground_holo_dark = 0x7f080002;

    public static final int abs__bright_foreground_holo_light = 0x7f080003;

    public static final int abs__bright_foreground_inverse_holo_dark = 0x7f080006;

    public static final int abs__bright_foreground_inverse_holo_light = 0x7f080007;

    /** Holo blue light
     */
    public static final int abs__holo_blue_light = 0x7f080008;

    /**
     * The abs__primary_text entries take 0x7f080021–0x7f080024, after the app's own colors, so the
     * abs__ IDs fall into two separate ranges.
     */
    public static final int abs__primary_text_disable_only_holo_dark = 0x7f080021;

    public static final int abs__primary_text_disable_only_holo_light = 0x7f080022;

    public static final int abs__primary_text_holo_dark = 0x7f080023;

    public static final int abs__primary_text_holo_light = 0x7f080024;

    /**
     * black is an app color at 0x7f080011, separate from any platform color with the same name.
     */
    public static final int black = 0x7f080011;

    public static final int default_back = 0x7f080013;

    public static final int plain_back = 0x7f08000f;

    public static final int pressed_swackett = 0x7f080009;

    public static final int radar_title_back = 0x7f080014;

    public static final int radar_title_text = 0x7f080015;

    /** Sky color
     */
    public static final int sky = 0x7f080012;

    /** Badge colors
     */
    public static final int spineBlueBadge = 0x7f08001e;

    /** Badge colors
     */
    public static final int spineCoolBadge = 0x7f08001f;

    /** Badge colors
     */
    public static final int spineGreenBadge = 0x7f080020;

    /** Badge colors
     */
    public static final int spineRedBadge = 0x7f08001d;

    /** Badge colors
     */
    public static final int spineYellowBadge = 0x7f08001c;

    /** Spine Colors
     */
    public static final int spine_back = 0x7f08000e;

    public static final int spine_text = 0x7f080010;

    /**
     * The four swackett_button colors are consecutive, 0x7f08000a–0x7f08000d, alternating back and
     * text for cancel, then for standard.
     */
    public static final int swackett_button_cancel_back = 0x7f08000a;

    public static final int swackett_button_cancel_text = 0x7f08000b;

    public static final int swackett_button_standard_back = 0x7f08000c;

    public static final int swackett_button_standard_text = 0x7f08000d;

    /** Colors for each of the timeline icons
     */
    public static final int timelineCurrent = 0x7f080019;

    /** Colors for each of the timeline icons
     */
    public static final int timelineToday = 0x7f08001a;

    /** Colors for each of the timeline icons
     */
    public static final int timelineTonight = 0x7f08001b;

    /** Timeline List Text Color
     */
    public static final int timeline_item_text = 0x7f080018;

    public static final int timeline_title_back = 0x7f080016;

    public static final int timeline_title_text = 0x7f080017;
}
