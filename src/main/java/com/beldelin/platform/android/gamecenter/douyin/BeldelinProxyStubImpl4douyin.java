/*
 * Connects the Beldelin platform's channel interface to the Douyin game SDK, so that init, login,
 * account switching and payment go through GBCommonSDK's IUnionService. init registers the SDK
 * logout handler and reports back through the init callback. A successful SDK login or switch
 * yields a token that doBeldelinLogin exchanges for a Beldelin account. Payment first asks the
 * Beldelin server for an order and then hands its id and sdk_param to the SDK. The activity, login
 * listener, appid and goodsId fields are shared state that later callbacks read.
 */
package com.beldelin.platform.android.gamecenter.douyin;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.bytedance.ttgame.tob.common.host.api.GBCommonSDK;
import com.bytedance.ttgame.tob.common.host.api.callback.InitCallback;
import com.bytedance.ttgame.tob.optional.union.api.IUnionService;
import com.bytedance.ttgame.tob.optional.union.api.account.IAccountCallback;
import com.bytedance.ttgame.tob.optional.union.api.account.ILogoutCallback;
import com.bytedance.ttgame.tob.optional.union.api.account.ISwitchCallback;
import com.bytedance.ttgame.tob.optional.union.api.account.UserInfoResult;
import com.bytedance.ttgame.tob.optional.union.api.pay.IPayCallback;
import com.bytedance.ttgame.tob.optional.union.api.pay.PayInfo;
import com.bytedance.ttgame.tob.optional.union.api.pay.PayResult;
import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinDataEntity;
import com.beldelin.platform.android.BeldelinEntity;
import com.beldelin.platform.android.BeldelinProxy;
import com.beldelin.platform.android.BeldelinProxyStub;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bridges the Beldelin platform calls to the Douyin game SDK (GBCommonSDK and IUnionService). Login,
 * switch-account and payment results go back through Beldelin listeners. Logout events go to the
 * proxy's logoutListener.
 */
public class BeldelinProxyStubImpl4douyin implements BeldelinProxyStub {

    private static final String TAG = "KunlunProxyStubImpl4douyin";

    /**
     * Set in init from BeldelinProxy.getInstance(); the SDK callbacks read its logoutListener and
     * purchaseListener, so init must run before any of them fire.
     */
    private BeldelinProxy beldelinProxy;

    private Activity mActivity;

    private Beldelin.LoginListener mLoginListener;

    /**
     * Starts empty and is filled only by init, so a login or order built before init sends an
     * empty appid.
     */
    private String appid = "";

    /**
     * Written only by the seven-argument purchase overload and read by the six-argument one and
     * pay, so calling the shorter overload directly reuses whatever id an earlier call left here.
     */
    private String goodsId = "";

    @Override
    public void init(final Activity activity, final Beldelin.initCallback initCallback) {
        BeldelinUtil.logd(TAG, "init");
        beldelinProxy = BeldelinProxy.getInstance();
        mActivity = activity;
        // The metadata value is converted to text because it is sent inside the login and order
        // request strings.
        appid = String.valueOf(BeldelinUtil.getMetadata(activity, "Beldelin.douyin.appid"));
        GBCommonSDK.init(activity, new InitCallback() {
            @Override
            public void onSuccess() {
                // The game activity and the logout handler are set only on a successful init;
                // after a failed init, SDK logouts reach no Beldelin listener.
                GBCommonSDK.setGameActivity(activity);

                IUnionService unionService = GBCommonSDK.getService(IUnionService.class);
                // The proxy's logoutListener may be null, so an SDK-initiated logout is dropped
                // silently unless the game has registered one.
                unionService.setLogoutCallback(new ILogoutCallback() {
                    @Override
                    public void onLogout() {
                        if (beldelinProxy.logoutListener != null) {
                            beldelinProxy.logoutListener.onLogout("logout");
                        }
                    }
                });
                initCallback.onComplete(0, "init success.");
            }

            @Override
            public void onFailed(int code, String msg) {
                // The message is prefixed with the numeric code, so code 1001 with message "net"
                // reports "1001net".
                initCallback.onComplete(code, code + msg);
            }
        });
    }

    @Override
    public void doLogin(Activity act, Beldelin.LoginListener loginlistener) {
        BeldelinUtil.logd(TAG, "doLogin");
        mActivity = act;
        // Kept in a field because doBeldelinLogin finishes asynchronously and has no other route
        // back to the caller.
        mLoginListener = loginlistener;
        IUnionService unionService = GBCommonSDK.getService(IUnionService.class);
        unionService.login(mActivity, new IAccountCallback<UserInfoResult>() {
            @Override
            public void onFailed(UserInfoResult result) {
                // A failed SDK login never reaches Beldelin login, so the entity is null.
                mLoginListener.onComplete(result.code, result.code + result.message, null);
            }

            @Override
            public void onSuccess(UserInfoResult result) {
                // An SDK success is not yet a Beldelin login; the caller's listener fires only
                // after the server exchange.
                doBeldelinLogin(result.data.getToken());
            }
        });
    }

    @Override
    public void reLogin(Activity act, Beldelin.LoginListener loginlistener) {
        BeldelinUtil.logd(TAG, "reLogin");
        mActivity = act;
        mLoginListener = loginlistener;
        IUnionService unionService = GBCommonSDK.getService(IUnionService.class);
        // Same success and failure handling as doLogin, plus a logout branch the switch flow can
        // raise.
        unionService.switchLogin(mActivity, new ISwitchCallback<UserInfoResult>() {
            @Override
            public void onFailed(UserInfoResult result) {
                mLoginListener.onComplete(result.code, result.code + result.message, null);
            }

            @Override
            public void onSuccess(UserInfoResult result) {
                doBeldelinLogin(result.data.getToken());
            }

            // Signals logout only through the proxy listener; mLoginListener is not called on this
            // path.
            @Override
            public void onLogout(UserInfoResult result) {
                if (beldelinProxy.logoutListener != null) {
                    beldelinProxy.logoutListener.onLogout("logout");
                }
            }
        });
    }

    /**
     * Exchanges the SDK access token for a Beldelin login over the "dygame" channel. The progress
     * dialog is hidden on every outcome.
     */
    private void doBeldelinLogin(String accessToken) {
        ArrayList<String> loginExtList = new ArrayList<>();
        // Each entry already holds a key and value joined by the quote-colon-quote separator, for
        // example appid":"123, and BeldelinUtil.listToJson builds the request text from the
        // entries.
        loginExtList.add("appid\":\"" + appid);
        loginExtList.add("access_token\":\"" + accessToken);
        String loginExt = BeldelinUtil.listToJson(loginExtList);
        // Shown before the network call and hidden in the completion callback for both success and
        // failure.
        BeldelinToastUtil.showProgressDialog(mActivity, "", "加载中……");
        Beldelin.thirdPartyLogin(mActivity, loginExt, "dygame", Beldelin.isDebug(), new Beldelin.RegistListener() {
            @Override
            public void onComplete(int code, String msg, BeldelinEntity retEntity) {
                BeldelinUtil.logd(TAG, "login:" + code + msg);
                BeldelinToastUtil.hideProgressDialog();
                // On success the server message is replaced with "login success"; on failure the
                // server code and message pass through unchanged, along with whatever entity came
                // back.
                if (code == 0) {
                    mLoginListener.onComplete(0, "login success", retEntity);
                } else {
                    mLoginListener.onComplete(code, msg, retEntity);
                }
            }
        });
    }

    @Override
    public void onCreate(Application application) {
        BeldelinUtil.logd(TAG, "onCreate");
        // The only lifecycle hook forwarded to the SDK; the others below only log.
        GBCommonSDK.onCreate(application);
    }

    @Override
    public void onResume(Activity activity) {
        BeldelinUtil.logd(TAG, "onResume");
    }

    @Override
    public void onPause(Activity activity) {
        BeldelinUtil.logd(TAG, "onPause");
    }

    @Override
    public void onStop(Activity activity) {
        BeldelinUtil.logd(TAG, "onStop");
    }

    @Override
    public void exit(Activity activity, Beldelin.ExitCallback exitcallback) {
        BeldelinUtil.logd(TAG, "exit");
        // Always takes the no-dialog exit path, so the game shows no exit prompt through this
        // channel.
        exitcallback.onNodialog();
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
    public void purchase(Activity activity, String goodsId, String itemname,
                         int paychannelmoney, int gamemoney, String extension, Beldelin.PurchaseDialogListener dialogListener) {
        BeldelinUtil.logd(TAG, "purchase");
        // Stored before delegating because the other overload takes no goods id and reads this
        // field.
        this.goodsId = goodsId;
        purchase(activity, itemname, paychannelmoney, gamemoney, extension, dialogListener);
    }

    @Override
    public void purchase(final Activity activity, final String itemname,
                         final int paychannelmoney, int gamemoney, String extension, final Beldelin.PurchaseDialogListener purchaseDialogListener) {
        BeldelinUtil.logd(TAG, "purchase");
        // Runs before the order request is built and sent.
        Beldelin.prepareSingleChannelPurchase(activity, extension, purchaseDialogListener);
        BeldelinToastUtil.showProgressDialog(activity, "", "加载中……");
        IUnionService unionService = GBCommonSDK.getService(IUnionService.class);
        // The SDK's risk-control text goes into the order as Base64 of its bytes in the platform
        // default charset; a null value would throw here, before any order is requested.
        String riskControlInfo = unionService.getRiskControlInfo();
        ArrayList<String> orderExtList = new ArrayList<>();
        orderExtList.add("appid\":\"" + appid);
        orderExtList.add("product_id\":\"" + goodsId);
        orderExtList.add("product_name\":\"" + itemname);
        orderExtList.add("product_desc\":\"" + itemname);
        // The same integer becomes the SDK amount in cents in pay, so 600 means 6.00 in the
        // currency's main unit.
        orderExtList.add("order_price\":\"" + paychannelmoney);
        orderExtList.add("risk_control_info\":\"" + BeldelinUtil.base64Encode(riskControlInfo.getBytes()));
        // The extra fields are handed over separately and getOrder then sends them with the
        // "dygame" channel name.
        Beldelin.setPayOrderExt(orderExtList);
        Beldelin.getOrder("dygame", new Beldelin.GetOrderListener() {
            @Override
            public void onComplete(int retCode, String retMsg, BeldelinDataEntity retEntity) {
                BeldelinUtil.logd(TAG, "getOrder:retCode:" + retCode + ";retMsg:" + retMsg);
                BeldelinToastUtil.hideProgressDialog();
                // A non-zero code is shown as a toast and passed to the dialog listener; no SDK
                // payment starts.
                if (retCode == 0) {
                    String data = retEntity.getData();
                    try {
                        final JSONObject orderObj = BeldelinUtil.parseJson(data);
                        final String orderId = orderObj.getString("order_id");
                        final String sdkPram = orderObj.getString("sdk_param");
                        // The SDK payment is posted to the activity's main thread, whatever thread
                        // delivers this order callback.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                pay(activity, orderId, paychannelmoney, goodsId, itemname, sdkPram, purchaseDialogListener);
                            }
                        });
                    } catch (JSONException e) {
                        // A response missing order_id or sdk_param ends here with code -1 and no
                        // payment.
                        BeldelinToastUtil.showMessage(activity, "生成订单失败，请稍后再试");
                        purchaseDialogListener.onComplete(-1, "生成订单失败，请稍后再试");
                    }
                } else {
                    BeldelinToastUtil.showMessage(activity, retMsg);
                    purchaseDialogListener.onComplete(retCode, retMsg);
                }
            }
        });
    }

    private void pay(final Activity activity, final String orderId, final int price, final String productId,
                     final String productName, final String sdkPram, final Beldelin.PurchaseDialogListener purchaseDialogListener) {
        PayInfo info = new PayInfo();
        info.setCpOrderId(orderId);
        // The order price is passed as cents unchanged.
        info.setAmountInCent(price);
        info.setProductId(productId);
        info.setProductName(productName);
        info.setSdkParam(sdkPram);
        IUnionService unionService = GBCommonSDK.getService(IUnionService.class);
        unionService.pay(activity, info, new IPayCallback<PayResult>() {

            @Override
            public void onSuccess(PayResult payResult) {
                // On success the global purchase listener receives the server order id as its
                // message, then the caller's dialog listener gets code 0.
                if (beldelinProxy.purchaseListener != null) {
                    beldelinProxy.purchaseListener.onComplete(0, orderId);
                }
                purchaseDialogListener.onComplete(0, "douyin onPaymentCompleted");
            }

            @Override
            public void onFailed(PayResult payResult) {
                BeldelinUtil.logd(TAG, "pay err:" + payResult.getSdkCode() + payResult.getSdkMessage());
                // Failures skip the global purchase listener and report only the SDK's own code
                // and message to the dialog listener.
                purchaseDialogListener.onComplete(payResult.getSdkCode(), payResult.getSdkMessage());

            }
        });

    }

    @Override
    public void onRestart(Activity activity) {
        BeldelinUtil.logd(TAG, "onRestart");
    }

}
