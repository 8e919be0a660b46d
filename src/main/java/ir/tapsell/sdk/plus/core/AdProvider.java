package ir.tapsell.sdk.plus.core;

import android.app.Activity;

import ir.tapsell.sdk.plus.NoProguardName;
import ir.tapsell.sdk.plus.callback.internal.AdRequestCallback;
import ir.tapsell.sdk.plus.callback.internal.BannerRequestCallback;
import ir.tapsell.sdk.plus.callback.internal.NativeBannerRequestCallback;
import ir.tapsell.sdk.plus.callback.internal.ShowAdCallback;
import ir.tapsell.sdk.plus.response.ad.AdProviderResponse;
import ir.tapsell.sdk.plus.response.ad.ZoneProviderInfo;

/**
 * Base class for ad providers. Subclasses set themselves up from an AdProviderResponse, report
 * whether they are ready, and request and show ads through the internal callbacks.
 * AdProviderManager extends this class too, and before each request it pushes the current config
 * entry into the chosen provider through updateInfo.
 */
public abstract class AdProvider implements NoProguardName {
    private AdProviderResponse info;

    public abstract void initialize(Activity activity, AdProviderResponse data);

    public abstract boolean isInitialized();

    public abstract void requestAd(Activity activity, final ZoneType zoneType, ZoneProviderInfo zoneProviderInfo, final AdRequestCallback callback);

    public abstract void requestBannerAd(Activity activity, ZoneType standard, ZoneProviderInfo zoneProviderInfo, final BannerRequestCallback callback);

    /**
     * A provider that doesn't override this method answers synchronously with onError(300).
     */
    public void requestNativeBannerAd(Activity activity, ZoneProviderInfo zoneProviderInfo, final NativeBannerRequestCallback callback) {
        callback.onError(300);
    }

    protected void setInfo(AdProviderResponse info) {
        this.info = info;
    }

    public abstract void showAd(Activity activity, TapsellPlusAdItem adItem, ShowAdCallback callback);

    /**
     * Public path to setInfo that subclasses may override; AdProviderManager overrides it as a
     * no-op.
     */
    public void updateInfo(AdProviderResponse info) {
        setInfo(info);
    }
}
