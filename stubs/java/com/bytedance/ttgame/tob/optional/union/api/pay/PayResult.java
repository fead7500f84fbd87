package com.bytedance.ttgame.tob.optional.union.api.pay;

/**
 * Stand-in for the douyin SDK's pay result.
 */
public final class PayResult {

    private final int code;
    private final String message;

    public PayResult(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getSdkCode() {
        return code;
    }

    public String getSdkMessage() {
        return message;
    }
}
