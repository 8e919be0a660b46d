package ir.tapsell.sdk.plus.provider.traxnet;

import ee.traxnet.sdk.TraxnetAd;

import ir.tapsell.sdk.plus.core.AdResult;

/**
 * A loaded Traxnet ad, under the ad's own id.
 */
public class TraxnetAdResult extends AdResult {
    private final TraxnetAd ad;

    public TraxnetAdResult(TraxnetAd ad) {
        // Reuses the Traxnet ad's own id, so ad must not be null here.
        super(ad.getId());
        this.ad = ad;
    }

    public TraxnetAd getAd() {
        return ad;
    }
}
