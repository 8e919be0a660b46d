package ir.tapsell.sdk.plus.response.ad;

import com.google.gson.annotations.SerializedName;

import ir.tapsell.sdk.plus.NoProguard;
import ir.tapsell.sdk.plus.core.ZoneType;

import java.util.List;

/**
 * A Tapsell zone: its type and the provider zones to try, in order.
 */
public class ZoneInfo implements NoProguard {
    @SerializedName("zoneType")
    private ZoneType zoneType;
    /**
     * AdLoader reads this by index starting from 0, so list order is priority, and the list must
     * not be empty.
     */
    @SerializedName("providerZones")
    private List<ZoneProviderInfo> providerZones;

    public ZoneType getZoneType() {
        return zoneType;
    }

    public List<ZoneProviderInfo> getProviderZones() {
        return providerZones;
    }
}
