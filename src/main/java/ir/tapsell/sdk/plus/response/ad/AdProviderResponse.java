/*
 * Holds a provider's key and its default option strings as parsed from JSON by Gson. Its lookups
 * fall back to the caller's default when an option is absent or cannot be used.
 */
package ir.tapsell.sdk.plus.response.ad;

import com.google.gson.annotations.SerializedName;

import ir.tapsell.sdk.plus.NoProguard;
import ir.tapsell.sdk.plus.base.helper.StringHelper;

import java.util.Map;

public class AdProviderResponse implements NoProguard {
    @SerializedName("key")
    private String key;
    @SerializedName("defaultOptions")
    private Map<String, String> defaultOptions;

    public Map<String, String> getDefaultOptions() {
        return defaultOptions;
    }


    public String getKey() {
        return key;
    }

    /**
     * When options hold the non-empty name, the map value is returned as is; otherwise
     * defaultValue.
     */
    public String getOption(String name, String defaultValue) {
        return getDefaultOptions() != null && !StringHelper.isEmpty(name) && getDefaultOptions().containsKey(name) ? getDefaultOptions().get(name) : defaultValue;
    }

    /**
     * Parses the option as a decimal int. An absent, empty or unparseable value gives
     * defaultValue: for example, "15" gives 15, while "15s" or "99999999999" (too large for an
     * int) gives the default.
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


    public void setDefaultOptions(Map<String, String> defaultOptions) {
        this.defaultOptions = defaultOptions;
    }

    public void setKey(String key) {
        this.key = key;
    }

}
