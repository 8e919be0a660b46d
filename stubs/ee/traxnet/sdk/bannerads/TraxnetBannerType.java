/* Stand-in for the Traxnet SDK (not served here): only what the adapter calls. See ir.tapsell.sdk.plus.standin.AdNetworks. */
package ee.traxnet.sdk.bannerads;

public enum TraxnetBannerType {
    BANNER_320x50(320, 50), BANNER_320x100(320, 100), BANNER_250x250(250, 250), BANNER_300x250(300, 250);

    final int width;
    final int height;

    TraxnetBannerType(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
