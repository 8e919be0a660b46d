/* Stand-in for the Traxnet SDK (not served here): only what the adapter calls. See ir.tapsell.sdk.plus.standin.AdNetworks. */
package ee.traxnet.sdk;

import android.app.Activity;
import android.app.Application;

import ir.tapsell.sdk.plus.standin.AdNetworks;

public class Traxnet {
    private static TraxnetRewardListener rewardListener;

    public static void initialize(Application application, TraxnetConfiguration config, String appKey) {
        AdNetworks.record("Traxnet started with key " + appKey);
    }

    public static void setRewardListener(TraxnetRewardListener listener) {
        rewardListener = listener;
    }

    public static void requestAd(Activity activity, final String zoneId, TraxnetAdRequestOptions options, final TraxnetAdRequestListener listener) {
        AdNetworks.record("Traxnet request " + zoneId);
        AdNetworks.request(() -> listener.onAdAvailable(new TraxnetAd(zoneId)), listener::onNoAdAvailable,
                listener::onNoNetwork, () -> listener.onError("Traxnet could not load " + zoneId));
    }

    static void showFinished(TraxnetAd ad, boolean completed) {
        if (rewardListener != null) {
            rewardListener.onAdShowFinished(ad, completed);
        }
    }
}
