/* Stand-in for the Chartboost SDK (not served here): only what the adapter calls. See ir.tapsell.sdk.plus.standin.AdNetworks. */
package com.chartboost.sdk.Libraries;

public class CBLogging {
    public enum Level { NONE, INTEGRATION, ALL }
}
