package com.snowfish.cn.ganga.helper;

import android.app.Activity;
import android.util.Log;

import stubs.channel.Player;

/**
 * Stand-in for the yijie SDK: the login, pay and exit screens are the player's
 * (stubs.channel.Player); login results and logouts go to the account listener; role data is
 * logged (tag ChannelSdk). Results come later on the main thread.
 */
public final class SFOnlineHelper {

    private static SFOnlineLoginListener loginListener;
    private static String productCode = "";

    public static void onCreate(Activity activity, final SFOnlineInitListener listener) {
        productCode = activity.getPackageName();
        Player.later(new Runnable() {
            @Override
            public void run() {
                listener.onResponse("success", "init success");
            }
        });
    }

    public static void setLoginListener(Activity activity, SFOnlineLoginListener listener) {
        loginListener = listener;
    }

    public static void login(Activity activity, final Object customParams) {
        Player.login(new Runnable() {
            @Override
            public void run() {
                if (Player.signsIn) {
                    String uid = Player.id(productCode);
                    loginListener.onLoginSuccess(new SFOnlineUser("yj", uid, productCode, Player.token(uid)), customParams);
                } else {
                    loginListener.onLoginFailed("login cancel", customParams);
                }
            }
        });
    }

    public static void logout(Activity activity, final Object customParams) {
        Player.later(new Runnable() {
            @Override
            public void run() {
                loginListener.onLogout(customParams);
            }
        });
    }

    public static void pay(Activity activity, int price, String itemName, int count, final String payload, String callbackUrl,
            final SFOnlinePayResultListener listener) {
        Player.later(new Runnable() {
            @Override
            public void run() {
                listener.onOderNo("Y" + payload);
                if (Player.pay("yijie", payload)) {
                    listener.onSuccess(payload);
                } else {
                    listener.onFailed("pay cancel");
                }
            }
        });
    }

    // the player confirms the channel's exit dialog
    public static void exit(Activity activity, final SFOnlineExitListener listener) {
        Player.later(new Runnable() {
            @Override
            public void run() {
                listener.onSDKExit(true);
            }
        });
    }

    public static void setRoleData(Activity activity, String roleId, String roleName, String roleLevel, String zoneId, String zoneName) {
        Log.i("ChannelSdk", "SFOnlineHelper.setRoleData " + zoneId + " " + roleId + " " + roleName + " " + roleLevel);
    }

    public static void setData(Activity activity, String key, String value) {
        Log.i("ChannelSdk", "SFOnlineHelper.setData " + key + " " + value);
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onStop(Activity activity) {
    }

    public static void onRestart(Activity activity) {
    }

    public static void onDestroy(Activity activity) {
    }
}
