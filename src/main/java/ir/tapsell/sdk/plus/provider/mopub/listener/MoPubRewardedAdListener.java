/*
 * Turns MoPub's load callbacks into the request's success or failure: a load gives a result with a
 * fresh random id, and a failure passes MoPub's own int error code. The show-time callbacks do
 * nothing here; MoPubRewardedShowListener handles the show.
 */
package ir.tapsell.sdk.plus.provider.mopub.listener;

import com.mopub.common.MoPubReward;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubRewardedVideoListener;

import ir.tapsell.sdk.plus.callback.internal.AdRequestCallback;
import ir.tapsell.sdk.plus.core.AdResult;

import java.util.Set;

/**
 * MoPub's rewarded video listener while a video loads: it answers the request.
 */
public class MoPubRewardedAdListener implements MoPubRewardedVideoListener {
    private final AdRequestCallback callback;

    public MoPubRewardedAdListener(AdRequestCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onRewardedVideoLoadSuccess(String adUnitId) {
        callback.onSuccess(AdResult.create());
    }

    @Override
    public void onRewardedVideoLoadFailure(String adUnitId, MoPubErrorCode errorCode) {
        // The code is not translated, so a caller testing for -100 or 103 sees those values only
        // if MoPub's own code equals them.
        callback.onFailed(errorCode.getIntCode());
    }

    @Override
    public void onRewardedVideoStarted(String adUnitId) {
    }

    @Override
    public void onRewardedVideoPlaybackError(String adUnitId, MoPubErrorCode errorCode) {
    }

    @Override
    public void onRewardedVideoClosed(String adUnitId) {
    }

    @Override
    public void onRewardedVideoCompleted(Set<String> adUnitIds, MoPubReward reward) {
    }
}
