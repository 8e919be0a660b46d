/*
 * Internal show callback handed to providers; unlike the public TapsellPlusShowAdCallback, closing
 * also passes the ad item.
 */
package ir.tapsell.sdk.plus.callback.internal;

import ir.tapsell.sdk.plus.NoProguardName;
import ir.tapsell.sdk.plus.core.TapsellPlusAdItem;

public interface ShowAdCallback extends NoProguardName {

    void onAdClosed(TapsellPlusAdItem adItem, boolean isFinishedWatching);

    void onAdOpened();

    void onError(int errorCode, String errorMessage);

    void onReward(TapsellPlusAdItem adItem, String rewardId);
}
