/* Stand-in for the AdColony SDK (not served here): only what the adapter calls. See ir.tapsell.sdk.plus.standin.AdNetworks. */
package com.adcolony.sdk;

public class AdColonyZone {
    private final String zoneId;

    AdColonyZone(String zoneId) {
        this.zoneId = zoneId;
    }

    public String getZoneID() {
        return zoneId;
    }
}
