// Stand-in for the legacy Facebook SDK's Util, which can't be had: only its debug logger.
package com.facebook.android;

import android.util.Log;

public final class Util {
    private Util() {
    }

    public static void logd(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }
}
