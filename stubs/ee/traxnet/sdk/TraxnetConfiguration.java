/* Stand-in for the Traxnet SDK (not served here): only what the adapter calls. See ir.tapsell.sdk.plus.standin.AdNetworks. */
package ee.traxnet.sdk;

import android.content.Context;

/** The same configuration as Tapsell's. */
public class TraxnetConfiguration extends ir.tapsell.sdk.TapsellConfiguration {
    public TraxnetConfiguration(Context context) {
        super(context);
    }
}
