package ir.tapsell.sdk.plus.provider.appbrain;

import com.appbrain.InterstitialBuilder;

import ir.tapsell.sdk.plus.core.AdResult;

/**
 * A preloaded AppBrain interstitial: the builder that preloaded it shows it.
 */
public class AppBrainInterstitialAd extends AdResult {
    private final InterstitialBuilder ad;

    public AppBrainInterstitialAd(InterstitialBuilder ad) {
        // The id comes from AdResult's default constructor, so every preload gets a fresh random
        // UUID.
        this.ad = ad;
    }

    public InterstitialBuilder getBuilder() {
        return ad;
    }
}
