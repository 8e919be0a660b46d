/*
 * Walks a zone's provider zones as a chain of asynchronous requests: each failure callback starts
 * the request at the next index, and the first success goes straight to the caller, so a load has
 * at most one request in flight. Full-screen ads, banners and native banners each follow this
 * pattern and share the failure mapping in reportFailure. Only the last provider's code decides
 * what the caller hears. Earlier codes are logged for full-screen ads and otherwise dropped.
 */
package ir.tapsell.sdk.plus.core;

import android.app.Activity;
import android.view.View;

import ir.tapsell.sdk.plus.base.helper.LogHelper;
import ir.tapsell.sdk.plus.callback.TapsellPlusRequestAdCallback;
import ir.tapsell.sdk.plus.callback.internal.AdCallback;
import ir.tapsell.sdk.plus.callback.internal.AdRequestCallback;
import ir.tapsell.sdk.plus.callback.internal.BannerRequestCallback;
import ir.tapsell.sdk.plus.callback.internal.BannerViewListener;
import ir.tapsell.sdk.plus.callback.internal.NativeBannerRequestCallback;
import ir.tapsell.sdk.plus.core.data.TapsellPlusNativeBannerAd;
import ir.tapsell.sdk.plus.response.ad.ZoneInfo;
import ir.tapsell.sdk.plus.response.ad.ZoneProviderInfo;

/**
 * Loads a zone by trying its provider zones in turn through AdProviderManager; the first fill
 * wins. When every one fails, the last failure is reported: -100 as no network, 103 as no ad,
 * any other code as an error.
 */
class AdLoader {
    private static final int NO_NETWORK = -100;
    private static final int NO_AD = 103;

    private final AdProviderManager adProviderManager;

    AdLoader(AdProviderManager adProviderManager) {
        this.adProviderManager = adProviderManager;
    }

    /**
     * Returns true when it has already reported the code itself, and false when the caller must
     * report its own generic error. For example, 103 calls onNoAdAvailable and returns true, while
     * 2 calls nothing and returns false.
     */
    private static boolean reportFailure(int errorCode, AdCallback callback) {
        if (errorCode == NO_NETWORK) {
            callback.onNoNetwork();
        } else if (errorCode == NO_AD) {
            callback.onNoAdAvailable();
        } else {
            return false;
        }
        return true;
    }

    void loadAd(final Activity activity, final ZoneInfo zoneInfo, final String tapsellZoneId, final TapsellPlusRequestAdCallback callback) {
        // Starts at index 0, so the zone must list at least one provider zone, or get(0) throws.
        loadAd(activity, zoneInfo, tapsellZoneId, 0, callback);
    }

    private void loadAd(final Activity activity, final ZoneInfo zoneInfo, final String tapsellZoneId, final int index, final TapsellPlusRequestAdCallback callback) {
        final ZoneProviderInfo providerInfo = zoneInfo.getProviderZones().get(index);
        adProviderManager.requestAd(activity, zoneInfo.getZoneType(), providerInfo, new AdRequestCallback() {
            @Override
            public void onFailed(int errorCode) {
                LogHelper.debug("AdLoader", "provider zone failed: " + providerInfo.getProvider() + " code: " + errorCode);
                // With three provider zones, a failure at index 0 or 1 moves on to the next one,
                // and only a failure at index 2 reaches the caller. For example, 103 there becomes
                // onNoAdAvailable even if index 0 had failed with -100.
                if (index + 1 < zoneInfo.getProviderZones().size()) {
                    loadAd(activity, zoneInfo, tapsellZoneId, index + 1, callback);
                } else if (!reportFailure(errorCode, callback)) {
                    callback.onError(errorCode, "ad request failed");
                }
            }

            @Override
            public void onSuccess(AdResult result) {
                // The item carries the provider zone that filled, not the first one tried,
                // together with the adapter's result and the Tapsell zone id.
                callback.onAdReady(new TapsellPlusAdItem(providerInfo, zoneInfo, result, tapsellZoneId));
            }
        });
    }

    void loadBanner(Activity activity, ZoneInfo zoneInfo, String tapsellZoneId, BannerViewListener listener) {
        loadBanner(activity, zoneInfo, 0, listener);
    }

    private void loadBanner(final Activity activity, final ZoneInfo zoneInfo, final int index, final BannerViewListener listener) {
        final ZoneProviderInfo providerInfo = zoneInfo.getProviderZones().get(index);
        adProviderManager.requestBannerAd(activity, zoneInfo.getZoneType(), providerInfo, new BannerRequestCallback() {
            @Override
            public void onError(int errorCode) {
                if (index + 1 < zoneInfo.getProviderZones().size()) {
                    loadBanner(activity, zoneInfo, index + 1, listener);
                } else if (!reportFailure(errorCode, listener)) {
                    listener.onError(errorCode);
                }
            }

            @Override
            public void onNoAdAvailable() {
                onError(NO_AD);
            }

            @Override
            public void onNoNetwork() {
                onError(NO_NETWORK);
            }

            @Override
            public void onSuccess(View view) {
                listener.onRequestFilled(view);
            }
        });
    }

    void loadNative(Activity activity, ZoneInfo zoneInfo, String tapsellZoneId, NativeBannerRequestCallback callback) {
        loadNative(activity, zoneInfo, 0, callback);
    }

    private void loadNative(final Activity activity, final ZoneInfo zoneInfo, final int index, final NativeBannerRequestCallback callback) {
        final ZoneProviderInfo providerInfo = zoneInfo.getProviderZones().get(index);
        adProviderManager.requestNativeBannerAd(activity, providerInfo, new NativeBannerRequestCallback() {
            @Override
            public void onError(int errorCode) {
                if (index + 1 < zoneInfo.getProviderZones().size()) {
                    loadNative(activity, zoneInfo, index + 1, callback);
                } else if (!reportFailure(errorCode, callback)) {
                    callback.onError(errorCode);
                }
            }

            @Override
            public void onNoAdAvailable() {
                // Same routing as for banners: the code makes the failure count as a provider
                // failure, and at the end it reaches the caller as onNoAdAvailable.
                onError(NO_AD);
            }

            @Override
            public void onNoNetwork() {
                onError(NO_NETWORK);
            }

            @Override
            public void onSuccess(TapsellPlusNativeBannerAd adResult) {
                callback.onSuccess(adResult);
            }
        });
    }
}
