/* Stand-in for the Traxnet SDK (not served here): only what the adapter calls. See ir.tapsell.sdk.plus.standin.AdNetworks. */
package ee.traxnet.sdk;

public interface TraxnetAdRequestListener {
    void onAdAvailable(TraxnetAd ad);

    void onError(String error);

    void onExpiring(TraxnetAd ad);

    void onNoAdAvailable();

    void onNoNetwork();
}
