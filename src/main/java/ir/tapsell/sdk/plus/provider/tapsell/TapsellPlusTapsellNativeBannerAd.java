/*
 * Wraps an optional TapsellNativeAd as a TapsellPlusNativeBannerAd. Click and shown events reach
 * TapsellNativeBannerHelper only when a native ad is attached and the helper is available.
 * Otherwise they do nothing.
 */
package ir.tapsell.sdk.plus.provider.tapsell;

import android.app.Activity;

import ir.tapsell.sdk.plus.core.data.TapsellPlusNativeBannerAd;

public class TapsellPlusTapsellNativeBannerAd extends TapsellPlusNativeBannerAd {
    private TapsellNativeAd nativeAd;

    public TapsellPlusTapsellNativeBannerAd(String responseId, String zoneId, TapsellNativeAd nativeAd) {
        super(responseId, zoneId);
        this.nativeAd = nativeAd;
    }

    public TapsellNativeAd getNativeAd() {
        return nativeAd;
    }

    @Override
    public void onClicked(Activity activity) {
        // TapsellAdProvider's manager fallback builds this object with a null native ad, so that
        // case never reaches the helper.
        if (nativeAd != null && TapsellNativeBannerHelper.isAvailable())
            TapsellNativeBannerHelper.handleClick(nativeAd.getAd(), activity);
    }

    @Override
    public void onShown(Activity activity) {
        if (nativeAd != null && TapsellNativeBannerHelper.isAvailable())
            TapsellNativeBannerHelper.handleShown(nativeAd.getAd(), activity);
    }
}
