/*
 * Public request callback: onAdReady delivers the item to show later, and onError carries a code
 * and a message, plus the events from AdCallback.
 */
package ir.tapsell.sdk.plus.callback;

import ir.tapsell.sdk.plus.NoProguard;
import ir.tapsell.sdk.plus.callback.internal.AdCallback;
import ir.tapsell.sdk.plus.core.TapsellPlusAdItem;

public interface TapsellPlusRequestAdCallback extends NoProguard, AdCallback {

    void onAdReady(TapsellPlusAdItem adItem);

    void onError(int errorCode, String errorMessage);
}
