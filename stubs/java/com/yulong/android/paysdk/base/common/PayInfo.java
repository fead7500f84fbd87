package com.yulong.android.paysdk.base.common;

/**
 * Stand-in for the coolpad pay SDK's order (the player's pay screen reads none of it).
 */
public final class PayInfo {

    public void setAppId(String appId) {
    }

    public void setPayKey(String payKey) {
    }

    public void setCpOrder(String cpOrder) {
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
