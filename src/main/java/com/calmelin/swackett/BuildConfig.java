package com.calmelin.swackett;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
