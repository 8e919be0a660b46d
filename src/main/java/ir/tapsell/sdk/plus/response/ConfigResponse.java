package ir.tapsell.sdk.plus.response;

import com.google.gson.annotations.SerializedName;

import ir.tapsell.sdk.plus.NoProguard;
import ir.tapsell.sdk.plus.response.ad.AdProvidersInfo;

/**
 * The mediation config of an app key. Until one has arrived, adProvidersInfo is null.
 */
public class ConfigResponse implements NoProguard {
    /**
     * Gson leaves the field null when the JSON lacks this key, just as in the empty starting
     * config.
     */
    @SerializedName("adProvidersInfo")
    private AdProvidersInfo adProvidersInfo;

    public AdProvidersInfo getAdProvidersInfo() {
        return adProvidersInfo;
    }
}
