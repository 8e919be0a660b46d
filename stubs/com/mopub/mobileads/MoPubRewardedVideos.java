/* Stand-in for the MoPub SDK (not served here): only what the adapter calls. See ir.tapsell.sdk.plus.standin.AdNetworks. */
package com.mopub.mobileads;

import com.mopub.common.MediationSettings;
import com.mopub.common.MoPubReward;

import ir.tapsell.sdk.plus.standin.AdNetworks;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/** One listener for every rewarded video; a loaded video plays once and rewards one "reward". */
public class MoPubRewardedVideos {
    private static volatile MoPubRewardedVideoListener listener;
    private static final Set<String> loaded = Collections.synchronizedSet(new HashSet<String>());

    static {
        AdNetworks.onReset(loaded::clear);
    }

    public static void setRewardedVideoListener(MoPubRewardedVideoListener rewardedVideoListener) {
        listener = rewardedVideoListener;
    }

    /**
     * The mediation settings are ignored in this stub, whereas the real MoPub passes them on to
     * the mediated networks.
     */
    public static void loadRewardedVideo(final String adUnitId, MediationSettings... settings) {
        AdNetworks.record("MoPub rewarded request " + adUnitId);
        MoPubErrorCode.load(() -> {
            loaded.add(adUnitId);
            listener.onRewardedVideoLoadSuccess(adUnitId);
        }, code -> listener.onRewardedVideoLoadFailure(adUnitId, code));
    }

    public static boolean hasRewardedVideo(String adUnitId) {
        return loaded.contains(adUnitId);
    }

    public static void showRewardedVideo(final String adUnitId) {
        AdNetworks.record("MoPub rewarded show " + adUnitId);
        loaded.remove(adUnitId);
        AdNetworks.play(() -> listener.onRewardedVideoStarted(adUnitId), completed -> {
            if (completed) {
                listener.onRewardedVideoCompleted(Collections.singleton(adUnitId), new MoPubReward("reward", 1));
            }
            listener.onRewardedVideoClosed(adUnitId);
        });
    }
}
