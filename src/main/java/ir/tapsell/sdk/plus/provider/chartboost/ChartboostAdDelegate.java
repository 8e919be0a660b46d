/*
 * Keeps three maps keyed by Chartboost location: pending cache requests, active shows, and whether
 * each rewarded show has rewarded yet. A caller must register a request before asking Chartboost
 * to cache, and a show before showing, because every callback looks up its location and does
 * nothing when none is found. Cache results remove the request, so each request is answered once.
 * Registering again for the same location replaces the earlier callback, which then never hears
 * back.
 */
package ir.tapsell.sdk.plus.provider.chartboost;

import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;

import ir.tapsell.sdk.plus.base.AdItemCallback;
import ir.tapsell.sdk.plus.callback.internal.AdRequestCallback;
import ir.tapsell.sdk.plus.core.AdResult;

import java.util.HashMap;
import java.util.Map;

/**
 * Chartboost's one delegate: it tells when Chartboost is ready, answers the requests waiting for
 * a location to cache, and reports the shows by location. A failed cache reports -100 without
 * internet, 103 with no ad, else 0; a rewarded video closes completed only after it rewarded.
 */
class ChartboostAdDelegate extends ChartboostDelegate {
    /**
     * Set only by didInitialize and never cleared.
     */
    private boolean ready = false;
    private final Map<String, AdRequestCallback> requests = new HashMap<>();
    private final Map<String, AdItemCallback> shows = new HashMap<>();
    private final Map<String, Boolean> completed = new HashMap<>();

    boolean isReady() {
        return ready;
    }

    void registerRequest(String location, AdRequestCallback callback) {
        requests.put(location, callback);
    }

    void registerShow(String location, AdItemCallback callback) {
        shows.put(location, callback);
        // Resets the reward flag, so each new show of a location starts as not completed.
        completed.put(location, false);
    }

    private void cached(String location) {
        // Removing instead of reading means a second cache callback for the same location finds
        // nothing and is ignored.
        AdRequestCallback callback = requests.remove(location);
        if (callback != null) {
            callback.onSuccess(AdResult.create());
        }
    }

    private void failed(String location, CBError.CBImpressionError error) {
        AdRequestCallback callback = requests.remove(location);
        if (callback != null) {
            // INTERNET_UNAVAILABLE gives -100, NO_AD_FOUND gives 103, and every other error gives
            // 0.
            callback.onFailed(error == CBError.CBImpressionError.INTERNET_UNAVAILABLE ? -100
                    : error == CBError.CBImpressionError.NO_AD_FOUND ? 103 : 0);
        }
    }

    private void displayed(String location) {
        // Reads without removing, so the later dismiss still finds the show.
        AdItemCallback callback = shows.get(location);
        if (callback != null) {
            callback.getShowAdCallback().onAdOpened();
        }
    }

    private void dismissed(String location, boolean finished) {
        AdItemCallback callback = shows.remove(location);
        if (callback != null) {
            callback.getShowAdCallback().onAdClosed(callback.getAdItem(), finished);
        }
    }

    @Override
    public void didInitialize() {
        ready = true;
    }

    @Override
    public void didCacheInterstitial(String location) {
        cached(location);
    }

    @Override
    public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) {
        failed(location, error);
    }

    @Override
    public void didDisplayInterstitial(String location) {
        displayed(location);
    }

    @Override
    public void didDismissInterstitial(String location) {
        // Interstitials have no reward step, so every dismiss closes as finished.
        dismissed(location, true);
    }

    @Override
    public void didCacheRewardedVideo(String location) {
        cached(location);
    }

    @Override
    public void didFailToLoadRewardedVideo(String location, CBError.CBImpressionError error) {
        failed(location, error);
    }

    @Override
    public void didDisplayRewardedVideo(String location) {
        displayed(location);
    }

    @Override
    public void didCompleteRewardedVideo(String location, int reward) {
        AdItemCallback callback = shows.get(location);
        if (callback != null) {
            completed.put(location, true);
            // The reward is reported with the ad item's zone id; the reward amount Chartboost
            // passes is not used.
            callback.getShowAdCallback().onReward(callback.getAdItem(), callback.getAdItem().getZoneId());
        }
    }

    @Override
    public void didDismissRewardedVideo(String location) {
        // Closes as finished only if didCompleteRewardedVideo set the flag for this location. A
        // missing flag gives Boolean.TRUE.equals(null), which is false.
        dismissed(location, Boolean.TRUE.equals(completed.remove(location)));
    }
}
