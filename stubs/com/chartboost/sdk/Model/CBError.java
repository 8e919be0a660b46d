/* Stand-in for the Chartboost SDK (not served here): only what the adapter calls. See ir.tapsell.sdk.plus.standin.AdNetworks. */
package com.chartboost.sdk.Model;

public class CBError {
    public enum CBImpressionError { INTERNAL, INTERNET_UNAVAILABLE, NO_AD_FOUND }
}
