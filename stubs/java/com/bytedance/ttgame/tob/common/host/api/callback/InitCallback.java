package com.bytedance.ttgame.tob.common.host.api.callback;

/**
 * Stand-in for the douyin SDK's init listener.
 */
public interface InitCallback {
    void onSuccess();

    void onFailed(int code, String message);
}
