/* Stand-in for the AdColony SDK (not served here): only what the adapter calls. See ir.tapsell.sdk.plus.standin.AdNetworks. */
package com.adcolony.sdk;

import ir.tapsell.sdk.plus.standin.AdNetworks;

/** Plays once; a rewarded zone's ad watched to the end rewards one "reward" through the reward listener. */
public class AdColonyInterstitial {
    private final String zoneId;
    private AdColonyInterstitialListener listener;
    private boolean shown;

    AdColonyInterstitial(String zoneId, AdColonyInterstitialListener listener) {
        this.zoneId = zoneId;
        this.listener = listener;
    }

    public void setListener(AdColonyInterstitialListener listener) {
        this.listener = listener;
    }

    public boolean show() {
        AdNetworks.record("AdColony show " + zoneId);
        if (shown) {
            return false;
        }
        shown = true;
        AdNetworks.play(() -> listener.onOpened(this), completed -> {
            if (completed && AdNetworks.isRewarded(zoneId) && AdColony.rewardListener != null) {
                AdColony.rewardListener.onReward(new AdColonyReward(zoneId, "reward"));
            }
            listener.onClosed(this);
        });
        return true;
    }
}
