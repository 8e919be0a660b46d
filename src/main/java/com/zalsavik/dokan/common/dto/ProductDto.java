/*
 * Describes one purchasable product: id, type, title, description, a numeric price with a separate
 * display text, a reward text, an operator and a wowCharge flag. The constructor fills all nine
 * fields at once, and the setters allow later changes.
 */
package com.zalsavik.dokan.common.dto;

public class ProductDto {
    private String id;
    private String type;
    private String title;
    private String description;
    /**
     * The int price and priceText are stored independently, so setting one does not update the
     * other.
     */
    private int price;
    private String priceText;
    private boolean wowCharge;
    private String rewardText;
    private String operator;
    /**
     * Arguments are assigned by position: id, type, title, description, price, priceText,
     * wowCharge, rewardText, operator. Swapping two String arguments still compiles but stores
     * values in the wrong fields.
     */
    public ProductDto(String id, String type, String title, String description, int price, String priceText, boolean wowCharge, String rewardText, String operator) {
        this.id = id;
        this.type = type;
        this.title = title;
        this.description = description;
        this.price = price;
        this.priceText = priceText;
        this.wowCharge = wowCharge;
        this.rewardText = rewardText;
        this.operator = operator;
    }

    public String getDescription() {
        return description;
    }

    public String getId() {
        return id;
    }

    public String getOperator() {
        return operator;
    }

    public int getPrice() {
        return price;
    }

    public String getPriceText() {
        return priceText;
    }

    public String getRewardText() {
        return rewardText;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public boolean isWowCharge() {
        return wowCharge;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setPriceText(String priceText) {
        this.priceText = priceText;
    }

    public void setRewardText(String rewardText) {
        this.rewardText = rewardText;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setWowCharge(boolean wowCharge) {
        this.wowCharge = wowCharge;
    }
}
