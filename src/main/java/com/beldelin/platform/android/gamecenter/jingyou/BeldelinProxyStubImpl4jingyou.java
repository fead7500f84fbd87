/*
 * Adapts the Beldelin platform's channel interface to the JYSDK game SDK, so that the game's init,
 * login, payment, role reporting and lifecycle calls reach JYSDK. Every outcome comes back
 * asynchronously through one global listener, which routes it to the callbacks stored by the last
 * init, doLogin or purchase call. A JYSDK login is followed by a Beldelin third-party login, and
 * only that second result reaches the game. A purchase first gets an order id from Beldelin and
 * then calls JYSDK pay with it. Each step is also logged and reported through reportAction.
 */
package com.beldelin.platform.android.gamecenter.jingyou;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;

import com.jingyougz.sdk.core.openapi.JYSDK;
import com.jingyougz.sdk.core.openapi.base.open.bean.GlobalCode;
import com.jingyougz.sdk.core.openapi.base.open.bean.GlobalError;
import com.jingyougz.sdk.core.openapi.base.open.bean.PayInfo;
import com.jingyougz.sdk.core.openapi.base.open.bean.PayResult;
import com.jingyougz.sdk.core.openapi.base.open.bean.RoleInfo;
import com.jingyougz.sdk.core.openapi.base.open.bean.UserInfo;
import com.jingyougz.sdk.core.openapi.base.open.listener.GlobalListener;
import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinDataEntity;
import com.beldelin.platform.android.BeldelinEntity;
import com.beldelin.platform.android.BeldelinProxy;
import com.beldelin.platform.android.BeldelinProxyStub;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class BeldelinProxyStubImpl4jingyou implements BeldelinProxyStub {
    private static String TAG = "KunlunProxyStubImpl4jingyou";

    /**
     * Formats the time field of each report to millisecond precision; it is static, so every
     * instance and every call of reportAction shares it.
     */
    static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINA);

    /**
     * Holds the last value from the anti-addiction listener and stays 0 until that listener fires;
     * it is read only by the login-success reports.
     */
    int age = 0;

    /**
     * Set by init and used by the global listener, the third-party login and
     * onRequestPermissionsResult, so init must run before any of them.
     */
    private Activity activity;
    private Beldelin.initCallback initCallback;
    private Beldelin.LoginListener loginListener;
    private Beldelin.PurchaseDialogListener purchaseDialogListener;
    /**
     * Filled from the asset config by initParam and sent with every order request; stays empty if
     * the config can't be read or lacks the key.
     */
    String app_id = "";
    String channel_id = "";

    /**
     * Report codes run in sequence from 10000, each one more than the last, so JY_INIT_FAIL is
     * 10002, JY_PAY_SUCCESS is 10015 and JY_EXIT_CALL is 10018. Inserting a constant in the middle
     * shifts every code after it.
     */
    private static final int JY_INIT_CALL = 10000;
    private static final int JY_INIT_SUCCESS = JY_INIT_CALL + 1;
    private static final int JY_INIT_FAIL = JY_INIT_SUCCESS + 1;
    private static final int JY_LOGIN_CALL = JY_INIT_FAIL + 1;
    private static final int JY_LOGIN_SUCCESS = JY_LOGIN_CALL + 1;
    private static final int JY_LOGIN_SUCCESS_KL = JY_LOGIN_SUCCESS + 1;
    private static final int JY_LOGIN_FAIL = JY_LOGIN_SUCCESS_KL + 1;
    private static final int JY_LOGIN_FAIL_KL = JY_LOGIN_FAIL + 1;
    private static final int JY_GET_ORDER_START = JY_LOGIN_FAIL_KL + 1;
    private static final int JY_GET_ORDER_SUCCESS = JY_GET_ORDER_START + 1;
    private static final int JY_GET_ORDER_FAIL = JY_GET_ORDER_SUCCESS + 1;
    private static final int JY_LOGOUT_CALL = JY_GET_ORDER_FAIL + 1;
    private static final int JY_LOGOUT_SUCCESS = JY_LOGOUT_CALL + 1;
    private static final int JY_LOGOUT_FAIL = JY_LOGOUT_SUCCESS + 1;
    private static final int JY_PAY_CALL = JY_LOGOUT_FAIL + 1;
    private static final int JY_PAY_SUCCESS = JY_PAY_CALL + 1;
    private static final int JY_PAY_FAIL = JY_PAY_SUCCESS + 1;
    private static final int JY_PAY_CANCEL = JY_PAY_FAIL + 1;
    private static final int JY_EXIT_CALL = JY_PAY_CANCEL + 1;

    /*
     * SDK 全局事件回调（初始化、登录、登出、支付）
     */
    GlobalListener globalListener = (globalCode, data, globalError) -> onGlobalEvent(globalCode, data, globalError);
    /**
     * Makes doLogin send the loading-end log only once per instance, even when reLogin calls
     * doLogin again.
     */
    boolean isUploadLoadingEndLog = false;

    /**
     * Dispatches each JYSDK global event to the stored callback and reports it. The error text is
     * globalError.toString(), or empty when there is no error. Codes not listed in the switch are
     * ignored.
     */
    private void onGlobalEvent(GlobalCode globalCode, Object data, GlobalError globalError) {
        String message = "";
        if (globalError != null) {
            message = globalError.toString();
        }
        switch (globalCode) {
            case CODE_OF_INIT_SUCCESS: {
                // The loading-start log is sent here, once init has succeeded; doLogin later sends
                // the matching loading-end log.
                JYSDK.getInstance().sendLoadingStartLog(activity);

                reportAction(activity, JY_INIT_SUCCESS, "JY_INIT_SUCCESS", "");
                if(initCallback!=null){
                    // Code 0 means success to the init callback and -1 means failure.
                    initCallback.onComplete(0,"init success.");
                }

            }
            break;
            case CODE_OF_INIT_FAILURE: {
                reportAction(activity, JY_INIT_FAIL, "JY_INIT_FAIL", message);

                if(initCallback!=null){
                    initCallback.onComplete(-1,"init err:"+message);
                }

            }
            break;
            case CODE_OF_LOGIN_SUCCESS: {
                // The login payload must be a UserInfo; any other type is reported as a login
                // failure and the game's listener is not called.
                if(data instanceof UserInfo) {
                    UserInfo userInfo = (UserInfo) data;
                    // The game's login listener is not called here; it is called from
                    // onBeldelinLoginResult once the Beldelin third-party login answers.
                    doBeldelinLogin(userInfo);
                    reportAction(activity, JY_LOGIN_SUCCESS, "JY_LOGIN_SUCCESS", "openid:" + userInfo.getOpenId());
                }else{
                    reportAction(activity, JY_LOGIN_FAIL, "JY_LOGIN_FAIL", "data is not instanceof UserInfo");
                }

            }
            break;
            case CODE_OF_LOGIN_FAILURE: {
                BeldelinUtil.logd(TAG, "CODE_OF_LOGIN_FAILURE:" + message);
                reportAction(activity, JY_LOGIN_FAIL, "JY_LOGIN_FAIL", message);
            }
            break;
            case CODE_OF_LOGOUT_SUCCESS: {
                // A successful SDK logout tells the platform's logout listener with the reason
                // "reLogin", whether it was started by reLogin or by the SDK itself.
                if (BeldelinProxy.getInstance().logoutListener != null) {
                    BeldelinProxy.getInstance().logoutListener.onLogout("reLogin");
                }
                reportAction(activity, JY_LOGOUT_SUCCESS, "JY_LOGOUT_SUCCESS", "");
            }
            break;
            case CODE_OF_LOGOUT_FAILURE: {
                reportAction(activity, JY_LOGOUT_FAIL, "JY_LOGOUT_FAIL", message);
            }
            break;
            case CODE_OF_PAY_SUCCESS: {
                // When the payload is a PayResult, the game order number and the channel order
                // number are appended to the message, for example " order:A1_B2".
                if (data instanceof PayResult) {
                    PayResult payResult = (PayResult) data;
                    message += " order:" + payResult.getCpOrderNo() + "_" + payResult.getOrderNo();
                }
                if (purchaseDialogListener != null) {
                    // Pay outcomes map to listener codes: success 0, failure -2 and cancel -1.
                    purchaseDialogListener.onComplete(0, "jingyou pay success");
                }

                reportAction(activity, JY_PAY_SUCCESS, "JY_PAY_SUCCESS", message);
            }
            break;
            case CODE_OF_PAY_FAILURE: {
                if (data instanceof PayResult) {
                    PayResult payResult = (PayResult) data;
                    message += " order:" + payResult.getCpOrderNo() + "_" + payResult.getOrderNo();
                }
                if (purchaseDialogListener != null) {
                    purchaseDialogListener.onComplete(-2, message);
                }

                reportAction(activity, JY_PAY_FAIL, "JY_PAY_FAIL", message);
            }
            break;
            case CODE_OF_PAY_CANCEL: {
                if (data instanceof PayResult) {
                    PayResult payResult = (PayResult) data;
                    message += " order:" + payResult.getCpOrderNo() + "_" + payResult.getOrderNo();
                }
                if (purchaseDialogListener != null) {
                    purchaseDialogListener.onComplete(-1, message);
                }

                reportAction(activity, JY_PAY_CANCEL, "JY_PAY_CANCEL", message);
            }
            break;
        }

    }

    /**
     * Receives the Beldelin third-party login answer. On code 0 the game's login listener gets the
     * BeldelinEntity, and the certification flag and the stored age are added to the report. On
     * any other code the listener gets the code and message with a null entity.
     */
    private void onBeldelinLoginResult(int retCode, String retMsg, BeldelinEntity beldelinEntity) {
        BeldelinUtil.logd(TAG, "retCode:" + retCode + " retMsg:" + retMsg);
        if (retCode == 0) {
            if (loginListener != null) {
                boolean certification = BeldelinUtil.isCertification();
                BeldelinUtil.logd(TAG, "certification:" + certification);
                loginListener.onComplete(retCode, retMsg, beldelinEntity);


                reportAction(activity, JY_LOGIN_SUCCESS_KL, "JY_LOGIN_SUCCESS_KL", "certification:" + certification + " age:" + age);
                reportAction(activity, 123, "JY_LOGIN_SUCCESS_KL", "certification:" + certification + " age:" + age);
            }
        } else {
            reportAction(activity, JY_LOGIN_FAIL_KL, "JY_LOGIN_FAIL_KL", "retCode:" + retCode + " retMsg:" + retMsg);
            loginListener.onComplete(retCode, retMsg, null);
        }
    }

    private void onAgeReceived(int age) {
        BeldelinUtil.logd(TAG, "age:" + age);
        this.age = age;
    }

    /**
     * Reads an asset text file line by line and ends each line with '\n', so a two-line file comes
     * back with a trailing newline. Any exception is swallowed and whatever was read so far is
     * returned, which may be an empty string.
     */
    public static String loadPemFromAssetFile(Context context, String pemFile) {
      final StringBuilder sb = new StringBuilder();

      try {
          final InputStream is = context.getAssets().open(pemFile);
          final BufferedReader reader = new BufferedReader(new InputStreamReader(is));

          String readLine = null;
          while ((readLine = reader.readLine()) != null) {
              sb.append(readLine).append('\n');
          }
          is.close();
          reader.close();
      } catch (Exception e) {
      }

      return sb.toString();
    }

    /**
     * Parses the asset JSON config and copies game.app_id and game.channel_id. A missing "game"
     * object or unparsable text throws inside the try and leaves both fields as they were.
     * optString yields an empty string for a missing key.
     */
    private void initParam(Activity activity) {
        try {
            String config = loadPemFromAssetFile(activity, "jygame/config/jy_config.json");

            JSONObject jsonObject = new JSONObject(config);
            JSONObject gameJson = jsonObject.optJSONObject("game");
            app_id = gameJson.optString("app_id");
            channel_id = gameJson.optString("channel_id");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void doLogin(Activity activity, Beldelin.LoginListener loginListener) {
        // The loading-end log goes out on the first login call only.
        if (!isUploadLoadingEndLog) {
            JYSDK.getInstance().sendLoadingEndLog(activity);
            isUploadLoadingEndLog = true;
        }

        // The listener is stored before calling login, because the result arrives later through
        // onGlobalEvent and onBeldelinLoginResult.
        this.loginListener = loginListener;
        reportAction(activity, JY_LOGIN_CALL, "JY_LOGIN_CALL", "");
        JYSDK.getInstance().login(activity);
    }

    @Override
    public void exit(Activity activity, Beldelin.ExitCallback exitCallback) {
        // Exit handling is left entirely to JYSDK exitGame after the call is reported.
        reportAction(activity, JY_EXIT_CALL, "JY_EXIT_CALL", "");
        JYSDK.getInstance().exitGame(activity);
    }

    @Override
    public void init(Activity activity, Beldelin.initCallback callback) {
        this.activity = activity;
        this.initCallback = callback;
        initParam(activity);
        JYSDK.getInstance().logDebug(Beldelin.isDebug());
        JYSDK.getInstance().onCreate(activity, null);
        JYSDK.getInstance().init(activity);
        JYSDK.getInstance().setGlobalListener(globalListener);
        JYSDK.getInstance().setAntiAddictionListener(age -> onAgeReceived(age));
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        JYSDK.getInstance().onActivityResult(activity, requestCode, resultCode, data);
    }

    /**
     * This and the other lifecycle methods below only forward to the JYSDK method of the same
     * name.
     */
    public void onConfigurationChanged(Activity activity, Configuration configuration) {
        JYSDK.getInstance().onConfigurationChanged(activity, configuration);
    }

    @Override
    public void onCreate(Application application) {
        JYSDK.getInstance().applicationOnCreate(application);
    }

    @Override
    public void onDestroy(Activity activity) {
        JYSDK.getInstance().onDestroy(activity);
    }

    public void onNewIntent(Activity activity, Intent intent) {
        JYSDK.getInstance().onNewIntent(activity, intent);
    }

    @Override
    public void onPause(Activity activity) {
        JYSDK.getInstance().onPause(activity);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Uses the activity stored by init rather than a parameter, so it relies on init having
        // run.
        JYSDK.getInstance().onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    @Override
    public void onRestart(Activity activity) {
        JYSDK.getInstance().onRestart(activity);
    }

    @Override
    public void onResume(Activity activity) {
        JYSDK.getInstance().onResume(activity);
    }

    public void onStart(Activity activity) {
        BeldelinUtil.logd(TAG, "onStart");
        JYSDK.getInstance().onStart(activity);
    }

    @Override
    public void onStop(Activity activity) {
        JYSDK.getInstance().onStop(activity);
    }

    @Override
    public void purchase(final Activity activity, final String productName, final int price, final int buyNum, final String orderInfo, final Beldelin.PurchaseDialogListener purchaseDialogListener) {
        this.purchaseDialogListener = purchaseDialogListener;
        BeldelinUtil.logd(TAG, "purchase:" + productName + "," + price + "," + buyNum + "," + orderInfo);
        Beldelin.prepareSingleChannelPurchase(activity, orderInfo, purchaseDialogListener);
        BeldelinToastUtil.showProgressDialog(activity, "", "加载中……");
        ArrayList<String> extParams = new ArrayList<>();
        // Entries are written as key\":\"value fragments for BeldelinUtil-style list-to-JSON
        // building. They must be set before getOrder so the order request carries them.
        extParams.add("price\":\"" + price);
        extParams.add("app_id\":\"" + app_id);
        extParams.add("channel_id\":\"" + channel_id);
        Beldelin.setPayOrderExt(extParams);
        reportAction(activity, JY_GET_ORDER_START, "JY_GET_ORDER_START", "");
        // The order request is tagged with the channel name "jingyou"; the order id in the answer
        // is the one passed to JYSDK pay.
        Beldelin.getOrder("jingyou", (int retCode, String retMsg, BeldelinDataEntity entity) -> {
                BeldelinUtil.logd(TAG, "getOrder:retCode:" + retCode + ";retMsg:" + retMsg);
                BeldelinToastUtil.hideProgressDialog();
                if (retCode == 0) {
                    String jsonEntity = entity.getData();
                    try {
                        // The order answer's data must hold an "order_id" string; getString throws
                        // JSONException if it is missing, which leads to the failure branch below.
                        JSONObject jsonObject = BeldelinUtil.parseJson(jsonEntity);
                        String orderId = jsonObject.getString("order_id");
                        BeldelinUtil.logd(TAG, "getOrder:orderId:" + orderId);
                        reportAction(activity, JY_GET_ORDER_SUCCESS, "JY_GET_ORDER_SUCCESS", "orderId：" + orderId);
                        final String finalOrderId = orderId;
                        // The SDK pay call is posted to the UI thread, since this order callback
                        // may run on another thread.
                        activity.runOnUiThread(() -> {

                            PayInfo payInfo = new PayInfo();
                            payInfo.setOrderNo(finalOrderId); //		订单号
                            // Price comes in the smallest currency unit and is divided by 100 with
                            // integer division, so 600 becomes 6.
                            payInfo.setPrice(price / 100);				//		价格（单位：元）
                            // goodsId is whatever the six-argument purchase overload last stored;
                            // it stays empty if that overload was never used.
                            payInfo.setProductId(goodsId);			//		商品ID
                            payInfo.setProductName(productName); //		商品名
                            // The extra field joins the order id and the platform product id with
                            // three underscores, for example "A1___p9".
                            payInfo.setExtra(finalOrderId + "___" + Beldelin.getProductId()); //		扩展字段
                            payInfo.setNotifyUrl("");			//		游戏方的回调地址

                            reportAction(activity, JY_PAY_CALL, "JY_PAY_CALL", "orderId:" + finalOrderId);
                            JYSDK.getInstance().pay(activity, payInfo);

                        });



                    } catch (JSONException e) {
                        reportAction(activity, JY_GET_ORDER_FAIL, "JY_GET_ORDER_FAIL", e.getMessage());
                        BeldelinToastUtil.showMessage(activity, "生成订单失败，请稍后再试");
                        // A malformed order answer is reported to the game as code -1 with the
                        // same text shown in the toast.
                        purchaseDialogListener.onComplete(-1, "生成订单失败，请稍后再试");
                    }
                } else {
                    reportAction(activity, JY_GET_ORDER_FAIL, "JY_GET_ORDER_FAIL", "retCode:" + retCode + " retMsg:" + retMsg);
                    BeldelinToastUtil.showMessage(activity, retMsg);
                    // A failed order request passes Beldelin's own code and message to the game
                    // unchanged.
                    purchaseDialogListener.onComplete(retCode, retMsg);
                }

        });

    }

    @Override
    public void reLogin(Activity activity, Beldelin.LoginListener loginListener) {
        BeldelinUtil.logd(TAG, "logout");
        this.loginListener = loginListener;
        reportAction(activity, JY_LOGOUT_CALL, "JY_LOGOUT_CALL", "");
        JYSDK.getInstance().logout(activity);
        doLogin(activity, loginListener);
    }

    /**
     * Reads the server from the platform, and the zone, role and level from the bundle. It sends
     * one of three JYSDK role logs, chosen by submitType. An unknown submitType sends nothing.
     */
    public void submitRoleInfo(Activity activity, Bundle bundle) {
        String serverId = Beldelin.getServerId();
        String serverName = bundle.getString("zoneName");
        String roleId = bundle.getString("roleId");
        String roleName = bundle.getString("roleName");
        // roleLevel is parsed before the try block, so a missing or non-numeric level throws
        // NumberFormatException to the caller.
        int roleLevel = Integer.parseInt(bundle.getString("roleLevel"));
        BeldelinUtil.logd(TAG, "submitRoleInfo: serverId:" + serverId + " zoneName:" + serverName + " roleId:" + roleId + " roleName:" + roleName + " roleLevel:" + roleLevel);
        try {

            String submitType = bundle.getString("submitType");
            // A null submitType throws inside the try and is only printed.
            switch (submitType) {
                case "enterServer": {
                    // 进入游戏
                    RoleInfo roleInfo = new RoleInfo();
                    roleInfo.setServerId(Beldelin.getServerId());
                    roleInfo.setServerName(bundle.getString("zoneName"));
                    roleInfo.setRoleId(bundle.getString("roleId"));
                    roleInfo.setRoleName(bundle.getString("roleName"));
                    roleInfo.setRoleLevel(Integer.parseInt(bundle.getString("roleLevel")));
                    JYSDK.getInstance().sendEnterGameLog(activity,roleInfo);
                }
                break;
                case "createRole": {
                    // 创建角色
                    RoleInfo roleInfo = new RoleInfo();
                    roleInfo.setServerId(Beldelin.getServerId());
                    roleInfo.setServerName(bundle.getString("zoneName"));
                    roleInfo.setRoleId(bundle.getString("roleId"));
                    roleInfo.setRoleName(bundle.getString("roleName"));
                    roleInfo.setRoleLevel(Integer.parseInt(bundle.getString("roleLevel")));
                    JYSDK.getInstance().sendCreateRoleLog(activity,roleInfo);
                }
                break;
                case "upgrade": {
                    // 提升等级
                    RoleInfo roleInfo = new RoleInfo();
                    roleInfo.setServerId(Beldelin.getServerId());
                    roleInfo.setServerName(bundle.getString("zoneName"));
                    roleInfo.setRoleId(bundle.getString("roleId"));
                    roleInfo.setRoleName(bundle.getString("roleName"));
                    roleInfo.setRoleLevel(Integer.parseInt(bundle.getString("roleLevel")));
                    JYSDK.getInstance().sendRoleLevelLog(activity,roleInfo);
                }
                break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds a "||"-separated report of the code, action, value, network state, device, OS level,
     * SIM state and time, then logs it. It sends the code as the event id, with the action and
     * value as name and details, to JYSDK. The full report string also goes to the platform
     * user-info listener, when one is set.
     */
    public static void reportAction(Activity activity, int code, String action, String action_value) {
        String report = "code=" + code;
        report += "||";
        report += "action=" + action;
        report += "||";
        report += "action_value=" + action_value;
        report += "||";
        report += "netWorkInfo=wifi:" + NetworkUtil.isWifiConnected(activity) + " mobileNet:" + NetworkUtil.isMobileNetOpenedRef(activity);
        report += "||";
        report += "device_info=" + android.os.Build.MANUFACTURER + "_" + android.os.Build.BRAND + "_" + android.os.Build.MODEL;
        report += "||";
        report += "OS_version=" + android.os.Build.VERSION.SDK_INT;
        report += "||";
        report += "simInfo=" + PhoneUtil.getSimStateStr(activity);
        report += "||";
        report += "time=" + dateFormat.format(System.currentTimeMillis());
        BeldelinUtil.logd(TAG, "reportAction:" + report);

        HashMap<String, String> eventParams = new HashMap<>();
        eventParams.put("name", action); // 事件标题
        eventParams.put("details", action_value); // 事件描述
        // 发送自定义事件
        JYSDK.getInstance().sendEventLog(activity,""+code, eventParams);

        if (Beldelin.getUserInfoListener() != null) {
            Beldelin.getUserInfoListener().callBack(code, action, report);
        }

    }

    /**
     * 用渠道登录结果进行昆仑第三方登录
     */
    private void doBeldelinLogin(UserInfo ui) {
        // Collects the token and the two open ids from the JYSDK login result; they are passed
        // through BeldelinUtil.listToJson to form the third-party info string.
        String accessToken = ui.getAccessToken();
        String openId = ui.getOpenId();
        String pfOpenId = ui.getPfOpenId();

        BeldelinUtil.logd(TAG, "openId:" + openId + " pfOpenId:" + pfOpenId);

        ArrayList<String> loginParams = new ArrayList<String>();
        loginParams.add("open_id\":\"" + openId);
        loginParams.add("pf_openid\":\"" + pfOpenId);
        loginParams.add("access_token\":\"" + accessToken);
        String thirdPartyInfo = BeldelinUtil.listToJson(loginParams);
        // The result comes back in onBeldelinLoginResult, which is the only place the game's login
        // listener is called on success.
        Beldelin.thirdPartyLogin(activity, thirdPartyInfo, "jingyou", Beldelin.isDebug(),
                (retCode, retMsg, beldelinEntity) -> onBeldelinLoginResult(retCode, retMsg, beldelinEntity));
    }

    /**
     * Set by the six-argument purchase overload and read inside the pay call built by the
     * five-argument one.
     */
    private String goodsId = "";
    @Override
    public void purchase(final Activity activity, String goodsId, final String productName, final int price, final int buyNum, final String orderInfo,
                         final Beldelin.PurchaseDialogListener purchaseDialogListener) {
        // Stores the goods id and then runs the shared purchase flow, so the order and pay steps
        // are the same for both overloads.
        this.goodsId = goodsId;
        purchase(activity, productName, price, buyNum, orderInfo, purchaseDialogListener);
    }
}
