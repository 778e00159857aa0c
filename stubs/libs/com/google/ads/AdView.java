// Stand-in for the legacy AdMob SDK's AdView, which can't be had: shows a plain "Ad" box and,
// when an ad is loaded, tells its listener (on the main thread) that an ad was received.
package com.google.ads;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends TextView implements Ad {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable reportReceived = new Runnable() {
        @Override
        public void run() {
            if (listener != null) {
                listener.onReceiveAd(AdView.this);
            }
        }
    };
    private AdListener listener;

    public AdView(Activity activity, AdSize adSize, String adUnitId) {
        super(activity);
        setText("Ad");
        setGravity(Gravity.CENTER);
        setTextColor(Color.DKGRAY);
        setBackgroundColor(Color.LTGRAY);
        float density = activity.getResources().getDisplayMetrics().density;
        int width = adSize.widthDp < 0 ? ViewGroup.LayoutParams.MATCH_PARENT
                : Math.round(adSize.widthDp * density);
        setLayoutParams(new FrameLayout.LayoutParams(width, Math.round(adSize.heightDp * density)));
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * No request is made here: only onReceiveAd is posted. The SDK instead fetches an ad over the
     * network and may report onFailedToReceiveAd.
     */
    public void loadAd(AdRequest request) {
        handler.removeCallbacks(reportReceived);
        handler.post(reportReceived);
    }

    public void stopLoading() {
        handler.removeCallbacks(reportReceived);
    }
}
