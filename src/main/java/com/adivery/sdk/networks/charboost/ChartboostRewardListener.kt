/*
 * Forwards Chartboost rewarded-video events to an AdEventCallback, ignoring any event whose
 * location differs from the placement id this listener was built with. Completion is stored in the
 * shared factory's isCompleted flag, and the close and click handlers pass that flag on to
 * onAdClosed, so a complete event must arrive before close for the view to count as completed.
 */
package com.adivery.sdk.networks.charboost

import com.adivery.sdk.AdEventCallback
import com.chartboost.sdk.ChartboostDelegate
import com.chartboost.sdk.Model.CBError

internal class ChartboostRewardListener(
    private val placementId: String?,
    private val callback: AdEventCallback,
    private val factory: RewardedVideoCallbackFactory,
    private val adapter: ChartboostAdapter
) : ChartboostDelegate() {
    override fun didCacheRewardedVideo(location: String?) {
        if (location == placementId) {
            callback.onAdLoaded(RewardedVideoAdInfo(location))
        }
    }

    override fun didClickRewardedVideo(location: String?) {
        if (location == placementId) {
            callback.onAdClicked()
            callback.onAdClosed(factory.isCompleted)
        }
    }

    override fun didCloseRewardedVideo(location: String?) {
        if (location == placementId) {
            callback.onAdClosed(factory.isCompleted)
        }
    }

    override fun didCompleteRewardedVideo(location: String?, reward: Int) {
        if (location == placementId) {
            // Set here and read later by the close handlers; the reward amount itself is not used.
            factory.isCompleted = true
            adapter.getPlacement(placementId!!)?.network?.tracker?.track("complete")
        }
    }

    override fun didDisplayRewardedVideo(location: String?) {
        if (location == placementId) {
            callback.onAdShown()
            adapter.getPlacement(placementId!!)?.network?.tracker?.track("impression")

        }
    }

    override fun didFailToLoadRewardedVideo(location: String?, error: CBError.CBImpressionError?) {
        if (location == placementId) {
            callback.onAdLoadFailed(error.toString())
            // Besides being reported to the callback, the failure is passed on to the placement's
            // handler when a placement is found.
            adapter.getPlacement(placementId!!)?.handler?.handleFailure()
        }
    }

    override fun didDismissRewardedVideo(location: String?) {}
}
