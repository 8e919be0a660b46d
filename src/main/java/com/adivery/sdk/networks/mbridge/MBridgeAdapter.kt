/*
 * Connects the MBridge SDK to the mediation layer. initSdk reads app credentials from the adapter
 * config and starts the SDK on the main thread, and createRewardedLoader builds loaders that
 * create an MBRewardVideoHandler for each load and report back through MBridgeRewardListener. Init
 * and both reward factories first copy the proxy flag and mediation URL from config into the
 * global MBridgeURL and URL objects, so those globals reflect the last config read. Banner and
 * interstitial requests go to separate loader classes, and loadAdAsync always completes with a
 * null response.
 */
package com.adivery.sdk.networks.mbridge

import android.content.Context
import com.adivery.mediation.MBridgeURL
import com.adivery.mediation.URL
import com.adivery.sdk.AdEventCallback
import com.adivery.sdk.AdEventHandler
import com.adivery.sdk.AdNetworkAdapter
import com.adivery.sdk.AdRequestCallback
import com.adivery.sdk.AdiveryInstance
import com.adivery.sdk.AsyncResult
import com.adivery.sdk.BannerLoader
import com.adivery.sdk.BannerSize
import com.adivery.sdk.InterstitialLoader
import com.adivery.sdk.MainThreadExecutor
import com.adivery.sdk.NetworkConfig
import com.adivery.sdk.RewardedAdLoader
import com.mbridge.msdk.out.MBRewardVideoHandler
import com.mbridge.msdk.out.MBridgeSDKFactory
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Ref
import org.json.JSONObject

class MBridgeAdapter : AdNetworkAdapter("MINTEGRAL", "com.mbridge.msdk.MBridgeSDK") {
    override fun initSdk() {
        try {
            MBridgeURL.useProxy = config().getString("local") == "true"
        } catch (e: Throwable) {
            // a missing "local" flag leaves the proxy setting unchanged
        }
        // org.json's optString returns an empty string for a missing key, so the mediation URL is
        // replaced only when a non-empty value is configured.
        val mediationUrl: String = config().optString("mediation_url")!!;
        if (mediationUrl.length > 0) {
            URL.MEDIATION_URL = mediationUrl;
        }
        val appId = config().getString("app_id");
        val appKey = config().getString("app_key");
        val mBridgeSDK = MBridgeSDKFactory.getMBridgeSDK();
        // The configuration map is built on the calling thread; only the init call itself is
        // posted to the main thread.
        val map: Map<String, String> = mBridgeSDK.getMBConfigurationMap(appId, appKey)
        MainThreadExecutor.post {
            mBridgeSDK.init(map, adivery().context(), MBridgeInitListener())
        }
    }

    override fun loadAdAsync(
        context: Context,
        adivery: AdiveryInstance,
        placementId: String,
        placementType: String,
        response: AdRequestCallback?,
        count: Int
    ): AsyncResult<AdRequestCallback?> {
        return AsyncResult.supplyAsync { emptyResponse() }
    }
    override fun extractUnitId(placementId: String, network: NetworkConfig): String {
        // The unit id comes only from the network's params and placementId is not used; getString
        // throws if unit_id is absent.
        return network.params.getString("unit_id")
    }

    private fun createBannerAd(
        bannerSize: BannerSize,
        onAdLoadedOrFailed: (AsyncResult<AdRequestCallback>) -> Unit
    ): BannerLoader {
        return BannerAdLoader(bannerSize, onAdLoadedOrFailed)
    }

    override fun createInterstitialLoader(onAdLoadedOrFailed: (AsyncResult<AdRequestCallback>) -> Unit): InterstitialLoader {
        return InterstitialAdLoader(onAdLoadedOrFailed)
    }

    override fun createBannerLoader(
        bannerSize: BannerSize,
        onAdLoadedOrFailed: (AsyncResult<AdRequestCallback>) -> Unit
    ): BannerLoader {
        return createBannerAd(bannerSize, onAdLoadedOrFailed)
    }

    override fun createRewardHandler(): AdEventHandler {
        try {
            MBridgeURL.useProxy = config().getString("local") == "true"
        } catch (e: Throwable) {
            // a missing "local" flag leaves the proxy setting unchanged
        }
        val mediationUrl: String = config().optString("mediation_url")!!;
        if (mediationUrl.length > 0) {
            URL.MEDIATION_URL = mediationUrl;
        }

        return RewardedAdHandler()
    }

    override fun setLoggingEnabled(loggingEnabled: Boolean) {
        // no-op
    }

    override fun createRewardedLoader(): RewardedAdLoader<AdEventCallback>? {
        try {
            MBridgeURL.useProxy = config().getString("local") == "true"
        } catch (e: Throwable) {
            // a missing "local" flag leaves the proxy setting unchanged
        }
        val mediationUrl: String = config().optString("mediation_url")!!;
        if (mediationUrl.length > 0) {
            URL.MEDIATION_URL = mediationUrl;
        }
        return object : RewardedAdLoader<AdEventCallback> {
            override fun load(
                context: Context,
                params: JSONObject,
                callback: AdEventCallback,
                timeoutMS: Long?
            ) {
                val placementId = params.optString("placement_id","")
                val unitId = params.optString("unit_id")
                // A missing or empty placement or unit id ends the load here, before a handler is
                // created and without any callback being invoked.
                if (placementId!!.isEmpty() || unitId!!.isEmpty()) return
                val handler = MBRewardVideoHandler(
                    adivery().context(),
                    placementId,
                    unitId
                )
                // This holder starts empty and is shared with the listener, which passes it to
                // ReadyRewardedAd on load and invokes whatever function it holds when showing
                // fails.
                val ref = Ref.ObjectRef<Function0<Unit>?>()
                handler.setRewardVideoListener(
                    MBridgeRewardListener(
                        callback = callback,
                        handler = handler,
                        ref = ref,
                        adapter = this@MBridgeAdapter,
                        placementId = placementId
                    )
                )
                // Results arrive later through the listener set above; this method returns nothing
                // to its caller.
                handler.load()
            }

        }
    }

    private fun emptyResponse(): AdRequestCallback? {
        return null
    }

}
