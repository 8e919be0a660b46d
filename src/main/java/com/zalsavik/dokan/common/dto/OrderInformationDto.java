/*
 * Mutable holder for one order's coin count, operator, price, product name and status.
 * CheckOrderCallback hands it to onResult when a reply carries an order.
 */
package com.zalsavik.dokan.common.dto;

public class OrderInformationDto {
    /**
     * These fields have package access, so code in this package can read or write them without
     * going through the accessors.
     */
    int coin;
    String operator;
    int price;
    String productName;
    String status;

    public int getCoin() {
        return coin;
    }

    public String getOperator() {
        return operator;
    }

    public int getPrice() {
        return price;
    }

    public String getProductName() {
        return productName;
    }

    public String getStatus() {
        return status;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
