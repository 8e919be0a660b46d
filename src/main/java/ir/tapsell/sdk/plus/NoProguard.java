/*
 * Empty marker interface that the SDK's public classes and callbacks implement or extend.
 */
package ir.tapsell.sdk.plus;

public interface NoProguard {}
