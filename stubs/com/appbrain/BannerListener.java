/* Stand-in for the AppBrain SDK (not served here): only what the adapter and its init provider call. See ir.tapsell.sdk.plus.standin.AdNetworks. */
package com.appbrain;

public interface BannerListener {
    void onClick();

    void onAdRequestDone(boolean bannerAvailable);
}
