package com.bytedance.ugame.rocketapi.pay;

/**
 * Stand-in for the qianmian SDK's pay listener.
 */
public interface IPayCallback<T> {
    void onSuccess(T result);

    void onFailed(T result);
}
