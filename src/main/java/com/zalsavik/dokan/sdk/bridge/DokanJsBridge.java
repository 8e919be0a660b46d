package com.zalsavik.dokan.sdk.bridge;

import android.webkit.JavascriptInterface;

import com.zalsavik.dokan.sdk.activity.PurchaseActivity;

/**
 * Registered as "DokanBridge": the page calls pickContact to fill a phone number from the
 * contacts; the number comes back through javascript:setPhoneNumber.
 */
public class DokanJsBridge {
    private final PurchaseActivity activity;

    public DokanJsBridge(PurchaseActivity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public void pickContact() {
        // JavascriptInterface methods run on a WebView thread, not the main thread. The permission
        // request and the contact picker are started from the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.pickContactWithPermission();
            }
        });
    }
}
