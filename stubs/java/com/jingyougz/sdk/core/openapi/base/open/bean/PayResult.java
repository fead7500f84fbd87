package com.jingyougz.sdk.core.openapi.base.open.bean;

/**
 * Stand-in for the jingyou SDK's pay result: the game's order and the channel's.
 */
public final class PayResult {

    private final String cpOrderNo;
    private final String orderNo;

    public PayResult(String cpOrderNo, String orderNo) {
        this.cpOrderNo = cpOrderNo;
        this.orderNo = orderNo;
    }

    public String getCpOrderNo() {
        return cpOrderNo;
    }

    public String getOrderNo() {
        return orderNo;
    }
}
