/*
 * Keeps the filled interstitial for the show step. The implicit super() call gives each result a
 * fresh random UUID as its id.
 */
package ir.tapsell.sdk.plus.provider.adcolony;

import com.adcolony.sdk.AdColonyInterstitial;

import ir.tapsell.sdk.plus.core.AdResult;

/**
 * A filled AdColony interstitial.
 */
public class AdColonyResult extends AdResult {
    private final AdColonyInterstitial ad;

    public AdColonyResult(AdColonyInterstitial ad) {
        this.ad = ad;
    }

    public AdColonyInterstitial getInterstitial() {
        return ad;
    }
}
