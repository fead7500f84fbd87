package com.yinhu.sdk.plugin;

import android.util.Log;

import com.yinhu.sdk.UserExtraData;
import com.yinhu.sdk.YHSDK;
import com.yinhu.sdk.verify.UToken;

import stubs.channel.Player;

/**
 * Stand-in for the yinhu SDK's account plugin: the login and quit screens are the player's
 * (stubs.channel.Player); results go to the SDK's listener; role reports are logged (tag
 * ChannelSdk).
 */
public final class YinHuUser {

    private static final YinHuUser instance = new YinHuUser();

    public static YinHuUser getInstance() {
        return instance;
    }

    public void login() {
        Player.login(new Runnable() {
            @Override
            public void run() {
                if (Player.signsIn) {
                    String uid = Player.id(YHSDK.getInstance().getContext().getPackageName());
                    YHSDK.getInstance().getListener().onAuthResult(new UToken(true, uid, "yh" + uid, Player.token(uid)));
                } else {
                    YHSDK.getInstance().getListener().onAuthResult(new UToken(false, null, null, null));
                }
            }
        });
    }

    // the account is logged out; the game is asked to log in again
    public void switchLogin() {
        Player.later(new Runnable() {
            @Override
            public void run() {
                YHSDK.getInstance().getListener().onSwitchAccount();
            }
        });
    }

    // the player confirms the quit
    public void exit() {
        Player.later(new Runnable() {
            @Override
            public void run() {
                YHSDK.getInstance().getListener().onSureQuitResult();
            }
        });
    }

    public void submitExtraData(UserExtraData data) {
        Log.i("ChannelSdk", "YinHuUser.submitExtraData " + data);
    }
}
