/*
 * Public show callback: opened, closed with whether watching finished, an error code and message,
 * and a reward with the ad and reward id.
 */
package ir.tapsell.sdk.plus.callback;

import ir.tapsell.sdk.plus.NoProguard;
import ir.tapsell.sdk.plus.core.TapsellPlusAdItem;

public interface TapsellPlusShowAdCallback extends NoProguard {

    void onAdClosed(boolean isFinishedWatching);

    void onAdOpened();

    void onError(int errorCode, String errorMessage);

    void onReward(TapsellPlusAdItem adItem, String rewardId);
}
