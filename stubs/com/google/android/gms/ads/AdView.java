/* Stand-in for Google Mobile Ads (not served here): only what the adapter calls. See ir.tapsell.sdk.plus.standin.AdNetworks. */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import ir.tapsell.sdk.plus.standin.AdNetworks;

/** A banner of its size, one solid colour. */
public final class AdView extends View {
    private AdSize adSize;
    private String adUnitId;
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
        setBackgroundColor(Color.rgb(255, 193, 7));
    }

    /**
     * A second call works here; the library throws IllegalStateException.
     */
    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
        setMinimumWidth(adSize.width);
        setMinimumHeight(adSize.height);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        AdNetworks.record("AdMob banner " + adSize + " " + adUnitId);
        request.load(() -> adListener.onAdLoaded(), code -> adListener.onAdFailedToLoad(code));
    }
}
