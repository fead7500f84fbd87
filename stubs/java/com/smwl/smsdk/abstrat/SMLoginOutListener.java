package com.smwl.smsdk.abstrat;

/**
 * Stand-in for the xiao7 SDK's exit listener.
 */
public interface SMLoginOutListener {
    void loginOutSuccess();

    void loginOutFail(String reason);

    void loginOutCancel();
}
