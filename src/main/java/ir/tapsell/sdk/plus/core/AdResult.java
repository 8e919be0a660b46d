package ir.tapsell.sdk.plus.core;

import ir.tapsell.sdk.plus.NoProguardName;

import java.util.UUID;

/**
 * What an adapter loaded for one request. Adapters whose network keeps the ad itself extend it.
 */
public class AdResult implements NoProguardName {
    /**
     * Identifies the ad. Subclasses either pass the network's ad id or take a random UUID through
     * the no-argument constructor.
     */
    private final String id;

    protected AdResult(String id) {
        this.id = id;
    }

    protected AdResult() {
        this(UUID.randomUUID().toString());
    }

    /**
     * A result with a fresh id, for networks that show by zone rather than by ad object.
     */
    public static AdResult create() {
        return new AdResult();
    }

    public String getId() {
        return id;
    }
}
