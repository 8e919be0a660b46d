package ir.tapsell.sdk.plus.provider.tapsell;

import android.app.Activity;

import ir.tapsell.sdk.AdRequestCallback;
import ir.tapsell.sdk.nativeads.TapsellNativeBannerAd;
import ir.tapsell.sdk.nativeads.TapsellNativeBannerManager;
import ir.tapsell.sdk.plus.base.helper.LogHelper;
import ir.tapsell.sdk.plus.callback.internal.NativeBannerRequestCallback;
import ir.tapsell.sdk.plus.response.ad.ZoneProviderInfo;

/**
 * Native banners with their content, for Tapsell SDKs that give it (isAvailable): the request
 * answers the ad with a TapsellNativeAd built from the SDK's native ad, or with none when the SDK
 * has no content for it; clicks and impressions go back to the SDK's ad.
 */
class TapsellNativeBannerHelper {

    /**
     * Checks by class name, so callers can avoid this helper's SDK types when the Tapsell SDK on
     * the classpath lacks them.
     */
    static boolean isAvailable() {
        try {
            Class.forName("ir.tapsell.sdk.nativeads.TapsellNativeBannerAd");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    static void requestAd(final String tag, Activity activity, final ZoneProviderInfo providerInfo, final NativeBannerRequestCallback callback) {
        TapsellNativeBannerManager.getAd(activity, providerInfo.getProviderZoneId(), new AdRequestCallback() {
            @Override
            public void onResponse(String[] adIds) {
                // Only the first of the returned ids is used, both for the lookup and for the
                // result.
                TapsellNativeBannerAd ad = TapsellNativeBannerManager.getNativeBannerAd(adIds[0]);
                // When the SDK has no native ad for that id, success is still reported, with a
                // null TapsellNativeAd.
                TapsellNativeAd nativeAd = ad == null ? null : new TapsellNativeAd(ad, ad.getTitle(), ad.getDescription(),
                        ad.getCallToActionText(), ad.getPortraitImageUrl(), ad.getLandscapeImageUrl(), ad.getIconUrl());
                callback.onSuccess(new TapsellPlusTapsellNativeBannerAd(adIds[0], providerInfo.getProviderZoneId(), nativeAd));
            }

            @Override
            public void onFailed(String error) {
                LogHelper.log(tag, "loading tapsell native banner error: " + error + " zone id: " + providerInfo.getProviderZoneId());
                // The SDK's error text is only logged. The caller gets code 0, which AdLoader
                // treats as a plain error before trying the next provider.
                callback.onError(0);
            }
        });
    }

    static void handleClick(TapsellNativeBannerAd ad, Activity activity) {
        ad.onClicked(activity);
    }

    static void handleShown(TapsellNativeBannerAd ad, Activity activity) {
        ad.onShown(activity);
    }
}
