// Stand-in for an obfuscated internal of the legacy AdMob SDK (a URL handler), which can't be had:
// does nothing; unnamed.UrlHandlerMap only creates it.
package com.google.ads;

public class x implements n {
}
