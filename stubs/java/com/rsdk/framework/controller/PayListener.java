package com.rsdk.framework.controller;

/**
 * Stand-in for the leishen SDK's pay listener.
 */
public interface PayListener {
    void onPaySuccess(String message);

    void onPayFail(String message);

    void onPayCancel(String message);
}
