package com.yulong.game.api;

import android.app.Activity;
import android.content.Intent;

import com.yulong.account.api.CPErrInfo;

import stubs.channel.Player;

/**
 * Stand-in for the coolpad game SDK's authorization: the player (stubs.channel.Player) signs in
 * on its screen and the game gets an authorization code of the account; every authorization asks
 * on the screen, so a logout has nothing to clear.
 */
public final class CPGameAuthCodeApi {

    private final Activity activity;
    private final String appId;
    private boolean created;

    private CPGameAuthCodeApi(Activity activity, String appId) {
        this.activity = activity;
        this.appId = appId;
    }

    public static CPGameAuthCodeApi createGameApi(Activity activity, String appId) {
        return new CPGameAuthCodeApi(activity, appId);
    }

    public void activityOnCreate() {
        created = true;
    }

    public void activityOnResume() {
    }

    public void activityOnPause() {
    }

    public void activityOnDestroy() {
        created = false;
    }

    public void getAuthCode(final CPOnGameAuthCodeListener listener) {
        final String uid = Player.id(appId, activity.getPackageName());
        Player.login(new Runnable() {
            @Override
            public void run() {
                if (!created) {
                    listener.onError(new CPErrInfo(-1, "activityOnCreate not called"));
                } else if (Player.signsIn) {
                    listener.onResult(Player.token(uid));
                } else {
                    listener.onCancel();
                }
            }
        });
    }

    public void logout() {
    }

    public void onCPActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
