/*
 * Banner request outcome that carries the ad View; AdProviderManager calls onError(104) itself
 * when the provider isn't ready.
 */
package ir.tapsell.sdk.plus.callback.internal;

import android.view.View;

import ir.tapsell.sdk.plus.NoProguardName;

public interface BannerRequestCallback extends NoProguardName {

    void onError(int errorCode);

    void onNoAdAvailable();

    void onNoNetwork();

    void onSuccess(View view);
}
