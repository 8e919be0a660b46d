/*
 * Public native banner listener: an error code or the loaded native ad, plus the events from
 * AdCallback.
 */
package ir.tapsell.sdk.plus.callback;

import ir.tapsell.sdk.plus.callback.internal.AdCallback;
import ir.tapsell.sdk.plus.core.data.TapsellPlusNativeBannerAd;

public interface TapsellPlusNativeBannerListener extends AdCallback {
    void onError(int errorCode);

    void onSuccess(TapsellPlusNativeBannerAd ad);
}
