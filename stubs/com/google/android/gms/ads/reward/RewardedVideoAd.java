/* Stand-in for Google Mobile Ads (not served here): only what the adapter calls. See ir.tapsell.sdk.plus.standin.AdNetworks. */
package com.google.android.gms.ads.reward;

import com.google.android.gms.ads.AdRequest;

import ir.tapsell.sdk.plus.standin.AdNetworks;

/** The app's one rewarded video ad, shown once per load; a video watched to the end rewards one "reward". */
public class RewardedVideoAd {
    private RewardedVideoAdListener listener;
    private String adUnitId;
    private boolean loaded;

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(String adUnitId, AdRequest request) {
        this.adUnitId = adUnitId;
        AdNetworks.record("AdMob rewarded request " + adUnitId);
        request.load(() -> {
            loaded = true;
            listener.onRewardedVideoAdLoaded();
        }, code -> listener.onRewardedVideoAdFailedToLoad(code));
    }

    public void show() {
        AdNetworks.record("AdMob rewarded show " + adUnitId);
        if (!loaded) {
            return;
        }
        loaded = false;
        AdNetworks.play(() -> {
            listener.onRewardedVideoAdOpened();
            listener.onRewardedVideoStarted();
        }, completed -> {
            if (completed) {
                listener.onRewardedVideoCompleted();
                listener.onRewarded(new RewardItem("reward", 1));
            }
            listener.onRewardedVideoAdClosed();
        });
    }
}
