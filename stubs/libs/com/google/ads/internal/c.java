// Stand-in for an obfuscated internal of the legacy AdMob SDK (the ad manager), which can't be had:
// static accessors over empty fields, and the nested state enum c.d.
package com.google.ads.internal;

public final class c {
    public enum d {
        ONLINE_SERVER_REQUEST, ONLINE_USING_BUFFERED_ADS, OFFLINE_USING_BUFFERED_ADS, OFFLINE_EMPTY
    }

    private AdWebView webView;
    private AdWebView nextWebView;
    private com.google.ads.internal.d ad;
    private String pendingValue;

    public static AdWebView a(c manager) {
        return manager.webView;
    }

    public static AdWebView b(c manager) {
        return manager.nextWebView;
    }

    public static com.google.ads.internal.d c(c manager) {
        return manager.ad;
    }

    public static String d(c manager) {
        return manager.pendingValue;
    }
}
