package com.bytedance.ttgame.rocketapi.realname;

import android.app.Activity;

import com.bytedance.ttgame.framework.module.spi.IModuleApi;
import com.bytedance.ttgame.rocketapi.account.IRealVerifyListener;

/**
 * Stand-in for the nvsgames SDK's real-name module: the logged-in account's real-name state.
 */
public interface IRealNameService extends IModuleApi {
    void hasVerified(Activity activity, IRealVerifyListener listener);
}
