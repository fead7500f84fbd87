package com.yulong.android.paysdk.base.common;

/**
 * Stand-in for the coolpad pay SDK's order.
 */
public final class PayInfo {

    String appId;
    String payKey;
    String cpOrder;
    String cpPrivate;
    String name;
    String point;
    int quantity;
    int price;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setPayKey(String payKey) {
        this.payKey = payKey;
    }

    public void setCpOrder(String cpOrder) {
        this.cpOrder = cpOrder;
    }

    public void setCpPrivate(String cpPrivate) {
        this.cpPrivate = cpPrivate;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPoint(String point) {
        this.point = point;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setPrice(int price) {
        this.price = price;
    }
}
