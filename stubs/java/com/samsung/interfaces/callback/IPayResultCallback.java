package com.samsung.interfaces.callback;

/**
 * Stand-in for the samsung SDK's pay listener (0 paid, 2 cancelled, other codes failed).
 */
public interface IPayResultCallback {
    void onPayResult(int resultCode, String signValue, String resultInfo);
}
