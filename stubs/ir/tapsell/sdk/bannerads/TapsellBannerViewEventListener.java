/* Stand-in for the Tapsell SDK (not served here): only what the adapter calls. See ir.tapsell.sdk.plus.standin.AdNetworks. */
package ir.tapsell.sdk.bannerads;

public interface TapsellBannerViewEventListener {
    void onHideBannerView();

    void onNoAdAvailable();

    void onError(String error);

    void onNoNetwork();

    void onRequestFilled();
}
