/*
 * Adapts the Chartboost SDK to the AdProvider contract for interstitial and rewarded-video zones.
 * initialize starts the SDK and hands it one shared delegate, and isInitialized takes its answer
 * from that delegate. requestAd answers at once when Chartboost already holds an ad for the zone.
 * Otherwise it asks Chartboost to cache one and passes the zone id and callback to the delegate's
 * registerRequest. showAd registers the item and callback with the delegate before asking
 * Chartboost to show. Banner requests are refused with error 102.
 */
package ir.tapsell.sdk.plus.provider.chartboost;

import android.app.Activity;
import android.util.Log;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.Libraries.CBLogging;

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

public class ChartboostAdProvider extends AdProvider {

    /**
     * Fully qualified names of the Chartboost SDK classes this provider uses.
     */
    public static final String[] Dependencies = new String[]{
            "com.chartboost.sdk.Chartboost",
    };

    /**
     * The single delegate receives every request and show registration. Its isReady result is the
     * provider's only initialization state.
     */
    private ChartboostAdDelegate delegate = new ChartboostAdDelegate();

    @Override
    public void initialize(Activity activity, AdProviderResponse info) {
        // Locks on the provider so that concurrent initialize and updateInfo calls do not
        // interleave setInfo with SDK start-up.
        synchronized (this) {
            setInfo(info);

            // Readiness comes from the delegate, not a local flag, so a second call made before
            // the delegate reports ready runs the whole start-up sequence again.
            if (!isInitialized()) {
                try {
                    // The signature is optional and is passed as null when the zone info has no
                    // APP_SIGNATURE option.
                    String signature = info.getOption("APP_SIGNATURE", null);
                    Chartboost.startWithAppId(activity, info.getKey(), signature);
                    Chartboost.setLoggingLevel(CBLogging.Level.ALL);
                    Chartboost.setDelegate(delegate);
                    Chartboost.setFramework(Chartboost.CBFramework.CBFrameworkUnity, "2017.3.1f1");
                    Chartboost.setAutoCacheAds(true);
                    // Forwards create, start and resume for the given activity to Chartboost, in
                    // that order, right after start-up.
                    Chartboost.onCreate(activity);
                    Chartboost.onStart(activity);
                    Chartboost.onResume(activity);
                } catch (Exception e) {
                    // A failure is only printed. isInitialized then keeps reporting whatever the
                    // delegate says.
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public boolean isInitialized() {
        return delegate.isReady();
    }

    @Override
    public void requestAd(Activity activity, ZoneType zoneType, ZoneProviderInfo providerInfo, AdRequestCallback callback) {
        final String zoneId =providerInfo.getProviderZoneId();
        // Zone types other than Interstitial and RewardedVideo match neither branch, so the
        // callback is never called.
        if (zoneType == ZoneType.Interstitial) {
            if (Chartboost.hasInterstitial(zoneId)) {
                Log.d("ChartboostAdProvider", "requestAd: AD READY");
                // An ad is already cached. The result holds no ad object, because showAd later
                // finds the ad again by zone id.
                AdResult result = AdResult.create();
                callback.onSuccess(result);
            } else {
                Chartboost.cacheInterstitial(zoneId);
                Log.d("ChartboostAdProvider", "requestAd: CACHED");
                // The callback is handed to the delegate, which gets Chartboost's events for the
                // cache request just made.
                delegate.registerRequest(zoneId,callback);
            }
        } else if (zoneType == ZoneType.RewardedVideo) {
            if (Chartboost.hasRewardedVideo(zoneId)) {
                AdResult result = AdResult.create();
                callback.onSuccess(result);
            } else {
                Chartboost.cacheRewardedVideo(zoneId);
                delegate.registerRequest(zoneId,callback);
            }
        }
    }

    @Override
    public void requestBannerAd(Activity activity, ZoneType zoneType, ZoneProviderInfo providerInfo, BannerRequestCallback callback) {
        LogHelper.log("ChartboostAdProvider", "ChartBoost: chartboost does not support banner ad");
        // Chartboost has no banner path here, so every banner request fails at once with 102.
        callback.onError(102);
    }

    @Override
    public void showAd(Activity activity, TapsellPlusAdItem result, ShowAdCallback callback) {
        Log.d("ChartboostAdProvider", "showAd");

        final ZoneType zoneType=result.getZoneType();
        final String zoneId =result.getProviderInfo().getProviderZoneId();
        if (zoneType == ZoneType.Interstitial) {
            if (Chartboost.hasInterstitial(zoneId)) {
                // Registration comes before showInterstitial so the delegate already holds the
                // item and callback when Chartboost reports show events.
                delegate.registerShow(zoneId, new AdItemCallback(result, callback));
                Log.d("ChartboostAdProvider", "showing interstital ad");
                Chartboost.showInterstitial(zoneId);
            } else {
                // 300 is the not-ready code. It is also used for rewarded video below.
                callback.onError(300, "Ad not ready!");
            }
        } else if (zoneType == ZoneType.RewardedVideo) {
            if (Chartboost.hasRewardedVideo(zoneId)) {
                delegate.registerShow(zoneId, new AdItemCallback(result, callback));
                Chartboost.showRewardedVideo(zoneId);
            } else {
                callback.onError(300, "Ad not ready!");
            }
        }
    }

    @Override
    public void updateInfo(AdProviderResponse info) {
        // A null info is ignored, and the current info stays.
        synchronized (this) {
            if (info != null) {
                setInfo(info);
            }
        }
    }
}
