package com.jingyougz.sdk.core.openapi.base.open.bean;

/**
 * Stand-in for the jingyou SDK's order.
 */
public final class PayInfo {

    String orderNo;
    int price;
    String productId;
    String productName;
    String extra;
    String notifyUrl;

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }
}
