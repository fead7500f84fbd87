/*
 * Bridges the platform's login and purchase calls to the Coolpad account and payment SDKs. init
 * reads the app id, pay key, orientation and three comma-separated key=value maps from metadata,
 * and must run before doLogin, reLogin or purchase, which use the auth API it creates. Login takes
 * a Coolpad auth code, exchanges it through Beldelin.thirdPartyLogin, and may add a real-name
 * dialog before the listener is told. The login result fills the openid and token fields. purchase
 * may refresh an expired token, then gets an order id, picks a ware id from the maps and starts
 * the Coolpad payment.
 */
package com.beldelin.platform.android.gamecenter.coolpadpay;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinDataEntity;
import com.beldelin.platform.android.BeldelinEntity;
import com.beldelin.platform.android.BeldelinLoginAppDialog;
import com.beldelin.platform.android.BeldelinProxy;
import com.beldelin.platform.android.BeldelinProxyStub;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;
import com.yulong.account.api.CPAccountConfig;
import com.yulong.account.api.CPErrInfo;
import com.yulong.android.paysdk.api.CoolpayApi;
import com.yulong.android.paysdk.base.IPayResult;
import com.yulong.android.paysdk.base.common.CoolPayResult;
import com.yulong.android.paysdk.base.common.CoolYunAccessInfo;
import com.yulong.android.paysdk.base.common.PayInfo;
import com.yulong.game.api.CPGameAuthCodeApi;
import com.yulong.game.api.CPOnGameAuthCodeListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BeldelinProxyStubImpl4coolpadpay implements BeldelinProxyStub {
    private static final String TAG = "KunlunProxyStubImpl4coolpadpay";
    /**
     * Created in init; the lifecycle hooks check it for null, but doLogin and reLogin call it
     * directly, so they need init first.
     */
    private CPGameAuthCodeApi mCPGameAuthCodeApi;
    /**
     * A new instance is made for each payment in doSdkPay; it is kept so onActivityResult can
     * forward the pay activity's result to it.
     */
    private CoolpayApi mCoolpayApi;
    /**
     * Replaced by init and doLogin; the real-name dialog and the platform login use whichever
     * activity was stored last.
     */
    private Activity mActivity;
    private String mAppId;
    /**
     * Set when the auth code arrives and cleared once the platform login has answered, whether it
     * succeeded or not.
     */
    private String mAuthCode;
    private String mPaykey;
    private BeldelinProxy beldelinProxy;
    private Beldelin.LoginListener loginListener;
    /**
     * This and the three token fields below are filled by getAccountInfo after each login and
     * updated by refreshToken; doSdkPay sends openid and accessToken to the pay SDK.
     */
    private String openid;//酷派用户唯一标识
    private String accessToken;                    //accessToken，调用其他SDK API的令牌
    private String refresh_token;                    //刷新token，刷新accessToken的令牌
    private String expiredIn;
    /**
     * Created only in showRealName; it is dismissed by the handler's non-1 message or by
     * closeDialog.
     */
    BeldelinLoginAppDialog dialog;
    private boolean isDebugMode;
    /**
     * Filled in init from the comma-separated metadata lists; entries are keyed by original price,
     * by price, and by platform goods id.
     */
    private Bundle goodsBundle;
    private Bundle priceBundle;
    private Bundle klGoodls;

    /**
     * Portrait unless the landscape metadata flag is true, in which case init switches it to
     * sensor landscape; doSdkPay passes it as the last argument to startPay.
     */
    private int mPayOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    /**
     * Empty means no platform goods id. It is cleared after a klGoods match, so one id steers at
     * most one payment.
     */
    private String beldelinGoodsId = "";

    @Override
    public void onCreate(Application app) {
        // Runs at application creation, before any activity calls init.
        CPAccountConfig.getInstance().init(app);
    }

    @Override
    public void onStop(Activity activity) {
        BeldelinUtil.logd(TAG, "onStop");
    }

    @Override
    public void onRestart(Activity activity) {
        BeldelinUtil.logd(TAG, "onRestart");
    }

    @Override
    public void onPause(Activity activity) {
        BeldelinUtil.logd(TAG, "onPause");
        if (mCPGameAuthCodeApi != null) {
            // Pause, resume and destroy are forwarded to the auth API only after init has created
            // it.
            mCPGameAuthCodeApi.activityOnPause();
        }
    }

    @Override
    public void onResume(Activity activity) {
        BeldelinUtil.logd(TAG, "onResume");
        if (mCPGameAuthCodeApi != null) {
            mCPGameAuthCodeApi.activityOnResume();
        }
    }

    @Override
    public void init(final Activity activity, final Beldelin.initCallback initCallback) {
        BeldelinUtil.logd(TAG, "init");
        this.mActivity = activity;
        this.beldelinProxy = BeldelinProxy.getInstance();
        // The trimmed app id is used both to create the auth API and to build every payment
        // request.
        mAppId = beldelinProxy.getMetaData().getString("Beldelin.coolpad.appid").trim();
        mPaykey = beldelinProxy.getMetaData().getString("Beldelin.coolpad.paykey");
        isDebugMode = beldelinProxy.getMetaData().getBoolean("Beldelin.debugMode");
        BeldelinUtil.logd(TAG, "mAppId:" + mAppId);
        // activityOnCreate is called right after creation because onCreate of the host activity
        // has already passed by the time init runs.
        mCPGameAuthCodeApi = CPGameAuthCodeApi.createGameApi(activity, mAppId);

        mCPGameAuthCodeApi.activityOnCreate();

        boolean isLandscape = beldelinProxy.getMetaData().getBoolean("Beldelin.coolpad.landscape");
        if (isLandscape) {
            mPayOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
        }

        String goods = beldelinProxy.getMetaData().getString("Beldelin.coolpad.goods");

        // Parses "600=a,1200=b" into "600"->"a" and "1200"->"b". An entry without "=" or with
        // nothing after it ("600=") splits to length 1 and is skipped. For "a=b=c" only "b" is
        // stored.
        goodsBundle = new Bundle();
        if (!TextUtils.isEmpty(goods)) {
            String[] temp = goods.split(",");
            for (String tmp : temp) {
                String[] split = tmp.split("=");
                if (split != null && split.length > 1) {
                    goodsBundle.putString(split[0], split[1]);
                }
            }
        }
        // Maps an original price to the amount actually charged. doBeldelinPurchase looks it up
        // with the price as a decimal string.
        String price = beldelinProxy.getMetaData().getString("Beldelin.lenovo.price");

        priceBundle = new Bundle();
        if (!TextUtils.isEmpty(price)) {
            String[] temp = price.split(",");
            for (String tmp : temp) {
                String[] split = tmp.split("=");
                if (split != null && split.length > 1) {
                    priceBundle.putString(split[0], split[1]);
                }
            }
        }

        // Maps a platform goods id to a Coolpad ware id. It has the highest priority when the ware
        // id is chosen.
        String klGoods = beldelinProxy.getMetaData().getString("Beldelin.coolpad.klGoods");
        klGoodls = new Bundle();
        if (!TextUtils.isEmpty(klGoods)) {
            String[] temp = klGoods.split(",");
            for (String tmp : temp) {
                String[] split = tmp.split("=");
                if (split != null && split.length > 1) {
                    klGoodls.putString(split[0], split[1]);
                }
            }
        }

        // Reports success synchronously, without waiting for any SDK callback.
        initCallback.onComplete(0, "success");
    }

    /**
     * 获取授权并登陆
     */
    @Override
    public void doLogin(Activity activity, Beldelin.LoginListener listener) {
        BeldelinUtil.logd(TAG, "login");
        this.mActivity = activity;
        // Stored in a field because the real-name path calls it later, from realNameListener.
        this.loginListener = listener;
        // Only a successful auth code continues to the platform login. Cancel and error fail it
        // with -101.
        mCPGameAuthCodeApi.getAuthCode(new CPOnGameAuthCodeListener() {
            @Override
            public void onResult(String authCode) {
                BeldelinUtil.logd(TAG, "获取AuthCode:" + " 成功：" + authCode);
                mAuthCode = authCode;
                doBeldelinLogin();
            }

            @Override
            public void onCancel() {
                BeldelinUtil.logd(TAG, "获取AuthCode:" + " 用户取消授权");
                loginListener.onComplete(-101, "用户取消授权", null);
            }

            @Override
            public void onError(CPErrInfo cpErrInfo) {
                BeldelinUtil.logd(TAG, "获取AuthCode:" + " 失败：" + cpErrInfo.toString());
                loginListener.onComplete(-101, "登录失败", null);
            }
        });

    }

    @Override
    public void reLogin(Activity activity, Beldelin.LoginListener listener) {
        BeldelinUtil.logd(TAG, "reLogin");
        // Logs out of the Coolpad account first, so the following auth request starts a fresh
        // authorization.
        mCPGameAuthCodeApi.logout();
        doLogin(activity, listener);
    }


    @Override
    public void purchase(final Activity activity, final String beldelinGoodsId, final String itemName, final int price, final int appRate, final String partnersOrderId,
                         final Beldelin.PurchaseDialogListener purchaseDialogListener) {
        // Kept in a field because the price and order steps are asynchronous. It is read later on
        // the UI thread in doBeldelinPurchase.
        this.beldelinGoodsId = beldelinGoodsId;
        // Delegates to the other overload. The log line runs after the purchase has only been
        // started, not finished.
        purchase(activity, itemName, price, appRate, partnersOrderId, purchaseDialogListener);
        BeldelinUtil.logd(TAG, "goodsid:" + beldelinGoodsId + " itemName:" + itemName + " price:" + price);
    }

    /**
     * 支付
     */
    @Override
    public void purchase(final Activity activity, final String itemName, final int price, final int appRate, final String partnersOrderId,
                         final Beldelin.PurchaseDialogListener purchaseDialogListener) {
        BeldelinUtil.logd(TAG, "purchase:" + itemName + "," + price + "," + appRate + "," + partnersOrderId);
        // The single-channel purchase is prepared before the progress dialog appears. Every later
        // exit path hides that dialog.
        Beldelin.prepareSingleChannelPurchase(activity, partnersOrderId, purchaseDialogListener);
        BeldelinToastUtil.showProgressDialog(activity, "", "加载中……");
        final long curTime = System.currentTimeMillis();
        // expiredIn is compared against the current time in milliseconds, so it is read as an
        // absolute deadline, not a duration. At or past that moment the refresh token is exchanged
        // before ordering, otherwise (also when the login gave no expiry) the order starts at once.
        if (expiredIn != null && curTime >= Long.valueOf(expiredIn)) {
            refreshToken(new Beldelin.DialogListener() {
                @Override
                public void onComplete(int retcode, String retmsg) {
                    // This callback runs on the worker thread started by refreshToken. On failure
                    // the buyer sees code -10 and the global logout listener is told with a null
                    // argument.
                    if (retcode == 0) {
                        doBeldelinPurchase(activity, itemName, price, appRate, partnersOrderId, purchaseDialogListener);
                    } else {
                        BeldelinToastUtil.hideProgressDialog();
                        purchaseDialogListener.onComplete(-10, "登陆token过期");
                        if (BeldelinProxy.getInstance().logoutListener != null) {
                            BeldelinProxy.getInstance().logoutListener.onLogout(null);
                        }
                    }
                }
            });
        } else {
            doBeldelinPurchase(activity, itemName, price, appRate, partnersOrderId, purchaseDialogListener);
        }


    }

    @Override
    public void exit(Activity activity, Beldelin.ExitCallback exitCallback) {
        BeldelinUtil.logd(TAG, "exit");
        // No exit dialog is shown; the caller handles exit itself through onNodialog.
        exitCallback.onNodialog();
    }


    private void doBeldelinLogin() {
        // Each entry is a key, a quote-colon-quote, then the value, left for
        // BeldelinUtil.listToJson to join into the login JSON.
        List<String> logDatas = new ArrayList<>();
        logDatas.add("appId\":\"" + mAppId);
        logDatas.add("authCode\":\"" + mAuthCode);
        String json = BeldelinUtil.listToJson(logDatas);

        BeldelinToastUtil.showProgressDialog(mActivity, "", "加载中……");
        BeldelinUtil.logd(TAG, logDatas.toString());

        // The "coolpadpay" channel name tells the platform which third-party exchange to perform
        // with the app id and auth code.
        Beldelin.thirdPartyLogin(mActivity, json, "coolpadpay", Beldelin.isDebug(), new Beldelin.RegistListener() {


            @Override
            public void onComplete(int code, String msg, BeldelinEntity beldelinEntity) {
                BeldelinToastUtil.hideProgressDialog();
                mAuthCode = null;
                // Runs for every result, failures included; a null entity is ignored inside.
                getAccountInfo(beldelinEntity);
                // On success with real name required, the login listener is deferred: message 1
                // shows the dialog and realNameListener reports later. Otherwise the listener gets
                // the raw result, and the certification check runs only on this path.
                if (code == 0 && BeldelinUtil.isNeedRealName()) {
                    Message message = Message.obtain();
                    message.obj = beldelinEntity;
                    message.what = 1;
                    realnameHander.sendMessage(message);
                } else {
                    if (loginListener != null) {
                        loginListener.onComplete(code, msg, beldelinEntity);
                        if (BeldelinUtil.isCertification()) {
                            checkVerifiedInfo(beldelinEntity);
                        }
                    }
                }
            }
        });
    }

    /**
     * Built without an explicit Looper, so it posts to the looper of the thread that constructs
     * this stub. what 1 shows the real-name dialog; any other value dismisses it.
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
     * Returns early without an activity. The key listener consumes Back, so the dialog can't be
     * left that way, and nothing is shown while the activity is finishing.
     */
    private void showRealName() {
        if (mActivity == null) {
            return;
        }
        dialog = new BeldelinLoginAppDialog(mActivity, null);
        dialog.isFromPurchase = true;
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });
        if (!mActivity.isFinishing()) {
            dialog.show();
            dialog.showRealName(realNameListener);
        }
    }

    /**
     * type 0 dismisses the dialog through message 2 and reports success with the current user
     * entity. Otherwise the result depends on getTypeFromMark2(1000): "2", "7" or "6" still report
     * success, "1" reports -102 with no entity, and any other value leaves both the dialog and the
     * listener untouched.
     */
    Beldelin.DialogListener realNameListener = new Beldelin.DialogListener() {

        @Override
        public void onComplete(int type, String msg) {

            if (type == 0) {
                Message message = Message.obtain();
                message.what = 2;
                realnameHander.sendMessage(message);
                loginListener.onComplete(type, msg, Beldelin.getUserEntity());
                checkVerifiedInfo(Beldelin.getUserEntity());
                closeDialog();
            } else {
                String support = BeldelinUtil.getTypeFromMark2(1000);
                if ("2".equals(support) || "7".equals(support) || "6".equals(support)) {
                    loginListener.onComplete(0, "login success", Beldelin.getUserEntity());
                    checkVerifiedInfo(Beldelin.getUserEntity());
                    closeDialog();
                }
                if ("1".equals(support)) {
                    loginListener.onComplete(-102, "登录失败，需要实名认证", null);
                    closeDialog();
                }

            }

        }


    };

    private void closeDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Empty indulge returns at once. "3" is only logged; any other value passes the entity to
     * setIndulgeTime. A null entity throws, and the exception is caught and logged.
     */
    private void checkVerifiedInfo(BeldelinEntity entity) {
        try {
            if (TextUtils.isEmpty(entity.getIndulge()))
                return;
            if ("3".equals(String.valueOf(entity.getIndulge()))) {
                BeldelinUtil.logd(TAG, "实名认证成功，成年人");
            } else {
                BeldelinUtil.logd(TAG, "实名认证失败，未成年人");
                beldelinProxy.setIndulgeTime(entity);
            }
        } catch (Exception e) {
            BeldelinUtil.logd(TAG, e.getMessage());
        }
    }

    private void doBeldelinPurchase(final Activity activity, final String itemName, final int price, final int appRate, final String partnersOrderId,
                                  final Beldelin.PurchaseDialogListener purchaseDialogListener) {
        final int cutPrice;
        List<String> logDatas = new ArrayList<String>();
        // With the price map "600=300", a price of 600 charges 300. A price that has no entry is
        // charged as is.
        if (priceBundle.containsKey(String.valueOf(price))) {
            cutPrice = Integer.parseInt(priceBundle.getString(price + ""));
        } else {
            cutPrice = price;
        }
        logDatas.add("price\":\"" + cutPrice);
        // The charged price travels as order extension data and must be set before getOrder is
        // called.
        Beldelin.setPayOrderExt(logDatas);
        Beldelin.getOrder("coolpadpay", new Beldelin.GetOrderListener() {
            @Override
            public void onComplete(int retcode, String retmsg, BeldelinDataEntity beldelinOrderEntity) {
                BeldelinToastUtil.hideProgressDialog();
                if (retcode == 0) {
                    final String data = beldelinOrderEntity.getData();
                    try {
                        JSONObject json = BeldelinUtil.parseJson(data);
                        // A missing order_id throws JSONException, which reports -1 with a toast.
                        final String orderId = json.getString("order_id");
                        // The ware id is chosen and the pay SDK is started on the UI thread.
                        activity.runOnUiThread(new Runnable() {
                            public void run() {
                                String waresid = "";
                                // Ware id priority, lowest first: BeldelinProxy.goodsID, else
                                // itemName. Then a goods entry keyed by the original price, then a
                                // klGoods entry. Each later match replaces the earlier value.
                                if (!TextUtils.isEmpty(BeldelinProxy.goodsID)) {
                                    waresid = BeldelinProxy.goodsID;
                                } else {
                                    waresid = itemName;
                                }
                                BeldelinUtil.logd(TAG, "BeldelinProxy.goodsID:" + BeldelinProxy.goodsID);
                                // Cleared right after it is read, so a goods id set for one
                                // purchase does not leak into the next.
                                BeldelinProxy.goodsID = "";
                                // Example: goodsID empty, itemName "Gems", goods "600=g600" and
                                // price 600 give "g600". A klGoods entry for beldelinGoodsId would
                                // then replace it.
                                if (goodsBundle.getString(price + "") != null)
                                    waresid = goodsBundle.getString(price + "");

                                BeldelinUtil.logd(TAG, "waresid2:" + waresid);

                                if (!TextUtils.isEmpty(beldelinGoodsId) && klGoodls.get(beldelinGoodsId) != null) {
                                    waresid = klGoodls.getString(beldelinGoodsId);
                                    beldelinGoodsId = "";
                                }
                                BeldelinUtil.logd(TAG, "waresid3:" + waresid);

                                doSdkPay(activity, cutPrice, waresid, itemName, orderId, appRate, purchaseDialogListener);
                            }
                        });

                    } catch (JSONException e) {
                        BeldelinToastUtil.showMessage(activity, "生成订单失败，请稍后再试");
                        purchaseDialogListener.onComplete(-1, "生成订单失败，请稍后再试");
                    }

                } else {
                    BeldelinToastUtil.showMessage(activity, retmsg);
                    purchaseDialogListener.onComplete(retcode, retmsg);
                }
            }
        });
    }

    private void doSdkPay(Activity activity, final int cutPrice, String waresid, final String itemName, final String orderId, int appRate,
                          final Beldelin.PurchaseDialogListener purchaseDialogListener) {
        // The cutPrice passed in is the amount the buyer is charged; the original price only
        // selected the ware id.
        mCoolpayApi = CoolpayApi.createCoolpayApi(activity, mAppId);
        PayInfo payInfo = new PayInfo();
        payInfo.setAppId(mAppId);
        payInfo.setPayKey(mPaykey);
        payInfo.setCpOrder(orderId);
        // The private field is sent empty.
        payInfo.setCpPrivate("");
        payInfo.setName(itemName);
        // An empty ware id falls back to the item name as the pay point.
        if (!TextUtils.isEmpty(waresid)) {
            payInfo.setPoint(waresid);
        } else {
            payInfo.setPoint(itemName);
        }
        payInfo.setQuantity(1);//购买数量
        payInfo.setPrice(cutPrice);//金额/分
        //酷云用户信息
        CoolYunAccessInfo coolYunAccessInfo = new CoolYunAccessInfo();
        // Both values come from the last login or refresh; they stay null if the login data lacked
        // them.
        coolYunAccessInfo.setOpenId(openid);
        coolYunAccessInfo.setAccessToken(accessToken);

        mCoolpayApi.startPay(activity, payInfo, coolYunAccessInfo, new IPayResult() {
            @Override
            public void onResult(CoolPayResult coolPayResult) {
                // Maps SDK status to listener codes. 0 notifies the global purchase listener with
                // the order id, then reports 0. -1 becomes -2, -2 becomes -1. 13001 and any other
                // status are passed through with their own messages.
                int resultCode = coolPayResult.getResultStatus();
                //支付结果
                BeldelinUtil.logd(TAG, "" + resultCode);
                if (resultCode == 0) {
                    if (BeldelinProxy.getInstance().purchaseListener != null)
                        BeldelinProxy.getInstance().purchaseListener.onComplete(0, orderId);
                    purchaseDialogListener.onComplete(0, "支付成功");
                } else if (resultCode == -1) {
                    purchaseDialogListener.onComplete(-2, "支付取消");
                } else if (resultCode == -2) {
                    purchaseDialogListener.onComplete(-1, "支付失败");
                } else if (resultCode == 13001) {

                    purchaseDialogListener.onComplete(resultCode, "用户不存在");
                } else {
                    purchaseDialogListener.onComplete(resultCode, "未知错误");
                }
            }
        }, mPayOrientation);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Each API that has been created receives every activity result; neither is skipped based
        // on the request code here.
        BeldelinUtil.logd(TAG, "onActivityResult,requestCode=" + requestCode + ",resultCode=" + resultCode + "data=" + data);
        if (mCoolpayApi != null) {
            mCoolpayApi.onPayResult(requestCode, resultCode, data);
        }
        if (mCPGameAuthCodeApi != null) {
            mCPGameAuthCodeApi.onCPActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroy(Activity activity) {
        BeldelinUtil.logd(TAG, "onDestroy");
        if (mCPGameAuthCodeApi != null) {
            mCPGameAuthCodeApi.activityOnDestroy();
        }
    }

    /**
     * 获取用户信息
     */
    private void getAccountInfo(BeldelinEntity beldelinEntity) {
        // Every key in the third-party data is optional; a missing key leaves the earlier value in
        // place.
        if (beldelinEntity != null) {
            String datas = beldelinEntity.getThirdPartyData();
            try {
                JSONObject object = new JSONObject(datas);
                if (object.has("sid")) {
                    openid = object.getString("sid");
                    // The sid value is replaced by the user-name prefix: "abc_1" gives "abc" in
                    // debug mode, "abc@x" gives "abc" otherwise. Without the separator, indexOf
                    // returns -1 and substring throws; the catch then leaves the token fields
                    // unread.
                    if (isDebugMode)
                        openid = beldelinEntity.getUname().substring(0, beldelinEntity.getUname().indexOf("_"));
                    else
                        openid = beldelinEntity.getUname().substring(0, beldelinEntity.getUname().indexOf("@"));

                }
                if (object.has("accessToken")) {
                    accessToken = object.getString("accessToken");
                }
                if (object.has("refreshToken")) {
                    refresh_token = object.getString("refreshToken");
                }

                if (object.has("expiredIn")) {
                    expiredIn = object.getString("expiredIn");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }

    /**
     * Runs on a new thread, posting the app id and refresh token. The listener is always called on
     * that thread, never on the UI thread.
     */
    private void refreshToken(final Beldelin.DialogListener listener) {
        new Thread() {
            @Override
            public void run() {
                final String url = "https://pay.payment-proxy.example/proxy/coolpadpay/refreshToken.php";
                Bundle parameters = new Bundle();
                parameters.putString("appid", mAppId);
                parameters.putString("token", refresh_token);
                try {
                    String response = BeldelinUtil.openUrl(url, "POST", parameters, "");
                    JSONObject json = BeldelinUtil.parseJson(response);
                    // A response with no retcode counts as -1 and is passed through as a failure.
                    int retcode = json.optInt("retcode", -1);
                    String retmsg = json.optString("retmsg", "");
                    if (retcode == 0) {
                        JSONObject data = json.optJSONObject("data");
                        // New tokens are kept only when the returned sid equals the stored openid;
                        // otherwise nothing changes and -11 is reported.
                        if (data != null && data.optString("sid", "").equals(openid)) {
                            if (data.has("accessToken")) {
                                accessToken = data.getString("accessToken");
                            }
                            if (data.has("refreshToken")) {
                                refresh_token = data.getString("refreshToken");
                            }

                            if (data.has("expiredIn")) {
                                expiredIn = data.getString("expiredIn");
                            }
                            listener.onComplete(retcode, retmsg);
                        } else {
                            listener.onComplete(-11, "用户信息不一致");
                        }
                    } else {
                        listener.onComplete(retcode, retmsg);
                    }
                } catch (Exception e) {
                    BeldelinUtil.logd(TAG, "refresh token failed::" + e);
                    listener.onComplete(-1, "");
                }
            }

        }.start();
    }

}
