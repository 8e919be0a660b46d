/* Stand-in for the Tapsell SDK (not served here): only what the adapter calls. See ir.tapsell.sdk.plus.standin.AdNetworks. */
package ir.tapsell.sdk.nativeads;

import android.view.View;

/** The inflated native banner template. */
public class TapsellNativeBannerViewManager {
    final View view;

    TapsellNativeBannerViewManager(View view) {
        this.view = view;
    }
}
