package com.samsung.sdk.main;

import android.app.Activity;
import android.net.Uri;

import com.samsung.interfaces.callback.ILoginResultCallback;
import com.samsung.interfaces.callback.IPayResultCallback;

import java.util.LinkedHashMap;
import java.util.Map;

import stubs.channel.Player;

/**
 * Stand-in for the samsung SDK's login and pay: both need the sign that the platform gave for the
 * app; the screens are the player's (stubs.channel.Player). Results come later on the main thread.
 */
public final class IAppPay {

    private static String appId = "";

    public static void init(Activity activity, int screenType, String id, String extra) {
        appId = id;
    }

    public static void startLogin(final Activity activity, final String sign, final ILoginResultCallback callback) {
        Player.login(new Runnable() {
            @Override
            public void run() {
                if (sign == null || sign.isEmpty()) {
                    callback.onFaild("-1", "no sign");
                } else if (Player.signsIn) {
                    String uid = Player.id(appId, activity.getPackageName());
                    Map<String, String> fields = new LinkedHashMap<String, String>();
                    fields.put("UserID", uid);
                    fields.put("LoginName", "ss" + uid);
                    fields.put("t", String.valueOf(System.currentTimeMillis() / 1000));
                    fields.put("Sign", Player.token(uid + sign));
                    StringBuilder signValue = new StringBuilder();
                    for (Map.Entry<String, String> field : fields.entrySet()) {
                        signValue.append(signValue.length() == 0 ? "" : "&").append(field.getKey()).append("=").append(field.getValue());
                    }
                    callback.onSuccess(signValue.toString(), fields);
                } else {
                    callback.onCanceled();
                }
            }
        });
    }

    public static void startPay(Activity activity, final String sign, final String param, final IPayResultCallback callback) {
        Player.later(new Runnable() {
            @Override
            public void run() {
                if (sign == null || sign.isEmpty() || !param.contains("transid=")) {
                    callback.onPayResult(-1, "", "no sign or order");
                } else if (Player.pay("samsung", Uri.parse("iapppay://pay?" + param).getQueryParameter("transid"))) {
                    callback.onPayResult(0, Player.token(param), "paid");
                } else {
                    callback.onPayResult(2, "", "pay cancel");
                }
            }
        });
    }
}
