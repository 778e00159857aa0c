package com.calmelin.swackett;

/**
 * Animation resource IDs with package byte 0x7f and type byte 0x04; the entries run 0x0000–0x000a
 * in name order.
 */
public final class R$anim {
    public static final int dude_fade_in = 0x7f040000;
    public static final int dude_fade_in_instant = 0x7f040001;
    public static final int fade_in = 0x7f040002;
    public static final int fade_out = 0x7f040003;
    public static final int in_from_left = 0x7f040004;
    public static final int in_from_right = 0x7f040005;
    public static final int out_to_left = 0x7f040006;
    public static final int out_to_right = 0x7f040007;
    public static final int transparent = 0x7f040008;
    public static final int zone_hide = 0x7f040009;
    public static final int zone_show = 0x7f04000a;
}
