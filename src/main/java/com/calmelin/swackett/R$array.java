package com.calmelin.swackett;

/**
 * Each _display array ID is one below its matching _value array ID, for example 0x7f0d0000 and
 * 0x7f0d0001 for temp.
 */
public final class R$array {
    public static final int actionbar_preference_display = 0x7f0d0002;
    public static final int actionbar_preference_value = 0x7f0d0003;
    public static final int favor_preference_display = 0x7f0d0006;
    public static final int favor_preference_value = 0x7f0d0007;
    public static final int lang_preference_display = 0x7f0d0004;
    public static final int lang_preference_value = 0x7f0d0005;
    public static final int temp_preference_display = 0x7f0d0000;
    public static final int temp_preference_value = 0x7f0d0001;
}
