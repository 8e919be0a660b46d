/*
 * Routes ad requests and show calls for the mediation layer, using a ConfigManager taken from the
 * supplied BaseManager. Each request method looks up the zone's ZoneInfo in the current config's
 * provider info. If that zone has provider zones, the work goes to an AdLoader backed by an
 * AdProviderManager; otherwise the caller gets error 200 or 201. showAd wraps the caller's
 * callback so that close and reward events are logged through EventLogger, and rewards also reach
 * the optional shared reward callback.
 */
package ir.tapsell.sdk.plus.core;

import android.app.Activity;
import android.util.Log;

import ir.tapsell.sdk.plus.NoProguardName;
import ir.tapsell.sdk.plus.log.AdLogType;
import ir.tapsell.sdk.plus.base.manager.BaseManager;
import ir.tapsell.sdk.plus.base.manager.ConfigManager;
import ir.tapsell.sdk.plus.base.helper.JsonHelper;
import ir.tapsell.sdk.plus.base.helper.LogHelper;
import ir.tapsell.sdk.plus.callback.TapsellPlusRequestAdCallback;
import ir.tapsell.sdk.plus.callback.TapsellPlusRewardCallback;
import ir.tapsell.sdk.plus.callback.TapsellPlusShowAdCallback;
import ir.tapsell.sdk.plus.callback.internal.BannerViewListener;
import ir.tapsell.sdk.plus.callback.internal.NativeBannerRequestCallback;
import ir.tapsell.sdk.plus.callback.internal.ShowAdCallback;
import ir.tapsell.sdk.plus.response.ad.AdProvidersInfo;
import ir.tapsell.sdk.plus.response.ad.ZoneInfo;

public class TapsellPlusManager implements NoProguardName {
    private ConfigManager configManager;
    private AdProviderManager adProviderManager;
    private AdLoader adLoader;
    private TapsellPlusRewardCallback rewardCallback;

    /**
     * Throws a RuntimeException when the BaseManager or its ConfigManager is missing; the
     * AdProviderManager is built first because AdLoader takes it.
     */
    public TapsellPlusManager(Activity activity, BaseManager baseManager) {
        if (baseManager == null) {
            throw new RuntimeException("must initialize Mediation before using ad");
        }
        configManager = baseManager.getComponents().getConfigManager();
        if (configManager == null) {
            throw new RuntimeException("config not found!");
        }

        adProviderManager = new AdProviderManager(activity, configManager);
        adLoader = new AdLoader(adProviderManager);
    }

    /**
     * Returns null when the config has no provider info, no zones map, or no entry for zoneId;
     * callers treat null like a zone with no provider zones.
     */
    private ZoneInfo getZoneInfoFromZoneId(String zoneId) {
        AdProvidersInfo adProvidersInfo = configManager.getConfig().getAdProvidersInfo();
        return adProvidersInfo != null && adProvidersInfo.getZones() != null ? adProvidersInfo.getZones().get(zoneId) : null;
    }

    private void sendCloseLog(String tapsellZoneId, String adProvider, String adId, boolean completed) {
        // The completed flag is sent as the text true or false.
        EventLogger.sendEvent(tapsellZoneId, adProvider, adId, AdLogType.Closed, "" + completed);
    }

    private void sendRewardLog(String tapsellZoneId, String adProvider, String adId, String productName) {
        EventLogger.sendEvent(tapsellZoneId, adProvider, adId, AdLogType.Reward, productName);
    }

    public AdProviderManager getAdProviderManager() {
        return adProviderManager;
    }

    ConfigManager getConfigManager() {
        return configManager;
    }

    /**
     * Checks only for provider info, so a config without it counts as unavailable.
     */
    boolean isAdConfigAvailable() {
        return configManager.getConfig().getAdProvidersInfo() != null;
    }

    public void requestAd(Activity activity, final String tapsellZoneId, final TapsellPlusRequestAdCallback callback) {
        // Code 200 means no provider info at all; 201 below means the zone is absent or has no
        // provider zones. The callback is called directly, so it must be non-null.
        if (!isAdConfigAvailable()) {
            callback.onError(200, "no ad config found.");
            return;
        }
        ZoneInfo zoneInfo = getZoneInfoFromZoneId(tapsellZoneId);
        // Logs the whole provider info as JSON on every request, before the zone check.
        LogHelper.debug("TapsellPlusManager", "Loading zone: "+ tapsellZoneId+" data: "+ JsonHelper.getGson().toJson(configManager.getConfig().getAdProvidersInfo()));
        LogHelper.debug("TapsellPlusManager", "ZoneInfo: "+ JsonHelper.getGson().toJson(zoneInfo));

        if (zoneInfo == null || zoneInfo.getProviderZones() == null || zoneInfo.getProviderZones().isEmpty()) {
            callback.onError(201, "abrZoneId not found.");
            return;
        }

        adLoader.loadAd(activity,zoneInfo, tapsellZoneId, callback);
    }

    public void requestBanner(Activity activity, String tapsellZoneId, BannerViewListener listener) {
        // Same two checks as requestAd, but BannerViewListener receives only the code, without a
        // message.
        if (!isAdConfigAvailable()) {
            listener.onError(200);
            return;
        }
        ZoneInfo zoneInfo = getZoneInfoFromZoneId(tapsellZoneId);
        Log.d("TapsellPlusManager", "ZoneInfo: " + JsonHelper.getGson().toJson(zoneInfo));

        if (zoneInfo == null || zoneInfo.getProviderZones() == null || zoneInfo.getProviderZones().isEmpty()) {
            listener.onError(201);
            return;
        }

        adLoader.loadBanner(activity, zoneInfo, tapsellZoneId, listener);
    }

    public void requestNative(Activity activity, String tapsellZoneId, NativeBannerRequestCallback callback) {
        // Native requests follow the same 200 and 201 checks before going to AdLoader.loadNative.
        if (!isAdConfigAvailable()) {
            callback.onError(200);
            return;
        }
        ZoneInfo zoneInfo = getZoneInfoFromZoneId(tapsellZoneId);
        Log.d("TapsellPlusManager", "ZoneInfo: " + JsonHelper.getGson().toJson(zoneInfo));

        if (zoneInfo == null || zoneInfo.getProviderZones() == null || zoneInfo.getProviderZones().isEmpty()) {
            callback.onError(201);
            return;
        }

        adLoader.loadNative(activity, zoneInfo, tapsellZoneId,callback);
    }

    /**
     * Shared by all showAd calls and read when a reward arrives, so setting it later also affects
     * ads already showing.
     */
    public void setRewardCallback(TapsellPlusRewardCallback rewardCallback) {
        this.rewardCallback = rewardCallback;
    }


    public void showAd(final Activity activity, final TapsellPlusAdItem ad, final TapsellPlusShowAdCallback callback) {
        getAdProviderManager().showAd(activity, ad, new ShowAdCallback() {
            // Per-show guard so a provider that reports close more than once produces a single
            // close log and callback.
            boolean isClosed = false;

            @Override
            public void onAdOpened() {
                callback.onAdOpened();
            }

            @Override
            public void onAdClosed(TapsellPlusAdItem adItem, boolean completed) {
                if (!isClosed) {
                    isClosed = true;
                    // The close log takes the provider from the ad passed to showAd and the id
                    // from the item in the event.
                    sendCloseLog(ad.getZoneId(),ad.getProvider(), adItem.getId(), completed);
                    callback.onAdClosed(completed);
                    LogHelper.debug("TapsellPlusManager", "Ad closed.");
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                // Errors are forwarded and logged locally but produce no EventLogger event.
                callback.onError(errorCode, errorMessage);
                LogHelper.error("TapsellPlusManager", "ShowAd failed, code: " + errorCode + ", message: " + errorMessage);
            }

            @Override
            public void onReward(TapsellPlusAdItem adItem, String message) {
                // The reward log takes the provider from the rewarded item, unlike the close log.
                sendRewardLog(ad.getZoneId(),adItem.getProvider(), adItem.getId(), message);

                // The shared reward callback, if set, is notified before the caller's own
                // callback.
                if (rewardCallback != null) {
                    rewardCallback.onRewardReady(adItem, message);
                }
                callback.onReward(adItem, message);
                LogHelper.debug("TapsellPlusManager", "Ad is rewarded, reward: " + message);
            }
        });
    }
}
