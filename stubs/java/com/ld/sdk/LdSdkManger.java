/*
 * Consent is always granted and init always reports code 0, whatever the terms or ids; enterGame
 * answers its callback at once, not through Player.later; the float view, hide and release calls
 * do nothing. Login ids come from the game id given to init.
 */
package com.ld.sdk;

import android.app.Activity;
import android.util.Log;

import com.ld.sdk.account.api.EntryCallback;
import com.ld.sdk.account.api.ExitCallBack;
import com.ld.sdk.account.api.InitCallBack;
import com.ld.sdk.account.api.LoginCallBack;
import com.ld.sdk.account.api.PayCallback;
import com.ld.sdk.account.api.UserEmpowerCallback;

import stubs.channel.Player;

/**
 * Stand-in for the leidian SDK: the consent, login, pay and exit screens are the player's
 * (stubs.channel.Player), who agrees to the terms; role reports are logged (tag ChannelSdk).
 */
public final class LdSdkManger {

    private static final LdSdkManger instance = new LdSdkManger();

    private LdInfo info;

    public static LdSdkManger getInstance() {
        return instance;
    }

    public void checkUserEmpower(Activity activity, String terms, final UserEmpowerCallback callback) {
        Player.later(new Runnable() {
            @Override
            public void run() {
                callback.callback(true);
            }
        });
    }

    public void init(Activity activity, LdInfo info, final InitCallBack callback) {
        this.info = info;
        Player.later(new Runnable() {
            @Override
            public void run() {
                callback.callback(0, "success");
            }
        });
    }

    public void showLoginView(final Activity activity, final LoginCallBack callback) {
        Player.login(new Runnable() {
            @Override
            public void run() {
                if (Player.signsIn) {
                    String uid = Player.id(info == null ? "" : info.gameId, activity.getPackageName());
                    callback.callback(0, uid, "ld" + uid, Player.token(uid), "");
                } else {
                    callback.callback(1, null, null, null, "login cancel");
                }
            }
        });
    }

    public void showChargeView(Activity activity, final LdPayInfo payInfo, final PayCallback callback) {
        Player.later(new Runnable() {
            @Override
            public void run() {
                if (!payInfo.checkError().isEmpty()) {
                    callback.callback(1, null, payInfo.amount, payInfo.orderId, payInfo.checkError());
                } else if (Player.pay("ld", payInfo.orderId)) {
                    callback.callback(0, null, payInfo.amount, payInfo.orderId, "");
                } else {
                    callback.callback(2, null, payInfo.amount, payInfo.orderId, "pay cancel");
                }
            }
        });
    }

    public void showExitView(Activity activity, final ExitCallBack callback) {
        Player.later(new Runnable() {
            @Override
            public void run() {
                callback.onFinish(0, "exit");
            }
        });
    }

    public void enterGame(Activity activity, LdGameInfo game, EntryCallback callback) {
        Log.i("ChannelSdk", "LdSdkManger.enterGame " + game.serverId + " " + game.roleId + " " + game.roleName + " " + game.level);
        callback.callback(0, "success");
    }

    public void showFloatView(Activity activity) {
    }

    public void hideFlowView(Activity activity) {
    }

    public void DoRelease(Activity activity) {
    }
}
