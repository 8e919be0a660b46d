/*
 * Connects the Traxnet ad SDK to the AdProvider contract so that Traxnet ads can be loaded and
 * shown through the common callbacks. initialize sets up the SDK once and registers one global
 * reward listener. requestAd and requestBannerAd turn Traxnet listener events into
 * AdRequestCallback and BannerRequestCallback results. showAd plays an ad that requestAd loaded
 * earlier, wrapped in a TraxnetAdResult. The one piece of shared state is callbackMap, keyed by
 * Traxnet ad id: showAd fills it and rewardCallback drains it, so an ad has to pass through showAd
 * before its finish event can reach anyone.
 */
package ir.tapsell.sdk.plus.provider.traxnet;

import android.app.Activity;
import android.app.Application;

import ee.traxnet.sdk.Traxnet;
import ee.traxnet.sdk.TraxnetAd;
import ee.traxnet.sdk.TraxnetAdRequestListener;
import ee.traxnet.sdk.TraxnetAdRequestOptions;
import ee.traxnet.sdk.TraxnetAdShowListener;
import ee.traxnet.sdk.TraxnetConfiguration;
import ee.traxnet.sdk.TraxnetRewardListener;
import ee.traxnet.sdk.TraxnetShowOptions;
import ee.traxnet.sdk.bannerads.TraxnetBannerType;
import ee.traxnet.sdk.bannerads.TraxnetBannerView;
import ee.traxnet.sdk.bannerads.TraxnetBannerViewEventListener;

import ir.tapsell.sdk.plus.base.AdItemCallback;
import ir.tapsell.sdk.plus.base.helper.LogHelper;
import ir.tapsell.sdk.plus.callback.internal.AdRequestCallback;
import ir.tapsell.sdk.plus.callback.internal.BannerRequestCallback;
import ir.tapsell.sdk.plus.callback.internal.ShowAdCallback;
import ir.tapsell.sdk.plus.core.AdProvider;
import ir.tapsell.sdk.plus.core.AdResult;
import ir.tapsell.sdk.plus.core.TapsellPlusAdItem;
import ir.tapsell.sdk.plus.core.ZoneType;
import ir.tapsell.sdk.plus.response.ad.AdProviderResponse;
import ir.tapsell.sdk.plus.response.ad.ZoneProviderInfo;

import java.util.HashMap;
import java.util.Map;

public class TraxnetAdProvider extends AdProvider {

    /**
     * Maps a Traxnet ad id to the item and show callback that showAd registered for it;
     * rewardCallback removes the entry when the SDK reports that the show has finished.
     */
    private Map<String, AdItemCallback> callbackMap;
    /**
     * Becomes true only after both Traxnet.initialize and the reward listener registration finish
     * without throwing.
     */
    private boolean initialized;

    public TraxnetAdProvider() {
        callbackMap = new HashMap<>();
        initialized = false;
    }

    private TraxnetAdRequestOptions getRequestOptions(ZoneProviderInfo providerInfo) {
        TraxnetAdRequestOptions options = new TraxnetAdRequestOptions();
        // The cache type comes from the zone option "r-CacheType", or 1 when the zone does not set
        // it; "r-" keys feed the request and "s-" keys feed the show.
        options.setCacheType(providerInfo.getOptionInt("r-CacheType", 1));
        return options;
    }

    private TraxnetShowOptions getShowOptions(ZoneProviderInfo providerInfo) {
        // Each show setting falls back to a default when its "s-" key is absent: rotation mode 2,
        // the three flags false, and the back-press dialog texts null.
        TraxnetShowOptions options = new TraxnetShowOptions();
        options.setRotationMode(providerInfo.getOptionInt("s-RotationMode", 2));
        options.setImmersiveMode(providerInfo.getOptionBoolean("s-ImmersiveMode", false));
        options.setBackDisabled(providerInfo.getOptionBoolean("s-BackDisabled", false));
        options.setShowDialog(providerInfo.getOptionBoolean("s-ShowDialog", false));
        options.setWarnBackPressedDialogMessage(providerInfo.getOption("s-WarnBackPressedDialogMessage", null));
        options.setWarnBackPressedDialogPositiveButtonText(providerInfo.getOption("s-WarnBackPressedDialogPositiveButtonText", null));
        options.setWarnBackPressedDialogNegativeButtonText(providerInfo.getOption("s-WarnBackPressedDialogNegativeButtonText", null));
        return options;
    }

    /**
     * The entry is found by ad id, so finish events for ads not shown through showAd are ignored.
     * A completed show reports a close with true, and a reward only when the ad itself says it is
     * rewarded, with null as the second argument. The entry is removed whether or not the show
     * completed, so a second finish event for the same id does nothing.
     */
    private void rewardCallback(TraxnetAd ad, boolean completed) {
        AdItemCallback adItemCallback = callbackMap.get(ad.getId());
        if (adItemCallback != null) {
            TapsellPlusAdItem adItem = adItemCallback.getAdItem();
            ShowAdCallback callback = adItemCallback.getShowAdCallback();
            if (completed) {
                callback.onAdClosed(adItem, true);
                if (ad.isRewardedAd()) {
                    callback.onReward(adItem, null);
                }
            }
            callbackMap.remove(ad.getId());
        }
    }

    private void setRewardListener() {
        // The listener is global to the SDK, not tied to one ad, which is why rewardCallback needs
        // callbackMap to find the matching caller.
        Traxnet.setRewardListener(new RewardListener());
    }

    @Override
    public void initialize(Activity activity, AdProviderResponse info) {
        // Locking on the provider keeps initialize and updateInfo from interleaving; the info is
        // replaced on every call, even when the SDK is already initialized.
        synchronized (this) {
            setInfo(info);
            if (!initialized) {
                TraxnetConfiguration configuration = new TraxnetConfiguration(activity);
                configuration.setPermissionHandlerMode(0);
                try {
                    // If this throws, the flag stays false and the reward listener is not
                    // registered, so a later initialize call tries again from scratch.
                    Traxnet.initialize((Application) activity.getApplicationContext(), configuration, info.getKey());
                    setRewardListener();
                    initialized = true;
                } catch (Exception e) {
                    e.printStackTrace();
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
    public void requestAd(Activity activity, ZoneType zoneType, final ZoneProviderInfo providerInfo, final AdRequestCallback callback) {
        // Success wraps the Traxnet ad in a TraxnetAdResult that showAd later unwraps. The
        // failures map to codes: an error gives 0, no ad gives 103, and no network gives -100.
        Traxnet.requestAd(activity, providerInfo.getProviderZoneId(), getRequestOptions(providerInfo), new TraxnetAdRequestListener() {
            @Override
            public void onAdAvailable(TraxnetAd ad) {
                TraxnetAdResult adResult = new TraxnetAdResult(ad);
                callback.onSuccess(adResult);
            }

            @Override
            public void onError(String s) {
                LogHelper.log("TraxnetAdProvider", "loading traxnet ad error: " + s);
                callback.onFailed(0);
            }

            @Override
            public void onExpiring(TraxnetAd ad) {
            }

            @Override
            public void onNoAdAvailable() {
                LogHelper.log("TraxnetAdProvider", "loading traxnet ad no ad ready");
                callback.onFailed(103);
            }

            @Override
            public void onNoNetwork() {
                LogHelper.log("TraxnetAdProvider", "loading traxnet no network");
                callback.onFailed(-100);
            }
        });
    }

    @Override
    public void requestBannerAd(Activity activity, ZoneType zoneType, final ZoneProviderInfo providerInfo, final BannerRequestCallback callback) {
        TraxnetBannerType bannerType;
        // The "size" option must exactly match a TraxnetBannerType constant name for valueOf to
        // accept it. Any other text falls back to BANNER_320x50, the same type whose toString
        // supplies the default.
        String bannerTypeString = providerInfo.getOption("size", TraxnetBannerType.BANNER_320x50.toString());
        try {
            bannerType = TraxnetBannerType.valueOf(bannerTypeString);
        } catch (Exception exp) {
            bannerType = TraxnetBannerType.BANNER_320x50;
        }
        // This view is both what the SDK loads into and what onRequestFilled hands to the caller,
        // so the listener captures this exact instance.
        final TraxnetBannerView bannerview = new TraxnetBannerView(activity, bannerType, providerInfo.getProviderZoneId());
        bannerview.setEventListener(new TraxnetBannerViewEventListener() {
            @Override
            public void onHideBannerView() {

            }

            @Override
            public void onNoAdAvailable() {
                LogHelper.log("TraxnetAdProvider", "loading traxnet banner no ad available");
                callback.onNoAdAvailable();
            }

            @Override
            public void onError(String s) {
                LogHelper.log("TraxnetAdProvider", "loading traxnet banner error: " + s + " zone id: " + providerInfo.getProviderZoneId());
                callback.onError(0);
            }

            @Override
            public void onNoNetwork() {
                LogHelper.log("TraxnetAdProvider", "loading traxnet banner no network");
                callback.onNoNetwork();
            }

            @Override
            public void onRequestFilled() {
                LogHelper.log("TraxnetAdProvider", "traxnet request filled");
                callback.onSuccess(bannerview);
            }
        });
    }

    @Override
    public void showAd(Activity activity, final TapsellPlusAdItem adItem, final ShowAdCallback callback) {
        AdResult adResult = adItem.getResult();
        // Only items carrying a TraxnetAdResult can be shown. A missing result or one from another
        // provider gets error 301 without the SDK being called.
        if (adResult != null && adResult instanceof TraxnetAdResult) {
            TraxnetAd ad = ((TraxnetAdResult) adResult).getAd();
            // The callback is registered before ad.show so that the global reward listener can
            // find it however early the finish event arrives.
            callbackMap.put(ad.getId(), new AdItemCallback(adItem, callback));
            ad.show(activity, getShowOptions(adItem.getProviderInfo()), new TraxnetAdShowListener() {
                @Override
                public void onClosed(TraxnetAd traxnetAd) {
                    // A plain close reports false; a completed show reports its own close with
                    // true through rewardCallback.
                    callback.onAdClosed(adItem, false);
                }

                @Override
                public void onOpened(TraxnetAd traxnetAd) {
                    callback.onAdOpened();
                }
            });
        } else {
            callback.onError(301, "bad ad info");
        }
    }

    @Override
    public void updateInfo(AdProviderResponse info) {
        synchronized (this) {
            // Unlike initialize, a null info is ignored here, so the previous info stays in place.
            if (info != null) {
                setInfo(info);
            }
        }
    }

    /**
     * Fully qualified names of the Traxnet SDK classes this provider is built on.
     */
    public static final String[] Dependencies = {
            "ee.traxnet.sdk.Traxnet"
            , "ee.traxnet.sdk.TraxnetAd"
            , "ee.traxnet.sdk.TraxnetAdRequestListener"
            , "ee.traxnet.sdk.TraxnetConfiguration"
    };

    /**
     * An inner class so that each SDK finish event reaches this provider's callbackMap through
     * rewardCallback.
     */
    private class RewardListener implements TraxnetRewardListener {

        @Override
        public void onAdShowFinished(TraxnetAd ad, boolean completed) {
            rewardCallback(ad, completed);
        }
    }
}
