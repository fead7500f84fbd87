package com.jingyougz.sdk.core.openapi;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.jingyougz.sdk.core.openapi.base.open.bean.GlobalCode;
import com.jingyougz.sdk.core.openapi.base.open.bean.GlobalError;
import com.jingyougz.sdk.core.openapi.base.open.bean.PayInfo;
import com.jingyougz.sdk.core.openapi.base.open.bean.PayResult;
import com.jingyougz.sdk.core.openapi.base.open.bean.RoleInfo;
import com.jingyougz.sdk.core.openapi.base.open.bean.UserInfo;
import com.jingyougz.sdk.core.openapi.base.open.listener.AntiAddictionListener;
import com.jingyougz.sdk.core.openapi.base.open.listener.GlobalListener;

import java.util.Map;

import stubs.channel.Player;

/**
 * Stand-in for the jingyou SDK: every result comes to the global listener later on the main
 * thread; the login, pay and exit screens are the player's (stubs.channel.Player); an exit ends
 * the activity; role and event reports are logged (tag ChannelSdk).
 */
public final class JYSDK {

    private static final JYSDK instance = new JYSDK();

    private GlobalListener globalListener;

    public static JYSDK getInstance() {
        return instance;
    }

    public void setGlobalListener(GlobalListener listener) {
        globalListener = listener;
    }

    public void setAntiAddictionListener(AntiAddictionListener listener) {
    }

    private void event(final GlobalCode code, final Object data, final GlobalError error) {
        Player.later(new Runnable() {
            @Override
            public void run() {
                if (globalListener != null) {
                    globalListener.onEvent(code, data, error);
                }
            }
        });
    }

    public void applicationOnCreate(Application application) {
    }

    public void logDebug(boolean debug) {
    }

    public void init(Activity activity) {
        event(GlobalCode.CODE_OF_INIT_SUCCESS, null, null);
    }

    public void login(final Activity activity) {
        Player.login(new Runnable() {
            @Override
            public void run() {
                if (Player.signsIn) {
                    String openId = Player.id(activity.getPackageName());
                    event(GlobalCode.CODE_OF_LOGIN_SUCCESS, new UserInfo(openId, Player.token(openId)), null);
                } else {
                    event(GlobalCode.CODE_OF_LOGIN_FAILURE, null, new GlobalError(-1, "login cancel"));
                }
            }
        });
    }

    public void logout(Activity activity) {
        event(GlobalCode.CODE_OF_LOGOUT_SUCCESS, null, null);
    }

    public void pay(Activity activity, PayInfo payInfo) {
        PayResult result = new PayResult(payInfo.getOrderNo(), "JY" + payInfo.getOrderNo());
        if (Player.pay("jingyou", payInfo.getOrderNo())) {
            event(GlobalCode.CODE_OF_PAY_SUCCESS, result, null);
        } else {
            event(GlobalCode.CODE_OF_PAY_CANCEL, result, new GlobalError(-1, "pay cancel"));
        }
    }

    public void exitGame(final Activity activity) {
        Player.later(new Runnable() {
            @Override
            public void run() {
                activity.finish();
            }
        });
    }

    public void sendLoadingStartLog(Activity activity) {
    }

    public void sendLoadingEndLog(Activity activity) {
    }

    public void sendEventLog(Activity activity, String eventId, Map<String, String> values) {
        Log.i("ChannelSdk", "JYSDK.sendEventLog " + eventId + " " + values);
    }

    public void sendEnterGameLog(Activity activity, RoleInfo role) {
        Log.i("ChannelSdk", "JYSDK.sendEnterGameLog " + role);
    }

    public void sendCreateRoleLog(Activity activity, RoleInfo role) {
        Log.i("ChannelSdk", "JYSDK.sendCreateRoleLog " + role);
    }

    public void sendRoleLevelLog(Activity activity, RoleInfo role) {
        Log.i("ChannelSdk", "JYSDK.sendRoleLevelLog " + role);
    }

    public void onCreate(Activity activity, Bundle savedInstanceState) {
    }

    public void onStart(Activity activity) {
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

    public void onNewIntent(Activity activity, Intent intent) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void onConfigurationChanged(Activity activity, Configuration configuration) {
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
    }
}
