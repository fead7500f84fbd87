package com.yulong.android.paysdk.base.common;

/**
 * Stand-in for the coolpad pay SDK's result: 0 paid, -1 cancelled, -2 failed.
 */
public final class CoolPayResult {

    private final int status;

    public CoolPayResult(int status) {
        this.status = status;
    }

    public int getResultStatus() {
        return status;
    }
}
