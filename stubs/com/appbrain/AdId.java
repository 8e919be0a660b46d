/* Stand-in for the AppBrain SDK (not served here): only what the adapter and its init provider call. See ir.tapsell.sdk.plus.standin.AdNetworks. */
package com.appbrain;

public class AdId {
    private final String name;

    private AdId(String name) {
        this.name = name;
    }

    public static AdId custom(String name) {
        return new AdId(name);
    }

    @Override
    public String toString() {
        return name;
    }
}
