package com.u8.sdk.platform;

import android.app.Activity;
import android.util.Log;

import com.u8.sdk.PayParams;
import com.u8.sdk.UserExtraData;
import com.u8.sdk.verify.UToken;

import stubs.channel.Player;

/**
 * Stand-in for the U8 SDK's entry: results go to the listener given to init; the login and pay
 * screens are the player's (stubs.channel.Player); it has no exit dialog of its own; roles and
 * orders are logged (tag ChannelSdk).
 */
public final class U8Platform {

    private static final U8Platform instance = new U8Platform();

    private U8InitListener listener;
    private String packageName = "";

    public static U8Platform getInstance() {
        return instance;
    }

    public void init(Activity activity, final U8InitListener listener) {
        this.listener = listener;
        packageName = activity.getPackageName();
        Player.later(new Runnable() {
            @Override
            public void run() {
                listener.onInitResult(1, "success");
            }
        });
    }

    public void login(Activity activity) {
        Player.login(new Runnable() {
            @Override
            public void run() {
                if (Player.signsIn) {
                    String uid = Player.id(packageName);
                    listener.onLoginResult(4, new UToken(uid, Player.token(uid)));
                } else {
                    listener.onLoginResult(5, null);
                }
            }
        });
    }

    public void logout() {
        Player.later(new Runnable() {
            @Override
            public void run() {
                listener.onLogout();
            }
        });
    }

    public void pay(Activity activity, final PayParams params) {
        Log.i("ChannelSdk", "U8Platform.pay " + params);
        Player.later(new Runnable() {
            @Override
            public void run() {
                if (Player.pay("maowan", params.getOrderID())) {
                    listener.onPayResult(10, "paid");
                } else {
                    listener.onPayResult(33, "pay cancel");
                }
            }
        });
    }

    public void exitSDK(final U8ExitListener exitListener) {
        Player.later(new Runnable() {
            @Override
            public void run() {
                exitListener.onGameExit();
            }
        });
    }

    public void submitExtraData(UserExtraData data) {
        Log.i("ChannelSdk", "U8Platform.submitExtraData " + data);
    }
}
