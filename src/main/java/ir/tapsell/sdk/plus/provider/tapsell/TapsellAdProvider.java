/*
 * Adapts the Tapsell SDK itself to the AdProvider contract. initialize starts Tapsell once,
 * tracked by a local flag, and installs one process-wide reward listener. requestAd wraps each
 * delivered TapsellAd in a TapsellAdResult. showAd stores the item and callback in callbackMap
 * under the ad id before showing. When Tapsell reports that a show finished, RewardListener calls
 * rewardCallback, which looks up that entry, reports close and reward, and removes it. Banner
 * requests return a TapsellBannerView. Native banners go through TapsellNativeBannerHelper when it
 * is available, and through TapsellNativeBannerManager otherwise.
 */
package ir.tapsell.sdk.plus.provider.tapsell;

import android.app.Activity;

import ir.tapsell.sdk.Tapsell;
import ir.tapsell.sdk.TapsellAd;
import ir.tapsell.sdk.TapsellAdRequestListener;
import ir.tapsell.sdk.TapsellAdRequestOptions;
import ir.tapsell.sdk.TapsellAdShowListener;
import ir.tapsell.sdk.TapsellConfiguration;
import ir.tapsell.sdk.TapsellRewardListener;
import ir.tapsell.sdk.TapsellShowOptions;
import ir.tapsell.sdk.bannerads.TapsellBannerType;
import ir.tapsell.sdk.bannerads.TapsellBannerView;
import ir.tapsell.sdk.bannerads.TapsellBannerViewEventListener;
import ir.tapsell.sdk.nativeads.TapsellNativeBannerManager;
import ir.tapsell.sdk.plus.base.AdItemCallback;
import ir.tapsell.sdk.plus.base.helper.LogHelper;
import ir.tapsell.sdk.plus.callback.internal.AdRequestCallback;
import ir.tapsell.sdk.plus.callback.internal.BannerRequestCallback;
import ir.tapsell.sdk.plus.callback.internal.NativeBannerRequestCallback;
import ir.tapsell.sdk.plus.callback.internal.ShowAdCallback;
import ir.tapsell.sdk.plus.core.AdProvider;
import ir.tapsell.sdk.plus.core.AdResult;
import ir.tapsell.sdk.plus.core.TapsellPlusAdItem;
import ir.tapsell.sdk.plus.core.ZoneType;
import ir.tapsell.sdk.plus.response.ad.AdProviderResponse;
import ir.tapsell.sdk.plus.response.ad.ZoneProviderInfo;

import java.util.HashMap;
import java.util.Map;

public class TapsellAdProvider extends AdProvider {

    /**
     * Fully qualified names of the Tapsell SDK classes this provider uses.
     */
    public static final String[] Dependencies = new String[]{
            "ir.tapsell.sdk.Tapsell",
            "ir.tapsell.sdk.TapsellAd",
            "ir.tapsell.sdk.TapsellAdRequestListener"
    };

    /**
     * Maps a TapsellAd id to the item and callback of its show. showAd fills it and rewardCallback
     * empties it. An entry whose show never finishes stays in the map.
     */
    private Map<String, AdItemCallback> callbackMap = new HashMap<>();
    /**
     * Set to true only after Tapsell has started and the reward listener is installed. It is reset
     * on failure.
     */
    private boolean initialized = false;

    /**
     * Only the cache type is taken from the zone options. When "r-CacheType" is absent, 1 is used.
     */
    private TapsellAdRequestOptions getRequestOptions(ZoneProviderInfo info) {
        TapsellAdRequestOptions options = new TapsellAdRequestOptions();

        int type = info.getOptionInt("r-CacheType", 1);
        options.setCacheType(type);

        return options;
    }

    /**
     * Every show setting comes from an "s-" zone option. Absent options give rotation 2, false for
     * the three flags and null for the dialog texts.
     */
    private TapsellShowOptions getShowOptions(ZoneProviderInfo info) {
        TapsellShowOptions options = new TapsellShowOptions();

        options.setRotationMode(info.getOptionInt("s-RotationMode", 2));
        options.setImmersiveMode(info.getOptionBoolean("s-ImmersiveMode", false));
        options.setBackDisabled(info.getOptionBoolean("s-BackDisabled", false));
        options.setShowDialog(info.getOptionBoolean("s-ShowDialog", false));
        options.setWarnBackPressedDialogMessage(info.getOption("s-WarnBackPressedDialogMessage", null));
        options.setWarnBackPressedDialogPositiveButtonText(info.getOption("s-WarnBackPressedDialogPositiveButtonText", null));
        options.setWarnBackPressedDialogNegativeButtonText(info.getOption("s-WarnBackPressedDialogNegativeButtonText", null));

        return options;
    }

    /**
     * Runs only for ad ids still in callbackMap. A completed show reports close with true and
     * then, for rewarded ads only, the reward. For example, a show of ad "a" that ends with
     * completed=false reports nothing, and "a" is still removed.
     */
    private void rewardCallback(TapsellAd tapsellAd, boolean completed) {
        AdItemCallback callback = callbackMap.get(tapsellAd.getId());
        if (callback != null) {
            TapsellPlusAdItem item = callback.getAdItem();
            ShowAdCallback adCallback = callback.getShowAdCallback();

            if (completed) {
                adCallback.onAdClosed(item, true);

                if (tapsellAd.isRewardedAd()) {
                    // No reward data is passed, only null.
                    adCallback.onReward(item, null);
                }
            }

            // Removal happens whether or not the show completed, so a later event for the same id
            // finds nothing.
            callbackMap.remove(tapsellAd.getId());
        }
    }

    /**
     * One listener serves every ad in the process and routes by ad id through callbackMap.
     */
    private void setRewardListener() {
        RewardListener listener = new RewardListener();
        Tapsell.setRewardListener(listener);
    }

    @Override
    public void initialize(Activity activity, AdProviderResponse info) {
        synchronized (this) {
            setInfo(info);

            // Start-up runs until it succeeds once. Later calls only refresh the info.
            if (!initialized) {
                final TapsellConfiguration config = new TapsellConfiguration(activity);
                config.setPermissionHandlerMode(0);
                try {
                    // NoSuchMethodError is an Error, not an Exception, so only this inner catch
                    // can turn a missing initializeAndStart into the fallback.
                    try {
                        Tapsell.initializeAndStart(activity, config, info.getKey());
                    } catch (NoSuchMethodError e) {
                        // older Tapsell SDKs only provide initialize
                        Tapsell.initialize(activity.getApplication(), config, info.getKey());
                    }
                    // The listener is installed before initialized is set, so isInitialized never
                    // reports true without reward routing in place.
                    setRewardListener();
                    initialized = true;
                } catch (Exception e) {
                    e.printStackTrace();
                    // On failure the flag stays false, so the next initialize call retries.
                    initialized = false;
                }
            }
        }
    }

    @Override
    public boolean isInitialized() {
        return initialized;
    }

    @Override
    public void requestAd(Activity activity, ZoneType zoneType, ZoneProviderInfo providerInfo, final AdRequestCallback callback) {
        // The listener maps Tapsell's outcomes to failure codes: error gives 0, no ad gives 103
        // and no network gives -100.
        Tapsell.requestAd(activity, providerInfo.getProviderZoneId(), getRequestOptions(providerInfo), new TapsellAdRequestListener() {
            @Override
            public void onAdAvailable(TapsellAd tapsellAd) {
                AdResult result = new TapsellAdResult(tapsellAd);
                callback.onSuccess(result);
            }

            @Override
            public void onError(String s) {
                LogHelper.log("TapsellAdProvider", "loading tapsell ad error: " + s);
                callback.onFailed(0);
            }

            @Override
            public void onExpiring(TapsellAd tapsellAd) {
            }

            @Override
            public void onNoAdAvailable() {
                LogHelper.log("TapsellAdProvider", "loading tapsell ad no ad ready");
                callback.onFailed(103);
            }

            @Override
            public void onNoNetwork() {
                LogHelper.log("TapsellAdProvider", "loading tapsell no network");
                callback.onFailed(-100);
            }
        });
    }

    @Override
    public void requestBannerAd(Activity activity, ZoneType zoneType, final ZoneProviderInfo providerInfo, final BannerRequestCallback callback) {
        // The size option must be a TapsellBannerType constant name. An absent option gives
        // BANNER_320x50. An unknown or null name makes valueOf throw, and the catch falls back to
        // BANNER_320x50.
        String sizeString = providerInfo.getOption("size", TapsellBannerType.BANNER_320x50.toString());

        TapsellBannerType type;
        try {
            type = TapsellBannerType.valueOf(sizeString);
        } catch (Exception e) {
            type = TapsellBannerType.BANNER_320x50;
        }

        // The view is handed to the caller only from onRequestFilled.
        final TapsellBannerView adBannerView = new TapsellBannerView(activity, type, providerInfo.getProviderZoneId());
        adBannerView.setEventListener(new TapsellBannerViewEventListener() {
            @Override
            public void onHideBannerView() {
            }

            @Override
            public void onNoAdAvailable() {
                LogHelper.log("TapsellAdProvider", "loading tapsell banner no ad available");
                callback.onNoAdAvailable();
            }

            @Override
            public void onError(String s) {
                LogHelper.log("TapsellAdProvider", "loading tapsell banner error: " + s + " zone id: " + providerInfo.getProviderZoneId());
                callback.onError(0);
            }

            @Override
            public void onNoNetwork() {
                LogHelper.log("TapsellAdProvider", "loading tapsell banner no network");
                callback.onNoNetwork();
            }

            @Override
            public void onRequestFilled() {
                callback.onSuccess(adBannerView);
            }
        });
    }

    @Override
    public void requestNativeBannerAd(Activity activity, final ZoneProviderInfo providerInfo, final NativeBannerRequestCallback callback) {
        // The helper path is preferred. Without it, the manager path delivers an ad with no
        // TapsellNativeAd attached.
        if (TapsellNativeBannerHelper.isAvailable()) {
            TapsellNativeBannerHelper.requestAd("TapsellAdProvider", activity, providerInfo, callback);
        } else {
            TapsellNativeBannerManager.getAd(activity, providerInfo.getProviderZoneId(), new ir.tapsell.sdk.AdRequestCallback() {
                @Override
                public void onResponse(final String[] adIds) {
                    // Only the first returned id is used. The null native ad makes that wrapper's
                    // onClicked and onShown do nothing.
                    callback.onSuccess(new TapsellPlusTapsellNativeBannerAd(adIds[0], providerInfo.getProviderZoneId(), null));
                }

                @Override
                public void onFailed(String error) {
                    LogHelper.log("TapsellAdProvider", "loading tapsell banner error: " + error + " zone id: " + providerInfo.getProviderZoneId());
                    callback.onError(0);
                }
            });
        }
    }

    @Override
    public void showAd(Activity activity, TapsellPlusAdItem result, final ShowAdCallback callback) {
        final AdResult adResult = result.getResult();
        // Results not produced by this provider's requestAd are rejected with 301 before any show
        // starts.
        if (adResult == null || !(adResult instanceof TapsellAdResult)) {
            callback.onError(301, "bad ad info");
            return;
        }

        final TapsellAd ad = ((TapsellAdResult) adResult).getAd();
        // The entry must exist before show so that the reward listener can find it. Showing the
        // same ad again overwrites the earlier entry.
        callbackMap.put(ad.getId(), new AdItemCallback(result, callback));

        ad.show(activity, getShowOptions(result.getProviderInfo()), new TapsellAdShowListener() {
            @Override
            public void onClosed(final TapsellAd ad) {
                // This close passes false. rewardCallback separately reports onAdClosed with true
                // when a show completes.
                callback.onAdClosed(result, false);
            }

            @Override
            public void onOpened(final TapsellAd ad) {
                callback.onAdOpened();
            }
        });
    }

    @Override
    public void updateInfo(AdProviderResponse info) {
        // Null info is ignored.
        synchronized (this) {
            if (info != null) {
                setInfo(info);
            }
        }
    }

    /**
     * An inner class, so it can reach the outer rewardCallback and callbackMap. One instance is
     * registered with Tapsell at initialization.
     */
    private class RewardListener implements TapsellRewardListener {
        @Override
        public void onAdShowFinished(TapsellAd tapsellAd, boolean completed) {
            rewardCallback(tapsellAd, completed);
        }
    }
}
