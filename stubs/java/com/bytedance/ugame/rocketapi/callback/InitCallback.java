package com.bytedance.ugame.rocketapi.callback;

/**
 * Stand-in for the qianmian SDK's init listener.
 */
public interface InitCallback {
    void onSuccess(InitResult result);

    void onFailed(int code, String message);
}
