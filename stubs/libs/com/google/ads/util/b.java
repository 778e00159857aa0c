// Stand-in for an obfuscated internal of the legacy AdMob SDK (its logger), which can't be had:
// writes a debug line to the Android log.
package com.google.ads.util;

import android.util.Log;

public final class b {
    private b() {
    }

    public static void d(String message) {
        Log.d("Ads", message);
    }
}
