/*
 * Adapts the AdColony SDK to the AdProvider contract. initialize configures AdColony with the app
 * key and zone list and registers one global reward listener. requestAd loads an interstitial for
 * a provider zone and returns it wrapped in an AdColonyResult. showAd records a PendingAdRequest
 * under the zone id before showing, because the global reward listener learns only the zone id and
 * uses callbackMap to find the matching item and callback. Banner requests are refused, and
 * initialize must run before shown ads can be rewarded.
 */
package ir.tapsell.sdk.plus.provider.adcolony;

import android.app.Activity;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyAdOptions;
import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.adcolony.sdk.AdColonyReward;
import com.adcolony.sdk.AdColonyRewardListener;
import com.adcolony.sdk.AdColonyZone;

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

public class AdColonyAdProvider extends AdProvider {
    /**
     * Fully qualified names of every AdColony type this file imports, held as plain strings rather
     * than class references.
     */
    public final static String[] Dependencies = new String[]{
            "com.adcolony.sdk.AdColony",
            "com.adcolony.sdk.AdColonyAdOptions",
            "com.adcolony.sdk.AdColonyInterstitial",
            "com.adcolony.sdk.AdColonyInterstitialListener",
            "com.adcolony.sdk.AdColonyReward",
            "com.adcolony.sdk.AdColonyRewardListener",
            "com.adcolony.sdk.AdColonyZone"
    };

    /**
     * Set only at the end of initialize, after configure and listener registration, and never
     * reset.
     */
    private boolean initialized = false;

    /**
     * Keyed by provider zone id, so a later showAd for the same zone replaces the earlier entry
     * and a reward then goes to the most recent show. Entries are not removed here.
     */
    private Map<String, PendingAdRequest> callbackMap = new HashMap<>();

    /**
     * Pairs a show callback with its ad item so the reward listener, which receives only a zone
     * id, can report which item earned the reward.
     */
    static class PendingAdRequest {
        private ShowAdCallback callback;
        private TapsellPlusAdItem item;

        public PendingAdRequest(ShowAdCallback callback, TapsellPlusAdItem item) {
            this.callback = callback;
            this.item = item;
        }

        public ShowAdCallback getCallback() {
            return callback;
        }

        public TapsellPlusAdItem getItem() {
            return item;
        }
    }

    @Override
    public void initialize(Activity activity, AdProviderResponse info) {
        // The Zones option is split on commas with no trimming: "z1,z2" gives ["z1","z2"], while
        // "z1, z2" gives a second zone with a leading space.
        String zones = info.getDefaultOptions().get("Zones");
        String[] zoneArr = zones.split(",");

        AdColony.configure(activity, info.getKey(), zoneArr);

        // One listener for the whole SDK; a reward for a zone that showAd never registered finds
        // no entry and is dropped.
        AdColony.setRewardListener(new AdColonyRewardListener() {
            @Override
            public void onReward(AdColonyReward reward) {
                LogHelper.log("AdColonyAdProvider", "ad reward callback ");
                PendingAdRequest pendingAdRequest = callbackMap.get(reward.getZoneID());
                if (pendingAdRequest != null) {
                    LogHelper.log("AdColonyAdProvider", "ad reward: " + pendingAdRequest.getItem().getId());
                    pendingAdRequest.getCallback().onReward(pendingAdRequest.getItem(), reward.getRewardName());
                }
            }
        });

        initialized = true;
    }

    @Override
    public boolean isInitialized() {
        return initialized;
    }

    @Override
    public void requestAd(Activity activity, final ZoneType type, final ZoneProviderInfo info, final AdRequestCallback callback) {
        LogHelper.log("AdColonyAdProvider", "request ad: " + info.getProviderZoneId() + " type: " + type);
        // Non-rewarded types keep the confirmation dialog on, and the results dialog is left at
        // the SDK default.
        AdColonyAdOptions options = new AdColonyAdOptions()
                .enableConfirmationDialog(true);

        if (type == ZoneType.RewardedVideo) {
            options.enableConfirmationDialog(false);
            options.enableResultsDialog(false);
        }

        AdColony.requestInterstitial(info.getProviderZoneId(), new AdColonyInterstitialListener() {
                    @Override
                    public void onRequestFilled(AdColonyInterstitial ad) {
                        LogHelper.log("AdColonyAdProvider", "request ad filled: " + info.getProviderZoneId() + " type: " + type);
                        // Wrapping in AdColonyResult lets showAd recognize this ad with
                        // instanceof.
                        callback.onSuccess(new AdColonyResult(ad));
                    }

                    @Override
                    public void onRequestNotFilled(AdColonyZone zone) {
                        LogHelper.log("AdColonyAdProvider", "request ad failed: " + info.getProviderZoneId() + " type: " + type);
                        // Every unfilled request reports the fixed code 301, the same code showAd
                        // uses for bad ad info.
                        callback.onFailed(301);
                    }
                }
                , options);
    }

    @Override
    public void requestBannerAd(Activity activity, final ZoneType type, final ZoneProviderInfo info, final BannerRequestCallback callback) {
        // Always fails with code 102 without calling AdColony.
        LogHelper.log("AdColonyAdProvider", "AdColony: AdColony does not support banner ad");
        callback.onError(102);
    }

    @Override
    public void showAd(Activity activity, final TapsellPlusAdItem item, final ShowAdCallback callback) {
        AdResult result = item.getResult();
        if (result != null && result instanceof AdColonyResult) {
            // Registered before show() so a reward arriving during playback finds its entry.
            callbackMap.put(item.getProviderInfo().getProviderZoneId(), new PendingAdRequest(callback, item));

            AdColonyInterstitial interstitial = ((AdColonyResult) result).getInterstitial();
            interstitial.show();
            interstitial.setListener(new AdColonyInterstitialListener() {
                @Override
                public void onClosed(AdColonyInterstitial ad) {
                    LogHelper.log("AdColonyAdProvider", "ad closed: " + item.getId());
                    // Always reports false here, since rewards reach the caller separately through
                    // the global reward listener.
                    callback.onAdClosed(item, false);
                }

                @Override
                public void onOpened(AdColonyInterstitial ad) {
                    LogHelper.log("AdColonyAdProvider", "ad opened: " + item.getId());
                    callback.onAdOpened();
                }

                @Override
                public void onRequestFilled(AdColonyInterstitial ad) {
                    LogHelper.log("AdColonyAdProvider", "ad filled: " + item.getId());
                }

                @Override
                public void onRequestNotFilled(AdColonyZone zone) {
                    LogHelper.log("AdColonyAdProvider", "ad not filled: " + item.getId());
                    callback.onError(0, "not filled");
                }
            });
        } else {
            // Reached when the item has no result or holds one produced by another provider.
            callback.onError(301, "bad ad info");
        }
    }
}
