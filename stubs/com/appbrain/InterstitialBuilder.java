/* Stand-in for the AppBrain SDK (not served here): only what the adapter and its init provider call. See ir.tapsell.sdk.plus.standin.AdNetworks. */
package com.appbrain;

import android.content.Context;

import ir.tapsell.sdk.plus.standin.AdNetworks;

/** Preloads one interstitial, which shows once; its listener is read when each event comes. */
public class InterstitialBuilder {
    private AdId adId;
    private InterstitialListener listener;
    private boolean loaded;

    public static InterstitialBuilder create() {
        return new InterstitialBuilder();
    }

    public InterstitialBuilder setAdId(AdId adId) {
        this.adId = adId;
        return this;
    }

    public InterstitialBuilder setListener(InterstitialListener listener) {
        this.listener = listener;
        return this;
    }

    public InterstitialBuilder preload(Context context) {
        AdNetworks.record("AppBrain interstitial request " + adId);
        AdNetworks.request(() -> {
            loaded = true;
            listener.onAdLoaded();
        }, () -> listener.onAdFailedToLoad(InterstitialListener.InterstitialError.NO_FILL),
                () -> listener.onAdFailedToLoad(InterstitialListener.InterstitialError.NETWORK_ERROR),
                () -> listener.onAdFailedToLoad(InterstitialListener.InterstitialError.ERROR));
        return this;
    }

    public boolean show(Context context) {
        AdNetworks.record("AppBrain interstitial show " + adId);
        if (!loaded) {
            return false;
        }
        loaded = false;
        AdNetworks.play(() -> listener.onPresented(), completed -> listener.onDismissed(completed));
        return true;
    }
}
