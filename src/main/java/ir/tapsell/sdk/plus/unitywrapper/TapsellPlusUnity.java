/*
 * Gives a Unity game static entry points to the ad SDK and sends results back as JSON strings,
 * using UnitySendMessage to reach the game object and method named in each call. When a
 * full-screen or native ad is ready, it gets a random UUID and is kept in one of two static maps
 * under that id, so later showAd, onNativeClicked and onNativeShowed calls can find it. Each reply
 * carries the caller's requestId together with an action and an event name, so the Unity side can
 * match replies to requests. The current Unity activity is the context for every SDK call.
 */
package ir.tapsell.sdk.plus.unitywrapper;

import android.app.Activity;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import ir.tapsell.sdk.plus.TapsellPlus;
import ir.tapsell.sdk.plus.base.helper.JsonHelper;
import ir.tapsell.sdk.plus.callback.TapsellPlusNativeBannerListener;
import ir.tapsell.sdk.plus.callback.TapsellPlusRequestAdCallback;
import ir.tapsell.sdk.plus.callback.TapsellPlusShowAdCallback;
import ir.tapsell.sdk.plus.core.TapsellPlusAdItem;
import ir.tapsell.sdk.plus.core.data.TapsellPlusNativeBannerAd;
import ir.tapsell.sdk.plus.nativeads.TapsellPlusNativeBannerManager;
import ir.tapsell.sdk.plus.provider.tapsell.TapsellPlusTapsellNativeBannerAd;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class TapsellPlusUnity {
    private static final String TAG = "TapsellPlusUnity";

    /**
     * Action names placed in every reply, one for each kind of request.
     */
    private static final String REQUEST_AD_ACTION = "requestAd";
    private static final String REQUEST_NATIVE_BANNER_AD = "requestNativeBannerAd";
    private static final String SHOW_AD_ACTION = "showAd";

    /**
     * Event names that tell the Unity side which callback fired.
     */
    private static final String AD_READY_EVENT = "adReady";
    private static final String ERROR_EVENT = "error";
    private static final String NO_AD_EVENT = "noAdAvailable";
    private static final String NO_NETWORK_EVENT = "noNetwork";
    private static final String AD_CLOSED_EVENT = "adClosed";
    private static final String REWARD_EVENT = "reward";

    /**
     * Payload keys. The native ad keys below carry the ad's text and image fields.
     */
    private static final String ID_KEY = "id";
    private static final String CODE_KEY = "code";
    private static final String MESSAGE_KEY = "message";
    private static final String COMPLETED_KEY = "completed";
    private static final String REWARD_KEY = "reward";

    private static final String TITLE_KEY = "title";
    private static final String DESCRIPTION_KEY = "description";
    private static final String CALLTOACTION_KEY = "callToAction";
    private static final String LANDSCAPE_KEY = "landscapeBannerImage";
    private static final String PORTRAIT_KEY = "portraitBannerImage";
    private static final String ICON_KEY = "icon";

    /**
     * Ready full-screen ads, keyed by the UUID handed to Unity. This class adds entries but never
     * removes them, so an id stays valid for later showAd calls.
     */
    private static Map<String, TapsellPlusAdItem> adItemMap = new HashMap<>();
    /**
     * Native ads keyed by UUID, used for click and impression reports. Like adItemMap, it is
     * filled but never emptied here.
     */
    private static Map<String, TapsellPlusNativeBannerAd> nativeAds = new HashMap<>();

    public static void initialize(String appKey, String integrityApi) {
        TapsellPlus.initialize(appKey, integrityApi, getContext());
    }

    public static void enableDebug(){
        TapsellPlus.enableDebug();
    }

    /**
     * The zone is passed to TapsellPlusNativeBannerManager, and each of its four outcomes becomes
     * one message tagged requestNativeBannerAd.
     */
    public static void requestNativeAd(String abrZoneId, final int requestId, final String objectName, final String methodName) {
        Log.d(TAG, "request ad of zone type: " + requestId);

        TapsellPlusNativeBannerManager.getAd(getContext(), abrZoneId, new TapsellPlusNativeBannerListener() {
            @Override
            public void onSuccess(TapsellPlusNativeBannerAd tapsellPlusNativeBannerAd) {
                // Only Tapsell native banners that carry a native ad can be used. Any other
                // provider's ad, or one without data, is reported as error code 0 and is not
                // stored, so Unity gets no id for it.
                if (!(tapsellPlusNativeBannerAd instanceof TapsellPlusTapsellNativeBannerAd)
                        || ((TapsellPlusTapsellNativeBannerAd)tapsellPlusNativeBannerAd)
                        .getNativeAd() == null) {

                    Map<String, Object> errMsg = new HashMap<>();
                    errMsg.put(CODE_KEY, 0);
                    String message = makeUnityMessage(requestId, REQUEST_NATIVE_BANNER_AD, ERROR_EVENT, errMsg);
                    sendMessageToUnity(objectName, methodName, message);
                    return;
                }

                Map<String, Object> responseMsg = new HashMap<>();
                // The ad is stored before the message is sent, so the id in the adReady message
                // can already be used for click and show reports.
                String adId = addNativeItemToMap(tapsellPlusNativeBannerAd);

                responseMsg.put(ID_KEY, adId);
                responseMsg.put(TITLE_KEY, ((TapsellPlusTapsellNativeBannerAd) tapsellPlusNativeBannerAd).getNativeAd().getTitle());
                responseMsg.put(DESCRIPTION_KEY, ((TapsellPlusTapsellNativeBannerAd) tapsellPlusNativeBannerAd).getNativeAd().getDescription());
                responseMsg.put(CALLTOACTION_KEY, ((TapsellPlusTapsellNativeBannerAd) tapsellPlusNativeBannerAd).getNativeAd().getCallToAction());
                responseMsg.put(LANDSCAPE_KEY, ((TapsellPlusTapsellNativeBannerAd) tapsellPlusNativeBannerAd).getNativeAd().getLandscapeBannerImage());
                responseMsg.put(PORTRAIT_KEY, ((TapsellPlusTapsellNativeBannerAd) tapsellPlusNativeBannerAd).getNativeAd().getPortraitBannerImage());
                responseMsg.put(ICON_KEY, ((TapsellPlusTapsellNativeBannerAd) tapsellPlusNativeBannerAd).getNativeAd().getIcon());

                String message = makeUnityMessage(requestId, REQUEST_NATIVE_BANNER_AD, AD_READY_EVENT, responseMsg);
                sendMessageToUnity(objectName, methodName, message);
            }

            @Override
            public void onError(int error) {
                Map<String, Object> errMsg = new HashMap<>();
                errMsg.put(CODE_KEY, error);

                String message = makeUnityMessage(requestId, REQUEST_NATIVE_BANNER_AD, ERROR_EVENT, errMsg);
                sendMessageToUnity(objectName, methodName, message);
            }

            @Override
            public void onNoAdAvailable() {
                String message = makeUnityMessage(requestId, REQUEST_NATIVE_BANNER_AD, NO_AD_EVENT, null);
                sendMessageToUnity(objectName, methodName, message);
            }

            @Override
            public void onNoNetwork() {
                String message = makeUnityMessage(requestId, REQUEST_NATIVE_BANNER_AD, NO_NETWORK_EVENT, null);
                sendMessageToUnity(objectName, methodName, message);
            }
        });
    }

    /**
     * Forwards a click on a native ad that Unity has shown. An id that is not in nativeAds is
     * ignored, and no reply is sent.
     */
    public static void onNativeClicked(String adId){
        TapsellPlusNativeBannerAd ad = nativeAds.get(adId);
        if (ad != null){
            ad.onClicked(getContext());
        }
    }

    /**
     * Uses the same lookup for an impression, which the ad reports through onShown.
     */
    public static void onNativeShowed(String adId){
        TapsellPlusNativeBannerAd ad = nativeAds.get(adId);
        if (ad != null){
            ad.onShown(getContext());
        }
    }

    /**
     * Works like requestNativeAd for full-screen ads: the four outcomes become messages tagged
     * requestAd. A ready ad is stored, and the reply carries only its id, for example a payload of
     * id and a UUID under the event adReady.
     */
    public static void requestAd(String abrZoneId, final int requestId, final String objectName, final String methodName) {
        Log.d(TAG, "request ad of zone type: " + abrZoneId);

        TapsellPlus.requestAd(getContext(), abrZoneId, new TapsellPlusRequestAdCallback() {

            @Override
            public void onAdReady(TapsellPlusAdItem tapsellPlusAdItem) {
                String adId = addItemToMap(tapsellPlusAdItem);

                String message = makeUnityMessage(requestId, REQUEST_AD_ACTION, AD_READY_EVENT, Collections.singletonMap(ID_KEY, adId));
                sendMessageToUnity(objectName, methodName, message);
            }

            @Override
            public void onError(int errorCode, String msg) {
                Map<String, Object> errMsg = new HashMap<>();
                errMsg.put(CODE_KEY, errorCode);
                errMsg.put(MESSAGE_KEY, msg);

                String message = makeUnityMessage(requestId, REQUEST_AD_ACTION, ERROR_EVENT, errMsg);
                sendMessageToUnity(objectName, methodName, message);
            }

            @Override
            public void onNoAdAvailable() {
                String message = makeUnityMessage(requestId, REQUEST_AD_ACTION, NO_AD_EVENT, null);
                sendMessageToUnity(objectName, methodName, message);
            }

            @Override
            public void onNoNetwork() {
                String message = makeUnityMessage(requestId, REQUEST_AD_ACTION, NO_NETWORK_EVENT, null);
                sendMessageToUnity(objectName, methodName, message);
            }
        });
    }

    public static void showAd(final String adId, final int requestId, final String objectName, final String methodName) {
        Log.d(TAG, "showing ad " + adId);
        TapsellPlusAdItem ad = adItemMap.get(adId);
        // An id that requestAd never returned is only logged. No error message goes to Unity, so
        // the Unity side gets no reply for that requestId.
        if (ad == null) {
            Log.d(TAG, "ad not found: " + adId);
            return;
        }
        TapsellPlus.showAd(getContext(), ad, new TapsellPlusShowAdCallback() {

            // Opening is not forwarded to Unity.
            @Override
            public void onAdOpened() {

            }

            @Override
            public void onError(int errorCode, String msg) {
                Map<String, Object> errMsg = new HashMap<>();
                errMsg.put(CODE_KEY, errorCode);
                errMsg.put(MESSAGE_KEY, msg);

                String message = makeUnityMessage(requestId, SHOW_AD_ACTION, ERROR_EVENT, errMsg);
                sendMessageToUnity(objectName, methodName, message);
            }

            @Override
            public void onAdClosed(boolean completed) {
                // The completed flag from the provider is passed to Unity under the completed key.
                Log.e(TAG, "onAdClosed, completed: " + completed);
                Map<String, Object> adClosedMsg = new HashMap<>();
                adClosedMsg.put(COMPLETED_KEY, completed);

                String message = makeUnityMessage(requestId, SHOW_AD_ACTION, AD_CLOSED_EVENT, adClosedMsg);
                sendMessageToUnity(objectName, methodName, message);
            }

            @Override
            public void onReward(TapsellPlusAdItem abrStudioAdItem, String rewardName) {
                Map<String, Object> reward = new HashMap<>();
                // The reward message names the ad by the wrapper's UUID, not by the item passed to
                // the callback, so Unity can match it to the id it used in showAd.
                reward.put(ID_KEY, adId);
                reward.put(REWARD_KEY, rewardName);

                String message = makeUnityMessage(requestId, SHOW_AD_ACTION, REWARD_EVENT, reward);
                sendMessageToUnity(objectName, methodName, message);
            }
        });

    }

    /**
     * Wraps requestId, action, event and payload in a UnityMessage and serializes it with the
     * shared Gson instance. The payload is null for noAdAvailable and noNetwork events.
     */
    private static String makeUnityMessage(int requestId, String action, String event, Map<String, Object> payload) {
        return JsonHelper.getGson().toJson(new UnityMessage(requestId, action, event, payload));
    }

    private static String addItemToMap(TapsellPlusAdItem tapsellPlusAdItem) {
        // A random UUID gives each stored ad its own key, so repeated requests on one zone do not
        // overwrite each other.
        String adId = UUID.randomUUID().toString();
        adItemMap.put(adId, tapsellPlusAdItem);
        return adId;
    }

    private static String addNativeItemToMap(TapsellPlusNativeBannerAd tapsellPlusNativeAd) {
        String adId = UUID.randomUUID().toString();
        nativeAds.put(adId, tapsellPlusNativeAd);
        return adId;
    }

    private static void sendMessageToUnity(String objectName, String methodName, String message) {
        // Unity receives the JSON string as the single argument of the named method on the named
        // game object.
        UnityPlayer.UnitySendMessage(objectName, methodName, message);
    }

    private static Activity getContext() {
        // The activity that Unity reports as current; every SDK call in this class uses it as its
        // context.
        return UnityPlayer.currentActivity;
    }
}
