/*
 * Mutable holder for a merchant's keyword, merchant id and active flag, set and read through plain
 * accessors with no checks.
 */
package com.zalsavik.dokan.common.dto;

public class MerchantInformationDto {
    String keyword;
    String merchantId;
    /**
     * Stays false until setActive is called.
     */
    boolean active;


    public String getKeyword() {
        return keyword;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }
}
