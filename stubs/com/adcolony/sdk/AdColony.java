/* Stand-in for the AdColony SDK (not served here): only what the adapter calls. See ir.tapsell.sdk.plus.standin.AdNetworks. */
package com.adcolony.sdk;

import android.app.Activity;

import ir.tapsell.sdk.plus.standin.AdNetworks;

import java.util.Arrays;

public class AdColony {
    static volatile AdColonyRewardListener rewardListener;

    /**
     * Accepts any arguments and returns true here; nothing is checked or set up, and the activity
     * is ignored.
     */
    public static boolean configure(Activity activity, String appId, String... zoneIds) {
        AdNetworks.record("AdColony configured app " + appId + " zones " + Arrays.toString(zoneIds));
        return true;
    }

    public static boolean setRewardListener(AdColonyRewardListener listener) {
        rewardListener = listener;
        return true;
    }

    public static boolean requestInterstitial(final String zoneId, final AdColonyInterstitialListener listener, AdColonyAdOptions options) {
        AdNetworks.record("AdColony request " + zoneId + " " + options);
        AdNetworks.request(() -> listener.onRequestFilled(new AdColonyInterstitial(zoneId, listener)),
                () -> listener.onRequestNotFilled(new AdColonyZone(zoneId)),
                () -> listener.onRequestNotFilled(new AdColonyZone(zoneId)),
                () -> listener.onRequestNotFilled(new AdColonyZone(zoneId)));
        return true;
    }
}
