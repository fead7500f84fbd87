package com.bytedance.ttgame.tob.optional.union.api.pay;

/**
 * Stand-in for the douyin SDK's order (the player's pay screen reads the order).
 */
public final class PayInfo {

    String cpOrderId;

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public String getCpOrderId() {
        return cpOrderId;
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
