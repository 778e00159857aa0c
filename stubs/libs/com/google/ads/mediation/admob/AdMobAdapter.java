// Stand-in for the legacy AdMob SDK's mediation AdMobAdapter, which can't be had: holds the
// banner and interstitial listeners that unnamed.AdMobPrimaryListener / AdMobSecondaryListener
// forward to.
package com.google.ads.mediation.admob;

import com.google.ads.AdRequest;

public final class AdMobAdapter {
    /**
     * Never set here, so a() and b() give null; the SDK's adapter keeps the listener passed with
     * an ad request.
     */
    private BannerListener bannerListener;
    private InterstitialListener interstitialListener;

    public static BannerListener a(AdMobAdapter adapter) {
        return adapter.bannerListener;
    }

    public static InterstitialListener b(AdMobAdapter adapter) {
        return adapter.interstitialListener;
    }

    public interface BannerListener {
        void onReceivedAd(AdMobAdapter adapter);

        void onFailedToReceiveAd(AdMobAdapter adapter, AdRequest.ErrorCode errorCode);

        void onClick(AdMobAdapter adapter);

        void onPresentScreen(AdMobAdapter adapter);

        void onDismissScreen(AdMobAdapter adapter);

        void onLeaveApplication(AdMobAdapter adapter);
    }

    public interface InterstitialListener {
        void onReceivedAd(AdMobAdapter adapter);

        void onFailedToReceiveAd(AdMobAdapter adapter, AdRequest.ErrorCode errorCode);

        void onPresentScreen(AdMobAdapter adapter);

        void onDismissScreen(AdMobAdapter adapter);

        void onLeaveApplication(AdMobAdapter adapter);
    }
}
