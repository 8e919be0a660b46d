/* Stand-in for the Traxnet SDK (not served here): only what the adapter calls. See ir.tapsell.sdk.plus.standin.AdNetworks. */
package ee.traxnet.sdk;

public interface TraxnetRewardListener {
    void onAdShowFinished(TraxnetAd ad, boolean completed);
}
