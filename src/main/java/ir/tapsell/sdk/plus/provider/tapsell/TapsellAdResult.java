package ir.tapsell.sdk.plus.provider.tapsell;

import ir.tapsell.sdk.TapsellAd;

import ir.tapsell.sdk.plus.core.AdResult;

/**
 * A loaded Tapsell ad, under the ad's own id.
 */
public class TapsellAdResult extends AdResult {
    private final TapsellAd ad;

    public TapsellAdResult(TapsellAd ad) {
        // Reuses the Tapsell ad's own id, so ad must not be null here.
        super(ad.getId());
        this.ad = ad;
    }

    public TapsellAd getAd() {
        return ad;
    }
}
