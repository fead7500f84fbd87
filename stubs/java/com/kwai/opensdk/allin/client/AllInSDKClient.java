/*
 * Every result arrives through Player.later; init ignores the channel types and always succeeds,
 * and login ids come from the app name saved by init, so a login before init uses an empty name.
 */
package com.kwai.opensdk.allin.client;

import android.app.Application;

import com.kwai.opensdk.allin.client.listener.AllInInitListener;
import com.kwai.opensdk.allin.client.listener.AllInPayListener;
import com.kwai.opensdk.allin.client.listener.AllInUserListener;
import com.kwai.opensdk.allin.client.model.AccountModel;
import com.kwai.opensdk.allin.client.model.PayModel;
import com.kwai.opensdk.allin.client.model.PayResultModel;

import org.json.JSONObject;

import stubs.channel.Player;

/**
 * Stand-in for the kwai SDK: init answers with the channel; the login and pay screens are the
 * player's (stubs.channel.Player); an order needs the platform's signed data, which names the
 * order.
 */
public final class AllInSDKClient {

    private static String appName = "";

    public static void onAppCreate(Application application) {
    }

    public static void init(final AllInInitListener listener, String name, int[] channelTypes) {
        appName = name;
        Player.later(new Runnable() {
            @Override
            public void run() {
                listener.onSuccess("kwai");
            }
        });
    }

    public static void login(final AllInUserListener listener) {
        Player.login(new Runnable() {
            @Override
            public void run() {
                if (Player.signsIn) {
                    String id = Player.id(appName);
                    listener.onSuccess(new AccountModel(id, Player.token(id)));
                } else {
                    listener.onError(-1, "login cancel");
                }
            }
        });
    }

    public static void logoff(final AllInUserListener listener) {
        Player.later(new Runnable() {
            @Override
            public void run() {
                listener.onLogout();
            }
        });
    }

    public static void pay(final PayModel payment, final AllInPayListener listener) {
        Player.later(new Runnable() {
            @Override
            public void run() {
                String order = "";
                try {
                    order = new JSONObject(payment.getServerInfo()).optString("order_id");
                } catch (Exception e) {
                    // no order data, or none that names the order
                }
                if (order.isEmpty()) {
                    listener.onError(-2, "no order data");
                } else if (Player.pay("kuaishou", order)) {
                    listener.finish(new PayResultModel(payment.getServerInfo()));
                } else {
                    listener.onError(-1, "pay cancel");
                }
            }
        });
    }
}
