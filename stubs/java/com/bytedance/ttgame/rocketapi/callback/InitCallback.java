package com.bytedance.ttgame.rocketapi.callback;

import com.bytedance.ttgame.base.GSDKError;

/**
 * Stand-in for the nvsgames SDK's init listener.
 */
public interface InitCallback {
    void onSuccess(InitResult result);

    void onFailed(GSDKError error);
}
