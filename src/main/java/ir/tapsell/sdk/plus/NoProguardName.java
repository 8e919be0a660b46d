/*
 * Empty marker interface, implemented by internal callbacks and AdProvider in place of NoProguard.
 */
package ir.tapsell.sdk.plus;

public interface NoProguardName {}
