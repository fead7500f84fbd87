package cn.jugame.sdk;

import android.app.Activity;
import android.util.Log;

import cn.jugame.sdk.entity.GameParams;
import cn.jugame.sdk.entity.PayParams;
import cn.jugame.sdk.entity.vo.OrderInfo;

import stubs.channel.Player;

/**
 * Stand-in for the jugame SDK. Codes: 0 success, 3 not initialised, 4 not logged in, 5 not paid,
 * 7 login cancelled. The login and pay screens are the player's (stubs.channel.Player); orders
 * are logged (tag ChannelSdk).
 */
public final class JugameSDK {

    private static final JugameSDK instance = new JugameSDK();

    private boolean initialized;
    private GameParams params;
    private String sid;

    public static JugameSDK getInstance() {
        return instance;
    }

    public void initSDK(Activity activity, boolean debug, SDKOrientation orientation, GameParams params, final ISDKCallbackListener<String> listener) {
        this.params = params;
        initialized = true;
        Player.later(new Runnable() {
            @Override
            public void run() {
                listener.callback(0, "success");
            }
        });
    }

    public void login(final Activity activity, final ISDKCallbackListener<String> listener) {
        Player.login(new Runnable() {
            @Override
            public void run() {
                if (!initialized) {
                    listener.callback(3, "not initialised");
                } else if (Player.signsIn) {
                    sid = Player.token(Player.id(params.getGameId(), activity.getPackageName()));
                    listener.callback(0, "success");
                } else {
                    listener.callback(7, "cancel");
                }
            }
        });
    }

    // the session of the logged-in user
    public String getSid() {
        return sid;
    }

    public void logout(Activity activity, final ISDKCallbackListener<String> listener) {
        final int code = !initialized ? 3 : sid == null ? 4 : 0;
        sid = null;
        Player.later(new Runnable() {
            @Override
            public void run() {
                listener.callback(code, "logout");
            }
        });
    }

    public void pay(Activity activity, final PayParams order, final ISDKCallbackListener<OrderInfo> listener) {
        Log.i("ChannelSdk", "JugameSDK.pay " + order);
        Player.later(new Runnable() {
            @Override
            public void run() {
                listener.callback(sid == null ? 4 : Player.pay("jugame", order.getExt()) ? 0 : 5, new OrderInfo());
            }
        });
    }

    public void onPause() {
    }

    public void onResume() {
    }
}
