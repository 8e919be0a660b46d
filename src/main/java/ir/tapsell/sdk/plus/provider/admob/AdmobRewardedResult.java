/*
 * Keeps the loaded rewarded video for the show step. The implicit super() call gives each result a
 * fresh random UUID as its id.
 */
package ir.tapsell.sdk.plus.provider.admob;

import com.google.android.gms.ads.reward.RewardedVideoAd;

import ir.tapsell.sdk.plus.core.AdResult;

/**
 * A loaded AdMob rewarded video.
 */
public class AdmobRewardedResult extends AdResult {
    private final RewardedVideoAd ad;

    public AdmobRewardedResult(RewardedVideoAd ad) {
        this.ad = ad;
    }

    public RewardedVideoAd getAd() {
        return ad;
    }
}
