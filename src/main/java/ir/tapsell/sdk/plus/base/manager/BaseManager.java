/*
 * Keeps one SdkInfo and one Components per manager, and on initialize builds the config manager
 * and starts its fetch. Until initialize has run, getComponents().getConfigManager() returns null,
 * so callers must initialize before asking for the config.
 */
package ir.tapsell.sdk.plus.base.manager;

import android.app.Activity;

import ir.tapsell.sdk.plus.NoProguardName;

/**
 * Holds the SDK's information and its components; initialize starts fetching the app key's
 * config.
 */
public class BaseManager implements NoProguardName {
    private final SdkInfo sdkInfo = new SdkInfo();
    private final Components components = new Components();

    /**
     * Each call builds a new config manager, which drops any earlier one along with the observers
     * added to it, and starts that manager's fetch.
     */
    public void initialize(String appKey, String userId, Activity activity) {
        components.configManager = new ConfigManager(appKey, userId);
        components.configManager.fetchConfig();
    }

    public SdkInfo getSdkInfo() {
        return sdkInfo;
    }

    public Components getComponents() {
        return components;
    }

    public static class SdkInfo implements NoProguardName {
        public static final int VERSION_CODE = 6;

        public int getVersionCode() {
            return VERSION_CODE;
        }
    }

    public static class Components implements NoProguardName {
        private ConfigManager configManager;

        public ConfigManager getConfigManager() {
            return configManager;
        }
    }
}
