// Stand-in for an obfuscated internal of the legacy AdMob SDK (a URL handler), which can't be had:
// only the type is needed, by unnamed.UrlHandlerMap.
package com.google.ads;

public interface n {
}
