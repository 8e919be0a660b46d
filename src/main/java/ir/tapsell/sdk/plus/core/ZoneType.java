/*
 * Names the four ad zone kinds the mediation layer handles.
 */
package ir.tapsell.sdk.plus.core;

import ir.tapsell.sdk.plus.NoProguard;

public enum ZoneType implements NoProguard {
    Interstitial, RewardedVideo, Banner,NativeBanner;
}
