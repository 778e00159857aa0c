// Stand-in for an obfuscated internal of the legacy AdMob SDK (a value provider), which can't be
// had: the interface unnamed.AdSignalProvider implements.
package com.google.ads.util;

public interface f {
    Object b();
}
