/*
 * Connects the Unity Ads SDK to the AdProvider contract, with the provider itself acting as the
 * IUnityAdsListener passed to UnityAds.initialize. Every SDK event names a placement, and the
 * provider routes it through two maps keyed by provider zone id. requestAd stores its callback so
 * that onUnityAdsReady can answer later, and showAd stores the item and callback so that start and
 * finish events reach the right caller. Loaded results carry no ad object; showing goes by zone id
 * alone. Banner requests always fail.
 */
package ir.tapsell.sdk.plus.provider.unity;

import android.app.Activity;
import android.util.Log;

import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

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

public class UnityAdsAdProvider extends AdProvider implements IUnityAdsListener {

    /**
     * One entry per zone id: showing the same zone again replaces the earlier item and callback.
     */
    private Map<String, AdItemCallback> showAdCallbackMap;
    /**
     * One entry per zone id: a newer request for the same zone replaces the stored callback.
     */
    private Map<String, AdRequestCallback> requestAdCallbackMap;

    public UnityAdsAdProvider() {
        showAdCallbackMap = new HashMap<>();
        requestAdCallbackMap = new HashMap<>();
    }

    @Override
    public void initialize(Activity activity, AdProviderResponse info) {
        synchronized (this) {
            setInfo(info);
            // The initialized state is read from the SDK. An exception is swallowed, which leaves
            // the SDK uninitialized so that a later call retries.
            if (!isInitialized()) {
                try {
                    UnityAds.initialize(activity, info.getKey(), this);
                } catch (Exception e) {
                }
            }
        }
    }

    @Override
    public boolean isInitialized() {
        return UnityAds.isInitialized();
    }

    @Override
    public void onUnityAdsReady(String zoneId) {
        // Ready events for zones with no stored request are ignored; the result is an empty
        // AdResult, because showing needs only the zone id.
        AdRequestCallback adRequestCallback = requestAdCallbackMap.get(zoneId);
        if (adRequestCallback != null) {
            adRequestCallback.onSuccess(AdResult.create());
        }
    }

    @Override
    public void onUnityAdsStart(String zoneId) {
        AdItemCallback callback = showAdCallbackMap.get(zoneId);
        if (callback != null) {
            ShowAdCallback showAdCallback = callback.getShowAdCallback();
            if (showAdCallback != null) {
                showAdCallback.onAdOpened();
            }
        }
    }

    @Override
    public void onUnityAdsFinish(String zoneId, UnityAds.FinishState finishState) {
        AdItemCallback callback = showAdCallbackMap.get(zoneId);
        if (callback != null) {
            ShowAdCallback showAdCallback = callback.getShowAdCallback();
            if (showAdCallback != null) {
                // COMPLETED reports a close with true, plus a reward carrying the item's zone id
                // for RewardedVideo zones. SKIPPED reports a close with false, and ERROR reports
                // code 301. Any other state, or a zone with no stored callback, produces nothing.
                if (finishState == UnityAds.FinishState.COMPLETED) {
                    showAdCallback.onAdClosed(callback.getAdItem(), true);
                    if (callback.getAdItem().getZoneType() == ZoneType.RewardedVideo) {
                        showAdCallback.onReward(callback.getAdItem(), callback.getAdItem().getZoneId());
                    }
                } else if (finishState == UnityAds.FinishState.SKIPPED) {
                    showAdCallback.onAdClosed(callback.getAdItem(), false);
                } else if (finishState == UnityAds.FinishState.ERROR) {
                    showAdCallback.onError(301, "show error!");
                }
            }
        }
    }

    @Override
    public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String msg) {
    }

    @Override
    public void requestAd(Activity activity, ZoneType zoneType, ZoneProviderInfo providerInfo, AdRequestCallback callback) {
        String zoneId = providerInfo.getProviderZoneId();
        if (UnityAds.isReady(zoneId)) {
            callback.onSuccess(AdResult.create());
        } else {
            // The callback is stored before the state check. So even after a failure reported
            // below, a later onUnityAdsReady for this zone still calls onSuccess on the same
            // callback.
            requestAdCallbackMap.put(zoneId, callback);
            UnityAds.PlacementState state = UnityAds.getPlacementState(zoneId);
            Log.d("UnityAdProvider", "PlacementState: " + state + " placementid: " + zoneId);
            // The state maps to codes: READY succeeds, NOT_AVAILABLE gives 102, DISABLED gives
            // 101, NO_FILL gives 103, and WAITING or any other state gives 0.
            switch (state) {
                case READY:
                    callback.onSuccess(AdResult.create());
                    break;
                case NOT_AVAILABLE:
                    callback.onFailed(102);
                    LogHelper.log("UnityAdProvider", "UnityAds: not available! " + zoneId);
                    break;
                case DISABLED:
                    callback.onFailed(101);
                    LogHelper.log("UnityAdProvider", "UnityAds: disabled! " + zoneId);
                    break;
                case WAITING:
                    callback.onFailed(0);
                    LogHelper.log("UnityAdProvider", "UnityAds: waiting! " + zoneId);
                    break;
                case NO_FILL:
                    callback.onFailed(103);
                    LogHelper.log("UnityAdProvider", "UnityAds: no ad ready! " + zoneId);
                    break;
                default:
                    callback.onFailed(0);
                    LogHelper.log("UnityAdProvider", "UnityAds: unknown error! " + zoneId);
            }
        }
    }

    @Override
    public void requestBannerAd(Activity activity, ZoneType zoneType, ZoneProviderInfo providerInfo, BannerRequestCallback callback) {
        LogHelper.log("UnityAdProvider", "UnityAds: unity ads does not support banner ad");
        // Every banner request fails with code 102 without calling the SDK.
        callback.onError(102);
    }

    @Override
    public void showAd(Activity activity, TapsellPlusAdItem adItem, ShowAdCallback callback) {
        String zoneId = adItem.getProviderInfo().getProviderZoneId();
        // The entry is stored before UnityAds.show so that the start and finish events for this
        // zone find it.
        showAdCallbackMap.put(zoneId, new AdItemCallback(adItem, callback));
        UnityAds.show(activity, zoneId);
    }

    @Override
    public void updateInfo(AdProviderResponse info) {
        synchronized (this) {
            if (info != null) {
                setInfo(info);
            }
        }
    }

    /**
     * Fully qualified names of the Unity Ads classes this provider is built on.
     */
    public static final String[] Dependencies = {
            "com.unity3d.ads.IUnityAdsListener",
            "com.unity3d.ads.UnityAds",
    };

}
