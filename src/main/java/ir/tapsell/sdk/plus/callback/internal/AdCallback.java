/*
 * Shared no-ad and no-network events, extended by several request listeners.
 */
package ir.tapsell.sdk.plus.callback.internal;

import ir.tapsell.sdk.plus.NoProguard;

public interface AdCallback extends NoProguard {

    void onNoAdAvailable();

    void onNoNetwork();
}
