/* Stand-in for the AppBrain SDK (not served here): only what the adapter and its init provider call. See ir.tapsell.sdk.plus.standin.AdNetworks. */
package com.appbrain;

public interface InterstitialListener {
    enum InterstitialError { NO_FILL, NETWORK_ERROR, ERROR }

    void onPresented();

    void onDismissed(boolean completed);

    void onClick();

    void onAdLoaded();

    void onAdFailedToLoad(InterstitialError error);
}
