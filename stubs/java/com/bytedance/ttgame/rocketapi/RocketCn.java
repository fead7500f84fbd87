package com.bytedance.ttgame.rocketapi;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.bytedance.ttgame.framework.module.spi.IModuleApi;
import com.bytedance.ttgame.module.secure.api.ISecureService;
import com.bytedance.ttgame.rocketapi.account.IAccountCallback;
import com.bytedance.ttgame.rocketapi.account.IAccountStatusChangeListener;
import com.bytedance.ttgame.rocketapi.account.IExitCallback;
import com.bytedance.ttgame.rocketapi.account.IRealVerifyListener;
import com.bytedance.ttgame.rocketapi.account.RealVerifyInfo;
import com.bytedance.ttgame.rocketapi.account.UserInfoResult;
import com.bytedance.ttgame.rocketapi.callback.InitCallback;
import com.bytedance.ttgame.rocketapi.callback.InitResult;
import com.bytedance.ttgame.rocketapi.pay.IPayCallback;
import com.bytedance.ttgame.rocketapi.pay.RocketPayInfo;
import com.bytedance.ttgame.rocketapi.pay.RocketPayResult;
import com.bytedance.ttgame.rocketapi.realname.ICertificateService;
import com.bytedance.ttgame.rocketapi.realname.IRealNameService;
import com.bytedance.ttgame.rocketapi.realname.callback.IRealNameCallback;

import java.util.HashSet;
import java.util.Set;

import stubs.channel.Player;

/**
 * Stand-in for the nvsgames SDK and its modules: the privacy, login, real-name, pay and exit
 * screens are the player's (stubs.channel.Player), who agrees to the privacy terms (kept in the
 * app's preferences) and gives a real name when asked (the account stays verified). Results come
 * later on the main thread.
 */
public final class RocketCn implements IRealNameService, ICertificateService, ISecureService {

    private static final RocketCn instance = new RocketCn();

    private final Set<String> verified = new HashSet<String>();
    private String uid;

    public static RocketCn getInstance() {
        return instance;
    }

    public <T extends IModuleApi> T getComponent(Class<T> module) {
        return module.cast(this);
    }

    public boolean isAgreedPrivacyProtection() {
        Application app = ActivityThread.currentApplication();
        return app != null && app.getSharedPreferences("gsdk", Context.MODE_PRIVATE).getBoolean("privacy", false);
    }

    public void privacyProtection(final Activity activity, final ICallback<Boolean> callback) {
        Player.later(new Runnable() {
            @Override
            public void run() {
                activity.getSharedPreferences("gsdk", Context.MODE_PRIVATE).edit().putBoolean("privacy", true).apply();
                callback.onSuccess(true);
            }
        });
    }

    public void init(final Application application, final InitCallback callback, IModuleApi[] modules) {
        Player.later(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(new InitResult(Player.id(application.getPackageName(), "device")));
            }
        });
    }

    public void setDebug(Activity activity, boolean debug) {
    }

    public void setBOEEnable(Activity activity, boolean enable, String header) {
    }

    public void setSandboxEnable(Activity activity, boolean sandbox) {
    }

    public void onAccountStatusChangedListener(Activity activity, IAccountStatusChangeListener listener) {
    }

    public boolean isLogin() {
        return uid != null;
    }

    public void login(final Activity activity, final IAccountCallback<UserInfoResult> callback) {
        Player.login(new Runnable() {
            @Override
            public void run() {
                if (Player.signsIn) {
                    uid = Player.id(activity.getPackageName());
                    callback.onSuccess(new UserInfoResult(new GSDKError(0, "success"), new UserInfoResult.Data(Player.token(uid), 1)));
                } else {
                    callback.onFailed(new UserInfoResult(new GSDKError(-1, "login cancel"), null));
                }
            }
        });
    }

    public void logout(Activity activity, final IAccountCallback<UserInfoResult> callback) {
        Player.later(new Runnable() {
            @Override
            public void run() {
                if (uid == null) {
                    callback.onFailed(new UserInfoResult(new GSDKError(-1, "not logged in"), null));
                } else {
                    uid = null;
                    callback.onSuccess(new UserInfoResult(new GSDKError(0, "logout"), null));
                }
            }
        });
    }

    @Override
    public void hasVerified(Activity activity, final IRealVerifyListener listener) {
        Player.later(new Runnable() {
            @Override
            public void run() {
                if (uid == null) {
                    listener.onFail(new RealVerifyInfo(false, false, new GSDKError(-1, "not logged in")));
                } else {
                    listener.onResponse(new RealVerifyInfo(verified.contains(uid), false, new GSDKError(0, "")));
                }
            }
        });
    }

    // the player gives an adult's real name
    @Override
    public void requestComplianceRealNameAuth(Activity activity, final IRealNameCallback callback) {
        Player.later(new Runnable() {
            @Override
            public void run() {
                verified.add(uid);
                callback.onResult(new GSDKError(0, "verified"));
            }
        });
    }

    public void pay(Activity activity, final RocketPayInfo info, final IPayCallback<RocketPayResult> callback) {
        Player.later(new Runnable() {
            @Override
            public void run() {
                if (info.getSdkOpenId() == null || info.getSdkOpenId().isEmpty()) {
                    callback.onFailed(new RocketPayResult(new GSDKError(-1, "no account")));
                } else if (Player.pay("nvsgames", info.getExtraInfo().split("___")[0])) {
                    callback.onSuccess(new RocketPayResult(new GSDKError(0, "paid " + info.getExtraInfo())));
                } else {
                    callback.onFailed(new RocketPayResult(new GSDKError(-2, "pay cancel")));
                }
            }
        });
    }

    // the player confirms the SDK's exit dialog
    public void exit(Activity activity, final IExitCallback callback) {
        Player.later(new Runnable() {
            @Override
            public void run() {
                callback.onExit();
            }
        });
    }

    public void onRestart(Activity activity) {
    }

    public void onNewIntent(Activity activity, Intent intent) {
    }

    public void onActivityResultForCurrent(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void onDestroy() {
    }
}
