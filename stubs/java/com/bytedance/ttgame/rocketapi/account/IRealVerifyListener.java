package com.bytedance.ttgame.rocketapi.account;

/**
 * Stand-in for the nvsgames SDK's listener of the account's real-name state.
 */
public interface IRealVerifyListener {
    void onResponse(RealVerifyInfo info);

    void onFail(RealVerifyInfo info);
}
