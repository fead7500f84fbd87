package com.bytedance.ugame.rocketapi.pay;

/**
 * Stand-in for the qianmian SDK's pay result.
 */
public final class RocketPayResult {

    public final int code;
    public final String message;

    public RocketPayResult(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
