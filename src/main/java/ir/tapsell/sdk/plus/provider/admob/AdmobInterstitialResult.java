/*
 * Keeps the loaded interstitial for the show step. The implicit super() call gives each result a
 * fresh random UUID as its id.
 */
package ir.tapsell.sdk.plus.provider.admob;

import com.google.android.gms.ads.InterstitialAd;

import ir.tapsell.sdk.plus.core.AdResult;

/**
 * A loaded AdMob interstitial.
 */
public class AdmobInterstitialResult extends AdResult {
    private final InterstitialAd ad;

    public AdmobInterstitialResult(InterstitialAd ad) {
        this.ad = ad;
    }

    public InterstitialAd getAd() {
        return ad;
    }
}
