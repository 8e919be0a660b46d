/*
 * Request outcome passed to providers; AdProviderManager calls onFailed(104) itself when no
 * provider is ready.
 */
package ir.tapsell.sdk.plus.callback.internal;

import ir.tapsell.sdk.plus.NoProguardName;
import ir.tapsell.sdk.plus.core.AdResult;

public interface AdRequestCallback extends NoProguardName {

    void onFailed(int errorCode);

    void onSuccess(AdResult result);
}
