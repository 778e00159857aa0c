// Stand-in for the legacy AdMob SDK's internal AdVideoView, which can't be had: an empty view
// whose time update f() does nothing.
package com.google.ads.internal;

import android.content.Context;
import android.widget.FrameLayout;

public class AdVideoView extends FrameLayout {
    public AdVideoView(Context context) {
        super(context);
    }

    public void f() {
    }
}
