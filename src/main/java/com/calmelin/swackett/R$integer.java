package com.calmelin.swackett;

public final class R$integer {
    /**
     * This is a resource ID, not the count itself; read the number through Resources.getInteger.
     */
    public static final int abs__max_action_buttons=0x7f0a0000;
}
