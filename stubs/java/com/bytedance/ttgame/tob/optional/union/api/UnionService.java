package com.bytedance.ttgame.tob.optional.union.api;

import android.app.Activity;

import com.bytedance.ttgame.tob.optional.union.api.account.IAccountCallback;
import com.bytedance.ttgame.tob.optional.union.api.account.ILogoutCallback;
import com.bytedance.ttgame.tob.optional.union.api.account.ISwitchCallback;
import com.bytedance.ttgame.tob.optional.union.api.account.UserInfoResult;
import com.bytedance.ttgame.tob.optional.union.api.pay.IPayCallback;
import com.bytedance.ttgame.tob.optional.union.api.pay.PayInfo;
import com.bytedance.ttgame.tob.optional.union.api.pay.PayResult;

import stubs.channel.Player;

/**
 * Stand-in for the douyin SDK's union service: the login and pay screens are the player's
 * (stubs.channel.Player); a switch logs the account out, then in again.
 */
public final class UnionService implements IUnionService {

    private static final UnionService instance = new UnionService();

    public static UnionService getInstance() {
        return instance;
    }

    // the player's screens start no logout
    @Override
    public void setLogoutCallback(ILogoutCallback callback) {
    }

    private UserInfoResult signIn(Activity activity) {
        if (!Player.signsIn) {
            return new UserInfoResult(-1, "login cancel", null);
        }
        return new UserInfoResult(0, "success", Player.token(Player.id(activity.getPackageName())));
    }

    @Override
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

    @Override
    public void switchLogin(final Activity activity, final ISwitchCallback<UserInfoResult> callback) {
        Player.login(new Runnable() {
            @Override
            public void run() {
                UserInfoResult result = signIn(activity);
                if (result.code == 0) {
                    callback.onLogout(result);
                    callback.onSuccess(result);
                } else {
                    callback.onFailed(result);
                }
            }
        });
    }

    // the device's risk data that the platform passes on with an order
    @Override
    public String getRiskControlInfo() {
        return "{\"device\":\"" + android.os.Build.MODEL + "\"}";
    }

    @Override
    public void pay(Activity activity, final PayInfo info, final IPayCallback<PayResult> callback) {
        Player.later(new Runnable() {
            @Override
            public void run() {
                if (Player.pay("dygame", info.getCpOrderId())) {
                    callback.onSuccess(new PayResult(0, "success"));
                } else {
                    callback.onFailed(new PayResult(-2, "pay cancel"));
                }
            }
        });
    }
}
