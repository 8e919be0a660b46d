/*
 * Public banner listener: an error code or a filled request, plus the no-ad and no-network events
 * from AdCallback.
 */
package ir.tapsell.sdk.plus.callback;

import ir.tapsell.sdk.plus.NoProguard;
import ir.tapsell.sdk.plus.callback.internal.AdCallback;

public interface TapsellPlusBannerListener extends NoProguard, AdCallback {

    void onError(int errorCode);

    void onRequestFilled();
}
