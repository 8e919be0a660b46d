/* Stand-in for the Vungle SDK (not served here): only what the adapter calls. See ir.tapsell.sdk.plus.standin.AdNetworks. */
package com.vungle.warren;

import android.content.Context;

import ir.tapsell.sdk.plus.standin.AdNetworks;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/** Starts later on the main looper; a placement can be played once per load. */
public class Vungle {
    private static volatile boolean initialized;
    private static final Set<String> loaded = Collections.synchronizedSet(new HashSet<String>());

    static {
        AdNetworks.onReset(() -> {
            initialized = false;
            loaded.clear();
        });
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void init(String appId, Context context, final InitCallback callback) {
        AdNetworks.record("Vungle init with app id " + appId);
        AdNetworks.post(() -> {
            initialized = true;
            callback.onSuccess();
        });
    }

    /**
     * The real Vungle reports an error when the SDK is not initialized, but this stub loads
     * regardless.
     */
    public static void loadAd(final String placementId, final LoadAdCallback callback) {
        AdNetworks.record("Vungle load " + placementId);
        AdNetworks.request(() -> {
            loaded.add(placementId);
            callback.onAdLoad(placementId);
        }, () -> callback.onError(placementId, new RuntimeException("no fill")),
                () -> callback.onError(placementId, new RuntimeException("no network")),
                () -> callback.onError(placementId, new RuntimeException("internal error")));
    }

    public static boolean canPlayAd(String placementId) {
        return loaded.contains(placementId);
    }

    /**
     * This stub plays even with no loaded ad and never reports a click, whereas the real Vungle
     * reports an error instead of playing.
     */
    public static void playAd(final String placementId, AdConfig config, final PlayAdCallback callback) {
        AdNetworks.record("Vungle play " + placementId);
        loaded.remove(placementId);
        AdNetworks.play(() -> callback.onAdStart(placementId), completed -> callback.onAdEnd(placementId, completed, false));
    }
}
