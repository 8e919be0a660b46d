package ir.tapsell.sdk.plus.provider.mopub;

import com.mopub.mobileads.MoPubInterstitial;

import ir.tapsell.sdk.plus.core.AdResult;

/**
 * A loaded MoPub interstitial.
 */
public class MoPubInterstitialResult extends AdResult {
    private final MoPubInterstitial ad;

    public MoPubInterstitialResult(MoPubInterstitial ad) {
        // Uses the no-argument super constructor, so the id is a fresh random UUID.
        this.ad = ad;
    }

    public MoPubInterstitial getInterstitial() {
        return ad;
    }
}
