/*
 * Forwards each AdListener callback to the object returned by AdMobAdapter.b(adapter), passing the
 * adapter rather than the Ad. Unlike AdMobPrimaryListener, no click is reported when a screen is
 * presented; each event maps to exactly one call.
 */
package unnamed;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.mediation.admob.AdMobAdapter;

public final class AdMobSecondaryListener implements AdListener {
    final AdMobAdapter adapter;
    private AdMobSecondaryListener(AdMobAdapter adapter) {
        this.adapter = adapter;
    }

    // the byte argument only distinguishes this overload from the private one
    public AdMobSecondaryListener(AdMobAdapter adapter, byte marker) {
        this(adapter);
    }

    @Override
    public void onReceiveAd(Ad ad) {
        AdMobAdapter.b(this.adapter).onReceivedAd(this.adapter);
    }

    @Override
    public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode errorCode) {
        AdMobAdapter.b(this.adapter).onFailedToReceiveAd(this.adapter, errorCode);
    }

    @Override
    public void onPresentScreen(Ad ad) {
        AdMobAdapter.b(this.adapter).onPresentScreen(this.adapter);
    }

    @Override
    public void onDismissScreen(Ad ad) {
        AdMobAdapter.b(this.adapter).onDismissScreen(this.adapter);
    }

    @Override
    public void onLeaveApplication(Ad ad) {
        AdMobAdapter.b(this.adapter).onLeaveApplication(this.adapter);
    }
}
