/*
 * Carries one order's data from the game to the payment flow as plain fields with getters and
 * setters. toString prints every field for logging. skuType and payType are only read here;
 * payType is changed through changeType instead of a setter, and it stays 0 until then.
 */
package com.xxx.zzz.bean;

/**
 * An order the game asks to pay; kept (as JSON) while the payment runs.
 */
public class BGOrderInfo {

    private String orderSubject;
    private String productOrderId;
    /**
     * Held as a float, which keeps about seven significant digits. For example, 12345678.9 cannot
     * be held exactly and becomes 12345679.
     */
    private float amount;
    private String suggestCurrency;
    private String goodsId;
    private String callbackURL;
    private String extrasParams;
    private String qkOrderNo;
    private String skuType;
    /**
     * Starts at 0, the int default, until changeType assigns it.
     */
    private int payType;

    public String getOrderSubject() {
        return orderSubject;
    }

    public void setOrderSubject(String orderSubject) {
        this.orderSubject = orderSubject;
    }

    public String getProductOrderId() {
        return productOrderId;
    }

    public void setProductOrderId(String productOrderId) {
        this.productOrderId = productOrderId;
    }

    public float getAmount() {
        return amount;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public String getSuggestCurrency() {
        return suggestCurrency;
    }

    public void setSuggestCurrency(String suggestCurrency) {
        this.suggestCurrency = suggestCurrency;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getCallbackURL() {
        return callbackURL;
    }

    public void setCallbackURL(String callbackURL) {
        this.callbackURL = callbackURL;
    }

    public String getExtrasParams() {
        return extrasParams;
    }

    public void setExtrasParams(String extrasParams) {
        this.extrasParams = extrasParams;
    }

    public String getQkOrderNo() {
        return qkOrderNo;
    }

    public void setQkOrderNo(String qkOrderNo) {
        this.qkOrderNo = qkOrderNo;
    }

    public String getSkuType() {
        return skuType;
    }

    public int getPayType() {
        return payType;
    }

    /** Sets the pay type the order goes through. */
    public void changeType(int payType) {
        this.payType = payType;
    }

    @Override
    public String toString() {
        // Null fields print as "null". callbackURL and extrasParams are included exactly as they
        // stand, so log output carries them in full.
        return "BGOrderInfo{orderSubject=" + orderSubject + ", productOrderId=" + productOrderId
                + ", amount=" + amount + ", suggestCurrency=" + suggestCurrency + ", goodsId=" + goodsId
                + ", callbackURL=" + callbackURL + ", extrasParams=" + extrasParams + ", qkOrderNo=" + qkOrderNo
                + ", skuType=" + skuType + ", payType=" + payType + "}";
    }
}
