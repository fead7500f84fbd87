/*
 * Connects the Beldelin proxy's channel interface to the RocketCn SDK. init sets up the SDK and
 * reports the outcome; doLogin and reLogin get an SDK token and exchange it through
 * Beldelin.thirdPartyLogin; purchase requests a server order before doPay passes it to the SDK's
 * unionPay. The login path stores the activity, the listener and the server's sdk_open_id in
 * fields, and doPay later reads that openId, so a payment relies on an earlier login. When a real
 * name is needed, a Handler shows a dialog whose listener reports the login result instead of the
 * login callback.
 */
package com.beldelin.platform.android.gamecenter.qianmian;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;

import androidx.annotation.Nullable;

import com.bytedance.applog.AppLog;
import com.bytedance.ugame.rocketapi.RocketCn;
import com.bytedance.ugame.rocketapi.account.IAccountCallback;
import com.bytedance.ugame.rocketapi.account.ISwitchCallback;
import com.bytedance.ugame.rocketapi.account.UserInfoResult;
import com.bytedance.ugame.rocketapi.callback.InitCallback;
import com.bytedance.ugame.rocketapi.callback.InitResult;
import com.bytedance.ugame.rocketapi.callback.LogoutCallback;
import com.bytedance.ugame.rocketapi.pay.IPayCallback;
import com.bytedance.ugame.rocketapi.pay.RocketPayResult;
import com.bytedance.ugame.rocketapi.pay.UnionPayInfo;
import com.bytedance.ugame.rocketapi.report.DataReporter;
import com.bytedance.ugame.rocketapi.report.model.BaseGameData;
import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinDataEntity;
import com.beldelin.platform.android.BeldelinEntity;
import com.beldelin.platform.android.BeldelinLoginAppDialog;
import com.beldelin.platform.android.BeldelinProxy;
import com.beldelin.platform.android.BeldelinProxyStub;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Binds the Beldelin proxy stub to the RocketCn SDK under the channel name "qianmian", which is used
 * for login, order creation and the pay callback path.
 */
public class BeldelinProxyStubImpl4qianmian implements BeldelinProxyStub{
    private static final String TAG = "KunlunProxyStubImpl4qianmian";

    /**
     * Filled in init and read by the logout, login and payment callbacks.
     */
    private BeldelinProxy beldelinProxy;
    /**
     * Set only by doLogin; the real-name dialog path uses it for showing the dialog, toasts and
     * the null checks that skip showing.
     */
    private Activity mActivity;
    /**
     * Set by doLogin and reLogin, then used by realNameListener to report a login that finishes in
     * the real-name dialog.
     */
    private Beldelin.LoginListener mLoginListener;

    /**
     * Stays empty until init reads the channel property.
     */
    private String appId = "";
    /**
     * Holds the last sdk_open_id from the server after login and is sent as payInfo.sdkOpenId; it
     * stays empty if no login has stored one.
     */
    private String openId = "";
    /**
     * Written by the purchase overload that takes a goods id, then read and cleared by doPay.
     */
    private String goodsId = "";

    Beldelin.initCallback initCallback = null;

    @Override
    public void init(Activity activity, Beldelin.initCallback initCallback) {
        BeldelinUtil.logd(TAG, "init");

        beldelinProxy = BeldelinProxy.getInstance();

        // The appId is sent to the Beldelin server as app_id with every login of this channel.
        appId = beldelinProxy.getProperty("Beldelin.qianmian." + "appId");

        this.initCallback = initCallback;
        // The SDK's logout callback is registered whatever init returns; a forced logout reaches
        // the proxy's logoutListener as "onForceLogout" and is dropped when no listener is set.
        RocketCn.getInstance().setLogoutCallback(new LogoutCallback() {
            @Override
            public void onLogout() {
                if (beldelinProxy.logoutListener!=null){
                    beldelinProxy.logoutListener.onLogout("onForceLogout");
                }
            }
        });
        // The SDK init runs on the UI thread; failure is logged with its code and reported as -1,
        // and success as 0.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RocketCn.getInstance().init(activity, new InitCallback() {
                    @Override
                    public void onFailed(int code, String message) {
                        BeldelinUtil.logd(TAG,  code+"::"+message);
                        initCallback.onComplete(-1, "init failed.");
                    }

                    @Override
                    public void onSuccess(InitResult initResult) {
                        // Manual activation happens only after init succeeds and before success is
                        // reported.
                        AppLog.manualActivate();
                        initCallback.onComplete(0, "init success.");
                    }
                });
            }
        });


    }


    /**
     * what 1 comes from doBeldelinLogin and opens the real-name dialog; realNameListener sends
     * what 2, which dismisses the dialog if an activity is known and the dialog is showing.
     */
    Handler realnameHander = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what==1){
                showRealName();
            }else{
                if (mActivity != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        }
    };

    private void showRealName() {
        // Without an activity from doLogin no dialog is built, and the login result is then never
        // reported.
        if (mActivity == null) {
            return ;
        }
        // A new dialog replaces the field on each call, so closeDialog and the handler act on the
        // latest one.
        dialog = new BeldelinLoginAppDialog(mActivity, null);
        dialog.isFromPurchase = true;
        // The back key is consumed, so the user cannot close the dialog that way; other keys pass
        // through.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });
        // When the activity is finishing, the dialog is not shown and showRealName is not called,
        // so realNameListener never fires.
        if (!mActivity.isFinishing()) {
            dialog.show();
            //实名制提示
            dialog.showRealName(realNameListener);
        }
    }

    Beldelin.DialogListener realNameListener = new Beldelin.DialogListener() {
        @Override
        public void onComplete(final int result, final String msg) {
            // Result 0 dismisses the dialog and reports success with the current user entity. A
            // positive result only shows the message, leaving the dialog open for another try.
            if (result ==0) {
                Message m = Message.obtain();
                m.what = 2;
                // The handler dismisses on its own thread; closeDialog below also dismisses if the
                // dialog is still showing.
                realnameHander.sendMessage(m);
                mLoginListener.onComplete(result, msg, Beldelin.getUserEntity());
                checkVerifiedInfoBeldelin(Beldelin.getUserEntity());
                closeDialog();
            } else if (result > 0) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        BeldelinToastUtil.showMessage(mActivity, msg);
                    }
                });
            } else {
                // A negative result is settled by the mark: "2", "7" or "6" report code 0 and
                // apply the indulge state, "1" reports -102 with no entity, and any other mark
                // reports nothing and leaves the dialog open.
                String mark = BeldelinUtil.getTypeFromMark2(1000);
                if("2".equals(mark) || "7".equals(mark) || "6".equals(mark)){
                    mLoginListener.onComplete(0,"login success", Beldelin.getUserEntity());
                    checkVerifiedInfoBeldelin(Beldelin.getUserEntity());
                    closeDialog();
                }
                if("1".equals(mark)){
                    mLoginListener.onComplete(-102,"登录失败，需要实名认证", null);
                    closeDialog();
                }
            }
        }
    };

    @Override
    public void doLogin(final Activity activity, Beldelin.LoginListener loginListener) {
        BeldelinUtil.logd(TAG, "doLogin");
        mActivity = activity;
        mLoginListener = loginListener;
        // The game activity is given to the SDK before login starts.
        RocketCn.getInstance().setGameActivity(activity);
        // On success the SDK user info goes to the server exchange; on failure the SDK code and
        // message reach the listener with a null entity.
        RocketCn.getInstance().login(activity, new IAccountCallback<UserInfoResult>() {
            @Override
            public void onSuccess(@Nullable UserInfoResult userInfoResult) {
                doBeldelinLogin(activity, userInfoResult, loginListener);
            }

            @Override
            public void onFailed(@Nullable UserInfoResult userInfoResult) {
                BeldelinUtil.logd(TAG, "Login err::"+ userInfoResult.code + userInfoResult.message);
                loginListener.onComplete(userInfoResult.code, userInfoResult.message, null);
            }

        });

    }

    private void doBeldelinLogin(final Activity activity, UserInfoResult userInfoResult, Beldelin.LoginListener loginListener) {
        // Each entry holds a key, the separator ":" and a value, with no outer quotes: appId "123"
        // gives app_id":"123. The token comes from the SDK login data.
        ArrayList<String> extras = new ArrayList<String>();
        extras.add("app_id\":\"" + appId + "");
        extras.add("access_token\":\"" + userInfoResult.data.getToken() + "");
        final String loginData = BeldelinUtil.getLoginData(extras);
        // The progress dialog shown here is hidden first thing in the server callback, before any
        // result is handled.
        BeldelinToastUtil.showProgressDialog(activity, "", "加载中……");
        // The token is exchanged under the channel name "qianmian", with the debug flag passed
        // through.
        Beldelin.thirdPartyLogin(activity, loginData, "qianmian", Beldelin.isDebug(), new Beldelin.RegistListener() {
            @Override
            public void onComplete(int code, String message, BeldelinEntity beldelinEntity) {
                BeldelinToastUtil.hideProgressDialog();
                // openId changes only when sdk_open_id is present. If the key is missing, the
                // login fails here. If parsing throws, the flow goes on with the previous openId.
                try {
                    JSONObject jsonObject = new JSONObject(beldelinEntity.getThirdPartyData());
                    //获取openId,其中openId的key为"sdk_open_id"
                    if (!jsonObject.has("sdk_open_id")) {
                        loginListener.onComplete(-1, message, null);
                        return;
                    }
                    openId = String.valueOf(jsonObject.get("sdk_open_id"));
                    //保存游戏渠道的openId
                } catch (Exception e) {

                }

                // When a login needs the real name, the dialog's listener reports the login
                // result. Otherwise it is reported here, and the indulge state is applied only
                // when certification is on.
                if(code == 0 && BeldelinUtil.isNeedRealName()) {
                    Message m = Message.obtain();
                    m.obj = beldelinEntity;
                    m.what = 1;
                    realnameHander.sendMessage(m);
                } else {
                    loginListener.onComplete(code, message, beldelinEntity);
                    if(BeldelinUtil.isCertification()){
                        checkVerifiedInfoBeldelin(beldelinEntity);
                    }
                }
            }
        });
    }

    BeldelinLoginAppDialog dialog;

    /**
     * 实名认证状态更改
     * @param beldelinEntity
     */
    private void checkVerifiedInfoBeldelin(BeldelinEntity beldelinEntity) {
        // An empty indulge value leaves the state unchanged. "3" only logs, and any other value
        // passes the entity to setIndulgeTime. Exceptions, such as one from a null entity, are
        // logged and not rethrown.
        try {
            if (TextUtils.isEmpty(beldelinEntity.getIndulge())){
                return;
            }
            if ("3".equals(String.valueOf(beldelinEntity.getIndulge()))){
                BeldelinUtil.logd(TAG,"实名认证成功，成年人");
            }else{
                BeldelinUtil.logd(TAG, "实名认证失败，成年人");
                beldelinProxy.setIndulgeTime(beldelinEntity);
            }
        } catch (Exception e) {
            BeldelinUtil.logd(TAG,e.getMessage());
        }
    }

    private void closeDialog() {
        // Does nothing when no dialog has been created or it is already hidden.
        if (dialog != null && dialog.isShowing() ){
            dialog.dismiss();
        }
    }

    @Override
    public void exit(Activity activity, Beldelin.ExitCallback exitCallback) {
        BeldelinUtil.logd(TAG, "exit");
        // Always answers through onNodialog and shows no exit dialog of its own.
        exitCallback.onNodialog();
    }

    @Override
    public void purchase(Activity activity, String productName, int amount, int num, String productId,
                         Beldelin.PurchaseDialogListener purchaseDialogListener) {
        BeldelinUtil.logd(TAG, "purchase:"+productName+"," + amount + "," + num + "," + productId);

        // The activity, productId and listener are passed to Beldelin before the order is
        // requested.
        Beldelin.prepareSingleChannelPurchase(
                activity, //游戏的Activity
                productId, //productId购买道具ID标识游戏侧透传
                purchaseDialogListener

        );
        BeldelinToastUtil.showProgressDialog(activity, "", "加载中……");
        ArrayList<String> extras = new ArrayList<String>();
        // The amount is sent as the price extra: 600 gives price":"600.
        extras.add("price\":\"" + amount + "");
        Beldelin.setPayOrderExt(extras);
        // A server order is requested for this channel. On state 0 the order id read from the data
        // starts doPay on the UI thread; any other state shows the message and passes the state
        // code on.
        Beldelin.getOrder("qianmian", new Beldelin.GetOrderListener() {
            @Override
            public void onComplete(int stateCode, String msg, BeldelinDataEntity beldelinDataEntity) {
                BeldelinToastUtil.hideProgressDialog();
                if (stateCode == 0) {
                    String data = beldelinDataEntity.getData();

                    try {
                        JSONObject jsonObject = BeldelinUtil.parseJson(data);
                        // getString throws JSONException when order_id is missing, which leads to
                        // the -1 order failure below.
                        final String orderId = jsonObject.getString("order_id");
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                doPay(activity, productName, orderId, amount, purchaseDialogListener);
                            }
                        });
                    } catch (JSONException e) {
                        BeldelinToastUtil.showMessage(activity,"生成订单失败，请稍后再试");
                        purchaseDialogListener.onComplete(-1, "生成订单失败，请稍后再试");
                    }
                } else {
                    BeldelinToastUtil.showMessage(activity,msg);
                    purchaseDialogListener.onComplete(stateCode, msg);
                }

            }
        });
    }

    private void doPay(final Activity activity, String productName, final String orderId, int price, Beldelin.PurchaseDialogListener purchaseDialogListener) {
        // Payment data for the SDK is built from the server order; orderId fills both cpOrderId
        // and extraInfo.
        UnionPayInfo payInfo = new UnionPayInfo();
        payInfo.amount = price; // 订单金额;
        // The callback URL is built from the channel's pay interface path.
        payInfo.callbackUrl = Beldelin.getPayInterfaceUrl("qianmian/payinterface.php"); // 购买结果回调接口;
        payInfo.cpOrderId = orderId; // 厂商订单号;
        payInfo.productDesc = productName; // 商品描述;
        payInfo.extraInfo = orderId; // 透传;
        // When no goodsId has been set, the price becomes the product id: 600 gives "600". The
        // field is cleared once used, so a goods id serves one payment only.
        if(TextUtils.isEmpty(goodsId))
            goodsId = String.valueOf(price);
        payInfo.productId = goodsId; // 商品ID;
        goodsId = "";
        payInfo.productName = productName; // 商品名称;
        payInfo.sdkOpenId = openId; // 游戏用户唯一ID,传入登录成功后的sdkopenid;

        // On success the proxy's purchaseListener, if set, gets 0 and the order id, then a toast
        // is shown and the dialog listener gets 0. On failure only the dialog listener is told,
        // with -1.
        RocketCn.getInstance().unionPay(activity, payInfo, new IPayCallback<RocketPayResult>() {
            @Override
            public void onSuccess(@Nullable RocketPayResult rocketPayResult) {
                if(beldelinProxy.purchaseListener != null) {
                    beldelinProxy.purchaseListener.onComplete(0, orderId);
                }
                BeldelinToastUtil.showMessage(activity,"充值完成");
                purchaseDialogListener.onComplete(0,"qianmian onPaymentCompleted");
            }

            @Override
            public void onFailed(@Nullable RocketPayResult rocketPayResult) {
                purchaseDialogListener.onComplete(-1,"qianmian onPaymentFailed.");
            }
        });
    }

    /**
     * Lifecycle hooks from here to onActivityResult only log.
     */
    @Override
    public void onCreate(Application application) {
        BeldelinUtil.logd(TAG, "onCreate");

    }

    @Override
    public void onStop(Activity activity) {
        BeldelinUtil.logd(TAG, "onStop");

    }

    @Override
    public void onResume(Activity activity) {
        BeldelinUtil.logd(TAG, "onResume");

    }

    @Override
    public void onRestart(Activity activity) {
        BeldelinUtil.logd(TAG, "onRestart");

    }

    @Override
    public void onPause(Activity activity) {
        BeldelinUtil.logd(TAG, "onPause");

    }

    @Override
    public void onDestroy(Activity activity) {
        BeldelinUtil.logd(TAG, "onDestroy");

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        BeldelinUtil.logd(TAG, "onActivityResult");

    }


    @Override
    public void reLogin(Activity activity, final Beldelin.LoginListener loginListener) {
        // Only the listener is replaced; mActivity stays from the last doLogin, so a real-name
        // dialog after a switch uses that activity.
        BeldelinUtil.logd(TAG, "reLogin");
        mLoginListener = loginListener;
        // With an SDK user logged in, the account is switched; otherwise a full doLogin runs. A
        // switch success goes through the same server exchange as a login.
        if (RocketCn.getInstance().isLogin()) {
            RocketCn.getInstance().switchLogin(activity, new ISwitchCallback<UserInfoResult>() {
                @Override
                public void onSuccess(@Nullable UserInfoResult userInfoResult) {
                    doBeldelinLogin(activity, userInfoResult, loginListener);
                }

                @Override
                public void onFailed(@Nullable UserInfoResult userInfoResult) {
                    BeldelinUtil.logd(TAG, "reLogin err::"+ userInfoResult.code + userInfoResult.message);
                    loginListener.onComplete(userInfoResult.code, userInfoResult.message, null);
                }

                @Override
                public void onLogout(@Nullable UserInfoResult baseResult) {
                    // A null result or a non-zero code is treated as a cancelled switch and only
                    // logged; code 0 reaches the logoutListener as "onForceReLogin".
                    if (baseResult==null || baseResult.code!=0){
                        BeldelinUtil.logd(TAG, "relogin cancel.");
                    }else{
                        if (beldelinProxy.logoutListener!=null){
                            beldelinProxy.logoutListener.onLogout("onForceReLogin");
                        }
                    }
                }

            });

        } else {
            doLogin(activity, loginListener);
        }
    }

    public void submitRoleInfo(Activity activity, Bundle bundle) {
        // createRole, enterServer, and logout or exit each report their own event; a missing
        // submitType is logged and any other value reports no event.
        if (!bundle.containsKey("submitType")) {
            BeldelinUtil.logd(TAG, "beldelin err：please set SUBMIT_TYPE");
        } else if ("createRole".equals(bundle.getString("submitType"))) {
            //保存角色创建
            DataReporter.getInstance().reportCreateGameRoleSuccess();
        } else if ("enterServer".equals(bundle.getString("submitType"))) {
            //玩家登录
            DataReporter.getInstance().reportRoleLoginSuccess();
        } else if ("logout".equals(bundle.getString("submitType")) || "exit".equals(bundle.getString("submitType"))){
            //退出游戏
            DataReporter.getInstance().reportRoleLogoutSuccess("");
        }
        // The base game data is refreshed in every case, even without submitType; missing role
        // fields become empty strings, and the server id comes from Beldelin.
        BaseGameData baseGameData = new BaseGameData(bundle.getString("roleId", ""), bundle.getString("roleName", ""), Beldelin.getServerId(), bundle.getString("roleLevel", ""),bundle.getString("vipLevel", ""));
        DataReporter.getInstance().refreshBaseGameData(baseGameData);
    }


    @Override
    public void purchase(Activity activity, String goodId, String productName, int amount, int num, String productId, Beldelin.PurchaseDialogListener purchaseDialogListener) {
        BeldelinUtil.logd(TAG, "purchase");
        // The goods id is kept in a field because the order callback reaches doPay later; doPay
        // uses it as the product id and then clears it.
        this.goodsId = goodId;
        this.purchase(activity, productName, amount, num, productId, purchaseDialogListener);
    }

}
