/* Stand-in for Unity Ads (not served here): only what the adapter calls. See ir.tapsell.sdk.plus.standin.AdNetworks. */
package com.unity3d.ads;

import android.app.Activity;

import ir.tapsell.sdk.plus.standin.AdNetworks;

/**
 * A placement's state follows the shared answer: READY when it fills, NO_FILL, NOT_AVAILABLE with
 * no network, DISABLED on an error. A show finishes COMPLETED, SKIPPED when the user closes it
 * early, or ERROR when the answer is an error.
 */
public class UnityAds {
    public enum PlacementState { READY, NOT_AVAILABLE, DISABLED, WAITING, NO_FILL }

    public enum FinishState { ERROR, SKIPPED, COMPLETED }

    public enum UnityAdsError { NOT_INITIALIZED, INITIALIZE_FAILED, INVALID_ARGUMENT, SHOW_ERROR, INTERNAL_ERROR }

    private static volatile boolean initialized;
    private static IUnityAdsListener listener;

    static {
        AdNetworks.onReset(() -> {
            initialized = false;
            listener = null;
        });
    }

    /**
     * Never calls onUnityAdsReady, which Unity Ads calls once a placement is ready.
     */
    public static void initialize(Activity activity, String gameId, IUnityAdsListener adsListener) {
        AdNetworks.record("Unity Ads started with game id " + gameId);
        listener = adsListener;
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static boolean isReady(String placementId) {
        return getPlacementState(placementId) == PlacementState.READY;
    }

    public static PlacementState getPlacementState(String placementId) {
        switch (AdNetworks.answer()) {
            case FILL:
                return PlacementState.READY;
            case NO_FILL:
                return PlacementState.NO_FILL;
            case NO_NETWORK:
                return PlacementState.NOT_AVAILABLE;
            default:
                return PlacementState.DISABLED;
        }
    }

    public static void show(Activity activity, final String placementId) {
        AdNetworks.record("Unity Ads show " + placementId);
        if (AdNetworks.answer() == AdNetworks.Answer.ERROR) {
            AdNetworks.post(() -> listener.onUnityAdsFinish(placementId, FinishState.ERROR));
            return;
        }
        AdNetworks.play(() -> listener.onUnityAdsStart(placementId), completed ->
                listener.onUnityAdsFinish(placementId, completed ? FinishState.COMPLETED : FinishState.SKIPPED));
    }
}
