/* Stand-in for the Traxnet SDK (not served here): only what the adapter calls. See ir.tapsell.sdk.plus.standin.AdNetworks. */
package ee.traxnet.sdk;

/** The same options as Tapsell's. */
public class TraxnetAdRequestOptions extends ir.tapsell.sdk.TapsellAdRequestOptions {
}
