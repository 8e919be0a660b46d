/*
 * Receives a purchase type as a string through a single onResponse method.
 */
package com.zalsavik.dokan.sdk.callback;

public interface ICheckOrderCallback {
    void onResponse(String purchaseType);
}
