/*
 * Ad listener whose only active callback is ad receipt, which asks the activity to fade the ad in.
 * Presentation, leaving the app, failure and dismissal are ignored.
 */
package unnamed;

import com.calmelin.swackett.ui.MainFragmentActivity;
import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest.ErrorCode;

public final class MainAdListener implements AdListener {

    final MainFragmentActivity activity;

    public MainAdListener(MainFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceiveAd(Ad ad) {
        // Nothing here guards against repeated receipts, so each one triggers another fade-in.
        this.activity.fadeInAd();
    }

    @Override
    public final void onPresentScreen(Ad ad) {

    }

    @Override
    public final void onLeaveApplication(Ad ad) {

    }

    @Override
    public final void onFailedToReceiveAd(Ad ad, ErrorCode errorCode) {

    }

    @Override
    public final void onDismissScreen(Ad ad) {

    }
}
