/* Stand-in for the MoPub SDK (not served here): only what the adapter calls. See ir.tapsell.sdk.plus.standin.AdNetworks. */
package com.mopub.mobileads;

import java.util.function.Consumer;

import ir.tapsell.sdk.plus.standin.AdNetworks;

public enum MoPubErrorCode {
    INTERNAL_ERROR(0), NO_CONNECTION(2), NO_FILL(3);

    private final int intCode;

    MoPubErrorCode(int intCode) {
        this.intCode = intCode;
    }

    public int getIntCode() {
        return intCode;
    }

    /** Answers a load later: loaded, or failed with the code of the answer. */
    static void load(Runnable loaded, final Consumer<MoPubErrorCode> failed) {
        AdNetworks.request(loaded, () -> failed.accept(NO_FILL), () -> failed.accept(NO_CONNECTION), () -> failed.accept(INTERNAL_ERROR));
    }
}
