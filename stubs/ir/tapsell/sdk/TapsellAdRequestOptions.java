/* Stand-in for the Tapsell SDK (not served here): only what the adapter calls. See ir.tapsell.sdk.plus.standin.AdNetworks. */
package ir.tapsell.sdk;

public class TapsellAdRequestOptions {
    int cacheType;

    public void setCacheType(int cacheType) {
        this.cacheType = cacheType;
    }
}
