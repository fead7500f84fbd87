package com.smwl.smsdk.abstrat;

/**
 * Stand-in for the xiao7 SDK's pay listener.
 */
public interface SMPayListener {
    void onPaySuccess(Object result);

    void onPayFailed(Object result);

    void onPayCancell(Object result);
}
