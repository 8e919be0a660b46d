package ir.tapsell.sdk.plus.response.ad;

import com.google.gson.annotations.SerializedName;

import ir.tapsell.sdk.plus.NoProguard;

import java.util.Map;

/**
 * The networks of a config, by provider name, and its zones, by Tapsell zone id.
 */
public class AdProvidersInfo implements NoProguard {
    /**
     * Either map is null when its key is missing from the JSON, so callers must check before
     * looking anything up.
     */
    @SerializedName("providers")
    private Map<String, AdProviderResponse> providers;
    @SerializedName("zones")
    private Map<String, ZoneInfo> zones;

    public Map<String, AdProviderResponse> getProviders() {
        return providers;
    }

    public Map<String, ZoneInfo> getZones() {
        return zones;
    }
}
