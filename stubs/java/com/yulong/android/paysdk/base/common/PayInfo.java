package com.yulong.android.paysdk.base.common;

/**
 * Stand-in for the coolpad pay SDK's order (the player's pay screen reads the order).
 */
public final class PayInfo {

    String cpOrder;

    public void setAppId(String appId) {
    }

    public void setPayKey(String payKey) {
    }

    public void setCpOrder(String cpOrder) {
        this.cpOrder = cpOrder;
    }

    public String getCpOrder() {
        return cpOrder;
    }

    public void setCpPrivate(String cpPrivate) {
    }

    public void setName(String name) {
    }

    public void setPoint(String point) {
    }

    public void setQuantity(int quantity) {
    }

    public void setPrice(int price) {
    }
}
