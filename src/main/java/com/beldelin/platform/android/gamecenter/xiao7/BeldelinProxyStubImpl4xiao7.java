/*
 * Adapts the Beldelin proxy contract to the SMPlatformManager SDK. init reads the app key and pay
 * id from meta-data, shows a splash and initializes the SDK. doLogin runs the SDK login, exchanges
 * its token through Beldelin.thirdPartyLogin and may put a real-name dialog in front of the
 * success report. purchase fetches a server order and then pays through the SDK. Activity, login
 * listener, user id, pay id and role info live in fields shared by these calls, so init must run
 * first and submitRoleInfo must come before purchase.
 */
package com.beldelin.platform.android.gamecenter.xiao7;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinDataEntity;
import com.beldelin.platform.android.BeldelinEntity;
import com.beldelin.platform.android.BeldelinLoginAppDialog;
import com.beldelin.platform.android.BeldelinProxy;
import com.beldelin.platform.android.BeldelinProxyStub;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;
import com.smwl.smsdk.abstrat.SMInitListener;
import com.smwl.smsdk.abstrat.SMLoginListener;
import com.smwl.smsdk.abstrat.SMLoginOutListener;
import com.smwl.smsdk.abstrat.SMPayListener;
import com.smwl.smsdk.app.SMPlatformManager;
import com.smwl.smsdk.bean.PayInfo;
import com.smwl.smsdk.bean.SMUserInfo;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 小七接口实现类
 */
public class BeldelinProxyStubImpl4xiao7 implements BeldelinProxyStub {

    /**
     * Set only by init; checkVerifiedInfo and onLogoutSuccess depend on it.
     */
    private BeldelinProxy beldelinProxy;
    /**
     * Stays 0 unless init parses a numeric meta-data value. Login sends it only when it is
     * nonzero, while purchase always sends it.
     */
    private int payId = 0;
    /**
     * Assigned only in init, so doLogin, exit, reLogin and the private pay path all need init to
     * have run.
     */
    private SMPlatformManager smPlatformManager;
    /**
     * Overwritten by init, doLogin and reLogin. showRealName and the relogin after logout use
     * whichever activity was stored last.
     */
    private Activity mActivity;
    /**
     * The account name from thirdPartyLogin, cut before its "@" suffix. It is sent to the SDK as
     * game_guid when paying.
     */
    private String userId;
    private Beldelin.LoginListener loginListener;
    /**
     * The bundle from submitRoleInfo; purchase and pay read its roleLevel, roleId and roleName
     * keys.
     */
    private Bundle roleInfo;
    private static final String TAG = "KunlunProxyStubImpl4xiao7";
    /**
     * 弹框实名认证
     */
    BeldelinLoginAppDialog dialog;
    /**
     * Posting here lets the login callback show or hide the real-name dialog through one Handler.
     * A what of 1 builds and shows the dialog, and any other value dismisses the current one.
     */
    Handler realnameHander = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) { // 显示实名弹框
                showRealName();
            } else { // 取消实名弹框
                if (mActivity != null && dialog.isShowing()) dialog.dismiss();
            }
        }
    };

    // 认证结果的回调
    Beldelin.DialogListener realNameListener = new Beldelin.DialogListener() {
        @Override
        public void onComplete(int code, String msg) {
            // Success hides the dialog through the handler with what 2. It then reports login with
            // the global user entity and checks its indulge state.
            if (code == 0) {
                Message message = Message.obtain();
                message.what = 2;
                realnameHander.sendMessage(message);

                loginListener.onComplete(code, msg, Beldelin.getUserEntity());
                checkVerifiedInfo(Beldelin.getUserEntity());
                closeDialog();
            } else {
                // On failure, the type returned for 1000 picks the outcome. Types "2", "6" and "7"
                // still report login success with code 0, and "1" reports -102. Any other type
                // leaves the dialog open and the listener uncalled.
                String type = BeldelinUtil.getTypeFromMark2(1000);
                if ("2".equals(type) || "7".equals(type) || "6".equals(type)) {
                    loginListener.onComplete(0, "login success", Beldelin.getUserEntity());
                    checkVerifiedInfo(Beldelin.getUserEntity());
                    closeDialog();
                }
                if ("1".equals(type)) {
                    loginListener.onComplete(-102,
                            "登录失败，需要实名认证", null);
                    closeDialog();
                }
            }
        }
    };

    /**
     * 校验用户身份信息 验证实名认证是否成功、防沉迷游戏时长
     */
    private void checkVerifiedInfo(BeldelinEntity userEntity) {
        // Any exception is only logged, including one from a null entity, so login never fails at
        // this step.
        try {
            // An empty indulge value means there is nothing to check.
            if (TextUtils.isEmpty(userEntity.getIndulge()))
                return;
            // Only "3" counts as verified. Every other nonempty value hands the entity to
            // beldelinProxy.setIndulgeTime.
            if ("3".equals(String.valueOf(userEntity.getIndulge()))) {
                BeldelinUtil.logd(TAG, "实名认证成功，成年人");
            } else {
                BeldelinUtil.logd(TAG, "实名认证失败，成年人");
                beldelinProxy.setIndulgeTime(userEntity);
            }
        } catch (Exception e) {
            BeldelinUtil.logd(TAG, e.getMessage());
        }
    }

    private void closeDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * 发起支付
     *
     * @param activity
     * @param price             价格单位为元
     * @param subject           商品标题
     * @param guid              支付订单号
     * @param sign              签名
     * @param extends_info_data 扩展字段
     * @param listener
     */
    private void pay(Activity activity, double price, String subject, String guid, String sign,
                     String extends_info_data, Beldelin.PurchaseDialogListener listener) {
        // "#.00" gives two decimals, so a price of 6.0 is sent as "6.00".
        DecimalFormat decimalFormat = new DecimalFormat("#.00");
        PayInfo payInfo = new PayInfo();
        payInfo.extends_info_data = extends_info_data;
        payInfo.game_area = Beldelin.getServerId();
        payInfo.game_level = this.roleInfo.getString("roleLevel");
        payInfo.game_role_id = this.roleInfo.getString("roleId");
        payInfo.game_role_name = this.roleInfo.getString("roleName");
        payInfo.game_guid = userId;
        payInfo.game_orderid = guid;
        payInfo.game_price = decimalFormat.format(price);
        // notify_id is fixed at "-1", the same value purchase puts in the order extension.
        payInfo.notify_id = "-1";
        payInfo.subject = subject;
        payInfo.game_sign = sign;

        // Maps SDK results to listener codes. Success gives 0 with the order id, cancel gives -2
        // and failure gives -1, with the order id in the message.
        smPlatformManager.Pay(activity, payInfo, new SMPayListener() {
            @Override
            public void onPaySuccess(Object o) {
                BeldelinUtil.logd(TAG, "PaySuccess:" + o);
                listener.onComplete(0, guid);
            }

            @Override
            public void onPayCancell(Object o) {
                BeldelinUtil.logd(TAG, "PayCancell:" + o);
                listener.onComplete(-2, "cancle:" + guid);
            }

            @Override
            public void onPayFailed(Object o) {
                BeldelinUtil.logd(TAG, "PayFailed:" + o);
                listener.onComplete(-1, "failed:" + guid);
            }
        });
    }

    /**
     * 展示实名认证弹框
     */
    private void showRealName() {
        if (mActivity == null) return;
        // Each call builds a new dialog and replaces the field, so closeDialog and the handler
        // only reach the newest one.
        dialog = new BeldelinLoginAppDialog(mActivity, null);
        dialog.isFromPurchase = true;
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Consuming the back key keeps the user from dismissing the dialog without a
                // result.
                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK)
                    return true;
                return false;
            }
        });
        // Showing a dialog on a finishing activity is skipped; realNameListener is then never
        // called.
        if (!mActivity.isFinishing()) {
            dialog.show();
            dialog.showRealName(realNameListener);
        }
    }

    @Override
    public void doLogin(final Activity activity, final Beldelin.LoginListener loginListener) {
        BeldelinUtil.logd(TAG, "login");
        mActivity = activity;
        this.loginListener = loginListener;

        // This SDK listener also receives onLogoutSuccess, which is how reLogin gets back into
        // login.
        smPlatformManager.login(mActivity, new SMLoginListener() {
            @Override
            public void onLoginCancell(String msg) {
                BeldelinUtil.logd(TAG, "LoginCancell:" + msg);
                loginListener.onComplete(-2, "loginCancle:" + msg, null);
            }

            @Override
            public void onLoginSuccess(SMUserInfo userInfo) {
                BeldelinUtil.logd(TAG, "onLoginSuccess:" + userInfo.getTokenkey());
                /*
                 * 第三方登录成功后,调用 Beldelin.thirdPartyLogin()
                 */
                List<String> data = new ArrayList<String>();
                // Each entry is a key/value fragment with inner quotes, such as token":"abc, which
                // BeldelinUtil.listToJson combines into the user data string.
                data.add("token\":\"" + userInfo.getTokenkey());
                if (payId != 0) {
                    data.add("payId\":\"" + payId);
                }
                String userData = BeldelinUtil.listToJson(data);
                Beldelin.thirdPartyLogin(activity, userData, "xiao7", Beldelin.isDebug(), new Beldelin.RegistListener() {
                    @Override
                    public void onComplete(int errorCode, String msg, BeldelinEntity userEntity) {
                        if (errorCode == 0) { // 登录成功
                            // The name is cut at its suffix. For example, "1234@x" becomes "1234"
                            // and, in debug, "1234_debug@x" becomes "1234".
                            userId = userEntity.getUname();
                            if (!Beldelin.isDebug()) {
                                userId = userId.substring(0, userId.indexOf("@"));
                            } else {
                                userId = userId.substring(0, userId.indexOf("_debug@"));
                            }
                            // When real-name checking is needed, success is not reported here. The
                            // handler shows the dialog, and realNameListener reports the result
                            // later.
                            if (BeldelinUtil.isNeedRealName()) {
                                // 如果需要实名认证，则弹出认证框
                                Message message = Message.obtain();
                                message.obj = userEntity;
                                message.what = 1;
                                realnameHander.sendMessage(message);
                            } else { //不需要实名认证，登录成功
                                if (loginListener != null) {
                                    loginListener.onComplete(errorCode, msg, userEntity);

                                    if (BeldelinUtil.isCertification()) {
                                        /* 校验用户身份信息 验证实名认证是否成功、防沉迷游戏时长 */
                                        checkVerifiedInfo(userEntity);
                                    }
                                }
                            }
                        } else {
                            // Any nonzero error code from thirdPartyLogin is passed on unchanged
                            // with no user entity.
                            loginListener.onComplete(errorCode, msg, null);
                        }
                    }
                });

            }

            @Override
            public void onLoginFailed(String msg) {
                BeldelinUtil.logd(TAG, "LoginFailed:" + msg);
                loginListener.onComplete(-1, "loginFailed:" + msg, null);
            }

            @Override
            public void onLogoutSuccess() {
                BeldelinUtil.logd(TAG, "LogoutSuccess");
                // This runs after reLogin's loginOut succeeds. The restarted login uses the
                // activity and listener that reLogin stored. Nothing happens unless init has set
                // beldelinProxy.
                if (beldelinProxy != null) {
                    beldelinProxy.logoutListener.onLogout("success");
                    // 切换账号
                    doLogin(mActivity, BeldelinProxyStubImpl4xiao7.this.loginListener);
                }
            }
        });
    }

    @Override
    public void exit(Activity activity, final Beldelin.ExitCallback beldelinExitCallback) {
        BeldelinUtil.logd(TAG, "exit");

        // Only loginOutSuccess calls the exit callback. After cancel or fail, the caller gets no
        // callback at all.
        smPlatformManager.exitApp(new SMLoginOutListener() {
            @Override
            public void loginOutCancel() {

            }

            @Override
            public void loginOutFail(String s) {

            }

            @Override
            public void loginOutSuccess() {
                beldelinExitCallback.onComplete();
            }
        });
    }

    @Override
    public void init(Activity activity, final Beldelin.initCallback initCallback) {
        this.mActivity = activity;
        beldelinProxy = BeldelinProxy.getInstance();
        BeldelinUtil.logd(TAG, "init");

        /*
         * 显示启动画面
         */
        int x7_splash_port = activity.getResources().getIdentifier("x7_splash_bg", "drawable", activity.getPackageName());
        // Both lookups use the same drawable name, so orientation never changes the splash chosen.
        // getIdentifier returns 0 when the drawable is missing, and then no splash is shown.
        int x7_splash_land = activity.getResources().getIdentifier("x7_splash_bg", "drawable", activity.getPackageName());
        int orientation = activity.getResources().getConfiguration().orientation;
        int splash = x7_splash_land;
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            splash = x7_splash_port;
        }

        if (splash > 0) {
            final Dialog dialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
            dialog.setOwnerActivity(activity);
            ImageView iv = new ImageView(activity);
            iv.setBackgroundResource(splash);
            dialog.setContentView(iv);
            dialog.show();
            // A Handler created here dismisses the splash 4000 ms later, whatever the state of SDK
            // init.
            new Handler() {
                @Override
                public void handleMessage(Message message) {
                    super.handleMessage(message);
                    dialog.dismiss();
                }
            }.sendEmptyMessageDelayed(0, 4000);
        }

        String appKey = beldelinProxy.getMetaData().getString("Beldelin.Xiao7.appKey");
        String payId_str = beldelinProxy.getMetaData().getString("Beldelin.Xiao7.payId");
        // A value still holding the "{payId}" placeholder is left unparsed, so payId stays 0. A
        // non-numeric value would make Integer.parseInt throw.
        if (!TextUtils.isEmpty(payId_str) && !payId_str.contains("{payId}")) {
            payId = Integer.parseInt(payId_str);
        }
        smPlatformManager = SMPlatformManager.getInstance();
        BeldelinUtil.logd(TAG, "appkey=" + appKey + ",payId=" + payId);
        // initCallback gets 0 with "finish" on success, or -1 with the SDK message on failure.
        smPlatformManager.init(activity, appKey, new SMInitListener() {
            @Override
            public void onFail(String msg) {
                BeldelinUtil.logd(TAG, "初始化失败：" + msg);
                initCallback.onComplete(-1, "error:" + msg);
            }

            @Override
            public void onSuccess() {
                BeldelinUtil.logd(TAG, "初始化成功");
                initCallback.onComplete(0, "finish");
            }
        });
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Lifecycle hooks in this class only log; the SDK gets no lifecycle events from them.
        BeldelinUtil.logd(TAG, "onActivityResult: requestCode=" + requestCode + ",resultCode=" + resultCode + ",data=" + data);
    }

    @Override
    public void onCreate(Application application) {
        BeldelinUtil.logd(TAG, "onCreate");
    }

    @Override
    public void onDestroy(Activity activity) {
        BeldelinUtil.logd(TAG, "onDestroy");
    }

    public void onNewIntent(Intent data) {
        BeldelinUtil.logd(TAG, "onNewIntent");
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
    }

    public void onStart() {
        BeldelinUtil.logd(TAG, "onStart");
    }

    @Override
    public void onStop(Activity activity) {
        BeldelinUtil.logd(TAG, "onStop");
    }

    @Override
    public void purchase(Activity activity, String purchaseInfo, int money, int rate, String dialogMsg, final Beldelin.PurchaseDialogListener listener) {
        BeldelinUtil.logd(TAG, "purchase:" + purchaseInfo + "," + money + "," + rate + "," + dialogMsg);
        // The progress dialog shown next stays up until the roleInfo check fails or getOrder calls
        // back.
        Beldelin.prepareSingleChannelPurchase(activity, dialogMsg, listener);
        BeldelinToastUtil.showProgressDialog(activity, "", "加载中……");
        // Fen become yuan with the fen kept; for example, money 1999 gives price 19.99, which is
        // formatted as "19.99".
        double price = money / 100.0; // 单位为元
        // "#.00" always prints two decimals but no leading zero, so a price of 0.5 becomes ".50".
        final DecimalFormat decimalFormat = new DecimalFormat("#.00");
        // submitRoleInfo must have been called first. Without it, the progress dialog is hidden
        // and the purchase fails with -1.
        if (roleInfo == null) {
            BeldelinToastUtil.hideProgressDialog();
            listener.onComplete(-1, "请先提交角色信息");
            return;
        }
        // These fragments mirror the PayInfo fields and are attached to the order request by
        // setPayOrderExt before getOrder is called.
        List<String> extend = new ArrayList<String>();
        extend.add("payId\":\"" + payId);
        extend.add("game_area\":\"" + Beldelin.getServerId());
        extend.add("game_guid\":\"" + userId);
        extend.add("game_level\":\"" + roleInfo.getString("roleLevel"));
        // This is the same "#.00" string that pay later sends as game_price.
        extend.add("game_price\":\"" + decimalFormat.format(price));
        extend.add("game_role_id\":\"" + roleInfo.getString("roleId"));
        extend.add("game_role_name\":\"" + roleInfo.getString("roleName"));
        extend.add("notify_id\":\"-1");
        extend.add("subject\":\"" + purchaseInfo);
        extend.add("deviceType\":\"" + "android");
        Beldelin.setPayOrderExt(extend);
        Beldelin.getOrder("xiao7", new Beldelin.GetOrderListener() {
            @Override
            public void onComplete(int retCode, String retMsg, BeldelinDataEntity orderEntity) {
                BeldelinUtil.logd(TAG, "getOrder:retCode:" + retCode + ";retMsg:" + retMsg);
                // The progress dialog is hidden before either branch runs, so success and failure
                // both clear it.
                BeldelinToastUtil.hideProgressDialog();
                if (retCode == 0) { // 获取订单成功,进行充值操作
                    String data = orderEntity.getData();
                    try {
                        // The order data must hold order_id, sign2 and extends_info_data. A
                        // missing key throws JSONException and the purchase fails with -1.
                        JSONObject object = BeldelinUtil.parseJson(data);
                        final String order_id = object.getString("order_id");
                        final String sign2 = object.getString("sign2");
                        final String extends_info_data = object.getString("extends_info_data");
                        // 上面的参数获取后,调用下面方法进行充值接口的调用
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The SDK pay call runs on the UI thread, using the price and
                                // subject from the purchase along with the server order id and
                                // signature.
                                pay(activity, price, purchaseInfo, order_id, sign2, extends_info_data, listener);
                            }
                        });
                    } catch (JSONException e) {
                        /*
                         * 下面的2行为失败执行的代码
                         */
                        BeldelinToastUtil.showMessage(activity, "生成订单失败，请稍后再试");
                        listener.onComplete(-1, "生成订单失败，请稍后再试");
                    }
                } else {
                    // A getOrder error is shown to the user and its code and message are passed on
                    // as they are.
                    BeldelinToastUtil.showMessage(activity, retMsg);
                    listener.onComplete(retCode, retMsg);
                }
            }
        });
    }

    @Override
    public void reLogin(Activity activity, Beldelin.LoginListener listener) {
        BeldelinUtil.logd(TAG, "logout");
        /*
         * 这里使用的是小七自身所提供的登出方法
         */
        mActivity = activity;
        // The stored activity and listener are what onLogoutSuccess uses for the new login.
        // Nothing here reports a result by itself.
        this.loginListener = listener;
        // 游戏登出
        smPlatformManager.loginOut();
    }

    public void submitRoleInfo(Activity activity, Bundle roleInfo) {
        BeldelinUtil.logd(TAG, roleInfo.toString());
        // The bundle is kept as given and replaces any earlier one, so later purchases use the
        // latest role.
        this.roleInfo = roleInfo;
    }

    @Override
    public void purchase(Activity activity, String itemId, String purchaseInfo, int money, int rate, String dialogMsg, Beldelin.PurchaseDialogListener listener) {
        // itemId is ignored.
        purchase(activity, purchaseInfo, money, rate, dialogMsg, listener);
    }
}
