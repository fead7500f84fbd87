package com.bytedance.ttgame.rocketapi.pay;

import com.bytedance.ttgame.base.GSDKError;

/**
 * Stand-in for the nvsgames SDK's pay result.
 */
public final class RocketPayResult {

    public GSDKError gsdkError;

    public RocketPayResult(GSDKError gsdkError) {
        this.gsdkError = gsdkError;
    }

    @Override
    public String toString() {
        return String.valueOf(gsdkError);
    }
}
