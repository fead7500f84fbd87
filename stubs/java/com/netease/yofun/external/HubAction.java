package com.netease.yofun.external;

import com.netease.yofun.external.data.PayInfo;
import com.netease.yofun.external.data.UserInfo;

/**
 * Stand-in for the mumu SDK's listener: every registered one hears each of the SDK's events.
 */
public interface HubAction {
    void onSplash();

    void onLogin(int code, String message, UserInfo userInfo);

    void onLogout();

    void onPay(int code, String message, PayInfo payInfo);

    void onQuit(boolean succeed);

    void onIsShowingSdkUi(boolean showing);
}
