// Stand-in for an obfuscated internal of the legacy AdMob SDK (an ad request), which can't be had:
// only the type is needed, by unnamed.AdRefreshTask.
package com.google.ads;

public class c {
}
