package com.jingyougz.sdk.core.openapi.base.open.bean;

/**
 * Stand-in for the jingyou SDK's order; the player's pay screen reads only the order number.
 */
public final class PayInfo {

    String orderNo;

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setPrice(int price) {
    }

    public void setProductId(String productId) {
    }

    public void setProductName(String productName) {
    }

    public void setExtra(String extra) {
    }

    public void setNotifyUrl(String notifyUrl) {
    }
}
