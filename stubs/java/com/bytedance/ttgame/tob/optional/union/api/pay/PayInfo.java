package com.bytedance.ttgame.tob.optional.union.api.pay;

/**
 * Stand-in for the douyin SDK's order.
 */
public final class PayInfo {

    String cpOrderId;
    int amountInCent;
    String productId;
    String productName;
    String sdkParam;

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public void setAmountInCent(int amountInCent) {
        this.amountInCent = amountInCent;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setSdkParam(String sdkParam) {
        this.sdkParam = sdkParam;
    }
}
