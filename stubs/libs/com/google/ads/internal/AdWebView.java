// Stand-in for the legacy AdMob SDK's internal AdWebView, which can't be had: a plain WebView.
package com.google.ads.internal;

import android.content.Context;
import android.webkit.WebView;

public class AdWebView extends WebView {
    public AdWebView(Context context) {
        super(context);
    }
}
