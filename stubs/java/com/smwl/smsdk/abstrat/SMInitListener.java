package com.smwl.smsdk.abstrat;

/**
 * Stand-in for the xiao7 SDK's init listener.
 */
public interface SMInitListener {
    void onSuccess();

    void onFail(String reason);
}
