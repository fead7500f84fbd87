package com.bytedance.ugame.rocketapi;

import android.app.Activity;
import android.util.Log;

import com.bytedance.ugame.rocketapi.account.IAccountCallback;
import com.bytedance.ugame.rocketapi.account.ISwitchCallback;
import com.bytedance.ugame.rocketapi.account.UserInfoResult;
import com.bytedance.ugame.rocketapi.callback.InitCallback;
import com.bytedance.ugame.rocketapi.callback.InitResult;
import com.bytedance.ugame.rocketapi.callback.LogoutCallback;
import com.bytedance.ugame.rocketapi.pay.IPayCallback;
import com.bytedance.ugame.rocketapi.pay.RocketPayResult;
import com.bytedance.ugame.rocketapi.pay.UnionPayInfo;

import stubs.channel.Player;

/**
 * Stand-in for the qianmian SDK: the login and pay screens are the player's
 * (stubs.channel.Player); a switch logs the account out, then in again; an order needs the
 * paying account's open id; orders are logged (tag ChannelSdk). Results come later on the main
 * thread.
 */
public final class RocketCn {

    private static final RocketCn instance = new RocketCn();

    private String token;

    public static RocketCn getInstance() {
        return instance;
    }

    // the player's screens start no logout
    public void setLogoutCallback(LogoutCallback callback) {
    }

    public void init(Activity activity, final InitCallback callback) {
        Player.later(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(new InitResult());
            }
        });
    }

    public void setGameActivity(Activity activity) {
    }

    public boolean isLogin() {
        return token != null;
    }

    private UserInfoResult signIn(Activity activity) {
        if (!Player.signsIn) {
            return new UserInfoResult(-1, "login cancel", null);
        }
        token = Player.token(Player.id(activity.getPackageName()));
        return new UserInfoResult(0, "success", token);
    }

    public void login(final Activity activity, final IAccountCallback<UserInfoResult> callback) {
        Player.login(new Runnable() {
            @Override
            public void run() {
                UserInfoResult result = signIn(activity);
                if (result.code == 0) {
                    callback.onSuccess(result);
                } else {
                    callback.onFailed(result);
                }
            }
        });
    }

    public void switchLogin(final Activity activity, final ISwitchCallback<UserInfoResult> callback) {
        Player.login(new Runnable() {
            @Override
            public void run() {
                token = null;
                callback.onLogout(new UserInfoResult(0, "logout", null));
                UserInfoResult result = signIn(activity);
                if (result.code == 0) {
                    callback.onSuccess(result);
                } else {
                    callback.onFailed(result);
                }
            }
        });
    }

    public void unionPay(Activity activity, final UnionPayInfo info, final IPayCallback<RocketPayResult> callback) {
        Log.i("ChannelSdk", "RocketCn.unionPay " + info.productId + " " + info.amount);
        Player.later(new Runnable() {
            @Override
            public void run() {
                if (info.sdkOpenId == null || info.sdkOpenId.isEmpty()) {
                    callback.onFailed(new RocketPayResult());
                } else if (Player.pay("qianmian", info.cpOrderId)) {
                    callback.onSuccess(new RocketPayResult());
                } else {
                    callback.onFailed(new RocketPayResult());
                }
            }
        });
    }
}
