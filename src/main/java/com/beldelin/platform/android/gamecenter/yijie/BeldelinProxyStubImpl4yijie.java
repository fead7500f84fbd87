/*
 * Connects the Beldelin proxy calls to SFOnlineHelper. init registers the SDK's init and login
 * listeners, and doLogin, reLogin and the SDK logout callback then only trigger SDK login or
 * logout. Each SDK login result is packed into a JSON extension for Beldelin.thirdPartyLogin, and
 * that result goes to the stored login listener. A purchase first gets an order id from the
 * server, then starts the channel payment with it. Lifecycle events pass through to the SDK, and
 * submitRoleInfo turns a Bundle of role fields into SDK role data plus a typed JSON report.
 */
package com.beldelin.platform.android.gamecenter.yijie;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinDataEntity;
import com.beldelin.platform.android.BeldelinEntity;
import com.beldelin.platform.android.BeldelinProxy;
import com.beldelin.platform.android.BeldelinProxyStub;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;
import com.snowfish.cn.ganga.helper.SFOnlineExitListener;
import com.snowfish.cn.ganga.helper.SFOnlineHelper;
import com.snowfish.cn.ganga.helper.SFOnlineInitListener;
import com.snowfish.cn.ganga.helper.SFOnlineLoginListener;
import com.snowfish.cn.ganga.helper.SFOnlinePayResultListener;
import com.snowfish.cn.ganga.helper.SFOnlineUser;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bridges the Beldelin proxy calls to SFOnlineHelper. Login results arrive through the listener
 * registered in init, so init must run before doLogin.
 */
public class BeldelinProxyStubImpl4yijie implements BeldelinProxyStub {

    private static final String TAG = "KunlunProxyStubImpl4yijie";
    /**
     * Assigned only in init; reLogin and the SDK logout callback read its logoutListener, so both
     * rely on init having run first.
     */
    private BeldelinProxy beldelinProxy;
    /**
     * Holds the callback from the most recent doLogin or reLogin; each call replaces the previous
     * one.
     */
    private Beldelin.LoginListener loginListener;

    @Override
    public void doLogin(final Activity activity,
                        Beldelin.LoginListener callback) {
        BeldelinUtil.logd(TAG, "login");
        // Stored before the SDK call because the login result arrives later, through the listener
        // that init registered, not through this method.
        this.loginListener = callback;
        SFOnlineHelper.login(activity, "Login");
    }

    @Override
    public void purchase(final Activity activity,
                         String channel, final String itemName, final int price,
                         final int appRate, final String payload,
                         final Beldelin.PurchaseDialogListener purchaseDialogListener) {
        // The channel argument is dropped; both overloads follow the same path.
        purchase(activity, itemName, price, appRate, payload, purchaseDialogListener);
    }

    @Override
    public void purchase(final Activity activity,
                         final String itemName, final int price,
                         final int appRate, final String payload,
                         final Beldelin.PurchaseDialogListener purchaseDialogListener) {
        BeldelinUtil.logd(TAG, "purchase:" + itemName + "," + price + ","
                + appRate + "," + payload);
        Beldelin.prepareSingleChannelPurchase(activity, payload, purchaseDialogListener);
        // The dialog is hidden as the first step of the order callback, whatever the result, so it
        // never outlives the request.
        BeldelinToastUtil.showProgressDialog(activity, "", "加载中……");
        // 向服务端申请订单号，成功后再调起渠道支付
        Beldelin.getOrder("yijie", new Beldelin.GetOrderListener() {
            @Override
            public void onComplete(int retCode, String retMsg, BeldelinDataEntity entity) {
                BeldelinToastUtil.hideProgressDialog();
                // Any non-zero code from the order request goes to the listener unchanged, with
                // the server's message.
                if (retCode == 0) {
                    String data = entity.getData();
                    try {
                        // For data {"order_id":"123"}, "123" becomes the payload of the channel
                        // payment. Bad JSON or a missing key throws JSONException and ends the
                        // purchase with -1.
                        final String orderId = BeldelinUtil.parseJson(data).getString("order_id");
                        // The channel payment starts on the activity's UI thread, whatever thread
                        // delivers this callback.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                doPay(activity, itemName, price, appRate, orderId,
                                        purchaseDialogListener);
                            }
                        });
                    } catch (JSONException e) {
                        System.out.println(e.getMessage());
                        BeldelinToastUtil.showMessage(activity, "生成订单失败，请稍后再试");
                        // -1 marks a failed order parse, and doPay uses -2 for a failed channel
                        // payment, so callers can tell the two apart.
                        purchaseDialogListener.onComplete(-1, "生成订单失败，请稍后再试");
                    }
                } else {
                    BeldelinToastUtil.showMessage(activity, retMsg);
                    purchaseDialogListener.onComplete(retCode, retMsg);
                }
            }
        });
    }

    private void doPay(Activity activity, String itemName, int price,
                       int appRate, String payload,
                       final Beldelin.PurchaseDialogListener purchaseDialogListener) {
        BeldelinUtil.logd(TAG, "doPay");
        // The payload passed here is the server order id, not the game's payload. The notify URL
        // comes from Beldelin.getPayInterfaceUrl for the yijie payment script.
        SFOnlineHelper.pay(activity, price, itemName, 1, payload,
                Beldelin.getPayInterfaceUrl("yijie/payinterface.php"), new SFOnlinePayResultListener() {
                    public void onSuccess(String cpOrder) {
                        BeldelinUtil.logd(TAG, cpOrder);
                        // Success reports 0, with the SDK's cpOrder string as the message.
                        purchaseDialogListener.onComplete(0, cpOrder);
                    }

                    public void onFailed(String message) {
                        BeldelinUtil.logd(TAG, message);
                        purchaseDialogListener.onComplete(-2, message);
                    }

                    // Only logs, so no listener call comes from this callback.
                    public void onOderNo(String message) {
                        BeldelinUtil.logd(TAG, message);
                    }

                });
    }

    @Override
    public void exit(Activity activity, final Beldelin.ExitCallback beldelinExitCallback) {
        BeldelinUtil.logd(TAG, "exit");
        SFOnlineHelper.exit(activity, new SFOnlineExitListener() {

            public void onNoExiterProvide() {
                // Tells the caller that the SDK offers no exit dialog of its own.
                beldelinExitCallback.onNodialog();
            }

            public void onSDKExit(boolean isPreLogin) {
                // onComplete fires only when isPreLogin is true. If it is false, the caller gets
                // no callback.
                if (isPreLogin) {
                    beldelinExitCallback.onComplete();
                }
            }
        });
    }

    /**
     * 渠道初始化
     */
    @Override
    public void init(final Activity activity,
                     final Beldelin.initCallback initCallback) {
        beldelinProxy = BeldelinProxy.getInstance();
        BeldelinUtil.logd(TAG, "init");
        SFOnlineHelper.onCreate(activity, new SFOnlineInitListener() {

            public void onResponse(String state, String message) {
                BeldelinUtil.logd(TAG, state);

                // The state is compared with "success" ignoring case. Any other state gives -1.
                if (state.equalsIgnoreCase("success")) {
                    initCallback.onComplete(0, "初始化完成");
                } else {
                    initCallback.onComplete(-1, "初始化失败");
                }
            }

        });

        // This one listener serves doLogin, reLogin and the login that onLogout reopens, and it
        // reports to whatever loginListener holds at that moment.
        SFOnlineHelper.setLoginListener(activity, new SFOnlineLoginListener() {

            public void onLoginSuccess(SFOnlineUser user, Object customParams) {
                // The channel starts as null and the other three fields as empty strings. If
                // encoding throws, the fields not yet encoded keep these values.
                String isdk_channel = null,
                        isdk_productCode = "",
                        isdk_token = "",
                        isdk_userId = "";
                try {
                    // Each value is URL-encoded before it goes into the JSON, so a token "a b+c"
                    // becomes "a+b%2Bc".
                    isdk_channel = URLEncoder.encode(user.getChannelId(),
                            "UTF-8");
                    isdk_token = URLEncoder.encode(user.getToken(), "UTF-8");
                    isdk_productCode = URLEncoder.encode(
                            user.getProductCode(), "UTF-8");
                    isdk_userId = URLEncoder.encode(
                            user.getChannelUserId(), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    BeldelinUtil.logd(TAG, e.getMessage());
                }
                ArrayList<String> list = new ArrayList<String>();
                // Each entry holds the inner quotes between key and value. The outer quotes come
                // from BeldelinUtil.listToJson.
                list.add("appId\":\"" + isdk_productCode);
                list.add("channelId\":\"" + isdk_channel);
                list.add("token\":\"" + isdk_token);
                list.add("userId\":\"" + isdk_userId);
                String extension = BeldelinUtil.listToJson(list);
                // The "yijie" channel name and the debug flag go with the extension, and the
                // server's result is passed on unchanged.
                Beldelin.thirdPartyLogin(activity, extension, "yijie",
                        Beldelin.isDebug(), new Beldelin.RegistListener() {
                            @Override
                            public void onComplete(int responseCode, String responseMessage,
                                                   BeldelinEntity entity) {
                                // The field is read when the result arrives, so the listener from
                                // the latest doLogin or reLogin receives it.
                                loginListener.onComplete(responseCode, responseMessage, entity);
                            }
                        });
            }

            public void onLoginFailed(String desc, Object customParams) {
                // A failed login reports -1 with the SDK's description and no entity.
                loginListener.onComplete(-1, desc, null);
            }

            public void onLogout(Object customParams) {
                // The logout listener is optional; if it is set, it hears "success" before the
                // login is opened again.
                if (beldelinProxy.logoutListener != null) {
                    beldelinProxy.logoutListener.onLogout("success");
                }
                // The login is reopened at once, and its result goes to the loginListener already
                // stored.
                SFOnlineHelper.login(activity, "Login");
            }
        });
    }

    @Override
    public void reLogin(Activity activity, Beldelin.LoginListener callback) {
        BeldelinUtil.logd(TAG, "relogin");
        // The login that the SDK opens again after the logout reports to this callback.
        this.loginListener = callback;
        SFOnlineHelper.logout(activity, "LoginOut");
        // Unlike the SDK logout callback, this path tells the logout listener "reLogin".
        if (beldelinProxy.logoutListener != null) {
            beldelinProxy.logoutListener.onLogout("reLogin");
        }
    }

    @Override
    public void onResume(Activity activity) {
        BeldelinUtil.logd(TAG, "onResume");
        // Lifecycle events go straight to SFOnlineHelper; onCreate and onActivityResult only log
        // and reach no SDK call.
        SFOnlineHelper.onResume(activity);
    }

    @Override
    public void onCreate(Application application) {
        BeldelinUtil.logd(TAG, "onCreate");
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode,
                                 int resultCode, Intent data) {
        BeldelinUtil.logd(TAG, "onActivityResult: requestCode=" + requestCode
                + ",resultCode=" + resultCode + ",data=" + data);
    }

    @Override
    public void onPause(Activity activity) {
        BeldelinUtil.logd(TAG, "onPause");
        SFOnlineHelper.onPause(activity);
    }

    @Override
    public void onStop(Activity activity) {
        BeldelinUtil.logd(TAG, "onStop");
        SFOnlineHelper.onStop(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        BeldelinUtil.logd(TAG, "onDestroy");
        SFOnlineHelper.onDestroy(activity);
    }

    @Override
    public void onRestart(Activity activity) {
        BeldelinUtil.logd(TAG, "onRestart");
        SFOnlineHelper.onRestart(activity);
    }

    /**
     * Reports role data twice: first through setRoleData, then through setData, with a type chosen
     * from submitType and a JSON object of role fields.
     */
    public void submitRoleInfo(Activity activity, Bundle bundle) {
        String zoneId = Beldelin.getServerId();
        // The zone name defaults to "s" plus the server id, so server 12 gives "s12", unless the
        // bundle has a zoneName.
        String zoneName = "s" + zoneId;
        String type = "enterServer";
        String roleCTime = "";
        int vipLevel = 0;
        int roleBalance = 0;

        bundle.containsKey("roleId");

        // roleId is read even when absent, and Bundle.getString then yields null.
        String roleId = bundle.getString("roleId");
        String roleName = "";
        String roleLevel = "";
        if (bundle.containsKey("roleName")) {
            roleName = bundle.getString("roleName");
        }
        if (bundle.containsKey("roleLevel")) {
            roleLevel = bundle.getString("roleLevel");
        }
        zoneName = bundle.containsKey("zoneName") ? bundle
                .getString("zoneName") : zoneName;
        // 设置角色信息
        SFOnlineHelper.setRoleData(activity, roleId, roleName, roleLevel,
                zoneId, zoneName);
        if (bundle.containsKey("roleCTime")) {
            // The creation time is read as a long and turned into a string, so 1234 becomes
            // "1234". If the key is absent it stays "".
            roleCTime = "" + bundle.getLong("roleCTime");
        }
        // The level-change time defaults to the creation time; only the "upgrade" path replaces
        // it.
        String roleLevelMTime = roleCTime;
        // Only a non-empty String value passes this check. A value stored under another type makes
        // getString return null, so the balance stays 0.
        if (bundle.containsKey("roleBalance")
                && !TextUtils.isEmpty(bundle.getString("roleBalance"))) {
            roleBalance = BeldelinUtil.parseInt(bundle.get("roleBalance"));
        }
        if (bundle.containsKey("vipLevel")
                && !TextUtils.isEmpty(bundle.getString("vipLevel"))) {
            // Integer.parseInt throws NumberFormatException for a non-numeric value such as "v3",
            // and nothing here catches it.
            vipLevel = Integer.parseInt(bundle.getString("vipLevel"));
        }
        // The type stays "enterServer" when submitType is missing or is neither "createRole" nor
        // "upgrade".
        if (!bundle.containsKey("submitType")) {
            BeldelinUtil.logd(TAG, "beldelin err：please set SUBMIT_TYPE");
        } else if ("createRole".equals(bundle
                .getString("submitType"))) {
            // 创建角色时上报的类型
            roleLevelMTime = roleCTime;
            type = "createrole";
        } else if ("upgrade".equals(bundle
                .getString("submitType"))) {
            // 角色升级时记录升级时间
            roleLevelMTime = String.valueOf(System.currentTimeMillis());
            type = "levelup";
        }
        JSONObject jsonData = new JSONObject();
        try {
            jsonData.put("roleId", roleId);
            jsonData.put("roleName", roleName);
            jsonData.put("roleLevel", roleLevel);
            jsonData.put("zoneId", zoneId);
            jsonData.put("zoneName", zoneName);
            jsonData.put("balance", roleBalance);
            jsonData.put("vip", vipLevel);
            jsonData.put("partName", "无");
            jsonData.put("roleCTime", roleCTime);
            jsonData.put("roleLevelMTime", roleLevelMTime);
        } catch (JSONException e) {
            BeldelinUtil.logd(TAG, e.getMessage());
        }
        // The chosen type and the serialized JSON object go to the SDK together.
        SFOnlineHelper.setData(activity, type, jsonData.toString());
    }

}
