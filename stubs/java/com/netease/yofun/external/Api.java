/*
 * Login and pay ask the player at the call but deliver later, so a listener registered in between
 * still hears the result. Delivery walks a copy of the list, so listeners may unregister
 * meanwhile. Api never calls onLogout or onIsShowingSdkUi.
 */
package com.netease.yofun.external;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import com.netease.yofun.external.data.PayInfo;
import com.netease.yofun.external.data.UserInfo;

import java.util.ArrayList;
import java.util.List;

import stubs.channel.Player;

/**
 * Stand-in for the mumu SDK: its splash, login, pay and quit screens are the player's
 * (stubs.channel.Player); every registered listener hears the results, later on the main thread;
 * role events are logged (tag ChannelSdk).
 */
public final class Api {

    private static final Api instance = new Api();

    private final List<HubAction> actions = new ArrayList<HubAction>();

    public static Api getInstance() {
        return instance;
    }

    public void applicationCreate(Application application) {
    }

    public void setDebugMode(boolean debug) {
    }

    public void register(HubAction action) {
        if (!actions.contains(action)) {
            actions.add(action);
        }
    }

    public void unregister(HubAction action) {
        actions.remove(action);
    }

    private void later(final Event event) {
        Player.later(new Runnable() {
            @Override
            public void run() {
                for (HubAction action : new ArrayList<HubAction>(actions)) {
                    event.to(action);
                }
            }
        });
    }

    private interface Event {
        void to(HubAction action);
    }

    // the splash has shown
    public void splashCreate(Activity activity) {
        later(new Event() {
            @Override
            public void to(HubAction action) {
                action.onSplash();
            }
        });
    }

    public void login(Activity activity) {
        final String uid = Player.id(activity.getPackageName());
        final boolean signsIn = Player.signsIn;
        later(new Event() {
            @Override
            public void to(HubAction action) {
                if (signsIn) {
                    action.onLogin(0, "success", new UserInfo(uid, Player.token(uid)));
                } else {
                    action.onLogin(1, "login cancel", null);
                }
            }
        });
    }

    public void pay(Activity activity, final PayInfo info) {
        final boolean pays = Player.pay("mumu", info.getGameOrderId());
        later(new Event() {
            @Override
            public void to(HubAction action) {
                if (pays) {
                    action.onPay(0, "paid", info);
                } else {
                    action.onPay(2, "pay cancel", info);
                }
            }
        });
    }

    // the player confirms the quit
    public void quit(Activity activity) {
        later(new Event() {
            @Override
            public void to(HubAction action) {
                action.onQuit(true);
            }
        });
    }

    public void uploadGameEventInfo(Activity activity, GameEventInfo info) {
        Log.i("ChannelSdk", "Api.uploadGameEventInfo " + info);
    }
}
