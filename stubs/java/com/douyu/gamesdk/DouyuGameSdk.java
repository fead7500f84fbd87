package com.douyu.gamesdk;

import android.app.Activity;
import android.graphics.Bitmap;

import stubs.channel.Player;

/**
 * Stand-in for the douyu SDK: it has no splash image; the login, pay and exit screens are the
 * player's (stubs.channel.Player).
 */
public final class DouyuGameSdk {

    private static final DouyuGameSdk instance = new DouyuGameSdk();

    public static DouyuGameSdk getInstance() {
        return instance;
    }

    public static void debugMode(boolean debug) {
    }

    public static String getSDKVersion() {
        return "2.0";
    }

    public Bitmap getSplashBitmap(Activity activity, boolean portrait) {
        return null;
    }

    // the SDK's own events (a logout from its screens: "-107"); the player's screens send none
    public void setSdkCallback(DouyuCallback callback) {
    }

    public void login(final Activity activity, final DouyuCallback callback) {
        Player.login(new Runnable() {
            @Override
            public void run() {
                if (Player.signsIn) {
                    DouyuSdkParams params = new DouyuSdkParams();
                    params.put("sid", Player.token(Player.id(activity.getPackageName())));
                    callback.onSuccess(params);
                } else {
                    callback.onError("-100", "login cancel");
                }
            }
        });
    }

    public void pay(final DouyuSdkParams params, final DouyuCallback callback) {
        Player.later(new Runnable() {
            @Override
            public void run() {
                if (Player.pay("douyu2", params.get("third_order_id", ""))) {
                    callback.onSuccess(params);
                } else {
                    callback.onError("-100", "pay cancel");
                }
            }
        });
    }

    public void showExitDialog(Activity activity, final DouyuCallback callback) {
        Player.later(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(new DouyuSdkParams());
            }
        });
    }
}
