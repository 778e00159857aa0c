/*
 * Forwards each AdListener callback to the object returned by AdMobAdapter.a(adapter), always
 * passing the adapter in place of the Ad that raised the event. The adapter field is
 * package-visible and is the only state. The error code of a failed load is passed on unchanged.
 */
package unnamed;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.mediation.admob.AdMobAdapter;

public final class AdMobPrimaryListener implements AdListener {
    final AdMobAdapter adapter;
    private AdMobPrimaryListener(AdMobAdapter adapter) {
        this.adapter = adapter;
    }

    // the byte argument only distinguishes this overload from the private one
    public AdMobPrimaryListener(AdMobAdapter adapter, byte marker) {
        this(adapter);
    }

    @Override
    public void onReceiveAd(Ad ad) {
        AdMobAdapter.a(this.adapter).onReceivedAd(this.adapter);
    }

    @Override
    public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode errorCode) {
        AdMobAdapter.a(this.adapter).onFailedToReceiveAd(this.adapter, errorCode);
    }

    @Override
    public void onPresentScreen(Ad ad) {
        // A presented screen is reported as a click first and then as onPresentScreen, in that
        // order; AdMobSecondaryListener reports only the second.
        AdMobAdapter.a(this.adapter).onClick(this.adapter);
        AdMobAdapter.a(this.adapter).onPresentScreen(this.adapter);
    }

    @Override
    public void onDismissScreen(Ad ad) {
        AdMobAdapter.a(this.adapter).onDismissScreen(this.adapter);
    }

    @Override
    public void onLeaveApplication(Ad ad) {
        AdMobAdapter.a(this.adapter).onLeaveApplication(this.adapter);
    }

}
