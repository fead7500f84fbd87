package com.chsdk.api;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.util.Log;

import stubs.channel.Player;

/**
 * Stand-in for the caohua SDK's entry: its app id comes from the manifest meta-data CH_AppID;
 * the login, pay and exit screens are the player's (stubs.channel.Player); role reports are logged
 * (tag ChannelSdk).
 */
public final class CHSdk {

    private static String appId = "";

    public static void init(Activity activity, int orientation, final SplashDismissListener splash, UpdateGameCallBack update) {
        try {
            appId = String.valueOf(activity.getPackageManager()
                    .getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA).metaData.get("CH_AppID"));
        } catch (Exception e) {
            appId = "";
        }
        Player.later(new Runnable() {
            @Override
            public void run() {
                splash.dismiss(true);
            }
        });
    }

    public static String getAppId() {
        return appId;
    }

    public static void login(Activity activity, final LoginCallBack callBack, boolean auto) {
        final String uid = Player.id(appId, activity.getPackageName());
        Player.login(new Runnable() {
            @Override
            public void run() {
                if (Player.signsIn) {
                    callBack.success("ch" + uid, uid, Player.token(uid));
                } else {
                    callBack.exit();
                }
            }
        });
    }

    public static void switchAccount(Activity activity, final SwitchAccountCallBack callBack) {
        Player.later(new Runnable() {
            @Override
            public void run() {
                callBack.finish();
            }
        });
    }

    public static void onlinePay(Activity activity, final String order, float money, int coins, String currency, String extra, final PayCallBack callBack) {
        Player.later(new Runnable() {
            @Override
            public void run() {
                if (Player.pay("caohua", order)) {
                    callBack.success(order);
                } else {
                    callBack.failed("cancel");
                }
            }
        });
    }

    public static void handleBackAction(Activity activity, final ExitCallBack callBack) {
        Player.later(new Runnable() {
            @Override
            public void run() {
                callBack.exit();
            }
        });
    }

    public static void enterGame(String sid, String serverId, String roleId, String roleName, int level, EnterGameCallBack callBack) {
        Log.i("ChannelSdk", "CHSdk.enterGame " + serverId + " " + roleId + " " + roleName + " " + level);
        callBack.success();
    }

    public static void updateLevel(String roleName, int level, UpdateRoleCallBack callBack) {
        Log.i("ChannelSdk", "CHSdk.updateLevel " + roleName + " " + level);
        callBack.success();
    }
}
