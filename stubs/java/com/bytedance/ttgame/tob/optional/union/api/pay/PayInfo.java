package com.bytedance.ttgame.tob.optional.union.api.pay;

/**
 * Stand-in for the douyin SDK's order (the player's pay screen reads none of it).
 */
public final class PayInfo {

    public void setCpOrderId(String cpOrderId) {
    }

    public void setAmountInCent(int amountInCent) {
    }

    public void setProductId(String productId) {
    }

    public void setProductName(String productName) {
    }

    public void setSdkParam(String sdkParam) {
    }
}
