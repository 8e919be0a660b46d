/*
 * Maps named outcomes to numeric codes read through getValue, for example 200 for success and 503
 * for an internal error.
 */
package com.zalsavik.dokan.common.dto;

public enum ResponseStatus {
    SUCCESS(200),
    MERCHANT_NOT_FOUNDED(300),
    ORDER_NOT_FOUNDED(301),
    USER_NOT_FOUNDED(302),
    INTERNAL_SERVER_ERROR(503);

    ResponseStatus(int value){
        this.value = value;
    }
    int value;

    public int getValue() {
        return value;
    }
}
