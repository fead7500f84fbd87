package com.quicksdk;

import android.app.Activity;

import com.quicksdk.entity.UserInfo;

import stubs.channel.Player;

/**
 * Stand-in for the quick SDK's extra functions: 107 switches the account (the login screen again,
 * reported to the switch-account listener).
 */
public final class Extend {

    private static final Extend instance = new Extend();

    public static Extend getInstance() {
        return instance;
    }

    public boolean isFunctionSupported(int function) {
        return function == 107;
    }

    public void callFunction(final Activity activity, int function) {
        if (function != 107) {
            return;
        }
        Player.login(new Runnable() {
            @Override
            public void run() {
                UserInfo user = User.signIn(activity);
                if (user != null) {
                    QuickSDK.getInstance().switchAccountNotifier.onSuccess(user);
                } else {
                    QuickSDK.getInstance().switchAccountNotifier.onCancel();
                }
            }
        });
    }

    // the channel behind the quick SDK
    public int getChannelType() {
        return 0;
    }
}
