package cn.nubia.nbgame.sdk;

import android.app.Activity;
import android.os.Bundle;

import cn.nubia.nbgame.sdk.entities.AppInfo;
import cn.nubia.nbgame.sdk.interfaces.CallbackListener;

import java.util.Map;

import stubs.channel.Player;

/**
 * Stand-in for the nubia SDK: the login, pay and exit screens are the player's
 * (stubs.channel.Player). It keeps the signed-in account from its init (a start of the game) on;
 * a switch logs it out and signs in again with the last login's listener; the confirmed exit goes
 * to the quit listener. Results come later on the main thread.
 */
public final class GameSdk {

    private static AppInfo appInfo = new AppInfo();
    private static String uid;
    private static String sessionId;
    private static CallbackListener<Bundle> loginListener;
    private static CallbackListener<Bundle> quitListener;

    public static void initSdk(Activity activity, AppInfo info, final CallbackListener<Bundle> listener) {
        appInfo = info;
        uid = null;
        sessionId = null;
        loginListener = null;
        Player.later(new Runnable() {
            @Override
            public void run() {
                listener.callback(0, new Bundle());
            }
        });
    }

    public static void setQuitListener(CallbackListener<Bundle> listener) {
        quitListener = listener;
    }

    public static void setFindPwdSuccessListener(CallbackListener<Bundle> listener) {
    }

    public static void openLoginActivity(final Activity activity, final CallbackListener<Bundle> listener) {
        loginListener = listener;
        Player.login(new Runnable() {
            @Override
            public void run() {
                if (Player.signsIn) {
                    uid = Player.id(appInfo.getAppId(), activity.getPackageName());
                    sessionId = Player.token(uid);
                    listener.callback(0, new Bundle());
                } else {
                    listener.callback(1, new Bundle());
                }
            }
        });
    }

    public static boolean isLogined() {
        return uid != null;
    }

    public static String getLoginUid() {
        return uid;
    }

    public static String getLoginGameId() {
        return uid == null ? null : "g" + uid;
    }

    public static String getNickName() {
        return uid == null ? null : "nb" + uid;
    }

    public static String getSessionId() {
        return sessionId;
    }

    public static void logoutNubliaAndLogin(Activity activity) {
        uid = null;
        sessionId = null;
        if (loginListener != null) {
            openLoginActivity(activity, loginListener);
        }
    }

    public static void doPay(Activity activity, final Map<String, String> order, final CallbackListener<String> listener) {
        Player.later(new Runnable() {
            @Override
            public void run() {
                if (!String.valueOf(order.get("token_id")).equals(sessionId)) {
                    listener.callback(1, "not logged in");
                } else if (Player.pay("nubia", order.get("cp_order_id"))) {
                    listener.callback(0, "paid " + order.get("cp_order_id"));
                } else {
                    listener.callback(10001, "pay cancel");
                }
            }
        });
    }

    // the player confirms the exit
    public static void openExitActivity(Activity activity) {
        Player.later(new Runnable() {
            @Override
            public void run() {
                quitListener.callback(0, new Bundle());
            }
        });
    }

    public static void sendShowbroadcast(Activity activity) {
    }

    public static void sendHidebroadcast(Activity activity) {
    }
}
