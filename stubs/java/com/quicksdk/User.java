package com.quicksdk;

import android.app.Activity;
import android.util.Log;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;

import stubs.channel.Player;

/**
 * Stand-in for the quick SDK's account part: the login screen is the player's
 * (stubs.channel.Player); results go to QuickSDK's listeners; roles are logged (tag ChannelSdk).
 */
public final class User {

    private static final User instance = new User();

    public static User getInstance() {
        return instance;
    }

    // the player's account, or null when they leave the login screen
    static UserInfo signIn(Activity activity) {
        if (!Player.signsIn) {
            return null;
        }
        String uid = Player.id(Sdk.getInstance().productCode, activity.getPackageName());
        return new UserInfo(uid, Player.token(uid));
    }

    public void login(final Activity activity) {
        Player.login(new Runnable() {
            @Override
            public void run() {
                UserInfo user = signIn(activity);
                if (user != null) {
                    QuickSDK.getInstance().loginNotifier.onSuccess(user);
                } else {
                    QuickSDK.getInstance().loginNotifier.onCancel();
                }
            }
        });
    }

    public void logout(Activity activity) {
        Player.later(new Runnable() {
            @Override
            public void run() {
                if (QuickSDK.getInstance().logoutNotifier != null) {
                    QuickSDK.getInstance().logoutNotifier.onSuccess();
                }
            }
        });
    }

    public void setGameRoleInfo(Activity activity, GameRoleInfo role, boolean create) {
        Log.i("ChannelSdk", "User.setGameRoleInfo " + role + (create ? " created" : ""));
    }
}
