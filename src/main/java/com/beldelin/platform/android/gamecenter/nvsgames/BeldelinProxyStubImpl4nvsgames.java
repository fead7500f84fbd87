/*
 * Connects the Beldelin channel-stub interface to the RocketCn game SDK. Start-up must go through
 * init(), and optionally onCreate() earlier. That asks for privacy consent if needed, starts
 * RocketCn init, and then initData() applies metadata settings, registers the account-status
 * listener and reports the result to the Beldelin init callback. doLogin() refuses to run until
 * the static isInit flag is set, and purchase() relies on openId, which only a finished Beldelin
 * login fills in. The channel server id is shared through BeldelinProxy and persisted in the
 * "beldelin_nvsgames" prefs, so setChannelServerId, login and account switching all see the same
 * value.
 */
package com.beldelin.platform.android.gamecenter.nvsgames;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;

import androidx.annotation.Nullable;

import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.bytedance.ttgame.framework.module.spi.IModuleApi;
import com.bytedance.ttgame.module.secure.api.ISecureService;
import com.bytedance.ttgame.rocketapi.RocketCn;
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
import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinConf;
import com.beldelin.platform.android.BeldelinDataEntity;
import com.beldelin.platform.android.BeldelinEntity;
import com.beldelin.platform.android.BeldelinLoginAppDialog;
import com.beldelin.platform.android.BeldelinProxy;
import com.beldelin.platform.android.BeldelinProxyStub;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinTrackingUtills;
import com.beldelin.platform.android.BeldelinUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bridges the Beldelin platform to the RocketCn game SDK. Login runs as GSDK login, then the GSDK
 * real-name check, then the Beldelin third-party login, then an optional Beldelin real-name dialog.
 * Payment first gets a Beldelin order, then calls RocketCn pay.
 */
public class BeldelinProxyStubImpl4nvsgames implements BeldelinProxyStub {
    /**
     * BeldelinProxy singleton, fetched in init() and doLogin(); reLogin, setChannelServerId and
     * submitRoleInfo dereference it, so one of those two must have run first.
     */
    private BeldelinProxy beldelinProxy;
    /**
     * Latest GSDK login result; its token goes into the Beldelin login request and into the stored
     * third-party data.
     */
    private UserInfoResult userInfoResult;
    /**
     * Most recent activity handed in by init, doLogin, reLogin or purchase; dialogs, toasts and
     * prefs use it.
     */
    private Activity mActivity;
    /**
     * Read from the "gsdk.sandbox" metadata in initData; sent as "1"/"0" in the login request and
     * appended to each order id.
     */
    private boolean isSandbox = false;
    /**
     * Beldelin real-name dialog; null until showRealName first runs, then replaced on each call.
     */
    BeldelinLoginAppDialog dialog;
    private Beldelin.LoginListener mLoginListener;
    private static final String TAG = "KunlunProxyStubImpl4nvsgames";
    private Beldelin.initCallback mInitCallback;
    /**
     * Static so it outlives any instance; set only by the RocketCn init callbacks, true after a
     * successful init.
     */
    private static boolean isInit;
    /**
     * False while a RocketCn init is in flight, true once either init callback has fired.
     */
    private static boolean canReInit;
    private String appId;
    /**
     * sdk_open_id from the last successful Beldelin login reply; doPay passes it to RocketCn pay.
     */
    private String openId;
    /**
     * 0 after a successful init, otherwise the GSDK error code; initData passes it to the Beldelin
     * init callback.
     */
    private int initRetCode;

    /**
     * A message with what 1 opens the Beldelin real-name dialog. Any other value dismisses the
     * dialog. The handler is bound to the looper of the thread that builds this object, which must
     * have one.
     */
    Handler realnameHander = new Handler() {

        // what 1 comes from doBeldelinLogin when real-name is needed, and what 2 from
        // realNameListener on success, so the dialog is created and dismissed on this handler's
        // thread.
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                // 显示实名认证
                showRealName();
            } else {
                // The mActivity check keeps this branch from dismissing anything before an
                // activity has been handed in.
                if (mActivity != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        }
    };
    /**
     * Receives the outcome of the Beldelin real-name dialog. 0 finishes the login, a positive code
     * only shows its message and leaves the dialog open, and a negative code is resolved from the
     * stored type state. States "2", "6" and "7" count as success, "1" fails with -102, and any
     * other state reports nothing and leaves the dialog up.
     */
    Beldelin.DialogListener realNameListener = new Beldelin.DialogListener() {

        public void onComplete(final int retCode, final String retMsg) {
            if (retCode == 0) {
                // Dismissal is posted through the handler and closeDialog is also called directly;
                // both are guarded by isShowing, so the second is harmless.
                Message msg = Message.obtain();
                msg.what = 2;
                realnameHander.sendMessage(msg);
                // Success is reported with the user entity already stored by Beldelin.setUser in
                // doBeldelinLogin.
                mLoginListener.onComplete(retCode, retMsg, Beldelin.getUserEntity());
                checkVerifiedInfoBeldelin(Beldelin.getUserEntity());
                closeDialog();
            } else if (retCode > 0) {
                // Posted with runOnUiThread so the toast is shown on the UI thread whatever thread
                // delivers this callback.
                mActivity.runOnUiThread(new Runnable() {
                    public void run() {
                        BeldelinToastUtil.showMessage(mActivity, retMsg);
                    }
                });
            } else {
                String state = BeldelinUtil.getTypeFromMark2(1000);
                if ("2".equals(state) || "7".equals(state) || "6".equals(state)) {
                    mLoginListener.onComplete(0, "login success",
                            Beldelin.getUserEntity());
                    checkVerifiedInfoBeldelin(Beldelin.getUserEntity());
                    closeDialog();
                }
                if ("1".equals(state)) {
                    mLoginListener.onComplete(-102, "登录失败，需要实名认证", null);
                    closeDialog();
                }
            }
        }
    };

    /**
     * Only a verified user who needs no parental verification goes straight to the Beldelin login.
     * Everyone else is sent through the GSDK real-name flow first.
     */
    private void checkVerifiedInfo() {
        // Asks GSDK whether the logged-in account is real-name verified; onResponse picks the next
        // step and onFail ends the login.
        RocketCn.getInstance().getComponent(IRealNameService.class).hasVerified(mActivity, new IRealVerifyListener() {
            @Override
            public void onResponse(RealVerifyInfo realVerifyInfo) {
                // Both conditions must hold to skip the GSDK dialog: a verified account that still
                // needs parental verification goes through showVerifyDialog as well.
                if (realVerifyInfo.isVerify()) {
                    if (!realVerifyInfo.isNeedParentVerify()) {
                        doBeldelinLogin();
                        return;
                    }
                }
                showVerifyDialog();
            }

            @Override
            public void onFail(RealVerifyInfo realVerifyInfo) {
                // Login fails with -101; the message carries the GSDK error code and text so the
                // caller can tell why.
                mLoginListener.onComplete(-101, "realNameVerify err::code:" + realVerifyInfo.getGsdkError().getCode() + " " + realVerifyInfo.getGsdkError().getMessage(), null);
            }
        });
    }

    /**
     * Applies the Beldelin indulge value after login. "3" means an adult and needs nothing more,
     * and any other non-empty value makes BeldelinProxy set an indulge time. An empty value
     * returns at once, and a null entity or any other exception is only logged.
     */
    private void checkVerifiedInfoBeldelin(BeldelinEntity entity) {
        try {
            if (TextUtils.isEmpty(entity.getIndulge())) {
                return;
            }
            if ("3".equals(String.valueOf(entity.getIndulge()))) {// 代表成人即实名认证成功
                BeldelinUtil.logd(TAG, "实名认证成功，成年人");
            } else {
                BeldelinUtil.logd(TAG, "实名认证失败，成年人");
                beldelinProxy.setIndulgeTime(entity);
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
     * Sends the GSDK token to Beldelin as a third-party login. Each entry is a key/value fragment
     * such as app_id":"<appId> that BeldelinUtil.listToJson joins into JSON, so values must not
     * contain quotes. userInfoResult must already hold a successful GSDK login. With sandbox off,
     * the entry becomes sandbox":"0.
     */
    private void doBeldelinLogin() {
        List<String> params = new ArrayList<String>();
        params.add("app_id\":\"" + appId);
        params.add("access_token\":\"" + userInfoResult.data.getToken());
        params.add("server_id\":\"" + beldelinProxy.channelServerId);

        params.add("sandbox\":\"" + (isSandbox ? "1" : "0"));
        params.add("v\":\"2.0");
        String jsondata = BeldelinUtil.listToJson(params);
        // The progress dialog shown here is hidden first thing in the callback, whatever the
        // result.
        BeldelinToastUtil.showProgressDialog(mActivity, "", "加载中……");
        Beldelin.thirdPartyLogin(mActivity, jsondata, "nvsgames", Beldelin.isDebug(), new Beldelin.RegistListener() {
            public void onComplete(int retCode, String retMsg, BeldelinEntity entity) {
                BeldelinToastUtil.hideProgressDialog();
                try {
                    // A failed login carries no entity or no JSON, so the resulting exception
                    // drops into the catch below.
                    JSONObject json_data = new JSONObject(entity.getThirdPartyData());
                    // If the reply carries no sdk_open_id, or anything in this block throws (a
                    // failed login has no entity), the login fails and no tracking is sent.
                    if (!json_data.has("sdk_open_id")) {
                        mLoginListener.onComplete(-1, retMsg, null);
                        return;
                    }
                    // Kept in openId for later payments.
                    openId = String.valueOf(json_data.get("sdk_open_id"));
                    // The GSDK token and user type are added to the third-party data before
                    // setUser stores the entity for the rest of the platform.
                    json_data.put("accesstoken", userInfoResult.data.getToken());
                    json_data.put("userType", userInfoResult.data.getExtraData().getUserType());
                    entity.setThirdPartyData(json_data.toString());
                    Beldelin.setUser(entity);
                    // When real-name is required, the login result is not reported here;
                    // realNameListener reports it once the dialog finishes.
                    if (BeldelinUtil.isNeedRealName()) {
                        Message msg = Message.obtain();
                        msg.obj = entity;
                        msg.what = 1;
                        realnameHander.sendMessage(msg);
                    } else {
                        mLoginListener.onComplete(retCode, retMsg, entity);
                        if (BeldelinUtil.isCertification()) {
                            checkVerifiedInfoBeldelin(entity);
                        }
                    }

                    // Tracking only runs once the reply has an sdk_open_id. It uses the success
                    // tag for retCode 0 and the error tag for anything else.
                    String loginAction = "nvsgamesLogin";
                    String loginTag = BeldelinTrackingUtills.getInstance(mActivity).getSuccessTag(loginAction);
                    loginTag = retCode == 0 ? loginTag : BeldelinTrackingUtills.getInstance(mActivity).getErrTag(loginAction);
                    BeldelinTrackingUtills.getInstance(mActivity).reportAction(loginTag, "", "");
                } catch (Exception e) {
                    // A retCode of 0 is turned into -1, so the caller never gets success together
                    // with a null entity.
                    mLoginListener.onComplete(retCode != 0 ? retCode : -1, retMsg, null);
                }
            }
        });
    }

    /**
     * Builds the RocketCn payment from the stored role and login state. cpOrderId here is the
     * Beldelin order id made in purchase, and it travels as extra info. goodsInfo plays no part in
     * the payment.
     */
    private void doPay(final Activity activity, final String goodsInfo, final String cpOrderId, final int realPrice, final Beldelin.PurchaseDialogListener purchaseDialogListener) {
        RocketPayInfo info = new RocketPayInfo();
        // realPrice is passed unchanged as the amount in the currency set below.
        info.setAmount(realPrice);
        info.setCurrency("CNY");
        info.setExtraInfo(cpOrderId);
        // The product id comes from BeldelinProxy.goodsID, not from goodsInfo.
        info.setProductId(BeldelinProxy.goodsID);
        // Role fields come from the bundle stored by submitRoleInfo, with empty strings when a key
        // is absent.
        info.setRoleId(beldelinProxy.roleInfo.getString("unique_key", ""));
        info.setRoleLevel(beldelinProxy.roleInfo.getString("roleLevel", ""));
        // vipLevel defaults to "0"; a non-numeric value throws NumberFormatException out of doPay
        // before any payment starts.
        info.setRoleVipLevel(Integer.parseInt(beldelinProxy.roleInfo.getString("vipLevel", "0")));
        info.setRoleName(beldelinProxy.roleInfo.getString("roleName", ""));

        info.setServerId(beldelinProxy.channelServerId);// 进入游戏后的区服ID
        info.setActivity("");
        // openId is only set by a Beldelin login that returned an sdk_open_id, so paying before
        // login sends whatever value it holds.
        info.setSdkOpenId(openId);

        String purchaseAction = "Purchase";
        // The purchase attempt is tracked before paying; both result tags are worked out now so
        // the callbacks only report them.
        BeldelinTrackingUtills.getInstance(mActivity).reportAction(purchaseAction, cpOrderId, "");
        final String errorTag = BeldelinTrackingUtills.getInstance(activity).getErrTag(purchaseAction);
        final String successTag = BeldelinTrackingUtills.getInstance(activity).getSuccessTag(purchaseAction);

        RocketCn.getInstance().pay(activity, info, new IPayCallback<RocketPayResult>() {
            @Override
            public void onSuccess(RocketPayResult rocketPayResult) {
                // On success the proxy-wide purchase listener, if any, gets the order id, then a
                // toast is shown and the caller's listener gets 0.
                Log.i(TAG, "onSuccess::" + rocketPayResult.toString());
                if (beldelinProxy.purchaseListener != null) {
                    beldelinProxy.purchaseListener.onComplete(0, cpOrderId);
                }
                BeldelinToastUtil.showMessage(activity, "充值完成");
                purchaseDialogListener.onComplete(0, "nvsgames onPaymentCompleted");
                BeldelinTrackingUtills.getInstance(mActivity).reportAction(successTag, cpOrderId, "");
            }

            @Override
            public void onFailed(RocketPayResult rocketPayResult) {
                Log.i(TAG, "onFailed::" + rocketPayResult.toString());
                // A failed payment forwards the GSDK error code and message; the proxy purchase
                // listener is not told.
                purchaseDialogListener.onComplete(rocketPayResult.gsdkError.getCode(), rocketPayResult.gsdkError.getMessage());
                BeldelinTrackingUtills.getInstance(mActivity).reportAction(errorTag, cpOrderId, "");
            }
        });
    }

    /**
     * Runs once RocketCn init has finished, from its callback or from init() when isInit is
     * already set. The app id key is "Beldelin.nvsgames.appId", and String.valueOf turns a missing
     * key into the text "null". Debug, BOE and sandbox modes all come from "gsdk." metadata flags
     * that default to false.
     */
    private void initData() {
        BeldelinUtil.logd(TAG, "initData");
        appId = String.valueOf(beldelinProxy.getMetaData().get("Beldelin." + "nvsgames" + ".appId"));
        isSandbox = beldelinProxy.getMetaData().getBoolean("gsdk.sandbox", false);
        RocketCn.getInstance().setDebug(mActivity, beldelinProxy.getMetaData().getBoolean("gsdk.debug", false));
        RocketCn.getInstance().setBOEEnable(mActivity, beldelinProxy.getMetaData().getBoolean("gsdk.BOE", false), beldelinProxy.getMetaData().getString("gsdk.boeHeader"));
        RocketCn.getInstance().setSandboxEnable(mActivity, isSandbox);

        // Account changes that start inside the GSDK are routed through this listener; it is
        // registered again on every initData call.
        RocketCn.getInstance().onAccountStatusChangedListener(mActivity, new IAccountStatusChangeListener() {
            @Override
            public void onExitGame(boolean exit) {
                BeldelinUtil.logd(TAG, "onAccountStatusChangedListener::onExitGame");
                if (beldelinProxy.exitCallback != null) {
                    beldelinProxy.exitCallback.onComplete();
                }
            }

            @Override
            public void onSwitchAccount(UserInfoResult userInfoResult) {
                BeldelinUtil.logd(TAG, "onAccountStatusChangedListener::onSwitchAccount");
                // Same server id lookup as doLogin: the saved prefs value, or the product id
                // followed by "001" when empty (product id 12 gives "12001").
                beldelinProxy.channelServerId = BeldelinUtil.readPrefs(mActivity, "beldelin_nvsgames", "serverId");
                beldelinProxy.channelServerId = TextUtils.isEmpty(beldelinProxy.channelServerId) ? Beldelin.getProductId() + "001" : beldelinProxy.channelServerId;
                BeldelinProxyStubImpl4nvsgames.this.userInfoResult = userInfoResult;
                // A switched account runs the same real-name and Beldelin login chain as doLogin
                // and reports to the last stored mLoginListener.
                checkVerifiedInfo();
            }

            @Override
            public void onLogout() {
                BeldelinUtil.logd(TAG, "onAccountStatusChangedListener::onLogout");
                if (beldelinProxy.logoutListener != null) {
                    // A logout forced by the GSDK is reported with the reason "force".
                    beldelinProxy.logoutListener.onLogout("force");
                }
            }
        });
        // Reported whether init succeeded or not; initRetCode is non-zero after a failure.
        mInitCallback.onComplete(initRetCode, "");
    }

    /**
     * Starts RocketCn init. canReInit stays false until one of the two callbacks fires.
     */
    private void initRocketCn(Application application) {
        BeldelinUtil.logd(TAG, "initRocketCn");
        canReInit = false;

        // The secure-service module is handed to init along with the application.
        ISecureService service = RocketCn.getInstance().getComponent(ISecureService.class);
        RocketCn.getInstance().init(application, new InitCallback() {

            @Override
            public void onSuccess(InitResult initResult) {
                BeldelinUtil.logd(TAG, "did:" + initResult.did);
                isInit = true;
                canReInit = true;
                initRetCode = 0;
                // A Beldelin init callback is only needed when init() has already run. When onCreate
                // initialises from the Application first, no callback is set yet, so initData is
                // skipped here and init() later calls it itself once it sees isInit.
                if (mInitCallback != null) {
                    initData();
                }
            }

            @Override
            public void onFailed(GSDKError gsdkError) {
                BeldelinUtil.logd(TAG, "code:" + gsdkError.getCode() + " message:" + gsdkError.getMessage());
                isInit = false;
                canReInit = true;
                // Failure still sets canReInit, so a later init() starts a fresh attempt.
                initRetCode = gsdkError.getCode();
                if (mInitCallback != null) {
                    initData();
                }
            }
        }, new IModuleApi[]{service});
    }

    /**
     * Creates and shows the Beldelin real-name dialog. The back key is consumed so the dialog
     * cannot be cancelled that way. Nothing is shown when there is no activity or it is finishing,
     * and then no login result is reported.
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
                } else {
                    return false;
                }
            }
        });
        if (!mActivity.isFinishing()) {
            dialog.show();
            dialog.showRealName(realNameListener);
        }
    }

    /**
     * GSDK compliance real-name flow. Error code 0 continues to the Beldelin login and any other
     * code fails the login with -1.
     */
    private void showVerifyDialog() {

        RocketCn.getInstance().getComponent(ICertificateService.class).requestComplianceRealNameAuth(
                mActivity, new IRealNameCallback() {
                    @Override
                    public void onResult(GSDKError gsdkError) {
                        if (gsdkError.getCode() == 0) {
                            Log.i(TAG, "realNameVerify success::" + gsdkError.getMessage());
                            doBeldelinLogin();
                        } else {
                            mLoginListener.onComplete(-1, "realNameVerify failed", null);
                        }
                    }
                }
        );
    }

    /**
     * Entry point of login: stores the listener, activity and proxy that the later callbacks use.
     * It fails at once with -10 until RocketCn init has succeeded.
     */
    public void doLogin(final Activity activity, final Beldelin.LoginListener loginListener) {
        BeldelinUtil.logd(TAG, "doLogin");
        mLoginListener = loginListener;
        beldelinProxy = BeldelinProxy.getInstance();
        mActivity = activity;
        if (!isInit) {
            loginListener.onComplete(-10, "初始化未完成", null);
            return;
        }
        final String loginAction = "nvsgamesLogin";
        BeldelinTrackingUtills.getInstance(activity).reportAction(loginAction, "", "");
        // The server id must be set before the GSDK login, because doBeldelinLogin sends it; an
        // empty saved value falls back to the product id plus "001".
        beldelinProxy.channelServerId = BeldelinUtil.readPrefs(mActivity, "beldelin_nvsgames", "serverId");
        beldelinProxy.channelServerId = TextUtils.isEmpty(beldelinProxy.channelServerId) ? Beldelin.getProductId() + "001" : beldelinProxy.channelServerId;
        RocketCn.getInstance().login(activity, new IAccountCallback<UserInfoResult>() {

            @Override
            public void onSuccess(UserInfoResult userInfoResult) {
                Log.i(TAG, "login onSuccess::" + userInfoResult.data.toString());
                BeldelinProxyStubImpl4nvsgames.this.userInfoResult = userInfoResult;
                checkVerifiedInfo();
            }

            @Override
            public void onFailed(UserInfoResult userInfoResult) {
                Log.i(TAG, "login onFailed::" + userInfoResult.gsdkError.toString());
                // The failed result is stored too, and its GSDK code and message are passed
                // straight to the caller.
                BeldelinProxyStubImpl4nvsgames.this.userInfoResult = userInfoResult;
                loginListener.onComplete(userInfoResult.gsdkError.getCode(), userInfoResult.gsdkError.getMessage(), null);
                String errorTag = BeldelinTrackingUtills.getInstance(activity).getErrTag(loginAction);
                BeldelinTrackingUtills.getInstance(activity).reportAction(errorTag, userInfoResult.gsdkError.toString(), "");
            }
        });
    }

    /**
     * onExit means the GSDK handled the exit and onNodialog means it showed no exit dialog; each
     * is forwarded to the matching Beldelin callback.
     */
    public void exit(Activity activity, final Beldelin.ExitCallback exitCallback) {
        BeldelinUtil.logd(TAG, "exit");
        RocketCn.getInstance().exit(activity, new IExitCallback() {
            @Override
            public void onExit() {
                exitCallback.onComplete();
            }

            @Override
            public void noExitDialog() {
                exitCallback.onNodialog();
            }
        });
    }

    /**
     * Without privacy consent the GSDK consent prompt runs first; a refusal or a prompt failure
     * ends the process with System.exit(0). With consent, an init that already succeeded (for
     * example from onCreate) goes straight to initData. Otherwise RocketCn init is started, and a
     * false canReInit, meaning a pending earlier attempt, is only logged.
     */
    public void init(final Activity activity, Beldelin.initCallback callback) {
        BeldelinUtil.logd(TAG, "init");
        beldelinProxy = BeldelinProxy.getInstance();
        mInitCallback = callback;
        this.mActivity = activity;
        if (!RocketCn.getInstance().isAgreedPrivacyProtection()) {
            RocketCn.getInstance().privacyProtection(activity, new ICallback<Boolean>() {
                @Override
                public void onSuccess(Boolean data) {
                    if (!data) {
                        BeldelinUtil.logd(TAG, "用户未同意隐私协议.");
                        System.exit(0);
                    } else {
                        initRocketCn(activity.getApplication());
                    }
                }

                @Override
                public void onFailed(Boolean data) {
                    BeldelinUtil.logd(TAG, "privacyProtection failed.");
                    System.exit(0);
                }
            });
        } else {
            if (isInit) {
                initData();
            } else {
                if (canReInit) {
                    initRocketCn(activity.getApplication());
                } else {
                    BeldelinUtil.logd(TAG, "init has been called");
                    initRocketCn(activity.getApplication());
                }
            }
        }
        // Tracked right away, before the asynchronous init has finished.
        BeldelinTrackingUtills.getInstance(activity).reportAction("init", "", "");
    }

    /**
     * A successful GSDK logout also logs out of Beldelin before the proxy logout listener is told.
     * A failed one only forwards the error message and leaves the Beldelin session alone.
     */
    public void logout(final Activity activity) {
        BeldelinUtil.logd(TAG, "logout");
        RocketCn.getInstance().logout(activity, new IAccountCallback<UserInfoResult>() {
            @Override
            public void onSuccess(@Nullable UserInfoResult userInfoResult) {
                Log.i(TAG, "logout onSuccess::" + userInfoResult.toString());
                Beldelin.logout(activity);
                if (beldelinProxy.logoutListener != null) {
                    beldelinProxy.logoutListener.onLogout(userInfoResult.toString());
                }
            }

            @Override
            public void onFailed(@Nullable UserInfoResult userInfoResult) {
                Log.i(TAG, "logout onFailed::" + userInfoResult.gsdkError.getMessage());
                if (beldelinProxy.logoutListener != null) {
                    beldelinProxy.logoutListener.onLogout(userInfoResult.gsdkError.getMessage());
                }
            }
        });
    }

    public void onActivityResult(final Activity activity, int requestCode, int resultCode, Intent data) {
        BeldelinUtil.logd(TAG, "onActivityResult");
        RocketCn.getInstance().onActivityResultForCurrent(activity, requestCode, resultCode, data);
    }

    /**
     * Early init from the Application, only when consent was already given. No init callback
     * exists yet, so initData waits for init() to see isInit.
     */
    public void onCreate(Application application) {
        BeldelinUtil.logd(TAG, "onCreate");
        if (RocketCn.getInstance().isAgreedPrivacyProtection()) {
            initRocketCn(application);
        }
    }

    public void onDestroy(Activity activity) {
        BeldelinUtil.logd(TAG, "onDestroy");
        RocketCn.getInstance().onDestroy();
    }

    public void onNewIntent(Activity activity, Intent intent) {
        BeldelinUtil.logd(TAG, "onNewIntent");
        RocketCn.getInstance().onNewIntent(activity, intent);
    }

    /**
     * Only logs; RocketCn is not notified of pause.
     */
    public void onPause(Activity activity) {
        BeldelinUtil.logd(TAG, "onPause");
    }


    /**
     * Only logs; permission results are not forwarded to RocketCn.
     */
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        BeldelinUtil.logd(TAG, "onRequestPermissionsResult");
    }

    public void onRestart(Activity activity) {
        BeldelinUtil.logd(TAG, "onRestart");
        RocketCn.getInstance().onRestart(activity);
    }

    public void onResume(Activity activity) {
        BeldelinUtil.logd(TAG, "onResume");

    }

    public void onStop(Activity activity) {
        BeldelinUtil.logd(TAG, "onStop");
    }

    /**
     * Beldelin order first, then the RocketCn payment. The price and the "Beldelin_afid" config
     * value go with the order request as extension fields. The caller's cpOrderId is used only to
     * prepare the purchase and for logging, while count is only logged.
     */
    public void purchase(final Activity activity, final String goodInfo, final int realPrice, int count, String cpOrderId, final Beldelin.PurchaseDialogListener purchaseDialogListener) {
        Log.i(TAG, "purchase:" + goodInfo + "," + realPrice+","+count+","+cpOrderId);
        mActivity = activity;
        Beldelin.prepareSingleChannelPurchase(activity, cpOrderId, purchaseDialogListener);
        BeldelinToastUtil.showProgressDialog(activity, "", "加载中……");
        BeldelinTrackingUtills.getInstance(activity).reportAction("Payment", goodInfo, "");
        List<String> list = new ArrayList<String>();
        list.add("price\":\"" + realPrice);
        list.add("afid\":\"" + BeldelinConf.getParam("Beldelin_afid"));
        Beldelin.setPayOrderExt(list);

        String orderAction = "GetOrder";
        BeldelinTrackingUtills.getInstance(activity).reportAction(orderAction, goodInfo, "");
        final String successTag = BeldelinTrackingUtills.getInstance(activity).getSuccessTag(orderAction);
        final String errorTag = BeldelinTrackingUtills.getInstance(activity).getErrTag(orderAction);

        Beldelin.getOrder("nvsgames", new Beldelin.GetOrderListener() {

            @Override
            public void onComplete(int retCode, final String retMsg, BeldelinDataEntity dataEntity) {
                BeldelinToastUtil.hideProgressDialog();
                if(retCode == 0){
                    String data = dataEntity.getData();
                    try {
                        JSONObject jsondata = BeldelinUtil.parseJson(data);
                        StringBuilder sb = new StringBuilder();
                        // The order id sent to the SDK is the Beldelin order_id plus "___" and the
                        // sandbox flag; order "A1" with sandbox off gives "A1___0".
                        sb.append(jsondata.getString("order_id")).append("___").append(isSandbox ? "1" : "0");
                        final String orderId = sb.toString();

                        // doPay runs on the UI thread because it starts the SDK payment with the
                        // activity.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                doPay(activity, goodInfo, orderId, realPrice, purchaseDialogListener);
                            }
                        });
                        BeldelinTrackingUtills.getInstance(activity).reportAction(successTag, goodInfo, "");
                    } catch (JSONException e) {
                        BeldelinToastUtil.showMessage(activity, "生成订单失败，请稍后再试");
                        BeldelinTrackingUtills.getInstance(activity).reportAction(errorTag, "生成订单失败，请稍后再试", "");
                        purchaseDialogListener.onComplete(-1, "生成订单失败，请稍后再试");
                    }
                }else {
                    BeldelinToastUtil.showMessage(activity, retMsg);
                    BeldelinTrackingUtills.getInstance(activity).reportAction(errorTag, retMsg, "");
                    purchaseDialogListener.onComplete(retCode,retMsg);
                }
            }
        });
    }

    /**
     * Relies on beldelinProxy from an earlier init or doLogin. When the GSDK is logged in, it logs
     * out first and then runs doLogin. A failed logout reports -1001 to the login listener and
     * also notifies the logout listener.
     */
    public void reLogin(final Activity activity, final Beldelin.LoginListener loginListener) {
        BeldelinUtil.logd(TAG, "reLogin");
        mLoginListener = loginListener;
        mActivity = activity;
        // No default is applied here; doLogin reads the prefs again and supplies the "001"
        // default.
        beldelinProxy.channelServerId = BeldelinUtil.readPrefs(activity, "beldelin_nvsgames", "serverId");
        if (RocketCn.getInstance().isLogin()) {
            RocketCn.getInstance().logout(activity, new IAccountCallback<UserInfoResult>() {
                @Override
                public void onSuccess(@Nullable UserInfoResult userInfoResult) {
                    // The log uses the result stored before this callback, and only then is the
                    // field replaced with the logout result.
                    Log.i(TAG, "logout onSuccess::" + BeldelinProxyStubImpl4nvsgames.this.userInfoResult.toString());
                    BeldelinProxyStubImpl4nvsgames.this.userInfoResult = userInfoResult;
                    doLogin(activity, loginListener);
                }

                @Override
                public void onFailed(@Nullable UserInfoResult userInfoResult) {
                    Log.i(TAG, "logout onFailed::" + userInfoResult.gsdkError.getMessage());
                    if (beldelinProxy.logoutListener != null) {
                        beldelinProxy.logoutListener.onLogout(userInfoResult.gsdkError.getMessage());
                    }
                    loginListener.onComplete(-1001, userInfoResult.gsdkError.getMessage(), null);
                }
            });
        } else {
            doLogin(activity, loginListener);
        }
    }

    /**
     * Saved to prefs as well, so later logins and account switches read the same id.
     */
    public void setChannelServerId(String channelServerId) {
        beldelinProxy.channelServerId = channelServerId;
        BeldelinUtil.savePrefs(mActivity, "beldelin_nvsgames", "serverId", channelServerId);
    }

    /**
     * Stored for doPay, which reads role id, level, VIP level and name from this bundle.
     */
    public void submitRoleInfo(Activity activity, Bundle roleInfo) {
        beldelinProxy.roleInfo = roleInfo;
    }

    /**
     * productId is dropped; the payment takes its product id from BeldelinProxy.goodsID instead.
     */
    public void purchase(Activity activity, String productId, String goodInfo, int realPrice, int count, String cpOrderId, Beldelin.PurchaseDialogListener purchaseDialogListener) {
        purchase(activity, goodInfo, realPrice, count, cpOrderId, purchaseDialogListener);
    }

}
