/*
 * Bridges the MoPub SDK to the AdProvider contract for interstitials, rewarded videos and banners.
 * initialize starts MoPub once, on API 16 and later, and isInitialized asks MoPub directly. For an
 * interstitial, requestAd creates a MoPubInterstitial and wraps it in a MoPubInterstitialResult
 * when it loads. showAd unwraps that instance and swaps in a show listener. Rewarded videos go
 * through the process-wide MoPubRewardedVideos listener: requestAd installs a load listener and
 * showAd replaces it with a show listener. Banners return the loaded MoPubView.
 */
package ir.tapsell.sdk.plus.provider.mopub;

import android.app.Activity;
import android.os.Build;

import com.mopub.common.MediationSettings;
import com.mopub.common.MoPub;
import com.mopub.common.SdkConfiguration;
import com.mopub.common.SdkInitializationListener;
import com.mopub.mobileads.DefaultBannerAdListener;
import com.mopub.mobileads.DefaultInterstitialAdListener;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.MoPubRewardedVideos;
import com.mopub.mobileads.MoPubView;

import ir.tapsell.sdk.plus.base.AdItemCallback;
import ir.tapsell.sdk.plus.base.helper.LogHelper;
import ir.tapsell.sdk.plus.callback.internal.AdRequestCallback;
import ir.tapsell.sdk.plus.callback.internal.BannerRequestCallback;
import ir.tapsell.sdk.plus.callback.internal.ShowAdCallback;
import ir.tapsell.sdk.plus.core.AdProvider;
import ir.tapsell.sdk.plus.core.TapsellPlusAdItem;
import ir.tapsell.sdk.plus.core.ZoneType;
import ir.tapsell.sdk.plus.provider.mopub.listener.MoPubRewardedAdListener;
import ir.tapsell.sdk.plus.provider.mopub.listener.MoPubRewardedShowListener;
import ir.tapsell.sdk.plus.response.ad.AdProviderResponse;
import ir.tapsell.sdk.plus.response.ad.ZoneProviderInfo;

public class MoPubAdProvider extends AdProvider {

    /**
     * Fully qualified names of the MoPub SDK classes this provider uses.
     */
    public static final String[] Dependencies = new String[]{
            "com.mopub.common.MoPub",
            "com.mopub.common.SdkConfiguration",
            "com.mopub.mobileads.DefaultBannerAdListener",
            "com.mopub.mobileads.DefaultInterstitialAdListener",
            "com.mopub.mobileads.MoPubInterstitial",
            "com.mopub.mobileads.MoPubRewardedVideos",
            "com.mopub.mobileads.MoPubView",
    };

    @Override
    public void initialize(Activity activity, AdProviderResponse info) {
        // The info is stored before the SDK check, so it is updated even when MoPub is already
        // running or the device is too old.
        setInfo(info);
        // Below API 16 (JELLY_BEAN) the SDK is never started, so isInitialized stays false on such
        // devices.
        if (!MoPub.isSdkInitialized() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            synchronized (this) {
                try {
                    SdkConfiguration sdkConfiguration = new SdkConfiguration.Builder(info.getKey()).build();
                    // The completion listener is empty. Readiness is read later through
                    // MoPub.isSdkInitialized rather than recorded here.
                    MoPub.initializeSdk(activity, sdkConfiguration, new SdkInitializationListener() {
                        @Override
                        public void onInitializationFinished() {
                        }
                    });
                } catch (Exception e) {
                    // Errors are printed and swallowed, leaving MoPub uninitialized.
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public boolean isInitialized() {
        return MoPub.isSdkInitialized();
    }

    @Override
    public void requestAd(Activity activity, ZoneType zoneType, ZoneProviderInfo providerInfo, final AdRequestCallback callback) {
        String zoneId = providerInfo.getProviderZoneId();
        // Any zone type other than Interstitial takes the rewarded-video branch below.
        if (zoneType == ZoneType.Interstitial) {
            // A fresh interstitial is made for each request. The loaded instance travels inside
            // the result so that showAd can reuse it.
            MoPubInterstitial moPubInterstitial = new MoPubInterstitial(activity, zoneId);
            moPubInterstitial.setInterstitialAdListener(new DefaultInterstitialAdListener() {

                @Override
                public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
                    // MoPub's numeric error code is passed through unchanged.
                    callback.onFailed(errorCode.getIntCode());
                }

                @Override
                public void onInterstitialLoaded(MoPubInterstitial interstitial) {
                    callback.onSuccess(new MoPubInterstitialResult(interstitial));
                }
            });
            moPubInterstitial.load();
        } else {
            // The rewarded-video listener is static. Each request replaces it, so only the most
            // recent request's callback receives load events.
            MoPubRewardedVideos.setRewardedVideoListener(new MoPubRewardedAdListener(callback));
            // No mediation settings are passed, only an empty array.
            MoPubRewardedVideos.loadRewardedVideo(zoneId, new MediationSettings[0]);
        }

    }

    @Override
    public void requestBannerAd(Activity activity, ZoneType zoneType, ZoneProviderInfo providerInfo, final BannerRequestCallback callback) {
        String zoneId = providerInfo.getProviderZoneId();
        // Each banner request builds a new view. It is handed to the caller only from
        // onBannerLoaded.
        MoPubView bannerAdView = new MoPubView(activity);
        bannerAdView.setBannerAdListener(new DefaultBannerAdListener() {
            @Override
            public void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode) {
                // Every banner failure is reported as 0. MoPub's own error code appears only in
                // the log line.
                callback.onError(0);
                LogHelper.log("MoPubAdProvider", "MoPub: error loading banner! " + errorCode.toString());
            }

            @Override
            public void onBannerLoaded(MoPubView banner) {
                LogHelper.log("MoPubAdProvider", "MoPub: banner loaded successfully! ");
                callback.onSuccess(banner);
            }
        });
        // The listener is attached before the ad unit is set and loading starts, so no load event
        // is missed.
        bannerAdView.setAdUnitId(zoneId);
        bannerAdView.loadAd();
    }

    @Override
    public void showAd(Activity activity, final TapsellPlusAdItem result, final ShowAdCallback callback) {
        ZoneType zoneType = result.getZoneType();
        String zoneId = result.getProviderInfo().getProviderZoneId();
        if (zoneType == ZoneType.Interstitial) {
            // The cast expects the result built by requestAd's interstitial branch. Any other
            // AdResult type throws ClassCastException here.
            MoPubInterstitialResult interstitialResult = (MoPubInterstitialResult) result.getResult();
            MoPubInterstitial moPubInterstitial = interstitialResult.getInterstitial();
            if (moPubInterstitial.isReady()) {
                // The show is reported through a listener that replaces the load-time one.
                moPubInterstitial.setInterstitialAdListener(new DefaultInterstitialAdListener() {
                    @Override
                    public void onInterstitialShown(MoPubInterstitial interstitial) {
                        callback.onAdOpened();
                    }

                    @Override
                    public void onInterstitialDismissed(MoPubInterstitial interstitial) {
                        callback.onAdClosed(result, true);
                    }

                    @Override
                    public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {
                        callback.onError(errorCode.getIntCode(), errorCode.toString());
                    }
                });
                moPubInterstitial.show();
            } else {
                // 300 signals an ad that is not ready, for both interstitials and rewarded videos.
                callback.onError(300, "Mopub ad not ready!");
            }
        } else if (zoneType == ZoneType.RewardedVideo) {
            if (MoPubRewardedVideos.hasRewardedVideo(zoneId)) {
                // The show listener replaces the load-time rewarded listener. It receives the item
                // and callback wrapped in an AdItemCallback.
                MoPubRewardedVideos.setRewardedVideoListener(new MoPubRewardedShowListener(new AdItemCallback(result, callback)));
                MoPubRewardedVideos.showRewardedVideo(zoneId);
            } else {
                callback.onError(300, "MoPub rewarded video not ready!");
            }
        }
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
}
