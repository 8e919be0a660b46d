/*
 * Adapts the AppBrain SDK to the AdProvider contract. initialize stores the server response and
 * marks the provider ready. requestAd preloads an interstitial, and on load hands its builder,
 * wrapped in an AppBrainInterstitialAd, to the callback. showAd later takes that wrapper back out
 * of a TapsellPlusAdItem, replaces its listener with one that reports opening and closing, and
 * shows it. The builder is the only state carried from request to show, so an item can be shown
 * only after a successful request put that wrapper in it.
 */
package ir.tapsell.sdk.plus.provider.appbrain;

import android.app.Activity;

import com.appbrain.AdId;
import com.appbrain.AppBrainBanner;
import com.appbrain.BannerListener;
import com.appbrain.InterstitialBuilder;
import com.appbrain.InterstitialListener;

import ir.tapsell.sdk.plus.base.helper.LogHelper;
import ir.tapsell.sdk.plus.callback.internal.AdRequestCallback;
import ir.tapsell.sdk.plus.callback.internal.BannerRequestCallback;
import ir.tapsell.sdk.plus.callback.internal.ShowAdCallback;
import ir.tapsell.sdk.plus.core.AdProvider;
import ir.tapsell.sdk.plus.core.TapsellPlusAdItem;
import ir.tapsell.sdk.plus.core.ZoneType;
import ir.tapsell.sdk.plus.response.ad.AdProviderResponse;
import ir.tapsell.sdk.plus.response.ad.ZoneProviderInfo;

public class AppBrainAdProvider extends AdProvider {
    public static final String[] Dependencies = new String[]{
            "com.appbrain.AppBrain",
            "com.appbrain.InterstitialBuilder",
    };

    /**
     * Set to true by initialize and never set back to false in this class.
     */
    private boolean initialized = false;

    @Override
    public void initialize(final Activity activity, AdProviderResponse response) {
        setInfo(response);
        initialized = true;
    }

    @Override
    public boolean isInitialized() {
        return initialized;
    }

    @Override
    public void requestAd(Activity activity, ZoneType zoneType, final ZoneProviderInfo zoneProviderInfo, final AdRequestCallback callback) {
        // Only interstitial zones go through this path. Any other ZoneType fails at once with code
        // 103, before any SDK object is created.
        if (zoneType != ZoneType.Interstitial) {
            callback.onFailed(103);
            LogHelper.debug("AppBrainAdProvider", "AppBrain: appBrain does not support " + zoneType);
            return;
        }
        // The listener below captures this builder and passes it back as the result, so showAd
        // later shows this same preloaded instance.
        final InterstitialBuilder builder = InterstitialBuilder.create();
        builder
                .setAdId(AdId.custom(zoneProviderInfo.getProviderZoneId()))
                .setListener(new InterstitialListener() {

                    // Presentation, dismissal and click are ignored while preloading; showAd
                    // installs its own listener before showing.
                    @Override
                    public void onPresented() {

                    }

                    @Override
                    public void onDismissed(boolean b) {

                    }

                    @Override
                    public void onClick() {

                    }

                    @Override
                    public void onAdLoaded() {
                        LogHelper.debug("AppBrainAdProvider", "AppBrain: appbrain loaded successfully " + zoneProviderInfo.getProviderZoneId());
                        // The result handed back wraps the builder itself, which showAd unwraps
                        // again.
                        callback.onSuccess(new AppBrainInterstitialAd(builder));
                    }

                    @Override
                    public void onAdFailedToLoad(InterstitialError interstitialError) {
                        callback.onFailed(103);
                        LogHelper.debug("AppBrainAdProvider", "AppBrain: appbrain loaded failed " + interstitialError);
                    }
                })
                .preload(activity);
    }

    @Override
    public void requestBannerAd(Activity activity, ZoneType zoneType, final ZoneProviderInfo zoneProviderInfo, final BannerRequestCallback callback) {
        // zoneType is not checked here, so every zone type gets a banner view. On success the view
        // itself is handed back.
        final AppBrainBanner appBrainBanner = new AppBrainBanner(activity);
        appBrainBanner.setAdId(
                AdId.custom(zoneProviderInfo.getProviderZoneId())
        );
        appBrainBanner.setBannerListener(new BannerListener() {

            @Override
            public void onClick() {
            }

            @Override
            public void onAdRequestDone(boolean bannerAvailable) {
                // An unavailable banner is reported through onError with 103, the same code the
                // interstitial path uses for its failures.
                if (bannerAvailable) {
                    callback.onSuccess(appBrainBanner);
                    LogHelper.debug("AppBrainAdProvider", "AppBrain: appbrain banner loaded successfully " + zoneProviderInfo.getProviderZoneId());
                } else {
                    callback.onError(103);
                    LogHelper.debug("AppBrainAdProvider", "AppBrain: appbrain banner loaded failed " + zoneProviderInfo.getProviderZoneId());
                }
            }
        });
        // The listener is attached before the request is made, so the request's outcome is
        // delivered to it.
        appBrainBanner.requestAd();
    }

    @Override
    public void showAd(Activity activity, final TapsellPlusAdItem item, final ShowAdCallback callback) {
        // Rejects a null result and a result made by a different provider, both with code 0 and
        // "bad ad".
        if (item.getResult() == null || !(item.getResult() instanceof AppBrainInterstitialAd)) {
            callback.onError(0, "bad ad");
        } else {
            final InterstitialBuilder interstitialBuilder = ((AppBrainInterstitialAd) item.getResult()).getBuilder();
            // Replacing the listener drops the preload callbacks. From here on only presentation
            // and dismissal are forwarded, and the dismissal flag is passed to onAdClosed together
            // with the item.
            interstitialBuilder
                    .setListener(new InterstitialListener() {
                        @Override
                        public void onPresented() {
                            callback.onAdOpened();
                        }

                        @Override
                        public void onDismissed(boolean b) {
                            callback.onAdClosed(item, b);
                        }

                        @Override
                        public void onClick() {

                        }

                        @Override
                        public void onAdLoaded() {

                        }

                        @Override
                        public void onAdFailedToLoad(InterstitialError interstitialError) {

                        }
                    })
                    .show(activity);
        }
    }

    @Override
    public void updateInfo(AdProviderResponse response) {
        // Locks on the provider instance. A null response leaves the stored info unchanged,
        // whereas initialize calls setInfo without this lock.
        synchronized (this) {
            if (response != null) {
                setInfo(response);
            }
        }
    }


}
