/*
 * Receives the ad item and reward id; it is registered through TapsellPlus.setRewardCallback after
 * initialize.
 */
package ir.tapsell.sdk.plus.callback;

import ir.tapsell.sdk.plus.NoProguard;
import ir.tapsell.sdk.plus.core.TapsellPlusAdItem;

public interface TapsellPlusRewardCallback extends NoProguard {

    void onRewardReady(TapsellPlusAdItem adItem, String rewardId);
}
