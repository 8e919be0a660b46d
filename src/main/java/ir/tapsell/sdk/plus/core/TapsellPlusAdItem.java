/*
 * Holds one ready ad: the zone and provider info it came from, the provider's AdResult and the
 * zone id. show hands the item back to TapsellPlus.showAd, which requires initialization.
 * AdProviderManager.showAd marks it displayed before the provider shows it, and nothing here
 * clears that flag.
 */
package ir.tapsell.sdk.plus.core;

import android.app.Activity;

import ir.tapsell.sdk.plus.NoProguard;
import ir.tapsell.sdk.plus.TapsellPlus;
import ir.tapsell.sdk.plus.callback.TapsellPlusShowAdCallback;
import ir.tapsell.sdk.plus.response.ad.ZoneInfo;
import ir.tapsell.sdk.plus.response.ad.ZoneProviderInfo;

public class TapsellPlusAdItem implements NoProguard {
    private final AdResult result;
    private final ZoneInfo zoneInfo;
    private final ZoneProviderInfo providerInfo;
    private String zoneId;
    private boolean displayed = false;

    TapsellPlusAdItem(ZoneProviderInfo providerInfo, ZoneInfo zoneInfo, AdResult result, String zoneId) {
        this.zoneInfo = zoneInfo;
        this.providerInfo = providerInfo;
        this.result = result;
        this.zoneId = zoneId;
    }

    public String getId() {
        // Example: provider "AdMob" with result id "x1" gives "AdMob:x1"; with no provider info
        // the id is null.
        return providerInfo == null ? null : getProvider() + ":" + getProviderId();
    }

    public String getProvider() {
        return providerInfo.getProvider();
    }

    public String getProviderId() {
        return result.getId();
    }

    public ZoneProviderInfo getProviderInfo() {
        return providerInfo;
    }

    public AdResult getResult() {
        return result;
    }

    public String getZoneId() {
        return zoneId;
    }

    public ZoneType getZoneType() {
        return zoneInfo.getZoneType();
    }

    public boolean isDisplayed() {
        return displayed;
    }

    /**
     * Package-private, so only code in the core package can set it.
     */
    void setDisplayed() {
        this.displayed = true;
    }

    public void show(Activity activity, TapsellPlusShowAdCallback tapsellPlusShowAdCallback) {
        TapsellPlus.showAd(activity, this, tapsellPlusShowAdCallback);
    }
}
