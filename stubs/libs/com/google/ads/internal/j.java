// Stand-in for an obfuscated internal of the legacy AdMob SDK, which can't be had: only the nested
// listener type j.a is needed, by unnamed.DialogDismissListener.
package com.google.ads.internal;

public class j {
    public interface a {
    }
}
