/* Stand-in for the MoPub SDK (not served here): only what the adapter calls. See ir.tapsell.sdk.plus.standin.AdNetworks. */
package com.mopub.common;

import android.content.Context;

import ir.tapsell.sdk.plus.standin.AdNetworks;

/** Starts later on the main looper. */
public class MoPub {
    private static volatile boolean initialized;

    static {
        AdNetworks.onReset(() -> initialized = false);
    }

    public static boolean isSdkInitialized() {
        return initialized;
    }

    public static void initializeSdk(Context context, SdkConfiguration configuration, final SdkInitializationListener listener) {
        AdNetworks.record("MoPub started with ad unit " + configuration.adUnitId);
        AdNetworks.post(() -> {
            initialized = true;
            listener.onInitializationFinished();
        });
    }
}
