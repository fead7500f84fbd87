package com.rsdk.framework.controller;

/**
 * Stand-in for the leishen SDK's init listener.
 */
public interface InitListener {
    void onInitSuccess(String message);

    void onInitFail(String message);
}
