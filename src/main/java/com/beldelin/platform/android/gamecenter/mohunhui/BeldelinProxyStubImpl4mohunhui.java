/*
 * Connects the game's channel-neutral Beldelin calls to the Archly SDK. Lifecycle calls are
 * forwarded one to one, while login, payment and exit are started on the SDK and finished later in
 * the notifiers that init registers. A successful SDK login becomes a Beldelin third-party login,
 * which may detour through a real-name dialog driven by a Handler before the login listener hears
 * the result. A purchase first fetches an order id from Beldelin, then pays through the SDK with
 * the role captured by submitRoleInfo, and records event parameters that are fired as pay_success
 * once the SDK reports success. init must run first, because the notifiers and beldelinProxy are
 * set only there.
 */
package com.beldelin.platform.android.gamecenter.mohunhui;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.archly.asdk.framework.ArchlySDK;
import com.archly.asdk.framework.Payment;
import com.archly.asdk.framework.Sdk;
import com.archly.asdk.framework.User;
import com.archly.asdk.framework.entity.OrderInfo;
import com.archly.asdk.framework.entity.UserInfo;
import com.archly.asdk.framework.notifier.ExitNotifier;
import com.archly.asdk.framework.notifier.InitNotifier;
import com.archly.asdk.framework.notifier.LoginNotifier;
import com.archly.asdk.framework.notifier.LogoutNotifier;
import com.archly.asdk.framework.notifier.PayNotifier;
import com.archly.asdk.framework.notifier.SwitchAccountNotifier;
import com.archly.asdk.trackersdk.framework.entity.EventData;
import com.archly.asdk.trackersdk.framework.entity.RoleInfo;
import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinDataEntity;
import com.beldelin.platform.android.BeldelinEntity;
import com.beldelin.platform.android.BeldelinLoginAppDialog;
import com.beldelin.platform.android.BeldelinProxy;
import com.beldelin.platform.android.BeldelinProxyStub;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;
import com.beldelin.platform.widget.BeldelinDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adapts the Beldelin proxy stub to the Archly SDK for the mohunhui channel. SDK results arrive
 * through notifiers registered in init and go to listeners held in fields, so each field serves
 * only its latest caller.
 */
public class BeldelinProxyStubImpl4mohunhui implements BeldelinProxyStub {
    private static final String TAG = "KunlunProxyStubImpl4mohunhui";
    /**
     * Activity used by showRealName to build the real-name dialog; init sets it, and so does each
     * beldelinLogin, so the dialog opens on the activity of the latest login.
     */
    private Activity mActivity;
    /**
     * Proxy singleton fetched in init and null until then. The notifiers report to its
     * logoutListener and purchaseListener, and checkVerifiedInfo asks it to set the indulge time.
     */
    private BeldelinProxy beldelinProxy;

    /**
     * Set by doLogin and reLogin, and read by the login, switch-account and real-name paths at
     * callback time, so a second login call replaces the listener that will be answered.
     */
    Beldelin.LoginListener loginListener;
    /**
     * Set in doSdkPay rather than in purchase, so the PayNotifier answers the listener of the most
     * recent order that reached that step.
     */
    Beldelin.PurchaseDialogListener purchaseDialogListener;
    /**
     * Kept for InitNotifier.onFailed; init has already reported 0 synchronously, so a later SDK
     * failure produces a second call with -1.
     */
    Beldelin.initCallback initCallback;
    Beldelin.ExitCallback beldelinExitCallback;
    /**
     * Built by submitRoleInfo and passed to the SDK with each payment and with every game event;
     * it is null until submitRoleInfo has run.
     */
    RoleInfo role;
    /**
     * Product details of the last order sent to the SDK, filled by doSdkPay; submitPayInfo fires
     * pay_success only when this is non-null.
     */
    Map<String, Object> eventParams;

    @Override
    public void onCreate(Application application) {
        // Only logs; the SDK's own onCreate is called from init with the activity.
        BeldelinUtil.logd(TAG, "onCreate");
    }

    @Override
    public void init(Activity activity, Beldelin.initCallback callback) {
        beldelinProxy = BeldelinProxy.getInstance();
        BeldelinUtil.logd(TAG, "init");
        this.initCallback = callback;
        this.mActivity = activity;
        // Registering the notifiers first means a result reported during Sdk.onCreate already
        // finds its handler.
        initNotifier(activity);
        Sdk.getInstance().onCreate(activity);
        // Success is reported at once, without waiting for the SDK's InitNotifier.
        callback.onComplete(0, "init success");
    }

    @Override
    public void doLogin(Activity activity, Beldelin.LoginListener loginListener) {
        BeldelinUtil.logd(TAG, "doLogin");
        this.loginListener = loginListener;
        // No result comes back here; the LoginNotifier later calls beldelinLogin on success, or
        // answers the stored listener with -1 on cancel and -2 on failure.
        User.getInstance().login(activity);
    }

    /**
     * 重新登录接口
     */
    @Override
    public void reLogin(Activity activity, final Beldelin.LoginListener loginListener) {
        BeldelinUtil.logd(TAG, "relogin");
        this.loginListener = loginListener;
        // Only logs out. The LogoutNotifier reports onForceReLogin to the proxy's logoutListener,
        // and the stored listener is answered only when the SDK later reports a login or an
        // account switch.
        User.getInstance().logout(activity);
    }

    @Override
    public void exit(Activity activity, Beldelin.ExitCallback beldelinExitCallback) {
        BeldelinUtil.logd(TAG, "exit");
        this.beldelinExitCallback = beldelinExitCallback;
        // When the Archly SDK shows its own exit dialog, exit is called directly; otherwise the
        // player confirms in a BeldelinDialog first. The exit callback fires only from
        // ExitNotifier.onSuccess.
        if (ArchlySDK.getInstance().isShowExitDialog()) {
            Sdk.getInstance().exit(activity);
        } else {
            final BeldelinDialog dialog = new BeldelinDialog(activity);
            dialog.setTitle("您确定要退出游戏吗？");
            dialog.setNegativeButton("取消", null);
            dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Confirming only requests the exit; the game's callback still waits for the
                    // SDK's ExitNotifier.
                    Sdk.getInstance().exit(activity);
                }
            });
            dialog.show();
        }
    }

    @Override
    public void purchase(Activity activity, String goodsID, String itemName, int price, int cpOrderRate, String extraInfo, Beldelin.PurchaseDialogListener listener) {
        // The goods id travels in a static field on BeldelinProxy rather than as an argument;
        // doSdkPay reads it, and every PayNotifier outcome clears it to empty.
        BeldelinProxy.goodsID = goodsID;
        BeldelinUtil.logd("dfp", "goodsid:" + BeldelinProxy.goodsID);
        // If the other overload is called directly and goodsID is empty, doSdkPay answers -4
        // without calling the SDK.
        purchase(activity, itemName, price, cpOrderRate, extraInfo, listener);
    }

    @Override
    public void purchase(final Activity activity, final String itemName, final int price, final int appRate, String extraInfo, final Beldelin.PurchaseDialogListener purchaseDialogListener) {
        BeldelinUtil.logd(TAG, "purchase:" + itemName + "," + price + "," + appRate + "," + extraInfo);
        Beldelin.prepareSingleChannelPurchase(activity, extraInfo, purchaseDialogListener);
        // The progress dialog is hidden first thing in the order callback, whatever its outcome.
        BeldelinToastUtil.showProgressDialog(activity, "", "加载中……");
        Beldelin.getOrder("mohunhui", new Beldelin.GetOrderListener() {
            @Override
            public void onComplete(int resultCode, String msg, BeldelinDataEntity entity) {
                BeldelinToastUtil.hideProgressDialog();
                if (0 == resultCode) {
                    String jsonString = entity.getData();
                    try {
                        // The order data must be JSON with an order_id key, e.g. {"order_id":"A1"}
                        // gives orderId A1; a missing key throws JSONException and the listener
                        // gets -1.
                        JSONObject jsonObject = BeldelinUtil.parseJson(jsonString);
                        final String orderId = jsonObject.getString("order_id");
                        // The SDK payment is started on the activity's UI thread, whatever thread
                        // delivers the order callback.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                doSdkPay(activity, price, itemName, orderId, appRate, purchaseDialogListener);
                            }
                        });
                    } catch (JSONException e) {
                        BeldelinToastUtil.showMessage(activity, "生成订单失败，请稍后再试");
                        purchaseDialogListener.onComplete(-1, "生成订单失败，请稍后再试");
                    }
                } else {
                    // A failed order passes the server's code and message through unchanged, both
                    // as a toast and to the listener.
                    BeldelinToastUtil.showMessage(activity, msg);
                    purchaseDialogListener.onComplete(resultCode, msg);
                }
            }
        });
    }

    /**
     * Builds a one-item OrderInfo priced at unitPrice and hands it to the SDK. The same price also
     * serves as the event's product price and currency amount: price 600 with rate 10 gives
     * product_price 600, currency_amount 600 and product_num 1, while the rate goes only into the
     * order.
     */
    private void doSdkPay(Activity activity, int unitPrice, String itemName, String cpOrderId, int cpOrderRate,
                          Beldelin.PurchaseDialogListener purchaseDialogListener) {
        // Stored before the goods-id check, so the -4 answer and any later PayNotifier result use
        // the same listener.
        this.purchaseDialogListener = purchaseDialogListener;
        OrderInfo order = new OrderInfo();
        if (!TextUtils.isEmpty(BeldelinProxy.goodsID)) {
            order.setProductId(BeldelinProxy.goodsID);
            order.setProductName(itemName);
            order.setProductDesc(itemName);
            order.setCpOrderId(cpOrderId);
            order.setProductPrice(unitPrice);
            order.setProductCount(1);
            order.setExchangeRate(cpOrderRate);
            order.setCurrency("CNY");
            order.setNotifyUrl("");
            // The Beldelin order id is sent both as the CP order id and as the attach value.
            order.setAttach(cpOrderId);
            // The role is whatever submitRoleInfo last built, and it is sent along with the order.
            Payment.getInstance().pay(activity, order, role);
            // Rebuilt for each order before the SDK reports back, so submitPayInfo describes the
            // order that last reached the SDK.
            eventParams = new HashMap<>();
            eventParams.put("product_id", BeldelinProxy.goodsID);
            eventParams.put("product_name", itemName);
            eventParams.put("product_price", unitPrice);
            eventParams.put("product_num", 1);
            eventParams.put("currency_amount", unitPrice);
            eventParams.put("cp_order_id", cpOrderId);
            eventParams.put("currency_type", "CNY");
        } else {
            // Without a goods id the SDK is never called, and eventParams keeps the values of the
            // previous order.
            purchaseDialogListener.onComplete(-4, "请在充值接口中传入goods id");
        }
    }

    /**
     * Registers one notifier per SDK flow. Each reads the listener fields when the SDK calls back,
     * not when it is registered, so it follows whatever doLogin, reLogin, doSdkPay or exit stored
     * last.
     */
    private void initNotifier(final Activity activity) {
        ArchlySDK.getInstance().setInitNotifier(new InitNotifier() {
            @Override
            public void onFailed(int code, String message) {
                // The SDK's code and message are dropped; the game sees only -1.
                initCallback.onComplete(-1, "init failed");
            }

            @Override
            public void onSuccess() {
            }
        });

        ArchlySDK.getInstance().setLoginNotifier(new LoginNotifier() {
            @Override
            public void onCancel() {
                // Cancel maps to -1 and failure to -2, with a null entity; the SDK's own code and
                // message are not passed on.
                loginListener.onComplete(-1, "login cancel.", null);
            }

            @Override
            public void onFailed(int code, String message) {
                loginListener.onComplete(-2, "login failed.", null);
            }

            @Override
            public void onSuccess(UserInfo userInfo) {
                // beldelinLogin receives the loginListener field's value at the moment of the
                // callback.
                beldelinLogin(activity, loginListener, userInfo);
            }
        });

        ArchlySDK.getInstance().setLogoutNotifier(new LogoutNotifier() {
            @Override
            public void onSuccess() {
                // The logout is reported as onForceReLogin only when the proxy has a listener; a
                // failed logout is ignored.
                if (beldelinProxy.logoutListener != null) {
                    beldelinProxy.logoutListener.onLogout("onForceReLogin");
                }
            }

            @Override
            public void onFailed(int code, String message) {

            }
        });

        // On an account switch, the old session is reported as logged out first, then the new user
        // goes through the Beldelin login with the listener from the last doLogin or reLogin.
        ArchlySDK.getInstance().setSwitchAccountNotifier(new SwitchAccountNotifier() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                if (beldelinProxy.logoutListener != null) {
                    beldelinProxy.logoutListener.onLogout("onForceReLogin");
                }
                beldelinLogin(activity, loginListener, userInfo);
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onFailed(int code, String message) {

            }
        });

        ArchlySDK.getInstance().setPayNotifier(new PayNotifier() {
            @Override
            public void onCancel(String cpOrderId) {
                // Cancel and failure both answer -2 and differ only in message; all three outcomes
                // clear goodsID, so the next purchase must set it again.
                BeldelinProxy.goodsID = "";
                purchaseDialogListener.onComplete(-2, "pay Cancel");
            }

            @Override
            public void onFailed(String cpOrderId, int code, String message) {
                BeldelinProxy.goodsID = "";
                purchaseDialogListener.onComplete(-2, "pay failed");
            }

            @Override
            public void onSuccess(String cpOrderId, String orderId, String message) {
                BeldelinProxy.goodsID = "";
                // The proxy-level listener gets the SDK's order id, while the dialog listener
                // gets a fixed message. The pay_success event is fired after both are called.
                if (beldelinProxy.purchaseListener != null) {
                    beldelinProxy.purchaseListener.onComplete(0, orderId);
                }
                purchaseDialogListener.onComplete(0, "pay success");
                submitPayInfo();
            }
        });

        ArchlySDK.getInstance().setExitNotifier(new ExitNotifier() {
            @Override
            public void onFailed(int code, String message) {
                // Only logged; the game's exit callback is not called on this path.
                BeldelinUtil.logd(TAG, "exit failed");
            }

            @Override
            public void onSuccess() {
                beldelinExitCallback.onComplete();
            }
        });
    }

    /**
     * Exchanges the SDK's user info for a Beldelin session through thirdPartyLogin, tagged with
     * the channel name mohunhui and the current debug flag.
     */
    private void beldelinLogin(Activity activity, Beldelin.LoginListener loginListener, UserInfo userInfo) {
        // Updated so that a real-name dialog opened by this login uses this activity.
        this.mActivity = activity;
        final List<String> paramsList = new ArrayList<String>();
        // Each entry is a key/value fragment with the quotes between key and value already in
        // place, for example cp_token":"abc, joined into JSON by BeldelinUtil.listToJson.
        paramsList.add(new StringBuilder().append("cp_token\":\"")
                .append(userInfo.getCpToken()).toString());
        paramsList.add(new StringBuilder().append("uid\":\"")
                .append(userInfo.getuId()).toString());
        paramsList.add(new StringBuilder().append("app_id\":\"")
                .append(userInfo.getAppId()).toString());
        Beldelin.thirdPartyLogin(activity, BeldelinUtil.listToJson(paramsList), "mohunhui", Beldelin.isDebug(), new Beldelin.RegistListener() {
            @Override
            public void onComplete(int resultCode, String msg, BeldelinEntity entity) {
                BeldelinToastUtil.hideProgressDialog();
                // When a login needs real-name verification, its result is held back: the
                // handler shows the real-name dialog, and the login listener is called later from
                // realNameListener instead of here.
                if (resultCode == 0 && BeldelinUtil.isNeedRealName()) {
                    // what 1 tells realnameHander to show the dialog; the handler does not read
                    // the entity placed in obj.
                    Message m = Message.obtain();
                    m.obj = entity;
                    m.what = 1;
                    realnameHander.sendMessage(m);
                } else {
                    if (null != loginListener) {
                        loginListener.onComplete(resultCode, msg, entity);
                        // Runs after the listener, and also for failed logins; when the entity is
                        // null, the exception inside checkVerifiedInfo is caught and logged there.
                        checkVerifiedInfo(entity);
                    }
                }
            }
        });
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        BeldelinUtil.logd(TAG, "onActivityResult: requestCode=" + requestCode + ",resultCode=" + resultCode + ",data=" + data);
        Sdk.getInstance().onActivityResult(activity, requestCode, resultCode, data);
    }

    /**
     * This and the other lifecycle methods down to onNewIntent log and then forward to the
     * matching Sdk call, touching no state of their own.
     */
    public void onStart(Activity activity) {
        BeldelinUtil.logd(TAG, "onStart");
        Sdk.getInstance().onStart(activity);
    }

    @Override
    public void onStop(Activity activity) {
        BeldelinUtil.logd(TAG, "onStop");
        Sdk.getInstance().onStop(activity);
    }

    @Override
    public void onRestart(Activity activity) {
        BeldelinUtil.logd(TAG, "onRestart");
        Sdk.getInstance().onRestart(activity);
    }

    @Override
    public void onResume(Activity activity) {
        BeldelinUtil.logd(TAG, "onResume");
        Sdk.getInstance().onResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        BeldelinUtil.logd(TAG, "onPause");
        Sdk.getInstance().onPause(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        BeldelinUtil.logd(TAG, "onDestroy");
        Sdk.getInstance().onDestroy(activity);
    }

    public void onNewIntent(Intent intent) {
        BeldelinUtil.logd(TAG, "onNewIntent");
        Sdk.getInstance().onNewIntent(intent);
    }

    public void submitRoleInfo(Activity activity, Bundle data) {
        // A new RoleInfo is built on every call, so no value carries over from an earlier report.
        role = new RoleInfo();
        role.setServerId(Beldelin.getServerId());
        role.setUserId(Beldelin.getUserId());
        role.setUserName(Beldelin.getUname());

        // Missing Bundle keys become empty strings, except zoneName and rolePower, which have
        // their own defaults below.
        String roleId = "";
        if (data.containsKey("roleId")) {
            roleId = data.getString("roleId");
        }
        role.setRoleId(roleId);

        String roleBalance = "";
        if (data.containsKey("roleBalance")) {
            roleBalance = data.getString("roleBalance");
        }
        role.setBalance1(roleBalance);

        String roleLevel = "";
        if (data.containsKey("roleLevel")) {
            roleLevel = data.getString("roleLevel");
        }
        role.setRoleLevel(roleLevel);

        String roleName = "";
        if (data.containsKey("roleName")) {
            roleName = data.getString("roleName");
        }
        role.setRoleName(roleName);

        // Defaults to "s" plus the server id, e.g. server 12 gives s12, unless the Bundle supplies
        // zoneName.
        String zoneName = "s" + Beldelin.getServerId();
        if (data.containsKey("zoneName")) {
            zoneName = data.getString("zoneName");
        }
        role.setServerName(zoneName);

        String vipLevel = "";
        if (data.containsKey("vipLevel")) {
            vipLevel = data.getString("vipLevel");
        }
        role.setVipLevel(vipLevel);

        String remark = "";
        if (data.containsKey("remark")) {
            remark = data.getString("remark");
        }
        // remark becomes the party name, and the party role id, role name and leader reuse roleId
        // and roleName.
        role.setPartyName(remark);
        role.setPartyId("1");
        role.setPartyRoleId(roleId);
        role.setPartyRoleName(roleName);
        role.setPartyLevel("1");
        role.setPartyLeader(roleName);

        // Profession, relation and gender fields are fixed values and never depend on the Bundle.
        role.setProfessionId("zy123");
        role.setProfession("战士");
        role.setFriendlist("");
        role.setIntimacy("2");
        role.setNexusId("2");
        role.setNexusName("夫妻");
        String createTime = "";
        if (data.containsKey("roleCTime")) {
            // Read with get and string concatenation, so a roleCTime of any type works; a long
            // 12345 becomes "12345".
            createTime = "" + data.get("roleCTime");
        }
        role.setCreateTime(createTime);
        role.setRoleGender("男");

        String rolePower = "0";
        if (data.containsKey("rolePower")) {
            rolePower = data.getString("rolePower");
        }
        role.setRolePower(rolePower);

        // submitType picks the event: createRole fires game_register, upgrade fires role_level_up,
        // and any other value fires enter_game. When the key is missing, only a log line is
        // written, but role is still updated for later payments.
        if (!data.containsKey("submitType")) {
            BeldelinUtil.logd(TAG, "beldelin err：please set SUBMIT_TYPE");
        } else if ("createRole".equals(data.getString("submitType"))) {
            EventData gameRegisterEvent = new EventData("game_register", "game_register");
            gameRegisterEvent.setRoleInfo(role);
            User.getInstance().fireGameEvent(gameRegisterEvent);
        } else if ("upgrade".equals(data.getString("submitType"))) {
            EventData roleUpEvent = new EventData("role_level_up", "role_level_up");
            roleUpEvent.setRoleInfo(role);
            User.getInstance().fireGameEvent(roleUpEvent);
        } else {
            EventData enterGameEnvent = new EventData("enter_game", "enter_game");
            enterGameEnvent.setRoleInfo(role);
            User.getInstance().fireGameEvent(enterGameEnvent);
        }
    }

    /**
     * 根据防沉迷状态记录实名认证结果，未认证为成年人时设置防沉迷时间
     */
    private void checkVerifiedInfo(BeldelinEntity entity) {
        // Worked cases: indulge "3" returns at once, any other non-empty value such as "1" hands
        // the entity to setIndulgeTime, and an empty value does nothing; any exception is only
        // logged.
        try {
            if (!TextUtils.isEmpty(entity.getIndulge())) {
                if ("3".equals(String.valueOf(entity.getIndulge()))) {
                    BeldelinUtil.logd(TAG, "实名认证成功，成年人");
                    return;
                } else {
                    BeldelinUtil.logd(TAG, "实名认证失败，成年人");
                    beldelinProxy.setIndulgeTime(entity);
                }
            }
        } catch (Exception e) {
            BeldelinUtil.logd(TAG, e.getMessage());
        }
    }

    /**
     * Real-name dialog built by showRealName; null until the first real-name flow.
     */
    BeldelinLoginAppDialog dialog;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs this object, so
     * what 1 (show) and every other what (dismiss) run there, in the order they were sent.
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
     * Answers the login that was held back for real-name verification, always with
     * Beldelin.getUserEntity rather than the entity from thirdPartyLogin.
     */
    Beldelin.DialogListener realNameListener = new Beldelin.DialogListener() {
        @Override
        public void onComplete(int resultCode, String msg) {
            if (resultCode == 0) {
                Message m = Message.obtain();
                m.what = 2;
                // The dialog is closed twice over: closeDialog dismisses it at once, and this
                // message dismisses it later only if it is still showing.
                realnameHander.sendMessage(m);

                loginListener.onComplete(resultCode, msg, Beldelin.getUserEntity());
                checkVerifiedInfo(Beldelin.getUserEntity());
                closeDialog();
            } else {
                // On a non-zero result, the type from getTypeFromMark2 decides. 2, 7 and 6 count
                // as a successful login with code 0, 1 fails with -102 and a null entity, and any
                // other type calls nothing and leaves the dialog open.
                String type = BeldelinUtil.getTypeFromMark2(1000);
                if ("2".equals(type) || "7".equals(type) || "6".equals(type)) {
                    loginListener.onComplete(0, "login success", Beldelin.getUserEntity());
                    checkVerifiedInfo(Beldelin.getUserEntity());
                    closeDialog();
                }
                if ("1".equals(type)) {
                    loginListener.onComplete(-102, "登录失败，需要实名认证", null);
                    closeDialog();
                }
            }
        }
    };

    private void closeDialog() {
        // The null check is needed because the dialog exists only after showRealName has built it.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Builds the real-name dialog on mActivity and hands it realNameListener, which decides how
     * the held-back login ends.
     */
    private void showRealName() {
        if (mActivity == null) {
            return;
        }
        dialog = new BeldelinLoginAppDialog(mActivity, null);
        dialog.isFromPurchase = true;
        // Returning true for the back key consumes it, so the player cannot dismiss the dialog
        // with back.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });
        // A finishing activity gets no dialog, and the listener is not attached either.
        if (!mActivity.isFinishing()) {
            dialog.show();
            dialog.showRealName(realNameListener);
        }
    }

    /**
     * Fires pay_success carrying the current role and the last order's parameters; when no order
     * has filled eventParams, no event is fired at all.
     */
    private void submitPayInfo() {
        EventData event = new EventData("pay_success", "pay_success");
        event.setRoleInfo(this.role);
        if (null != eventParams) {
            event.setEventParams(this.eventParams);
            User.getInstance().fireGameEvent(event);
        }
    }
}
