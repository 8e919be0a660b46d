/*
 * Reports a MoPub rewarded show to its AdItemCallback: the start opens the ad, completion reports
 * the reward and sets completed, and the close reports whether completion came first. Load
 * callbacks are ignored. Because completed is never reset, each instance fits exactly one show.
 */
package ir.tapsell.sdk.plus.provider.mopub.listener;

import com.mopub.common.MoPubReward;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubRewardedVideoListener;

import ir.tapsell.sdk.plus.base.AdItemCallback;

import java.util.Set;

/**
 * MoPub's rewarded video listener while a video shows: it reports the show, the reward (by its
 * label) and the close, completed only after the reward.
 */
public class MoPubRewardedShowListener implements MoPubRewardedVideoListener {
    private final AdItemCallback callback;
    private boolean completed = false;

    public MoPubRewardedShowListener(AdItemCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onRewardedVideoLoadSuccess(String adUnitId) {
    }

    @Override
    public void onRewardedVideoLoadFailure(String adUnitId, MoPubErrorCode errorCode) {
    }

    @Override
    public void onRewardedVideoStarted(String adUnitId) {
        callback.getShowAdCallback().onAdOpened();
    }

    @Override
    public void onRewardedVideoPlaybackError(String adUnitId, MoPubErrorCode errorCode) {
        // Reports code 301 with MoPub's error in the message. It neither sets completed nor
        // reports a close.
        callback.getShowAdCallback().onError(301, "MoPub playback error: " + errorCode);
    }

    @Override
    public void onRewardedVideoClosed(String adUnitId) {
        callback.getShowAdCallback().onAdClosed(callback.getAdItem(), completed);
    }

    @Override
    public void onRewardedVideoCompleted(Set<String> adUnitIds, MoPubReward reward) {
        completed = true;
        // The show callback receives the reward's label, not its amount.
        callback.getShowAdCallback().onReward(callback.getAdItem(), reward.getLabel());
    }
}
