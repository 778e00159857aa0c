// Stand-in for an obfuscated internal of the legacy AdMob SDK, which can't be had: a() has
// nothing to give and returns null.
package com.google.ads.internal;

public final class a {
    private a() {
    }

    public static Object a() {
        return null;
    }
}
