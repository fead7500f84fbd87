/*
 * Drives a game's account, payment and exit flow through the nubia GameSdk on behalf of the
 * Beldelin platform. init must run first: it reads the app id, key and display flags from Beldelin
 * metadata, starts the SDK and registers its quit and password-reset listeners. Login runs SDK
 * login, then Beldelin thirdPartyLogin, then, when required, a real-name dialog driven through
 * realnameHander and realNameListener. A purchase asks the Beldelin server for an order and sign,
 * then hands them to the SDK payment on the UI thread. The activity, login listener, exit callback
 * and purchase timestamp are kept in fields so that later SDK callbacks can reach them.
 */
package com.beldelin.platform.android.gamecenter.nubia;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;

import cn.nubia.nbgame.sdk.GameSdk;
import cn.nubia.nbgame.sdk.entities.AppInfo;
import cn.nubia.nbgame.sdk.interfaces.CallbackListener;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinDataEntity;
import com.beldelin.platform.android.BeldelinEntity;
import com.beldelin.platform.android.BeldelinLoginAppDialog;
import com.beldelin.platform.android.BeldelinProxy;
import com.beldelin.platform.android.BeldelinProxyStub;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Connects Beldelin calls for init, login, payment and exit to the nubia GameSdk. Orders are created
 * through Beldelin.getOrder before the SDK payment starts.
 */
public class BeldelinProxyStubImpl4nubia implements BeldelinProxyStub {
    /**
     * Log tag passed to every BeldelinUtil.logd call in this class.
     */
    private static final String TAG = "KunlunProxyStubImpl4nubia";
    /**
     * Set in init. The purchase, login-check and indulge paths read it, so they depend on init
     * having run.
     */
    private BeldelinProxy beldelinProxy;
    /**
     * Read from metadata in init and sent as app_key in doPay.
     */
    private String appKey;
    /**
     * Written by purchase and read again by doPay, so the server order and the SDK payment carry
     * the same data_timestamp value. A second purchase started before the first reaches doPay
     * overwrites it.
     */
    private String timeStamp;
    /**
     * Read in init. If the metadata has no such key, Bundle-style getInt gives 0, and that 0 is
     * then sent to the SDK and the server.
     */
    private int appId;
    /**
     * Stored by exit and run by the quit listener that init registers.
     */
    private Beldelin.ExitCallback exitCallback;
    /**
     * Set by init and doLogin. The real-name dialog and the password-reset relogin read it later.
     */
    private Activity mActivity;
    /**
     * Latest login listener from doLogin or reLogin. The SDK login callback and the real-name
     * result both report through it.
     */
    private Beldelin.LoginListener mLoginListener;
    /**
     * Created anew by each showRealName call. closeDialog and the handler dismiss whichever
     * instance was created last.
     */
    BeldelinLoginAppDialog dialog;

    /**
     * A Handler built with no arguments uses the Looper of the thread that creates this object, so
     * the dialog is shown and dismissed on that thread. Message what 1 shows the real-name dialog.
     * Any other value dismisses it if it is showing.
     */
    Handler realnameHander = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {

                showRealName();
            } else {
                if (mActivity != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        }
    };

    /**
     * Receives the real-name dialog result and makes the login report that doBeldelinLogin held
     * back.
     */
    Beldelin.DialogListener realNameListener = new Beldelin.DialogListener() {

        @Override
        public void onComplete(int result, String msg) {

            // On success the dismissal is queued through the handler and also done directly in
            // closeDialog. The user entity is fetched from Beldelin again, not taken from the
            // login callback.
            if (result == 0) {
                // 姓名输入成功
                Message msg2 = Message.obtain();
                msg2.what = 2;
                realnameHander.sendMessage(msg2);
                mLoginListener.onComplete(result, msg,
                        Beldelin.getUserEntity());
                checkVerifiedInfo(Beldelin.getUserEntity());
                closeDialog();
            } else {
                // The mark type chooses the outcome when the name is not entered. Types 2, 6 and 7
                // still report code 0 with the current user entity. Type 1 reports -102 with a
                // null entity.
                String type = BeldelinUtil.getTypeFromMark2(1000);
                if ("2".equals(type) ||
                        "7".equals(type) || "6".equals(type)) {

                    mLoginListener.onComplete(0, "login success", Beldelin.getUserEntity());
                    checkVerifiedInfo(Beldelin.getUserEntity());
                    closeDialog();
                }
                if ("1".equals(type)) {
                    mLoginListener.onComplete(-102,
                            "登录失败，需要实名认证", null);
                    closeDialog();
                }
            }
        }
    };

    /**
     * Runs only on a login entity. An empty indulge value ends the check. The value "3" is only
     * logged, and any other value passes the entity to beldelinProxy.setIndulgeTime. Any
     * exception, including a NullPointerException from a null entity or proxy, is logged and
     * swallowed, so the login result is never affected.
     */
    private void checkVerifiedInfo(BeldelinEntity entity) {
        try {

            if (TextUtils.isEmpty(entity.getIndulge())) {
                return;
            }

            if ("3".equals(String.valueOf(entity.getIndulge()))) {
                BeldelinUtil.logd(TAG, "实名认证成功，成年人");
            } else {
                // 未认证
                BeldelinUtil.logd(TAG, "实名认证失败，成年人");
                beldelinProxy.setIndulgeTime(entity);
            }
        } catch (Exception e) {
            BeldelinUtil.logd(TAG, e.getMessage());
        }
    }

    /**
     * 渠道SDK
     */
    private void checkVerifiedInfoChannel(BeldelinEntity entity) {
        // Does the same check as checkVerifiedInfo, but reads indulge from the JSON in
        // thirdPartyData. Empty data or a missing key returns without action, and malformed JSON
        // lands in the catch. For example, {"indulge":3} is turned into "3" by String.valueOf and
        // only logged.
        try {
            if (TextUtils.isEmpty(entity.getThirdPartyData())) {
                return;
            }
            JSONObject jsonObject = new JSONObject(entity.getThirdPartyData());
            if (!jsonObject.has("indulge")) {
                return;
            }
            if ("3".equals(String.valueOf(jsonObject.get("indulge")))) {
                BeldelinUtil.logd(TAG, "实名认证成功，成年人");
            } else {
                BeldelinUtil.logd(TAG, "实名认证失败，成年人");
                beldelinProxy.setIndulgeTime(entity);
            }

        } catch (Exception e) {
            BeldelinUtil.logd(TAG, e.getMessage());
        }
    }

    @Override
    public void onCreate(Application application) {
        BeldelinUtil.logd(TAG, "onCreate");
    }

    @Override
    public void onStop(Activity activity) {
        BeldelinUtil.logd(TAG, "onStop");
        // Sends the SDK a hide broadcast when the activity stops. onResume sends the matching show
        // broadcast.
        GameSdk.sendHidebroadcast(activity);
    }

    @Override
    public void onPause(Activity activity) {
        BeldelinUtil.logd(TAG, "onPause");
    }

    @Override
    public void onRestart(Activity activity) {
        BeldelinUtil.logd(TAG, "onRestart");
    }

    @Override
    public void onResume(Activity activity) {
        BeldelinUtil.logd(TAG, "onResume");
        GameSdk.sendShowbroadcast(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        BeldelinUtil.logd(TAG, "onDestroy");
    }

    @Override
    public void init(Activity activity, final Beldelin.initCallback initCallback) {
        // The activity is kept so that the password-reset listener below can restart login through
        // doLogin.
        mActivity = activity;
        beldelinProxy = BeldelinProxy.getInstance();
        BeldelinUtil.logd(TAG, "init");
        // Account switching through Beldelin is turned off for this channel.
        beldelinProxy.getMetaData().putBoolean("Beldelin.canChangeAccount", false);
        AppInfo appInfo = new AppInfo();
        // The flag maps inversely: "Beldelin.nubia.isLandScape" set to true passes 0 to
        // setOrientation, and false or absent passes 1.
        int orientation = beldelinProxy.getMetaData().getBoolean(
                "Beldelin.nubia.isLandScape") ? 0
                : 1;
        boolean canUseAdjunct = beldelinProxy.getMetaData().getBoolean(
                "Beldelin.nubia.canUseAdjunct");
        // appId and appKey are kept in fields because purchase, doPay and doBeldelinLogin send
        // them again later.
        appId = beldelinProxy.getMetaData().getInt("Beldelin.nubia.appId");
        appKey = beldelinProxy.getMetaData().getString("Beldelin.nubia.appKey");

        appInfo.setOrientation(orientation);
        appInfo.setCanUseAdjunct(canUseAdjunct);
        appInfo.setAppId(appId);
        appInfo.setAppKey(appKey);

        // The SDK result is reduced to 0 for response code 0 and -1 for any other code. The
        // numeric code appears only in the message text.
        GameSdk.initSdk(activity, appInfo, new CallbackListener<Bundle>() {
            @Override
            public void callback(int responseCode, Bundle data) {
                String msg;
                if (responseCode == 0) {
                    // 成功
                    msg = "初始化成功：" + responseCode;
                    initCallback.onComplete(0, msg);
                } else {
                    msg = "sdk初始化失败,errorCode:" + responseCode;
                    initCallback.onComplete(-1, msg);
                }

                BeldelinUtil.logd(TAG, msg);
            }
        });

        // After the SDK exit screen confirms, any callback stored by exit runs, and then
        // System.exit(0) ends the whole process whatever the response code.
        GameSdk.setQuitListener(
                new CallbackListener<Bundle>() {

                    @Override
                    public void callback(int responseCode, Bundle data) {
                        BeldelinUtil.logd(TAG, "GameSdk游戏退出回调");
                        if (exitCallback != null) {
                            exitCallback.onComplete();
                        }
                        System.exit(0);

                    }
                });

        // 在此回调中，切换账号，调用GameSdk.openLoginActivity()接口重新登录
        GameSdk.setFindPwdSuccessListener(new CallbackListener<Bundle>() {

            @Override
            public void callback(int responseCode, Bundle data) {
                // The flag defaults to false, so a bundle without the key does nothing. Login
                // reruns only if doLogin or init has already stored both an activity and a
                // listener.
                boolean findPwdSuccess = data
                        .getBoolean("zteOrNubiaResetPwd", false);
                if (findPwdSuccess) {
                    if (mActivity != null && mLoginListener != null) {
                        doLogin(mActivity, mLoginListener);
                    }
                }
            }
        });
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode,
                                 int resultCode, Intent data) {

        BeldelinUtil.logd(TAG, "onActivityResult: requestCode=" + requestCode
                + ",resultCode=" + resultCode + ",data=" + data);
    }

    /**
     * The progress dialog shown here is hidden in the getOrder callback on every path. Price is
     * converted from cents with a double division: 650 gives "6.5", and 600 gives "6.0".
     */
    @Override
    public void purchase(final Activity activity, final String productName,
                         final int priceCents, final int discount, String extension,
                         final Beldelin.PurchaseDialogListener purchaseDialogListener) {

        BeldelinUtil.logd(TAG, "purchase:" + productName + "," + priceCents
                + "," + discount + "," + extension);
        Beldelin.prepareSingleChannelPurchase(activity, extension,
                purchaseDialogListener);
        BeldelinToastUtil.showProgressDialog(activity, "", "加载中……");
        final String amount = String.valueOf(priceCents / 100.0);
        BeldelinUtil.logd(TAG, "amount:" + amount);
        ArrayList<String> argument = new ArrayList<String>();
        timeStamp = String.valueOf(System.currentTimeMillis());
        // Each entry is a key and its value joined by a quote-colon-quote separator, the same form
        // that doBeldelinLogin passes to BeldelinUtil.listToJson. The uid comes from the current
        // SDK login.
        argument.add("app_id\":\"" + appId);
        argument.add("uid\":\"" + GameSdk.getLoginUid());
        argument.add("amount\":\"" + amount);
        argument.add("product_name\":\"" + productName);
        argument.add("product_des\":\"" + productName);
        argument.add("number\":\"" + "1");
        argument.add("data_timestamp\":\"" + timeStamp);
        Beldelin.setPayOrderExt(argument);
        BeldelinUtil.logd(TAG, "argument:" + argument.toString());
        // The server reply must carry order_id and sign. A missing key or unparsable data throws
        // JSONException, which is reported as -1. Any non-zero result passes the server's code and
        // text straight to the listener.
        Beldelin.getOrder("nubia", new Beldelin.GetOrderListener() {
            @Override
            public void onComplete(int result, String info,
                                   BeldelinDataEntity data) {
                BeldelinToastUtil.hideProgressDialog();
                if (result == 0) {//成功
                    String dataStr = data.getData();
                    try {

                        JSONObject jsonData = BeldelinUtil.parseJson(dataStr);
                        final String orderId = jsonData
                                .getString("order_id");
                        final String sign = jsonData.getString("sign");
                        BeldelinUtil.logd(TAG, "sign:" + sign);
                        // The SDK payment is started through runOnUiThread because this callback
                        // is not assumed to run on the main thread.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                doPay(activity, productName, amount, discount, orderId,
                                        sign, purchaseDialogListener);
                            }
                        });
                    } catch (JSONException e) {
                        BeldelinToastUtil.showMessage(activity, "生成订单失败，请稍后再试");
                        purchaseDialogListener.onComplete(-1, "生成订单失败，请稍后再试");
                    }
                } else {
                    BeldelinToastUtil.showMessage(activity, info);
                    purchaseDialogListener.onComplete(result, info);
                }
            }
        });
    }

    @Override
    public void purchase(final Activity activity, String itemId, String productName,
                         int priceCents, int count, String extension,
                         Beldelin.PurchaseDialogListener purchaseDialogListener) {
        // Passes everything to the other purchase overload, which takes count in its discount
        // argument. itemId is not used.
        purchase(activity, productName, priceCents, count, extension, purchaseDialogListener);
    }

    /**
     * 支付接口。
     */
    private void doPay(final Activity activity, final String productName,
                       final String amount, final int discount, final String orderId, final String sign,
                       final Beldelin.PurchaseDialogListener purchaseDialogListener) {
        // amount is sent both as amount and as price with a quantity of 1, so the SDK sees a
        // single unit at the full price. The same timeStamp and the server's order id and sign tie
        // this payment to the order from getOrder.
        Map<String, String> data = new HashMap<String, String>();
        data.put("token_id", GameSdk.getSessionId());
        data.put("uid", GameSdk.getLoginUid());
        data.put("app_id", appId + "");
        data.put("amount", amount + "");
        data.put("price", amount + "");
        data.put("number", "1");
        data.put("product_name", productName);
        data.put("product_des", productName);
        data.put("cp_order_id", orderId);
        data.put("app_key", appKey);
        data.put("cp_order_sign", sign);
        data.put("data_timestamp", timeStamp);
        data.put("game_id", GameSdk.getLoginGameId());
        GameSdk.doPay(activity, data, new CallbackListener<String>() {

            @Override
            public void callback(int responseCode, String msg) {

                BeldelinUtil.logd(TAG, "responseCode:" + responseCode + ";msg:" + msg);
                // Code 0 tells the purchase listener and the proxy-wide purchaseListener, which
                // receives the order id instead of the SDK message. Code 10001 is reported as -1
                // with the cancel text, and any other code as -2 with the code and message.
                if (responseCode == 0) {
                    purchaseDialogListener.onComplete(0, msg);
                    BeldelinToastUtil.showMessage(activity, "充值完成");
                    if (beldelinProxy.purchaseListener != null) {
                        beldelinProxy.purchaseListener.onComplete(0, orderId);
                    }
                } else if (responseCode == 10001) {
                    purchaseDialogListener.onComplete(-1, "支付取消：" + msg);
                } else {
                    purchaseDialogListener.onComplete(-2, "支付失败,responseCode:" + responseCode
                            + ",msg:" + msg);
                }
            }
        });
    }

    @Override
    public void doLogin(final Activity activity,
                        final Beldelin.LoginListener loginListener) {

        BeldelinUtil.logd(TAG, "login");
        // Both are stored before branching because the SDK login callback, the password-reset
        // listener and realNameListener read the fields, not the parameters.
        mActivity = activity;
        mLoginListener = loginListener;
        // A live SDK session skips the login screen and goes straight to the Beldelin server login.
        if (GameSdk.isLogined()) {
            String msg = String.format("账号:%s 昵称:%s 登录成功",
                    GameSdk.getLoginGameId(), GameSdk.getNickName());
            doBeldelinLogin(activity, loginListener);
        } else {
            // The callback reports through mLoginListener, so a reLogin or doLogin that replaces
            // the listener before the SDK answers redirects the result. Codes 22 and all other
            // failures both report -2 with a null entity and differ only in the message.
            GameSdk.openLoginActivity(activity, new CallbackListener<Bundle>() {

                @Override
                public void callback(int responseCode, Bundle data) {
                    String msg;
                    if (responseCode == 0) {
                        // success
                        msg = String.format("账号:%s 昵称:%s 登录成功",
                                GameSdk.getLoginGameId(), GameSdk.getNickName());

                        doBeldelinLogin(activity, mLoginListener);
                    } else if (responseCode == 22) {
                        msg = "登录需要安装努比亚联运中心服务，无法获得安装和更新需要权限";
                        mLoginListener.onComplete(-2, msg, null);
                    } else {
                        msg = "登录失败,responseCode:" + responseCode;
                        mLoginListener.onComplete(-2, msg, null);
                    }
                    BeldelinUtil.logd(TAG, msg);
                }
            });

        }

    }

    /**
     * Exchanges the SDK uid, game id and session id for a Beldelin account through thirdPartyLogin,
     * then either asks for the real name or reports the login.
     */
    public void doBeldelinLogin(Activity activity,
                              final Beldelin.LoginListener loginListener) {
        // All three values are read from the SDK at call time, so this method is only useful after
        // an SDK login has succeeded.
        String uid = GameSdk.getLoginUid();
        String gameId = GameSdk.getLoginGameId();
        String sessionId = GameSdk.getSessionId();
        ArrayList<String> argument = new ArrayList<String>();
        argument.add("appid\":\"" + appId);
        argument.add("uid\":\"" + uid);
        argument.add("game_id\":\"" + gameId);
        argument.add("session_id\":\"" + sessionId);
        String jsonStr = BeldelinUtil.listToJson(argument);
        // The progress dialog is hidden first thing in the thirdPartyLogin callback, before any
        // branch.
        BeldelinToastUtil.showProgressDialog(activity, "", "加载中……");
        Beldelin.thirdPartyLogin(activity, jsonStr, "nubia",
                Beldelin.isDebug(), new Beldelin.RegistListener() {
                    @Override
                    public void onComplete(int code, String msg,
                                           final BeldelinEntity entity) {
                        BeldelinToastUtil.hideProgressDialog();

                        // After a login that needs the real name the login listener is not called
                        // here. It is called later from realNameListener once the real-name dialog
                        // returns.
                        if (code == 0 && BeldelinUtil.isNeedRealName()) {// 显示实名认证页面
                            Message msg2 = Message.obtain();
                            msg2.obj = entity;
                            msg2.what = 1;
                            realnameHander.sendMessage(msg2);
                        } else {
                            // 正常登录成功
                            if (loginListener != null) {
                                loginListener.onComplete(code, msg, entity);
                                // BeldelinUtil.isCertification chooses the source of the indulge
                                // value: the Beldelin entity itself or the channel's
                                // thirdPartyData JSON. With a null loginListener neither check
                                // runs.
                                if (BeldelinUtil.isCertification()) {
                                    checkVerifiedInfo(entity);
                                } else {
                                    checkVerifiedInfoChannel(entity);
                                }
                            }
                        }

                    }
                });
    }

    @Override
    public void reLogin(Activity activity, Beldelin.LoginListener loginListener) {
        BeldelinUtil.logd(TAG, "relogin");
        // Account switching is left to the SDK. Its new login reports to the login listener
        // given here.
        mLoginListener = loginListener;
        // No result comes back here. The login listener stored above is used by whichever later
        // callback completes a login.
        GameSdk.logoutNubliaAndLogin(activity);
    }

    @Override
    public void exit(final Activity activity, Beldelin.ExitCallback exitCallback) {
        // The callback is not run here. The quit listener registered in init runs it, so it fires
        // only if init ran before the user confirms exit.
        this.exitCallback = exitCallback;
        BeldelinUtil.logd(TAG, "exit");
        GameSdk.openExitActivity(activity);
    }

    /**
     * 显示实名认证界面
     */
    private void showRealName() {

        // Without an activity from init or doLogin no dialog can be built, and the login report
        // held by doBeldelinLogin is never made.
        if (mActivity == null) {
            return;
        }
        dialog = new BeldelinLoginAppDialog(mActivity, null);
        dialog.isFromPurchase = true;
        // Consuming the back key keeps the user from leaving the real-name step. Every other key
        // gets the dialog's default handling.
        dialog.setOnKeyListener(new Dialog.OnKeyListener() {

            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                    // 拦截返回键，不关闭dialog
                    return true;
                }
                return false; // 默认返回 false
            }
        });
        // show must come before showRealName. A finishing activity gets no dialog, and then
        // realNameListener is never called.
        if (!mActivity.isFinishing()) {
            dialog.show();
            dialog.showRealName(realNameListener);
        }
    }

    /**
     * 关闭dialog
     */
    private void closeDialog() {
        // Safe to call when no dialog was ever created or when the handler has already dismissed
        // it.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

}
