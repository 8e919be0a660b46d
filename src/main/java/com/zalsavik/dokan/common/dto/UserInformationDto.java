/*
 * Carries a user id; PurchaseActivity puts it into the purchase page address.
 */
package com.zalsavik.dokan.common.dto;

public class UserInformationDto {
    String userId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
