/*
 * Connects the Beldelin platform's proxy stub to GameCatSDK. `init` reads manifest metadata,
 * configures the SDK environment, and registers the account-cancel and payment listeners before
 * any login or payment runs. `doLogin` passes the SDK's openId and token to
 * `Beldelin.thirdPartyLogin` and starts the float window, and the cancel listener starts a new
 * login with the stored login listener. `purchase` fetches an order id from Beldelin, then `pay`
 * stores that id and the dialog listener in fields that the payment listener reads when the SDK
 * reports back. The lifecycle hooks share `mIsDisplayFloatWindow` to hide, show or stop the
 * window, and `mIsSwitch` makes the next `closeFloatWindow` call do nothing.
 */
package com.beldelin.platform.android.gamecenter.yxm;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;

import com.gamecat.sdk.proxy.ActivityLifecycleManager;
import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinDataEntity;
import com.beldelin.platform.android.BeldelinEntity;
import com.beldelin.platform.android.BeldelinProxy;
import com.beldelin.platform.android.BeldelinProxyStub;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;
import com.youximao.sdk.gamecatsdk.GameCatSDK;
import com.youximao.sdk.gamecatsdk.GameCatSDKListener;
import com.youximao.sdk.gamecatsdk.utils.NavigationBarUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BeldelinProxyStubImpl4yxm implements BeldelinProxyStub {
    private BeldelinProxy beldelinProxy;
    /**
     * Order id of the latest pay call, reported by the payment listener on success; empty until
     * the first pay.
     */
    private String beldelinOrderId = "";

    /**
     * Read from the GameCatAppKey metadata in init and appended as the appKey query value of the
     * payment callback URL.
     */
    private String gameCatAppKey = "";

    /**
     * Parsed from metadata in init and passed to every GameCatSDK.Login call.
     */
    boolean switchAccount = false;

    /**
     * Set by onConfigurationChanged and always cleared by closeFloatWindow.
     */
    private boolean mIsSwitch;
    /**
     * Set once the float window is started after login; onPause and onResume hide or show the
     * window only while it is true.
     */
    boolean mIsDisplayFloatWindow = false;

    /**
     * Passed to Login and set false after the first doLogin call, so only that first call requests
     * the splash.
     */
    boolean isShowSplash = true;

    /**
     * Passed unchanged to every Login call.
     */
    int splashType = 1;


    /**
     * Set by doLogin and reLogin so the cancel listener can start a new login with the same
     * callback.
     */
    private Beldelin.LoginListener mLoginListener;
    /**
     * Set by pay; the payment listener registered in init reports to whatever listener the latest
     * pay stored.
     */
    private Beldelin.PurchaseDialogListener purchaseDialogListener;

    /**
     * Does nothing once after onConfigurationChanged has set mIsSwitch, which is cleared here;
     * the next call stops the float window again.
     */
    private void closeFloatWindow(Activity activity) {
        if (mIsDisplayFloatWindow && !mIsSwitch) {
            GameCatSDK.stopFloatWindow(activity);
            mIsDisplayFloatWindow = false;
        }
        mIsSwitch = false;
    }

    /**
     * Registered once from init with the init activity; a successful cancel notifies the proxy's
     * logout listener, stops the float window and logs in again with mLoginListener.
     */
    private void initCallBack(final Activity activity) {
        GameCatSDK.sdkCancelListener(new GameCatSDKListener() {
            @Override
            public void onFail(String error) {
                BeldelinUtil.logd(TAG, "logout error : " + error);
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                if (null != beldelinProxy.logoutListener) {
                    beldelinProxy.logoutListener.onLogout("success");
                }

                closeFloatWindow(activity);

                doLogin(activity, mLoginListener);
            }

        });
    }

    /**
     * Registered once in init, but reads beldelinOrderId and purchaseDialogListener only when a
     * result arrives, so it reports on the most recent pay call; failures report code -1.
     */
    private void initPayCallBack(final Activity activity) {
        GameCatSDK.setGamePayListener(new GameCatSDKListener() {
            @Override
            public void onFail(String error) {
                BeldelinUtil.logd(TAG, "pay error:" + error);
                purchaseDialogListener.onComplete(-1, "yxm onPayment error");
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                if (null != beldelinProxy.purchaseListener) {
                    // beldelinOrderId here is the field set in pay, not the local in purchase.
                    beldelinProxy.purchaseListener.onComplete(0, beldelinOrderId);
                }
                purchaseDialogListener.onComplete(0, "yxm onPaymentCompleted");
            }
        });
    }


    @Override
    public void exit(final Activity activity, final Beldelin.ExitCallback beldelinExitCallback) {
        BeldelinUtil.logd(TAG, "exit");
        GameCatSDK.setGameLogoutListener(new GameCatSDKListener() {
            @Override
            public void onFail(String error) {
                //退出游戏
                beldelinExitCallback.onComplete();
                closeFloatWindow(activity);
            }

            @Override
            public void onSuccess(JSONObject result) {
                //退出游戏
                beldelinExitCallback.onComplete();
                closeFloatWindow(activity);
            }
        });
        GameCatSDK.gameLogout(activity);
    }

    @Override
    public void doLogin(final Activity activity, final Beldelin.LoginListener loginListener) {
        BeldelinUtil.logd(TAG, "login");
        mLoginListener = loginListener;
        GameCatSDK.Login(activity, switchAccount, isShowSplash, splashType, new GameCatSDKListener() {
            @Override
            public void onFail(String err) {
                // SDK login failure is reported as code -101 with no entity.
                loginListener.onComplete(-101, "登录错误", null);
            }

            @Override
            public void onSuccess(JSONObject result) {
                try {
                    // getString throws when openId or token is absent, which lands in the catch
                    // below as a -101 error.
                    String openId = result.getString("openId");
                    String token = result.getString("token");
                    List<String> infoParams = new ArrayList<>();
                    // Entries are key-and-value fragments such as token":"abc with no opening or
                    // closing quote; their final form is built by listToJson.
                    infoParams.add("openId\":\"" + openId);
                    infoParams.add("token\":\"" + token);

                    String params = BeldelinUtil.listToJson(infoParams);

                    Beldelin.thirdPartyLogin(
                            activity,
                            params,
                            "youximao",
                            Beldelin.isDebug(),
                            new Beldelin.RegistListener() {
                                @Override
                                public void onComplete(int code, String msg, BeldelinEntity entity) {
                                    BeldelinToastUtil.hideProgressDialog();
                                    // The platform login result, including its code and entity, is
                                    // passed to the caller unchanged after the progress dialog is
                                    // hidden.
                                    loginListener.onComplete(code, msg, entity);
                                }
                            }
                    );
                    //展示悬浮窗口
                    GameCatSDK.startFloatWindow(activity,false);
                    // Set right after the window starts and before thirdPartyLogin reports back,
                    // so the lifecycle hooks treat the window as shown even if the platform login
                    // later fails.
                    mIsDisplayFloatWindow =true;

                } catch (Exception e) {
                    // Any exception in the success path is logged and reported to the caller as
                    // the same -101 error as an SDK failure.
                    BeldelinUtil.logd(TAG, e.getMessage());
                    loginListener.onComplete(-101, "登录错误", null);
                }
            }
        });

        // Runs as soon as Login is called, not in its callback, so a failed first login still
        // turns the splash off.
        isShowSplash = false;
    }

    @Override
    public void init(Activity activity, Beldelin.initCallback initCallback) {
        // Singleton whose logoutListener and purchaseListener the SDK callbacks read.
        beldelinProxy = BeldelinProxy.getInstance();

        BeldelinUtil.logd(TAG, "init");

        // parseBoolean yields false for a missing value or anything but "true" in any case.
        boolean isLandscape = Boolean.parseBoolean(BeldelinUtil.getMetadata(activity, "Beldelin.yxm.isLandscape"));
        String gameId = BeldelinUtil.getMetadata(activity, "Beldelin.yxm.gameId");
        String aesKey = BeldelinUtil.getMetadata(activity, "Beldelin.yxm.aesKey");
        switchAccount = Boolean.parseBoolean(BeldelinUtil.getMetadata(activity, "Beldelin.yxm.switchAccount"));
        gameCatAppKey = BeldelinUtil.getMetadata(activity, "GameCatAppKey");
        GameCatSDK.setEnvironment(activity, gameId, 1, aesKey, isLandscape);

        // Success is reported without waiting on the SDK, and before the two listeners below are
        // registered.
        initCallback.onComplete(0, "init success");

        initCallBack(activity);
        initPayCallBack(activity);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        BeldelinUtil.logd(TAG, "onActivityResult: requestCode=" + requestCode + ",resultCode=" + resultCode + ",data=" + data);
    }

    /**
     * Marks a configuration change so the next closeFloatWindow leaves the window running.
     */
    public void onConfigurationChanged(Activity activity, Configuration configuration) {
        BeldelinUtil.logd(TAG, "onConfigurationChanged");
        mIsSwitch = true;
    }

    @Override
    public void onCreate(Application application) {
        BeldelinUtil.logd(TAG, "onCreate");
    }

    @Override
    public void onDestroy(Activity activity) {
        BeldelinUtil.logd(TAG, "onDestroy");
        // Stops the float window unless a configuration change was just flagged, then unregisters
        // the SDK receiver.
        closeFloatWindow(activity);

        GameCatSDK.unregisterReceiver(activity);
    }

    @Override
    public void onPause(Activity activity) {
        BeldelinUtil.logd(TAG, "onPause");

        // Pausing only hides the window; it stays started and mIsDisplayFloatWindow stays true so
        // onResume can show it again.
        if (mIsDisplayFloatWindow){
            GameCatSDK.hideFloatWindow(activity);
        }

        // Forwards the pause to the lifecycle manager's callbacks when any are registered;
        // onResume forwards onStart the same way.
        if (ActivityLifecycleManager.getInstance().getActivityLifecycleCallbacks() != null){
            ActivityLifecycleManager.getInstance().getActivityLifecycleCallbacks().onPause();
        }
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 1 is handled, and only its first result is checked.
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                GameCatSDK.grantedPermission(activity);
            }
        }
    }

    @Override
    public void onRestart(Activity activity) {
        BeldelinUtil.logd(TAG, "onRestart");
    }

    @Override
    public void onResume(Activity activity) {
        BeldelinUtil.logd(TAG, "onResume");

        if (mIsDisplayFloatWindow){
            GameCatSDK.showFloatWindow(activity);
        }

        if (ActivityLifecycleManager.getInstance().getActivityLifecycleCallbacks() != null){
            ActivityLifecycleManager.getInstance().getActivityLifecycleCallbacks().onStart();
        }
    }

    @Override
    public void onStop(Activity activity) {
        BeldelinUtil.logd(TAG, "onStop");
    }

    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
        BeldelinUtil.logd(TAG, "onWindowFocusChanged");

        if (hasFocus) {
            // The navigation bar is hidden again each time the window regains focus.
            NavigationBarUtil.hideNavigationBar(activity);
        }
    }

    @Override
    public void purchase(final Activity activity, final String itemName, final int price, int qty, String attach, Beldelin.PurchaseDialogListener purchaseDialogListener) {
        BeldelinUtil.logd(TAG, "purchase:" + itemName + "," + price + "," + qty + "," + attach);
        // Prepares the platform purchase and shows a progress dialog, then requests an order id;
        // pay runs only after the order arrives.
        Beldelin.prepareSingleChannelPurchase(activity, attach, purchaseDialogListener);
        final Beldelin.PurchaseDialogListener pdl = purchaseDialogListener;
        BeldelinToastUtil.showProgressDialog(activity, "", "加载中……");
        Beldelin.getOrder("youximao", new Beldelin.GetOrderListener() {
            @Override
            public void onComplete(int code, String msg, BeldelinDataEntity beldelinDataEntity) {
                BeldelinToastUtil.hideProgressDialog();
                if (code == 0) {
                    String orderData = beldelinDataEntity.getData();
                    try {
                        // This local is captured by the Runnable and becomes the field of the same
                        // name inside pay.
                        final String beldelinOrderId = BeldelinUtil.parseJson(orderData).getString("order_id");
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Integer division drops the remainder, so a price of 650 sends 6
                                // and 99 sends 0.
                                pay(activity, price / 100, beldelinOrderId, itemName, pdl);
                            }
                        });


                    } catch (JSONException e) {
                        // A reply without order_id ends the purchase with code -1.
                        BeldelinToastUtil.showMessage(activity, "生成订单失败，请稍后再试");
                        pdl.onComplete(-1, "生成订单失败，请稍后再试");
                    }
                } else {
                    BeldelinToastUtil.showMessage(activity, msg);
                    // A failed order request passes its own code and message to the caller.
                    pdl.onComplete(code, msg);
                }
            }
        });
    }

    @Override
    public void purchase(Activity activity, String productId, String itemName, int price, int qty, String attach, Beldelin.PurchaseDialogListener purchaseDialogListener) {
        // productId is ignored; the purchase runs the same way as the overload without it.
        purchase(activity, itemName, price, qty, attach, purchaseDialogListener);
    }

    /**
     * Order id and listener are stored before GameCatSDK.Order so the payment listener can report
     * them.
     */
    private void pay(Activity activity, int price, String cpOrderId, String itemName, Beldelin.PurchaseDialogListener purchaseDialogListener) {
        this.purchaseDialogListener = purchaseDialogListener;
        try {
            beldelinOrderId = cpOrderId;
            String callbackUrl = Beldelin.getPayInterfaceUrl("youximao/payinterface.php");
            callbackUrl += "?appKey=" + gameCatAppKey;
            //URLEncode
            callbackUrl = URLEncoder.encode(callbackUrl, "UTF-8");
            BeldelinUtil.logd(TAG, callbackUrl);
            GameCatSDK.Order(activity, price, itemName, cpOrderId, callbackUrl, "");
        } catch (UnsupportedEncodingException e) {
            // The encoding failure path ends the purchase with code -1 without calling Order.
            purchaseDialogListener.onComplete(-1, "yxm onPayment error");
        }
    }

    public void submitRoleInfo(final Activity activity, Bundle bundle) {
        String roleId = "";
        // Any key the bundle lacks leaves its value as an empty string.
        if (bundle.containsKey("roleId")) roleId = bundle.getString("roleId");
        String roleName = "";
        if (bundle.containsKey("roleName")) roleName = bundle.getString("roleName");
        String zoneId = "";
        // zoneId stays empty, so zoneName defaults to "s" unless the bundle supplies one.
        String zoneName = "s" + zoneId;
        if (bundle.containsKey("zoneName")) zoneName = bundle.getString("zoneName");
        String roleLevel = "";
        if (bundle.containsKey("roleLevel")) roleLevel = bundle.getString("roleLevel");
        String remark = "";
        if (bundle.containsKey("remark")) remark = bundle.getString("remark");

        // Both result callbacks are empty, so sync failures go unreported.
        GameCatSDK.SynSdkRoleInfo(activity,
                roleId,
                roleName,
                zoneName,
                roleLevel,
                remark,
                new GameCatSDKListener() {

                    @Override
                    public void onFail(String error) {
                    }

                    @Override
                    public void onSuccess(JSONObject result) {
                    }
                });

    }

    @Override
    public void reLogin(Activity activity, Beldelin.LoginListener loginListener) {
        BeldelinUtil.logd(TAG, "reLogin");
        // Logout itself starts no login; the new listener is used when the cancel listener calls
        // doLogin.
        this.mLoginListener = loginListener;
        GameCatSDK.Logout(activity);
    }


    /**
     * Tag used by every logd call in this class.
     */
    private static final String TAG = "KunlunProxyStubImpl4yxm";
}
