package com.chsdk.api;

/**
 * Stand-in for the caohua SDK's exit listener.
 */
public interface ExitCallBack {
    void exit();
}
