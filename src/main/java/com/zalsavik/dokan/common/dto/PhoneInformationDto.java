/*
 * Plain bean for a phone line's operator and whether it is prepaid. Until set, the fields hold
 * null and false.
 */
package com.zalsavik.dokan.common.dto;

public class PhoneInformationDto {
    boolean isPrepaid;
    String operator;

    public String getOperator() {
        return operator;
    }

    public boolean isPrepaid() {
        return isPrepaid;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public void setPrepaid(boolean prepaid) {
        isPrepaid = prepaid;
    }
}
