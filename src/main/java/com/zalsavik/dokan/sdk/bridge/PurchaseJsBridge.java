package com.zalsavik.dokan.sdk.bridge;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.zalsavik.dokan.sdk.callback.PurchaseCallback;

/**
 * Registered as "PurchaseBridge": the purchase page calls onComplete when it is done, which ends
 * the purchase screen with the page's result address and status.
 */
public class PurchaseJsBridge {
    private final Activity activity;
    private final PurchaseCallback purchaseCallback;

    public PurchaseJsBridge(Activity activity, PurchaseCallback purchaseCallback) {
        this.activity = activity;
        this.purchaseCallback = purchaseCallback;
    }

    @JavascriptInterface
    public void onComplete(final String resultUrl, final int status) {
        // This is called from a WebView thread, so the work moves to the UI thread. The callback
        // runs before finish, so it sees the screen still open.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                purchaseCallback.onComplete(resultUrl, status);
                activity.finish();
            }
        });
    }
}
