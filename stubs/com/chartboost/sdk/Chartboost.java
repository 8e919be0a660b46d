/* Stand-in for the Chartboost SDK (not served here): only what the adapter calls. See ir.tapsell.sdk.plus.standin.AdNetworks. */
package com.chartboost.sdk;

import android.app.Activity;

import com.chartboost.sdk.Libraries.CBLogging;
import com.chartboost.sdk.Model.CBError;

import ir.tapsell.sdk.plus.standin.AdNetworks;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

/** Starts later on the main looper; every event goes to the delegate. A cached ad shows once. */
public class Chartboost {
    public enum CBFramework { CBFrameworkUnity }

    private static volatile ChartboostDelegate delegate;
    private static final Set<String> interstitials = Collections.synchronizedSet(new HashSet<String>());
    private static final Set<String> rewardedVideos = Collections.synchronizedSet(new HashSet<String>());

    static {
        AdNetworks.onReset(() -> {
            interstitials.clear();
            rewardedVideos.clear();
        });
    }

    public static void startWithAppId(Activity activity, String appId, String appSignature) {
        AdNetworks.record("Chartboost started with app id " + appId);
        AdNetworks.post(() -> delegate.didInitialize());
    }

    /**
     * Logging level and framework settings are ignored in this stub.
     */
    public static void setLoggingLevel(CBLogging.Level level) {
    }

    public static void setDelegate(ChartboostDelegate chartboostDelegate) {
        delegate = chartboostDelegate;
    }

    public static void setFramework(CBFramework framework, String version) {
    }

    /**
     * Ignored here: this stub never caches by itself, unlike Chartboost, whose auto-caching
     * re-caches a location after it is shown.
     */
    public static void setAutoCacheAds(boolean autoCache) {
    }

    /**
     * Activity lifecycle calls do nothing in this stub.
     */
    public static void onCreate(Activity activity) {
    }

    public static void onStart(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    public static boolean hasInterstitial(String location) {
        return interstitials.contains(location);
    }

    public static boolean hasRewardedVideo(String location) {
        return rewardedVideos.contains(location);
    }

    public static void cacheInterstitial(String location) {
        cache("interstitial", location, interstitials, l -> delegate.didCacheInterstitial(l), (l, e) -> delegate.didFailToLoadInterstitial(l, e));
    }

    public static void cacheRewardedVideo(String location) {
        cache("rewarded video", location, rewardedVideos, l -> delegate.didCacheRewardedVideo(l), (l, e) -> delegate.didFailToLoadRewardedVideo(l, e));
    }

    private static void cache(String kind, final String location, final Set<String> cached, final Consumer<String> done,
            final BiConsumer<String, CBError.CBImpressionError> failed) {
        AdNetworks.record("Chartboost cache " + kind + " " + location);
        AdNetworks.request(() -> {
            cached.add(location);
            done.accept(location);
        }, () -> failed.accept(location, CBError.CBImpressionError.NO_AD_FOUND),
                () -> failed.accept(location, CBError.CBImpressionError.INTERNET_UNAVAILABLE),
                () -> failed.accept(location, CBError.CBImpressionError.INTERNAL));
    }

    public static void showInterstitial(final String location) {
        AdNetworks.record("Chartboost show interstitial " + location);
        interstitials.remove(location);
        AdNetworks.play(() -> delegate.didDisplayInterstitial(location), completed -> delegate.didDismissInterstitial(location));
    }

    public static void showRewardedVideo(final String location) {
        AdNetworks.record("Chartboost show rewarded video " + location);
        rewardedVideos.remove(location);
        AdNetworks.play(() -> delegate.didDisplayRewardedVideo(location), completed -> {
            if (completed) {
                // The reward is always 1 here, while Chartboost passes the amount set for the
                // location.
                delegate.didCompleteRewardedVideo(location, 1);
            }
            delegate.didDismissRewardedVideo(location);
        });
    }
}
