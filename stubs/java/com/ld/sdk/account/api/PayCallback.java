package com.ld.sdk.account.api;

/**
 * Stand-in for the leidian SDK's pay listener: 0 paid, 1 failed, 2 cancelled.
 */
public interface PayCallback {
    void callback(int code, String uid, String amount, String orderId, String errorMsg);
}
