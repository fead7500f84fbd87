package com.archly.asdk.framework;

import android.app.Activity;
import android.util.Log;

import com.archly.asdk.framework.entity.UserInfo;
import com.archly.asdk.trackersdk.framework.entity.EventData;

import stubs.channel.Player;

/**
 * Stand-in for the archly SDK's account part: the login screen is the player's
 * (stubs.channel.Player); results go to ArchlySDK's listeners; game events are logged (tag
 * ChannelSdk).
 */
public final class User {

    private static final User instance = new User();

    public static User getInstance() {
        return instance;
    }

    public void login(final Activity activity) {
        Player.login(new Runnable() {
            @Override
            public void run() {
                if (Player.signsIn) {
                    String uid = Player.id(activity.getPackageName());
                    ArchlySDK.getInstance().loginNotifier.onSuccess(new UserInfo(uid, Player.token(uid), activity.getPackageName()));
                } else {
                    ArchlySDK.getInstance().loginNotifier.onCancel();
                }
            }
        });
    }

    public void logout(Activity activity) {
        Player.later(new Runnable() {
            @Override
            public void run() {
                ArchlySDK.getInstance().logoutNotifier.onSuccess();
            }
        });
    }

    public void fireGameEvent(EventData event) {
        Log.i("ChannelSdk", "User.fireGameEvent " + event);
    }
}
