/*
 * Wraps one TapsellNativeBannerViewManager, set at construction and only read back, so callers
 * hold a plus-layer view manager and unwrap it when binding an ad.
 */
package ir.tapsell.sdk.plus.nativeads;

import ir.tapsell.sdk.nativeads.TapsellNativeBannerViewManager;
import ir.tapsell.sdk.plus.NoProguardName;

public class TapsellPlusNativeBannerViewManager implements NoProguardName {
    private TapsellNativeBannerViewManager nativeBannerViewManager;

    public TapsellPlusNativeBannerViewManager(TapsellNativeBannerViewManager nativeBannerViewManager) {
        this.nativeBannerViewManager = nativeBannerViewManager;
    }

    public TapsellNativeBannerViewManager getNativeBannerViewManager() {
        return nativeBannerViewManager;
    }
}
