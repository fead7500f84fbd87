package com.beldelin.platform.android.gamecenter.mumu;

import com.netease.yofun.external.HubAction;
import com.netease.yofun.external.data.PayInfo;
import com.netease.yofun.external.data.UserInfo;

/**
 * The mumu SDK's listener with nothing done for any event: the splash and the proxy each take the
 * events they need.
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

    public void onQuit(boolean succeed) {
    }

    public void onIsShowingSdkUi(boolean showing) {
    }
}
