package com.bytedance.ttgame.rocketapi.realname.callback;

import com.bytedance.ttgame.base.GSDKError;

/**
 * Stand-in for the nvsgames SDK's listener of its real-name form (code 0: verified).
 */
public interface IRealNameCallback {
    void onResult(GSDKError error);
}
