/* Stand-in for Google Mobile Ads (not served here): only what the adapter calls. See ir.tapsell.sdk.plus.standin.AdNetworks. */
package com.google.android.gms.ads;

import ir.tapsell.sdk.plus.standin.AdNetworks;

/** A request; its error codes are what onAdFailedToLoad gets. */
public class AdRequest {
    public static final int ERROR_CODE_INTERNAL_ERROR = 0;
    public static final int ERROR_CODE_NETWORK_ERROR = 2;
    public static final int ERROR_CODE_NO_FILL = 3;

    /** Answers the load later: loaded, or failed with the code of the answer. */
    public void load(Runnable loaded, final java.util.function.IntConsumer failed) {
        AdNetworks.request(loaded, () -> failed.accept(ERROR_CODE_NO_FILL),
                () -> failed.accept(ERROR_CODE_NETWORK_ERROR), () -> failed.accept(ERROR_CODE_INTERNAL_ERROR));
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
