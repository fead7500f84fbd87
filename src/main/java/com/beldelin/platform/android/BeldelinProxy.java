package com.beldelin.platform.android;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.beldelin.platform.android.google.GooglePlaySdk;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;

/**
 * The game's entry to the SDK: init, login, re-login, logout, purchase, exit, role info and the
 * activity's lifecycle. The manifest meta-data Beldelin.channel names the channel <c>, whose
 * adapter gamecenter.<c>.BeldelinProxyStubImpl4<c> then takes these calls; with none set, the
 * SDK's own web login and web payment run.
 */
public class BeldelinProxy {

    // the manifest meta-data that names the channel
    static final String CHANNEL_KEY = "Beldelin.channel";

    private static BeldelinProxy instance;

    // the product of the purchase in progress, for the channels that sell by product id
    public static String goodsID = "";

    WeakReference<Activity> activityRef;

    // the channel's adapter; null runs the SDK's own login and payment
    BeldelinProxyStub stub;

    public Beldelin.LogoutListener logoutListener;
    public Beldelin.PurchaseListener purchaseListener;
    public Beldelin.ExitCallback exitCallback;
    public String channelServerId = "";
    public Bundle roleInfo = new Bundle();

    private BeldelinProxy() {
    }

    public static synchronized BeldelinProxy getInstance() {
        if (instance == null) {
            instance = new BeldelinProxy();
        }
        return instance;
    }

    public boolean hasActivity() {
        return activityRef != null && activityRef.get() != null;
    }

    public Bundle getMetaData() {
        return Beldelin.metaData;
    }

    // a meta-data value as text, "" when absent
    public String getProperty(String key) {
        Object value = Beldelin.metaData.get(key);
        return value == null ? "" : String.valueOf(value);
    }

    // minors: the play time left, from the login, as Beldelin.getIndulgeTime gives it to the game
    public void setIndulgeTime(BeldelinEntity entity) {
        if (entity != null) {
            BeldelinConf.setParam("indulgeTime", entity.getIndulgeTime());
        }
    }

    // the channel named by the manifest, made once; null without one
    private BeldelinProxyStub loadStub(Context context) {
        if (stub != null) {
            return stub;
        }
        Beldelin.loadMetaData(context);
        String channel = getProperty(CHANNEL_KEY);
        if (TextUtils.isEmpty(channel)) {
            return null;
        }
        try {
            stub = (BeldelinProxyStub) Class
                    .forName("com.beldelin.platform.android.gamecenter." + channel + ".BeldelinProxyStubImpl4" + channel)
                    .newInstance();
        } catch (Exception e) {
            BeldelinUtil.logd("BeldelinProxy", "channel not available:" + channel + ":" + e);
        }
        return stub;
    }

    // from the Application's onCreate, for the channels that start with the process
    public void onCreate(Application application) {
        BeldelinProxyStub channel = loadStub(application);
        if (channel != null) {
            channel.onCreate(application);
        }
    }

    public void init(Activity activity, Beldelin.initCallback callback) {
        activityRef = new WeakReference<Activity>(activity);
        Beldelin.loadMetaData(activity);
        Beldelin.initSdk(activity);
        BeldelinProxyStub channel = loadStub(activity);
        if (channel != null) {
            channel.init(activity, callback);
        } else if (!TextUtils.isEmpty(getProperty(CHANNEL_KEY))) {
            callback.onComplete(-1, "channel not available:" + getProperty(CHANNEL_KEY));
        } else {
            callback.onComplete(0, "success");
        }
    }

    public void doLogin(Activity activity, Beldelin.LoginListener listener) {
        activityRef = new WeakReference<Activity>(activity);
        if (stub != null) {
            stub.doLogin(activity, Beldelin.wrapLoginListener(activity, listener));
        } else {
            Beldelin.doLogin(activity, listener);
        }
    }

    // switch account: the logout listener hears of the logout before the new login opens
    public void reLogin(Activity activity, Beldelin.LoginListener listener) {
        activityRef = new WeakReference<Activity>(activity);
        if (stub != null) {
            stub.reLogin(activity, Beldelin.wrapLoginListener(activity, listener));
        } else {
            logout(activity);
            Beldelin.doLogin(activity, listener);
        }
    }

    // a channel that logs out of its own account (nvsgames) tells the logout listener itself
    public void logout(Activity activity) {
        if (stub != null && callChannel("logout", Activity.class, activity)) {
            return;
        }
        Beldelin.logout(activity);
        if (logoutListener != null) {
            logoutListener.onLogout("success");
        }
    }

    public void purchase(Activity activity, String itemName, int amount, int cpPrice, String partnersOrderId,
            Beldelin.PurchaseDialogListener listener) {
        activityRef = new WeakReference<Activity>(activity);
        if (stub != null) {
            stub.purchase(activity, itemName, amount, cpPrice, partnersOrderId, listener);
        } else {
            Beldelin.purchaseInternal(activity, amount, partnersOrderId, listener);
        }
    }

    public void purchase(Activity activity, String itemId, String itemName, int amount, int cpPrice,
            String partnersOrderId, Beldelin.PurchaseDialogListener listener) {
        activityRef = new WeakReference<Activity>(activity);
        goodsID = itemId;
        if (stub != null) {
            stub.purchase(activity, itemId, itemName, amount, cpPrice, partnersOrderId, listener);
        } else {
            Beldelin.purchaseInternal(activity, amount, partnersOrderId, listener);
        }
    }

    // without a channel the SDK shows no exit dialog: the game asks the user itself
    public void exit(Activity activity, Beldelin.ExitCallback callback) {
        exitCallback = callback;
        if (stub != null) {
            stub.exit(activity, callback);
        } else {
            callback.onNodialog();
        }
    }

    /**
     * roleInfo: roleId, roleName, roleLevel, vipLevel, unique_key. Sent to the platform (when the
     * game asked for the server list and Beldelin.sendRoleInfo is set) and to the channel.
     */
    public void submitRoleInfo(Activity activity, Bundle roleInfo) {
        this.roleInfo = roleInfo;
        Beldelin.sendRoleInfo(activity, roleInfo);
        if (stub != null) {
            try {
                Method submit = stub.getClass().getMethod("submitRoleInfo", Activity.class, Bundle.class);
                submit.invoke(stub, activity, roleInfo);
            } catch (NoSuchMethodException e) {
                BeldelinUtil.logd("BeldelinProxy", "submitRoleInfo: the channel takes no role info");
            } catch (Exception e) {
                BeldelinUtil.logd("BeldelinProxy", "submitRoleInfo:" + e);
            }
        }
    }

    // the game server the player entered, for the channels that log in and pay on it (nvsgames)
    public void setChannelServerId(String serverId) {
        channelServerId = serverId;
        if (stub != null) {
            callChannel("setChannelServerId", String.class, serverId);
        }
    }

    // calls the channel's own method of that name with the argument; false when it has none
    private boolean callChannel(String name, Class<?> type, Object arg) {
        try {
            stub.getClass().getMethod(name, type).invoke(stub, arg);
            return true;
        } catch (NoSuchMethodException e) {
            return false;
        } catch (Exception e) {
            BeldelinUtil.logd("BeldelinProxy", name + ":" + e);
            return true;
        }
    }

    public void onResume(Activity activity) {
        activityRef = new WeakReference<Activity>(activity);
        if (stub != null) {
            stub.onResume(activity);
        }
        GooglePlaySdk.getInstance().onResume(activity);
    }

    public void onPause(Activity activity) {
        if (stub != null) {
            stub.onPause(activity);
        }
    }

    public void onStop(Activity activity) {
        if (stub != null) {
            stub.onStop(activity);
        }
    }

    public void onRestart(Activity activity) {
        if (stub != null) {
            stub.onRestart(activity);
        }
    }

    public void onDestroy(Activity activity) {
        if (stub != null) {
            stub.onDestroy(activity);
        }
        GooglePlaySdk.getInstance().onDestroy(activity);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (stub != null) {
            stub.onActivityResult(activity, requestCode, resultCode, data);
        }
        GooglePlaySdk.getInstance().onActivityResult(activity, requestCode, resultCode, data);
    }
}
