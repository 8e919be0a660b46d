/*
 * Carries the ad id and zone id that together identify one native banner ad; both are set only by
 * the constructor and then read through the getters.
 */
package ir.tapsell.sdk.plus.core.data;

import android.app.Activity;

import ir.tapsell.sdk.plus.NoProguard;

public class TapsellPlusNativeBannerAd implements NoProguard {

    private String adId;
    private String zoneId;

    public TapsellPlusNativeBannerAd(String adId, String zoneId) {
        this.adId = adId;
        this.zoneId = zoneId;
    }

    public String getAdId() {
        return adId;
    }

    public String getZoneId() {
        return zoneId;
    }

    /**
     * The activity argument is not used by this class.
     */
    public void onShown(Activity activity) {

    }

    public void onClicked(Activity activity) {

    }
}
