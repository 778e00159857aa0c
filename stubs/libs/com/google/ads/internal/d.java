// Stand-in for an obfuscated internal of the legacy AdMob SDK (the ad's holder), which can't be
// had: keeps a web view and otherwise does nothing.
package com.google.ads.internal;

import com.google.ads.AdRequest;

public class d {
    private final Settings settings = new Settings();
    private AdWebView webView;

    public AdWebView k() {
        return webView;
    }

    public void a(AdWebView view) {
        webView = view;
    }

    public void a(AdRequest.ErrorCode errorCode) {
    }

    public void a(com.google.ads.c request) {
    }

    public Settings h() {
        return settings;
    }

    public static final class Settings {
        public final Slot k = new Slot();
    }

    public static final class Slot {
        public Slot a() {
            return this;
        }

        public void b(String value) {
        }
    }
}
