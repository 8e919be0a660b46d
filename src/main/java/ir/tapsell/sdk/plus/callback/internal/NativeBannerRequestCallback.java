/*
 * Native banner outcome; the base AdProvider answers with onError(300) unless a provider overrides
 * the request.
 */
package ir.tapsell.sdk.plus.callback.internal;

import ir.tapsell.sdk.plus.core.data.TapsellPlusNativeBannerAd;

public interface NativeBannerRequestCallback extends AdCallback {

    void onError(int errorCode);

    void onSuccess(TapsellPlusNativeBannerAd adResult);
}
