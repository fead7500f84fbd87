/*
 * Connects the BeldelinProxyStub calls to the LdSdkManger SDK. init shows a splash image for three
 * seconds, asks the SDK for user consent and then initializes it from manifest metadata. doLogin
 * opens the SDK login view and, on success, sends the uid and token to Beldelin.thirdPartyLogin;
 * when a real-name check is needed, the result is held back until realNameListener reports it
 * through realnameHander. purchase gets an order id from Beldelin.getOrder, then opens the SDK
 * charge view on the UI thread, using the role fields kept from the last submitRoleInfo call.
 * Lifecycle callbacks hide, show or release the SDK floating view.
 */
package com.beldelin.platform.android.gamecenter.leidian;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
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
import com.ld.sdk.LdGameInfo;
import com.ld.sdk.LdInfo;
import com.ld.sdk.LdPayInfo;
import com.ld.sdk.LdSdkManger;
import com.ld.sdk.account.api.EntryCallback;
import com.ld.sdk.account.api.ExitCallBack;
import com.ld.sdk.account.api.InitCallBack;
import com.ld.sdk.account.api.LoginCallBack;
import com.ld.sdk.account.api.PayCallback;
import com.ld.sdk.account.api.UserEmpowerCallback;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * DESC  ：雷电KunlunProxy实现类
 */
public class BeldelinProxyStubImpl4leidian implements BeldelinProxyStub {

    /**
     * Log tag passed to every BeldelinUtil.logd call in this class.
     */
    private static final String TAG = "KunlunProxyStubImpl4leidian";
    /**
     * Holds the splash image stream; it is only used inside init, which closes it after decoding.
     */
    InputStream ims;
    /**
     * Set in init; doLogin, reLogin, doSdkPay and checkVerifiedInfo4kunlun read it, so init must
     * run before them.
     */
    private BeldelinProxy beldelinProxy;
    /**
     * Last activity passed to init, doLogin or reLogin; showRealName builds its dialog on it.
     */
    private Activity mActivity;
    /**
     * Kept so realNameListener can report the login result after the real-name dialog, outside the
     * doLogin callback.
     */
    private Beldelin.LoginListener loginListener;
    /**
     * Uid from the last successful SDK login; submitRoleInfo sends it with the role data, and it
     * stays null until a login succeeds.
     */
    private String mUid = null;
    private String gameId = "";//雷电gameId
    /**
     * Role fields last set by submitRoleInfo; doSdkPay copies them into the pay info, so they are
     * still empty strings if no role was submitted before a purchase.
     */
    String roleid = "";
    String roleName = "";
    String zoneName = "";

    @Override
    public void init(final Activity activity, final Beldelin.initCallback initCallback) {
        beldelinProxy = BeldelinProxy.getInstance();
        mActivity = activity;

        BeldelinUtil.logd(TAG, "init");
        // Splash errors are caught below, so a missing asset does not stop the SDK setup that
        // follows.
        try {
            // 根据屏幕方向选择启动图
            if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // Orientation picks the asset: landscape.png in landscape, vertical.png in any
                // other orientation.
                ims = activity.getAssets().open("landscape.png");
            }else{
                ims = activity.getAssets().open("vertical.png");
            }

            // 读取图片流
            Drawable d = Drawable.createFromStream(ims, null);
            // The stream is closed as soon as createFromStream has decoded it.
            ims.close();
            // 根据图片的背景创建一个窗体
            final Dialog dialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
            dialog.setOwnerActivity(activity);
            ImageView view = new ImageView(activity);
            view.setBackgroundDrawable(d);
            dialog.setContentView(view);
            dialog.show();

            // 3秒后关闭启动图
            new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    dialog.dismiss();
                }
            }.sendEmptyMessageDelayed(0, 3000);
        } catch (IOException e) {

        }

        // gameId is kept in a field because doBeldelinLogin puts it into the login extrameta.
        gameId = BeldelinUtil.getMetadata(activity, "GAME_ID");

        // All four fields come from manifest metadata; GAME_ID is read once and reused for both
        // LdInfo and the login extrameta.
        final LdInfo info = new LdInfo();
        info.gameId = gameId;
        info.channel = BeldelinUtil.getMetadata(activity, "CHANNEL_ID");
        info.sunChannel = BeldelinUtil.getMetadata(activity, "SUN_CHANNEL_ID");
        info.appSecret = BeldelinUtil.getMetadata(activity, "Beldelin.ld.appSecret");

        // SDK init only happens after the user allows it, so initCallback fires only in the
        // allowed branch, with the SDK's code and message passed on unchanged.
        LdSdkManger.getInstance().checkUserEmpower(activity, null, new UserEmpowerCallback() {
            @Override
            public void callback(boolean allow) {
                if (allow) {
                    LdSdkManger.getInstance().init(activity, info, new InitCallBack() {
                        @Override
                        public void callback(int code, String errorMsg) {
                            initCallback.onComplete(code, errorMsg);
                        }
                    });
                } else {
                    // If the user refuses, the process ends without calling initCallback.
                    System.exit(0);
                }
            }
        });
    }


    @Override
    public void doLogin(final Activity activity, final Beldelin.LoginListener loginListener) {
        mActivity = activity;
        this.loginListener = loginListener;
        BeldelinUtil.logd(TAG, "login");
        // The SDK callback code decides the outcome: 0 goes on to the server login, while 1 and 2
        // are reported as they come; 2 also tells the proxy's logout listener first.
        LdSdkManger.getInstance().showLoginView(activity, new LoginCallBack() {
            @Override
            public void callback(int code, String uid, String nickname, String token, String errorMsg) {
                BeldelinUtil.logd(TAG, "uid：" + uid);
                if (code == 0) {
                    // The uid is stored only on success, for later submitRoleInfo calls.
                    mUid = uid;
                    doBeldelinLogin(uid, token, activity, loginListener);
                } else if (code == 1) {//取消登录
                    loginListener.onComplete(code, errorMsg, null);
                } else if (code == 2) {//注销回到登录页面
                    if (beldelinProxy.logoutListener != null) {
                        beldelinProxy.logoutListener.onLogout("logout:back to login page");
                    }
                    loginListener.onComplete(code, errorMsg, null);
                } else {
                    // Any other code is forwarded unchanged, so callers see the SDK's own codes.
                    loginListener.onComplete(code, errorMsg, null);
                }
            }
        });
    }

    private void doBeldelinLogin(final String uid, final String token, final Activity activity, final Beldelin.LoginListener loginListener) {
        // Each entry already holds the key, the ":" separator and the value (e.g. gameid":"<id>),
        // and is then passed to BeldelinUtil.listToJson.
        List<String> extraMetaList = new ArrayList<String>();
        extraMetaList.add("gameid\":\"" + gameId);
        extraMetaList.add("useruid\":\"" + uid);
        extraMetaList.add("usertoken\":\"" + token);
        String extrameta = BeldelinUtil.listToJson(extraMetaList);

        // The progress dialog stays up until thirdPartyLogin answers; onComplete hides it before
        // either branch runs.
        BeldelinToastUtil.showProgressDialog(activity, "", "加载中……");
        Beldelin.thirdPartyLogin(activity, extrameta, "ld", Beldelin.isDebug(), new Beldelin.RegistListener() {
            @Override
            public void onComplete(int responseCode, String message, BeldelinEntity entity) {
                BeldelinToastUtil.hideProgressDialog();
                // When a login needs the real name, the login result is not reported here.
                // realNameListener reports it once the dialog completes.
                if (responseCode == 0 && BeldelinUtil.isNeedRealName()) {
                    // what = 1 tells realnameHander to open the real-name dialog, which then runs
                    // on the thread that created this object.
                    Message msg = Message.obtain();
                    msg.obj = entity;
                    msg.what = 1;
                    realnameHander.sendMessage(msg);
                } else {
                    // On failure, or when no real-name step is needed, the server result goes
                    // straight to the listener, and the anti-addiction check runs only after that
                    // report.
                    if (loginListener != null) {
                        loginListener.onComplete(responseCode, message, entity);
                        if (BeldelinUtil.isCertification()) {
                            //验证成功，并且需要验证防沉迷
                            checkVerifiedInfo4kunlun(entity);
                        }
                    }
                }
            }
        });
    }


    /**
     * Real-name dialog created by showRealName; realnameHander and closeDialog dismiss it.
     */
    BeldelinLoginAppDialog dialog;

    /**
     * Created with the looper of the thread that constructs this object. what = 1 opens the
     * real-name dialog; any other value (realNameListener sends 2) dismisses it.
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

    private void showRealName() {
        // Returns without a dialog when no activity has been stored yet.
        if (mActivity == null) {
            return;
        }
        dialog = new BeldelinLoginAppDialog(mActivity, null);
        dialog.isFromPurchase = true;
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                // The back key is consumed, so the dialog cannot be closed with it and closes
                // through realNameListener's paths instead.
                if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK) { //监听到返回按钮点击事件

                    return true;
                }
                return false;
            }

        });

        // The dialog is not shown while the activity is finishing.
        if (!mActivity.isFinishing()) {
            dialog.show();
            // realNameListener receives the dialog's result and completes the deferred login.
            dialog.showRealName(realNameListener);
        }
    }


    /**
     * @param activity          　当前activity
     * @param productId         购买的商品ID
     * @param productName       购买的商品名称
     * @param price             商品价格
     * @param appRate           游戏对换游戏币比率
     * @param extra             第三方拓展参数
     * @param purchaseListener  支付结果回调
     */
    @Override
    public void purchase(final Activity activity, String productId, String productName, final int price, int appRate, final String extra, final Beldelin.PurchaseDialogListener purchaseListener) {
        // productId is dropped; the overload below builds the order from productName, price,
        // appRate and extra.
        purchase(activity, productName, price, appRate, extra, purchaseListener);
    }

    private void doSdkPay(final Activity activity, final int price, final String productName, String orderId, final int appRate, final Beldelin.PurchaseDialogListener purchaseListener) {

        final LdPayInfo payInfo = new LdPayInfo();
        payInfo.orderId = orderId;    //订单号
        // The price is sent as its decimal string; for example, 600 becomes "600".
        payInfo.amount = price + "";        //支付的金额
        payInfo.productId = "12";    //商品ID
        payInfo.productDesc = productName;    //商品描述
        payInfo.productName = productName;    //商品名称
        payInfo.roleId = roleid;  //角色ID
        payInfo.roleName = roleName;//角色昵称
        // The server id comes from Beldelin, while the server name is the zoneName saved by
        // submitRoleInfo.
        payInfo.serverId = Beldelin.getServerId();    //服务器id
        payInfo.serverName = zoneName;    //服务器名称

        // checkError's result is only logged; the charge view opens whatever it returns.
        BeldelinUtil.logd(TAG, "payInfo:" + payInfo.checkError());

        LdSdkManger.getInstance().showChargeView(activity, payInfo, new PayCallback() {
            @Override
            public void callback(int code, String uid, String amount, String orderId, String errorMsg) {
                // SDK codes map to listener codes: 0 to 0, 1 to -1, 2 to -2; only a success also
                // notifies the proxy-wide purchaseListener.
                switch (code) {
                    case 0://0表示充值成功
                        if (beldelinProxy.purchaseListener != null) {
                            beldelinProxy.purchaseListener.onComplete(0, "充值成功");
                        }
                        purchaseListener.onComplete(0, "充值成功");
                        break;
                    case 1://该笔订单充值失败
                        BeldelinUtil.logd(TAG, "code:" + code + " err:" + errorMsg);
                        purchaseListener.onComplete(-1, "充值失败");
                        break;
                    case 2://取消了当前这笔充值
                        BeldelinUtil.logd(TAG, "code:" + code + " err:" + errorMsg);
                        purchaseListener.onComplete(-2, "取消充值");
                        break;
                }
            }
        });
    }


    @Override
    public void reLogin(Activity activity, Beldelin.LoginListener loginListener) {
        BeldelinUtil.logd(TAG, "logout");
        this.loginListener = loginListener;
        this.mActivity = activity;
        // The logout listener receives "onForceReLogin" before a new login view opens with the new
        // listener.
        if (beldelinProxy.logoutListener != null) {
            beldelinProxy.logoutListener.onLogout("onForceReLogin");
        }
        doLogin(activity, loginListener);
    }

    @Override
    public void exit(Activity activity, final Beldelin.ExitCallback beldelinExitCallback) {
        BeldelinUtil.logd(TAG, "exit");
        LdSdkManger.getInstance().showExitView(activity, new ExitCallBack() {
            @Override
            public void onFinish(int code, String message) {
                // Only code 0 from the exit view calls the exit callback; with any other code the
                // callback is not called.
                if (code == 0) {//退出游戏
                    beldelinExitCallback.onComplete();
                }
            }
        });
    }


    @Override
    public void onCreate(Application application) {
        BeldelinUtil.logd(TAG, "onCreate");
    }

    @Override
    public void onStop(Activity activity) {
        BeldelinUtil.logd(TAG, "onStop");
    }

    @Override
    public void onPause(Activity activity) {
        BeldelinUtil.logd(TAG, "onPause");
        // The floating view is hidden on pause and shown again in onResume, so it appears only
        // while the activity is in the foreground.
        LdSdkManger.getInstance().hideFlowView(activity);
    }

    @Override
    public void onRestart(Activity activity) {
        BeldelinUtil.logd(TAG, "onRestart");
    }

    @Override
    public void onResume(Activity activity) {
        BeldelinUtil.logd(TAG, "onResume");
        LdSdkManger.getInstance().showFloatView(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        BeldelinUtil.logd(TAG, "onDestroy");
        LdSdkManger.getInstance().DoRelease(activity);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        BeldelinUtil.logd(TAG, "onActivityResult: requestCode=" + requestCode + ",resultCode=" + resultCode + ",data=" + data);
    }

    /**
     * 提交角色数据，仅在 submitType 为 enterServer 时上报
     */
    public void submitRoleInfo(Activity activity, Bundle data) {
        LdGameInfo gameinfo = new LdGameInfo();

        gameinfo.uid = mUid;//用户uid
        gameinfo.serverId = Beldelin.getServerId();
        // Each role field has a default when its key is missing: "default" for the id and name,
        // "s" for the zone and 0 for the levels. The values chosen here are also kept in the
        // fields for the next doSdkPay.
        roleid = "default";
        if (data.containsKey("roleId")) {
            roleid = data.getString("roleId");
        }
        gameinfo.roleId = roleid;
        roleName = "default";
        if (data.containsKey("roleName")) {
            roleName = data.getString("roleName");
        }
        gameinfo.roleName = roleName;
        zoneName = "s" + "";
        if (data.containsKey("zoneName")) {
            zoneName = data.getString("zoneName");
        }
        gameinfo.serverName = zoneName;
        // roleLevel and vipLevel must be integer strings when present, because Integer.parseInt
        // throws otherwise: "12" gives 12 (and level becomes "12" again), while "12a" throws
        // NumberFormatException.
        gameinfo.level = String.valueOf(data.containsKey("roleLevel") ? Integer.parseInt(data.getString("roleLevel")) : 0);
        gameinfo.vipLevel = data.containsKey("vipLevel") ? Integer.parseInt(data.getString("vipLevel")) : 0;
        // roleType, money, partyName and powerNum are fixed values, not read from data.
        gameinfo.roleType = "战士";
        gameinfo.money = "10000000000000";
        gameinfo.partyName = "工会";
        gameinfo.powerNum = 10000;

        // The fields are updated for every submitType, but the SDK only gets the data for
        // "enterServer"; calling equals on the literal also covers a missing submitType.
        if ("enterServer".equals(data.getString("submitType"))) {

            LdSdkManger.getInstance().enterGame(activity, gameinfo, new EntryCallback() {
                @Override
                public void callback(int errorCode, String errorMsg) {
                    BeldelinUtil.logd(TAG, "submitRoleInfo：" + errorCode + errorMsg);
                }
            });
        }

    }


    /**
     * 校验实名认证信息
     */
    private void checkVerifiedInfo4kunlun(BeldelinEntity entity) {
        try {

            // A null or empty indulge value means there is nothing to check.
            if (TextUtils.isEmpty(entity.getIndulge())) {
                return;
            }

            String indulge = String.valueOf(entity.getIndulge());

            // "3" is only logged; every other non-empty value hands the entity to
            // beldelinProxy.setIndulgeTime.
            if ("3".equals(indulge)) {
                BeldelinUtil.logd(TAG, "实名认证成功，成年人");
            } else {
                BeldelinUtil.logd(TAG, "实名认证失败，成年人");
                beldelinProxy.setIndulgeTime(entity);
            }
        } catch (Exception e) {
            // Any exception, including one from a null entity, is logged here instead of being
            // thrown.
            BeldelinUtil.logd(TAG, e.getMessage());
        }
    }


    /**
     * Receives the real-name dialog's result. With responseCode 0 it dismisses the dialog via what
     * = 2 and reports the stored user entity as logged in. Otherwise the type from
     * getTypeFromMark2(1000) decides: "2", "6" or "7" still reports code 0, "1" reports -102 with
     * no entity, and any other type reports nothing.
     */
    Beldelin.DialogListener realNameListener = new Beldelin.DialogListener() {

        @Override
        public void onComplete(int responseCode, String message) {
            if (responseCode == 0) {
                Message myMsg = Message.obtain();
                myMsg.what = 2;
                realnameHander.sendMessage(myMsg);

                // The login is reported with Beldelin.getUserEntity(), not with the entity
                // returned by thirdPartyLogin.
                loginListener.onComplete(responseCode, message, Beldelin.getUserEntity());
                checkVerifiedInfo4kunlun(Beldelin.getUserEntity());
                closeDialog();

                return;
            }

            String type = BeldelinUtil.getTypeFromMark2(1000);
            if ("2".equals(type) || "7".equals(type) || "6".equals(type)) {
                loginListener.onComplete(0, "login success", Beldelin.getUserEntity());
                checkVerifiedInfo4kunlun(Beldelin.getUserEntity());
                closeDialog();
            }

            if ("1".equals(type)) {
                loginListener.onComplete(-102, "登录失败，需要实名认证", null);
                closeDialog();
            }

        }
    };

    private void closeDialog() {
        // The null check covers a result that arrives before showRealName has created the dialog.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void purchase(Activity activity, String itemName, final int price, int appRate, String extra, Beldelin.PurchaseDialogListener purchaseListener) {
        BeldelinUtil.logd(TAG, "purchase:" + itemName + "," + price + "," + appRate + "," + extra);
        // prepareSingleChannelPurchase runs before the order request, with the same extra and
        // listener.
        Beldelin.prepareSingleChannelPurchase(activity, extra, purchaseListener);
        // Final copies let the anonymous listener below capture the arguments.
        final Activity _activity_ = activity;
        final String _productName_ = itemName;
        final int _price_ = price;
        final int _appRate_ = appRate;
        final Beldelin.PurchaseDialogListener _purchaseDialogListener_ = purchaseListener;


        BeldelinToastUtil.showProgressDialog(activity, "", "加载中……");
        Beldelin.getOrder("ld", new Beldelin.GetOrderListener() {
            @Override
            public void onComplete(int responseCode, String message, BeldelinDataEntity entity) {
                BeldelinToastUtil.hideProgressDialog();
                // A non-zero responseCode is shown as a toast and passed to the listener
                // unchanged, and no charge view opens.
                if (responseCode != 0) {
                    BeldelinToastUtil.showMessage(_activity_, message);
                    _purchaseDialogListener_.onComplete(responseCode, message);
                    return;
                }
                String data = entity.getData();
                try {
                    // The order id is read from the order_id key of the returned data; if that key
                    // is missing, JSONException is thrown and the listener gets -1.
                    JSONObject dataObject = BeldelinUtil.parseJson(data);
                    final String orderid = dataObject.getString("order_id");
                    // runOnUiThread makes the charge view open on the main thread, whatever thread
                    // delivered the order result.
                    _activity_.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            doSdkPay(_activity_, _price_, _productName_, orderid, _appRate_, _purchaseDialogListener_);
                        }
                    });
                } catch (JSONException e) {
                    BeldelinToastUtil.showMessage(_activity_, "生成订单失败，请稍后再试");
                    _purchaseDialogListener_.onComplete(-1, "生成订单失败，请稍后再试");
                }
            }
        });


    }
}
