/*
 * Describes one provider's zone as parsed from JSON by Gson: the provider name, the provider zone
 * id, a time-out and free-form string options. The options are read through typed lookups that
 * fall back to a default.
 */
package ir.tapsell.sdk.plus.response.ad;

import com.google.gson.annotations.SerializedName;

import ir.tapsell.sdk.plus.NoProguard;
import ir.tapsell.sdk.plus.base.helper.StringHelper;

import java.util.Map;

public class ZoneProviderInfo implements NoProguard {
    @SerializedName("provider")
    private String provider;
    @SerializedName("providerZoneId")
    private String providerZoneId;
    /**
     * Stays 0 when the JSON has no timeOut.
     */
    @SerializedName("timeOut")
    private int timeOut;
    /**
     * This field has no SerializedName annotation, so Gson matches it by its own name, options.
     */
    private Map<String, String> options;

    /**
     * Same rule as AdProviderResponse.getOption: a missing key gives defaultValue.
     */
    public String getOption(String name, String defaultValue) {
        return getOptions() != null && !StringHelper.isEmpty(name) && getOptions().containsKey(name) ? getOptions().get(name) : defaultValue;
    }

    /**
     * Boolean.parseBoolean does not throw. Any non-empty value other than true, in any letter
     * case, gives false and not defaultValue: for example, "yes" gives false. An absent option
     * keeps the default.
     */
    public boolean getOptionBoolean(String name, boolean defaultValue) {
        boolean value = defaultValue;
        String strVal = getOption(name, null);
        if (!StringHelper.isEmpty(strVal)) {
            try {
                value = Boolean.parseBoolean(strVal);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return value;
    }

    /**
     * Parses the same way as AdProviderResponse.getOptionInt: "30" gives 30, and "abc" gives
     * defaultValue.
     */
    public int getOptionInt(String name, int defaultValue) {
        int value = defaultValue;
        String strVal = getOption(name, null);
        if (!StringHelper.isEmpty(strVal)) {
            try {
                value = Integer.parseInt(strVal);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return value;
    }

    public Map<String, String> getOptions() {
        return options;
    }

    public String getProvider() {
        return provider;
    }

    public String getProviderZoneId() {
        return providerZoneId;
    }

    public int getTimeOut() {
        return timeOut;
    }

    public void setOptions(Map<String, String> options) {
        this.options = options;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public void setProviderZoneId(String providerZoneId) {
        this.providerZoneId = providerZoneId;
    }

    public void setTimeOut(int timeOut) {
        this.timeOut = timeOut;
    }
}
