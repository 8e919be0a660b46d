/*
 * Receives a purchase's outcome: either a result address with a status, or a cancellation.
 */
package com.zalsavik.dokan.sdk.callback;

public interface PurchaseCallback {
    void onComplete(String resultUrl, int status);
    void onCancel();
}
