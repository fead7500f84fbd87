package com.archly.asdk.framework.entity;

/**
 * Stand-in for the archly SDK's order.
 */
public final class OrderInfo {

    String productId;
    String productName;
    String productDesc;
    String cpOrderId;
    int productPrice;
    int productCount;
    int exchangeRate;
    String currency;
    String notifyUrl;
    String attach;

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public void setProductPrice(int productPrice) {
        this.productPrice = productPrice;
    }

    public void setProductCount(int productCount) {
        this.productCount = productCount;
    }

    public void setExchangeRate(int exchangeRate) {
        this.exchangeRate = exchangeRate;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    public void setAttach(String attach) {
        this.attach = attach;
    }

    public String getCpOrderId() {
        return cpOrderId;
    }
}
