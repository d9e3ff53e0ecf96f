/*
 * Carries one purchase from the game through order creation to the pay page or the channel pay
 * proxy, and also holds the IPayCallback for the result.
 */
package com.ma.s602.sdk.common;

import com.ma.s602.sdk.connector.IPayCallback;

public class S6PayInfo {
    private String s6OrderId;
    private String productId;
    private String productName;
    /**
     * Price of one unit; S6PayProxy multiplies it by productCount and by 100, then rounds to get
     * the fee sent to the channel.
     */
    private float productPrice;
    /**
     * Defaults to 1, so a caller that never sets a count pays for a single unit.
     */
    private int productCount = 1;
    private String extParams;
    /**
     * When this equals "1", SDK602.pay routes to the built-in PayCenterView instead of the channel
     * proxy; any other value, including null, uses the proxy when one is loaded.
     */
    private String cut;
    private String SDKOrderId;
    private String payNotifyUrl;
    private String extInfo;
    private IPayCallback payCallback;

    public String getS6OrderId() {
        return s6OrderId;
    }

    public void setS6OrderId(String s6OrderId) {
        this.s6OrderId = s6OrderId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public float getProductPrice() {
        return productPrice;
    }

    public void setProductPrice(float productPrice) {
        this.productPrice = productPrice;
    }

    public int getProductCount() {
        return productCount;
    }

    public void setProductCount(int productCount) {
        this.productCount = productCount;
    }

    public String getExtParams() {
        return extParams;
    }

    public void setExtParams(String extParams) {
        this.extParams = extParams;
    }

    public String getCut() {
        return cut;
    }

    public void setCut(String cut) {
        this.cut = cut;
    }

    public void setSDKOrderId(String SDKOrderId) {
        this.SDKOrderId = SDKOrderId;
    }

    public void setPayNotifyUrl(String payNotifyUrl) {
        this.payNotifyUrl = payNotifyUrl;
    }

    public void setExtInfo(String extInfo) {
        this.extInfo = extInfo;
    }

    public IPayCallback getPayCallback() {
        return payCallback;
    }

    public void setPayCallback(IPayCallback payCallback) {
        this.payCallback = payCallback;
    }
}
