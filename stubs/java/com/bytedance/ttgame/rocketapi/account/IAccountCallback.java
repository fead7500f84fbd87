package com.bytedance.ttgame.rocketapi.account;

/**
 * Stand-in for the nvsgames SDK's login and logout listener.
 */
public interface IAccountCallback<T> {
    void onSuccess(T result);

    void onFailed(T result);
}
