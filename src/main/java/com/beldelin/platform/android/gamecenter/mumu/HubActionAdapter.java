package com.beldelin.platform.android.gamecenter.mumu;

import com.netease.yofun.external.HubAction;
import com.netease.yofun.external.data.PayInfo;
import com.netease.yofun.external.data.UserInfo;

/**
 * The mumu SDK's listener with nothing done for the events that only one of the splash and the
 * proxy takes (both take the quit and the SDK screen's showing).
 */
abstract class HubActionAdapter implements HubAction {

    public void onSplash() {
    }

    public void onLogin(int code, String message, UserInfo userInfo) {
    }

    public void onLogout() {
    }

    public void onPay(int code, String message, PayInfo payInfo) {
    }
}
