/* Stand-in for the AppBrain SDK (not served here): only what the adapter and its init provider call. See ir.tapsell.sdk.plus.standin.AdNetworks. */
package com.appbrain;

import android.content.Context;

import ir.tapsell.sdk.plus.standin.AdNetworks;

/** Started by AppBrainInitProvider when the app starts. */
public class AppBrain {
    private static volatile boolean initialized;

    public static void init(Context context) {
        initialized = true;
        AdNetworks.record("AppBrain started for " + context.getPackageName());
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
