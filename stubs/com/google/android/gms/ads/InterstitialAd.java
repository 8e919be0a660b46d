/* Stand-in for Google Mobile Ads (not served here): only what the adapter calls. See ir.tapsell.sdk.plus.standin.AdNetworks. */
package com.google.android.gms.ads;

import android.content.Context;

import ir.tapsell.sdk.plus.standin.AdNetworks;

/** An interstitial, shown once per load. */
public final class InterstitialAd {
    private String adUnitId;
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * A missing ad unit id is not checked here, unlike Google Mobile Ads, which throws
     * IllegalStateException.
     */
    public void loadAd(AdRequest request) {
        AdNetworks.record("AdMob interstitial request " + adUnitId);
        request.load(() -> {
            loaded = true;
            adListener.onAdLoaded();
        }, code -> adListener.onAdFailedToLoad(code));
    }

    public void show() {
        AdNetworks.record("AdMob interstitial show " + adUnitId);
        if (!loaded) {
            return;
        }
        loaded = false;
        AdNetworks.play(() -> adListener.onAdOpened(), completed -> adListener.onAdClosed());
    }
}
