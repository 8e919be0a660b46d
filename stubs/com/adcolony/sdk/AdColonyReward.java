/* Stand-in for the AdColony SDK (not served here): only what the adapter calls. See ir.tapsell.sdk.plus.standin.AdNetworks. */
package com.adcolony.sdk;

public class AdColonyReward {
    private final String zoneId;
    private final String rewardName;

    AdColonyReward(String zoneId, String rewardName) {
        this.zoneId = zoneId;
        this.rewardName = rewardName;
    }

    public String getZoneID() {
        return zoneId;
    }

    public String getRewardName() {
        return rewardName;
    }
}
