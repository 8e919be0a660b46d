/*
 * Relays MBridge rewarded-video listener events to an AdEventCallback and tracks a completed view
 * for the placement on close. When the video finishes loading, it wraps the handler and the shared
 * function holder in a ReadyRewardedAd for the caller to show later. End-card and video-complete
 * events produce no callback, and plain load success is only logged.
 */
package com.adivery.sdk.networks.mbridge

import com.adivery.sdk.AdEventCallback
import com.adivery.sdk.Logger
import com.mbridge.msdk.out.MBRewardVideoHandler
import com.mbridge.msdk.out.MBridgeIds
import com.mbridge.msdk.out.RewardInfo
import com.mbridge.msdk.out.RewardVideoListener
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Ref

internal class MBridgeRewardListener(
    private val callback: AdEventCallback,
    private val handler: MBRewardVideoHandler,
    private val ref: Ref.ObjectRef<Function0<Unit>?>,
    private val adapter: MBridgeAdapter,
    private val placementId: String?
) : RewardVideoListener {

    override fun onAdShow(ids: MBridgeIds?) {
        callback.onAdShown()
    }

    override fun onAdClose(ids: MBridgeIds?, info: RewardInfo?) {
        // A null info counts as not completed, so the callback receives false and no complete
        // event is tracked.
        callback.onAdClosed(info?.isCompleteView?:false)
        if(info?.isCompleteView == true){
            adapter.getPlacement(placementId!!)?.network?.tracker?.track("complete")
        }
    }

    override fun onEndcardShow(ids: MBridgeIds?) {}

    override fun onVideoComplete(ids: MBridgeIds?) {}

    override fun onLoadSuccess(ids: MBridgeIds?) {
        Logger.instance.log("mbrdige load success")
    }

    override fun onVideoLoadSuccess(ids: MBridgeIds?) {
        Logger.instance.log("Mbridge ad ready to show")
        callback.onAdLoaded(ReadyRewardedAd(handler, ref))
    }

    override fun onVideoLoadFail(ids: MBridgeIds?, error: String?) {
        Logger.instance.log("load failed: " + error)
        callback.onAdLoadFailed(error ?: "MBridge: no fill")
    }

    override fun onShowFail(ids: MBridgeIds?, error: String?) {
        // Runs the function stored in the shared holder, if one was set, before reporting the show
        // failure.
        ref.element?.invoke()
        callback.onAdShowFailed(error ?: "MBridge: Unknown Error")
    }

    override fun onVideoAdClicked(ids: MBridgeIds?) {
        callback.onAdClicked()
    }
}
