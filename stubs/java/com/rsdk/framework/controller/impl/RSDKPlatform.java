/*
 * init always succeeds, ignoring secret and private key; login ignores its token and takes the id
 * from the app key saved by init. accountSwitch only reports success, to the last login's
 * listener, and does nothing before a login. pay names the order by the private data's text before
 * the first "___".
 */
package com.rsdk.framework.controller.impl;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.rsdk.framework.controller.ExitListener;
import com.rsdk.framework.controller.InitListener;
import com.rsdk.framework.controller.LoginListener;
import com.rsdk.framework.controller.PayListener;
import com.rsdk.framework.controller.info.AnalyticsInfo;
import com.rsdk.framework.controller.info.ProductInfo;
import com.rsdk.framework.controller.info.UserInfo;

import stubs.channel.Player;

/**
 * Stand-in for the leishen SDK: the login and pay screens are the player's
 * (stubs.channel.Player); an account switch is reported to the listener of the last login; it has
 * no exit dialog of its own; analytics are logged (tag ChannelSdk).
 */
public final class RSDKPlatform {

    private static final RSDKPlatform instance = new RSDKPlatform();

    private String appKey = "";
    private LoginListener loginListener;

    public static RSDKPlatform getInstance() {
        return instance;
    }

    public void init(Activity activity, String appKey, String appSecret, String privateKey, final InitListener listener) {
        this.appKey = appKey;
        Player.later(new Runnable() {
            @Override
            public void run() {
                listener.onInitSuccess("success");
            }
        });
    }

    public void login(String token, final LoginListener listener) {
        loginListener = listener;
        Player.login(new Runnable() {
            @Override
            public void run() {
                if (Player.signsIn) {
                    String uid = Player.id(appKey);
                    listener.onLoginSuccess(new UserInfo(uid, Player.token(uid)));
                } else {
                    listener.onLoginCancel("login cancel");
                }
            }
        });
    }

    public void accountSwitch() {
        Player.later(new Runnable() {
            @Override
            public void run() {
                if (loginListener != null) {
                    loginListener.onAccountSwitchSuccess("switch");
                }
            }
        });
    }

    public void pay(final ProductInfo product, final PayListener listener) {
        Player.later(new Runnable() {
            @Override
            public void run() {
                if (Player.pay("leishen", product.getPrivateData().split("___")[0])) {
                    listener.onPaySuccess("paid");
                } else {
                    listener.onPayCancel("pay cancel");
                }
            }
        });
    }

    public void exit(final ExitListener listener) {
        Player.later(new Runnable() {
            @Override
            public void run() {
                listener.onGameExit();
            }
        });
    }

    public void showToolBar(int place) {
    }

    public void hideToolBar() {
    }

    public void loginAnalytics(AnalyticsInfo info) {
        Log.i("ChannelSdk", "RSDKPlatform.loginAnalytics " + info);
    }

    public void registAnalytics(AnalyticsInfo info) {
        Log.i("ChannelSdk", "RSDKPlatform.registAnalytics " + info);
    }

    public void payAnalytics(AnalyticsInfo info) {
        Log.i("ChannelSdk", "RSDKPlatform.payAnalytics " + info);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onRestart() {
    }

    public void onDestory() {
    }
}
