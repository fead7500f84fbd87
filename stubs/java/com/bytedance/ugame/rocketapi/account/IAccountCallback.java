package com.bytedance.ugame.rocketapi.account;

/**
 * Stand-in for the qianmian SDK's login listener.
 */
public interface IAccountCallback<T> {
    void onSuccess(T result);

    void onFailed(T result);
}
