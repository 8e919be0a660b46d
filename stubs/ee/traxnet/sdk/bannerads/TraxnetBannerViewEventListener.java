/* Stand-in for the Traxnet SDK (not served here): only what the adapter calls. See ir.tapsell.sdk.plus.standin.AdNetworks. */
package ee.traxnet.sdk.bannerads;

public interface TraxnetBannerViewEventListener extends ir.tapsell.sdk.bannerads.TapsellBannerViewEventListener {
}
