/* Stand-in for the Traxnet SDK (not served here): only what the adapter calls. See ir.tapsell.sdk.plus.standin.AdNetworks. */
package ee.traxnet.sdk;

public interface TraxnetAdShowListener {
    void onClosed(TraxnetAd ad);

    void onOpened(TraxnetAd ad);
}
