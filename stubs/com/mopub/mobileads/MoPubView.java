/* Stand-in for the MoPub SDK (not served here): only what the adapter calls. See ir.tapsell.sdk.plus.standin.AdNetworks. */
package com.mopub.mobileads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import ir.tapsell.sdk.plus.standin.AdNetworks;

/** A 320x50 banner, one solid colour. */
public class MoPubView extends View {
    public interface BannerAdListener {
        void onBannerLoaded(MoPubView banner);

        void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode);
    }

    private BannerAdListener listener;
    private String adUnitId;

    public MoPubView(Context context) {
        super(context);
        setBackgroundColor(Color.rgb(233, 30, 99));
        setMinimumWidth(320);
        setMinimumHeight(50);
    }

    public void setBannerAdListener(BannerAdListener listener) {
        this.listener = listener;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /**
     * This stub only reports a fill or a failure, and the view stays one solid colour, whereas the
     * real MoPubView also fetches the banner and shows it.
     */
    public void loadAd() {
        AdNetworks.record("MoPub banner " + adUnitId);
        MoPubErrorCode.load(() -> listener.onBannerLoaded(this), code -> listener.onBannerFailed(this, code));
    }
}
