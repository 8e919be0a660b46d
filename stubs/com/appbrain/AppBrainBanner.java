/* Stand-in for the AppBrain SDK (not served here): only what the adapter and its init provider call. See ir.tapsell.sdk.plus.standin.AdNetworks. */
package com.appbrain;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import ir.tapsell.sdk.plus.standin.AdNetworks;

/** A 320x50 banner, one solid colour. */
public class AppBrainBanner extends View {
    private AdId adId;
    private BannerListener listener;

    public AppBrainBanner(Context context) {
        super(context);
        setBackgroundColor(Color.rgb(121, 85, 72));
        setMinimumWidth(320);
        setMinimumHeight(50);
    }

    public void setAdId(AdId adId) {
        this.adId = adId;
    }

    public void setBannerListener(BannerListener listener) {
        this.listener = listener;
    }

    public void requestAd() {
        AdNetworks.record("AppBrain banner " + adId);
        AdNetworks.request(() -> listener.onAdRequestDone(true), () -> listener.onAdRequestDone(false),
                () -> listener.onAdRequestDone(false), () -> listener.onAdRequestDone(false));
    }
}
