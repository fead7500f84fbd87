package com.chsdk.api;

/**
 * Stand-in for the caohua SDK's account switch listener.
 */
public interface SwitchAccountCallBack {
    void finish();
}
