/* Stand-in for the MoPub SDK (not served here): only what the adapter calls. See ir.tapsell.sdk.plus.standin.AdNetworks. */
package com.mopub.mobileads;

import android.app.Activity;

import ir.tapsell.sdk.plus.standin.AdNetworks;

public class MoPubInterstitial {
    public interface InterstitialAdListener {
        void onInterstitialLoaded(MoPubInterstitial interstitial);

        void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode);

        void onInterstitialShown(MoPubInterstitial interstitial);

        void onInterstitialDismissed(MoPubInterstitial interstitial);
    }

    private final String adUnitId;
    private InterstitialAdListener listener;
    private boolean ready;

    public MoPubInterstitial(Activity activity, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setInterstitialAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        AdNetworks.record("MoPub interstitial request " + adUnitId);
        MoPubErrorCode.load(() -> {
            ready = true;
            listener.onInterstitialLoaded(this);
        }, code -> listener.onInterstitialFailed(this, code));
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Unlike the real MoPubInterstitial, which shows only a ready ad and returns false otherwise,
     * this stub plays and returns true even when nothing is loaded.
     */
    public boolean show() {
        AdNetworks.record("MoPub interstitial show " + adUnitId);
        ready = false;
        AdNetworks.play(() -> listener.onInterstitialShown(this), completed -> listener.onInterstitialDismissed(this));
        return true;
    }
}
