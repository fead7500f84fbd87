package com.bytedance.ttgame.rocketapi.pay;

/**
 * Stand-in for the nvsgames SDK's pay listener.
 */
public interface IPayCallback<T> {
    void onSuccess(T result);

    void onFailed(T result);
}
