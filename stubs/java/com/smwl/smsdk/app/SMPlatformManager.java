package com.smwl.smsdk.app;

import android.app.Activity;

import com.smwl.smsdk.abstrat.SMInitListener;
import com.smwl.smsdk.abstrat.SMLoginListener;
import com.smwl.smsdk.abstrat.SMLoginOutListener;
import com.smwl.smsdk.abstrat.SMPayListener;
import com.smwl.smsdk.bean.PayInfo;
import com.smwl.smsdk.bean.SMUserInfo;

import stubs.channel.Player;

/**
 * Stand-in for the xiao7 SDK: the login, pay and exit screens are the player's
 * (stubs.channel.Player); a logout reaches the last login's listener; an order without the
 * platform's sign fails. Results come later on the main thread.
 */
public final class SMPlatformManager {

    private static final SMPlatformManager instance = new SMPlatformManager();

    private String appKey = "";
    private SMLoginListener loginListener;

    public static SMPlatformManager getInstance() {
        return instance;
    }

    public void init(Activity activity, String appKey, final SMInitListener listener) {
        this.appKey = appKey;
        Player.later(new Runnable() {
            @Override
            public void run() {
                listener.onSuccess();
            }
        });
    }

    public void login(final Activity activity, final SMLoginListener listener) {
        loginListener = listener;
        Player.login(new Runnable() {
            @Override
            public void run() {
                if (Player.signsIn) {
                    listener.onLoginSuccess(new SMUserInfo(Player.token(Player.id(appKey, activity.getPackageName()))));
                } else {
                    listener.onLoginCancell("login cancel");
                }
            }
        });
    }

    public void loginOut() {
        Player.later(new Runnable() {
            @Override
            public void run() {
                if (loginListener != null) {
                    loginListener.onLogoutSuccess();
                }
            }
        });
    }

    public void Pay(Activity activity, final PayInfo info, final SMPayListener listener) {
        Player.later(new Runnable() {
            @Override
            public void run() {
                if (info.game_sign == null || info.game_sign.isEmpty()) {
                    listener.onPayFailed("no sign");
                } else if (Player.pay("xiao7", info.game_orderid)) {
                    listener.onPaySuccess(info.game_orderid);
                } else {
                    listener.onPayCancell(info.game_orderid);
                }
            }
        });
    }

    // the player confirms the exit
    public void exitApp(final SMLoginOutListener listener) {
        Player.later(new Runnable() {
            @Override
            public void run() {
                listener.loginOutSuccess();
            }
        });
    }
}
