package com.wett.cooperation.container;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.util.Log;

import com.wett.cooperation.container.bean.GameInfo;
import com.wett.cooperation.container.bean.PayInfo;

import stubs.channel.Player;

/**
 * Stand-in for the tt SDK: the login, pay and exit screens are the player's
 * (stubs.channel.Player); a logout reaches the logout listener; role reports are logged (tag
 * ChannelSdk). Results come later on the main thread.
 */
public final class TTSDKV2 {

    private static final TTSDKV2 instance = new TTSDKV2();

    private String gameId = "";
    private String uid;
    private String session;
    private SdkCallback<String> logoutListener;

    public static TTSDKV2 getInstance() {
        return instance;
    }

    public void prepare(Application application) {
    }

    public void init(Activity activity, GameInfo info, boolean debug, int orientation, final SdkCallback<String> callback) {
        gameId = activity.getPackageName();
        Player.later(new Runnable() {
            @Override
            public void run() {
                callback.onResult(0, "init success");
            }
        });
    }

    public void setLogoutListener(SdkCallback<String> listener) {
        logoutListener = listener;
    }

    public void login(Activity activity, String tag, final SdkCallback<String> callback) {
        Player.login(new Runnable() {
            @Override
            public void run() {
                if (Player.signsIn) {
                    uid = Player.id(gameId);
                    session = Player.token(uid);
                    callback.onResult(0, "login success");
                } else {
                    callback.onResult(-1, "login cancel");
                }
            }
        });
    }

    public boolean isLogin() {
        return uid != null;
    }

    public String getGameId() {
        return gameId;
    }

    public String getUid() {
        return uid;
    }

    public String getSession() {
        return session;
    }

    public void logout(Activity activity) {
        Player.later(new Runnable() {
            @Override
            public void run() {
                uid = null;
                session = null;
                if (logoutListener != null) {
                    logoutListener.onResult(0, "logout");
                }
            }
        });
    }

    public void pay(Activity activity, final PayInfo info, final SdkCallback<String> callback) {
        Player.later(new Runnable() {
            @Override
            public void run() {
                if (Player.pay("tt", info.getCpTradeNo())) {
                    callback.onResult(0, "paid " + info.getCpTradeNo());
                } else {
                    callback.onResult(-2, "pay cancel");
                }
            }
        });
    }

    // the player confirms the exit
    public void uninit(Activity activity, final SdkCallback<String> callback) {
        Player.later(new Runnable() {
            @Override
            public void run() {
                callback.onResult(0, "exit");
            }
        });
    }

    public void submitGameRoleInfo(Activity activity, String scene, int zoneId, String zoneName, String roleId, String roleName,
            int level, int vip, long power, String extra) {
        Log.i("ChannelSdk", "TTSDKV2.submitGameRoleInfo " + scene + " " + zoneId + " " + roleId + " " + roleName + " " + level);
    }

    public void showFloatView(Activity activity) {
    }

    public void hideFloatView(Activity activity) {
    }

    public void onCreate(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onRestart(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }
}
