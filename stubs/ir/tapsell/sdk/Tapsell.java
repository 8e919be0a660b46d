/* Stand-in for the Tapsell SDK (not served here): only what the adapter calls. See ir.tapsell.sdk.plus.standin.AdNetworks. */
package ir.tapsell.sdk;

import android.app.Activity;
import android.app.Application;

import ir.tapsell.sdk.plus.standin.AdNetworks;

public class Tapsell {
    private static TapsellRewardListener rewardListener;

    /**
     * Only records the app key and ignores the activity and configuration in this stub, unlike the
     * Tapsell SDK, which starts itself here.
     */
    public static void initializeAndStart(Activity activity, TapsellConfiguration config, String appKey) {
        AdNetworks.record("Tapsell started with key " + appKey);
    }

    public static void initialize(Application application, TapsellConfiguration config, String appKey) {
        AdNetworks.record("Tapsell started with key " + appKey);
    }

    public static void setRewardListener(TapsellRewardListener listener) {
        rewardListener = listener;
    }

    public static void requestAd(Activity activity, final String zoneId, TapsellAdRequestOptions options, final TapsellAdRequestListener listener) {
        AdNetworks.record("Tapsell request " + zoneId + " cache type " + options.cacheType);
        AdNetworks.request(() -> listener.onAdAvailable(new TapsellAd(zoneId)), listener::onNoAdAvailable,
                listener::onNoNetwork, () -> listener.onError("Tapsell could not load " + zoneId));
    }

    static void showFinished(TapsellAd ad, boolean completed) {
        if (rewardListener != null) {
            rewardListener.onAdShowFinished(ad, completed);
        }
    }
}
