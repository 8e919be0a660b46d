/*
 * Static entry point for the SDK. initialize must run once before anything else: it builds a
 * BaseManager, then builds a TapsellPlusManager from it, then calls every registered initialize
 * listener. Afterwards requestAd, setRewardCallback and showAd just forward to the
 * TapsellPlusManager; before that, checkInitialized makes them throw IllegalStateException. State
 * lives in static fields, so one initialization serves the whole process, and a second initialize
 * call only logs an error. Listeners registered after initialize are never called, because
 * notification happens only inside the first initialize.
 */
package ir.tapsell.sdk.plus;

import android.app.Activity;

import ir.tapsell.sdk.plus.base.manager.BaseManager;
import ir.tapsell.sdk.plus.base.helper.LogHelper;
import ir.tapsell.sdk.plus.callback.TapsellPlusRequestAdCallback;
import ir.tapsell.sdk.plus.callback.TapsellPlusRewardCallback;
import ir.tapsell.sdk.plus.callback.TapsellPlusShowAdCallback;
import ir.tapsell.sdk.plus.core.TapsellPlusAdItem;
import ir.tapsell.sdk.plus.core.TapsellPlusManager;

import java.util.HashSet;
import java.util.Observer;
import java.util.Set;

public class TapsellPlus implements NoProguard {

    private static final String TAG = "TapsellPlus";
    /**
     * Set only by the first initialize; a non-null value here is what blocks any repeat
     * initialization.
     */
    private static BaseManager baseManager;
    /**
     * Null until initialize has built it; checkInitialized and isInitialized both test this field.
     */
    private static TapsellPlusManager tapsellPlusManager;
    private static Set<Observer> observers = new HashSet<>();

    /**
     * A null listener is ignored, and the HashSet collapses duplicates.
     */
    public static void addInitializeListener(Observer observer) {
        if (observer != null) {
            observers.add(observer);
        }
    }

    private static void checkInitialized() {
        if (tapsellPlusManager == null) {
            throw new IllegalStateException("Mediator is not initialized. use initialize function before using mediator");
        }
    }

    /**
     * Enable debug messages.
     */
    public static void enableDebug() {
        LogHelper.enableDebug();
    }

    public static BaseManager getBaseManager() {
        return baseManager;
    }

    public static TapsellPlusManager getMediationManager() {
        return tapsellPlusManager;
    }

    public static int getVersion() {
        // Before initialize there is no SDK info to read, so the fixed version code is returned.
        return baseManager == null ? BaseManager.SdkInfo.VERSION_CODE : baseManager.getSdkInfo().getVersionCode();
    }

    public static void initialize(String appKey, String userId, Activity activity) {
        if (baseManager != null) {
            LogHelper.error(TAG, "TapsellPlus is already initialized!");
        } else {
            // BaseManager is initialized before TapsellPlusManager is built, because it is handed
            // to that constructor.
            baseManager = new BaseManager();
            baseManager.initialize(appKey, userId, activity);
            tapsellPlusManager = new TapsellPlusManager(activity, baseManager);
            // Runs after both fields are set, so a listener that calls isInitialized sees true.
            notifyObservers();
        }
    }

    public static boolean isInitialized(){
        return tapsellPlusManager != null;
    }

    private static void notifyObservers() {
        for (Observer observer : observers) {
            observer.update(null, null);
        }
    }

    /**
     * Requests an Ad with the specified zoneId.
     */
    public static void requestAd(Activity activity, String zoneId, TapsellPlusRequestAdCallback callback) {
        checkInitialized();
        tapsellPlusManager.requestAd(activity, zoneId, callback);
    }

    /**
     * Sets RewardCallback
     *
     * @param callback RewardCallback.
     */
    public static void setRewardCallback(TapsellPlusRewardCallback callback) {
        checkInitialized();
        tapsellPlusManager.setRewardCallback(callback);
    }

    public static void showAd(Activity activity, TapsellPlusAdItem adItem, TapsellPlusShowAdCallback callback) {
        checkInitialized();
        tapsellPlusManager.showAd(activity, adItem, callback);
    }
}
