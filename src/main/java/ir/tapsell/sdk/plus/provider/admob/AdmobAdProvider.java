/*
 * Adapts the Google Mobile Ads SDK to the AdProvider contract. initialize calls
 * MobileAds.initialize once under a lock, and requestAd loads either an interstitial or, for any
 * other zone type, a rewarded video, wrapping the loaded ad in a provider-specific result. showAd
 * picks a private show method by zone type, and that method replaces the load-time listener with
 * one that forwards open, close and reward events. requestBannerAd loads an AdView sized from zone
 * options and returns the view itself. Zone ids are turned into ad unit ids by replacing '_' with
 * '/'.
 */
package ir.tapsell.sdk.plus.provider.admob;

import android.app.Activity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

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

public class AdmobAdProvider extends AdProvider {
    /**
     * Fully qualified names of the Mobile Ads types this file imports, held as plain strings
     * rather than class references.
     */
    public static final String[] Dependencies = new String[]
            {
                    "com.google.android.gms.ads.MobileAds",
                    "com.google.android.gms.ads.InterstitialAd",
                    "com.google.android.gms.ads.AdView",
                    "com.google.android.gms.ads.AdSize",
                    "com.google.android.gms.ads.AdListener",
                    "com.google.android.gms.ads.AdRequest",
                    "com.google.android.gms.ads.reward.RewardItem",
                    "com.google.android.gms.ads.reward.RewardedVideoAd",
                    "com.google.android.gms.ads.reward.RewardedVideoAdListener"
            };

    /**
     * Written under the lock on this in initialize but read without it in isInitialized.
     */
    private boolean initialized = false;

    /**
     * Reuses the InterstitialAd loaded by requestAd, swapping its load listener for one that
     * forwards open and close before show() is called.
     */
    private void showInterstitialAd(final TapsellPlusAdItem item, final ShowAdCallback callback) {
        AdResult result = item.getResult();
        if (result != null && result instanceof AdmobInterstitialResult) {
            InterstitialAd ad = ((AdmobInterstitialResult) result).getAd();
            ad.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    // Interstitials always report true as the second argument of onAdClosed.
                    callback.onAdClosed(item, true);
                }

                @Override
                public void onAdOpened() {
                    callback.onAdOpened();
                }
            });
            ad.show();
        } else {
            callback.onError(301, "bad ad info");
        }
    }

    /**
     * Replaces the listener requestAd set on the same RewardedVideoAd, so load events stop being
     * forwarded once the ad is shown.
     */
    private void showRewardedVideoAd(final TapsellPlusAdItem item, final ShowAdCallback callback) {
        AdResult result = item.getResult();
        if (result != null && result instanceof AdmobRewardedResult) {
            RewardedVideoAd ad = ((AdmobRewardedResult) result).getAd();
            ad.setRewardedVideoAdListener(new RewardedVideoAdListener() {
                // Lives in this listener, so it starts false on each show. Closing mid-video gives
                // onAdClosed(item, false); watching to the end sets it first and gives true.
                private boolean rewardCompleted = false;

                @Override
                public void onRewarded(RewardItem rewardItem) {
                    // Forwarded with the SDK reward type whether or not the completion flag has
                    // been set yet.
                    callback.onReward(item, rewardItem.getType());
                }

                @Override
                public void onRewardedVideoAdLeftApplication() {

                }

                @Override
                public void onRewardedVideoAdClosed() {
                    callback.onAdClosed(item, rewardCompleted);
                }

                @Override
                public void onRewardedVideoAdFailedToLoad(int i) {

                }

                @Override
                public void onRewardedVideoAdLoaded() {

                }

                @Override
                public void onRewardedVideoAdOpened() {
                    callback.onAdOpened();
                }

                @Override
                public void onRewardedVideoStarted() {

                }

                @Override
                public void onRewardedVideoCompleted() {
                    rewardCompleted = true;
                }
            });

            ad.show();

        } else {
            callback.onError(301, "bad ad info");
        }
    }

    @Override
    public void initialize(final Activity activity, AdProviderResponse info) {
        // Runs on every call, even when already initialized, so repeated calls still refresh the
        // stored info.
        setInfo(info);

        // Concurrent callers run MobileAds.initialize at most once after a success; an exception
        // leaves the flag false so the next call tries again.
        synchronized (this) {
            if (!initialized) {
                try {
                    MobileAds.initialize(activity, info.getKey());

                    initialized = true;
                } catch (Exception ex) {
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
    public void requestAd(final Activity activity, final ZoneType type, final ZoneProviderInfo info, final AdRequestCallback callback) {
        // zone ids carry '_' where the ad unit id has '/'
        String providerZoneId = info.getProviderZoneId().replace("_", "/");

        AdRequest adRequest = new AdRequest.Builder().build();

        // Every zone type other than Interstitial takes the rewarded video path.
        if (type == ZoneType.Interstitial) {
            final InterstitialAd interstitialAd = new InterstitialAd(activity);

            interstitialAd.setAdUnitId(providerZoneId);
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int i) {
                    // The SDK error code is passed through unchanged, unlike the fixed code in the
                    // AdColony provider.
                    callback.onFailed(i);
                    LogHelper.log("AdmobAdProvider", "Admob: admob loading interstitial failed. error code: " + i);
                }

                @Override
                public void onAdLoaded() {
                    callback.onSuccess(new AdmobInterstitialResult(interstitialAd));
                }
            });
            interstitialAd.loadAd(adRequest);
        } else {
            // Only load success and load failure are forwarded by this listener;
            // showRewardedVideoAd installs the one that handles playback events.
            final RewardedVideoAd rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(activity);
            rewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
                @Override
                public void onRewardedVideoAdLoaded() {
                    callback.onSuccess(new AdmobRewardedResult(rewardedVideoAd));
                }

                @Override
                public void onRewardedVideoAdOpened() {

                }

                @Override
                public void onRewardedVideoStarted() {

                }

                @Override
                public void onRewardedVideoAdClosed() {

                }

                @Override
                public void onRewarded(RewardItem rewardItem) {

                }

                @Override
                public void onRewardedVideoAdLeftApplication() {

                }

                @Override
                public void onRewardedVideoAdFailedToLoad(int i) {
                    callback.onFailed(i);
                    LogHelper.log("AdmobAdProvider", "Admob: admob loading rewarded failed. error code: " + i);
                }

                @Override
                public void onRewardedVideoCompleted() {
                }
            });
            // The rewarded ad takes the ad unit id at load time, whereas the interstitial had it
            // set on the object.
            rewardedVideoAd.loadAd(providerZoneId, adRequest);
        }
    }

    @Override
    public void requestBannerAd(Activity activity, final ZoneType type, final ZoneProviderInfo info, final BannerRequestCallback callback) {
        String providerZoneId = info.getProviderZoneId().replace("_", "/");

        AdRequest adRequest = new AdRequest.Builder().build();

        final AdView adView = new AdView(activity);

        // Width and height come from the zone options adsize-1 and adsize-2, defaulting to -1 and
        // -2 when absent; for example 320 and 50 give a 320x50 AdSize.
        int sizeWidth = info.getOptionInt("adsize-1", -1);
        int sizeHeight = info.getOptionInt("adsize-2", -2);

        AdSize size = new AdSize(sizeWidth, sizeHeight);

        adView.setAdSize(size);

        adView.setAdUnitId(providerZoneId);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // The loaded AdView itself is handed back for the caller to place in its layout.
                callback.onSuccess(adView);
            }

            @Override
            public void onAdFailedToLoad(int i) {
                LogHelper.log("AdmobAdProvider", "Admob: admob loading rewarded failed. error code: " + i);
                // The SDK error code is passed straight to the banner callback.
                callback.onError(i);
            }
        });

        adView.loadAd(adRequest);
    }

    @Override
    public void updateInfo(AdProviderResponse info) {
        // Shares the monitor with initialize, so info cannot be swapped while initialization runs;
        // a null info is ignored.
        synchronized (this) {
            if (info != null) {
                setInfo(info);
            }
        }
    }

    @Override
    public void showAd(Activity activity, final TapsellPlusAdItem item, final ShowAdCallback callback) {
        ZoneType type = item.getZoneType();
        // Zone types other than Interstitial and RewardedVideo fall through with no callback made.
        if (type == ZoneType.Interstitial) {
            showInterstitialAd(item, callback);
        } else if (type == ZoneType.RewardedVideo) {
            showRewardedVideoAd(item, callback);
        }
    }
}
