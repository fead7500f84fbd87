package com.youximao.sdk.gamecatsdk;

import android.app.Activity;
import android.util.Log;

import org.json.JSONObject;

import stubs.channel.Player;

/**
 * Stand-in for the youximao SDK's static API: the login, pay and exit screens are the player's
 * (stubs.channel.Player); a logout reaches the cancel listener; role reports are logged (tag
 * ChannelSdk). Results come later on the main thread.
 */
public final class GameCatSDK {

    private static String gameId = "";
    private static GameCatSDKListener cancelListener;
    private static GameCatSDKListener payListener;
    private static GameCatSDKListener logoutListener;

    public static void setEnvironment(Activity activity, String id, int environment, String aesKey, boolean landscape) {
        gameId = id;
    }

    public static void sdkCancelListener(GameCatSDKListener listener) {
        cancelListener = listener;
    }

    public static void setGamePayListener(GameCatSDKListener listener) {
        payListener = listener;
    }

    public static void setGameLogoutListener(GameCatSDKListener listener) {
        logoutListener = listener;
    }

    public static void Login(final Activity activity, boolean switchAccount, boolean showSplash, int splashType,
            final GameCatSDKListener listener) {
        Player.login(new Runnable() {
            @Override
            public void run() {
                if (!Player.signsIn) {
                    listener.onFail("login cancel");
                    return;
                }
                try {
                    String openId = Player.id(gameId, activity.getPackageName());
                    listener.onSuccess(new JSONObject().put("openId", openId).put("token", Player.token(openId)));
                } catch (Exception e) {
                    listener.onFail(String.valueOf(e));
                }
            }
        });
    }

    public static void Logout(Activity activity) {
        Player.later(new Runnable() {
            @Override
            public void run() {
                if (cancelListener != null) {
                    cancelListener.onSuccess(new JSONObject());
                }
            }
        });
    }

    public static void Order(Activity activity, final int price, String itemName, final String cpOrderId, String callbackUrl, String ext) {
        Player.later(new Runnable() {
            @Override
            public void run() {
                if (Player.pay("youximao", cpOrderId)) {
                    payListener.onSuccess(new JSONObject());
                } else {
                    payListener.onFail("pay cancel " + cpOrderId);
                }
            }
        });
    }

    // the player confirms the exit
    public static void gameLogout(Activity activity) {
        Player.later(new Runnable() {
            @Override
            public void run() {
                logoutListener.onSuccess(new JSONObject());
            }
        });
    }

    public static void SynSdkRoleInfo(Activity activity, String roleId, String roleName, String zoneName, String roleLevel,
            String remark, GameCatSDKListener listener) {
        Log.i("ChannelSdk", "GameCatSDK.SynSdkRoleInfo " + roleId + " " + roleName + " " + zoneName + " " + roleLevel);
        listener.onSuccess(new JSONObject());
    }

    public static void startFloatWindow(Activity activity, boolean right) {
    }

    public static void showFloatWindow(Activity activity) {
    }

    public static void hideFloatWindow(Activity activity) {
    }

    public static void stopFloatWindow(Activity activity) {
    }

    public static void grantedPermission(Activity activity) {
    }

    public static void unregisterReceiver(Activity activity) {
    }
}
