/*
 * Connects the Beldelin platform interface to the U8 channel SDK for the maowan channel. init must
 * run first: it reads the app id from metadata and registers one U8 listener. That listener's
 * callbacks carry login, account switch, logout and payment results back to Beldelin listeners
 * kept in fields. U8 login tokens are exchanged for a Beldelin account through thirdPartyLogin.
 * Purchases fetch an order id from Beldelin, then pay through U8 using role data saved by the last
 * submitRoleInfo call, and activity lifecycle calls are forwarded to U8SDK.
 */
package com.beldelin.platform.android.gamecenter.maowan;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.kaopu.supersdk.api.KPSuperSDK;
import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinDataEntity;
import com.beldelin.platform.android.BeldelinEntity;
import com.beldelin.platform.android.BeldelinProxy;
import com.beldelin.platform.android.BeldelinProxyStub;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;
import com.u8.sdk.PayParams;
import com.u8.sdk.U8SDK;
import com.u8.sdk.UserExtraData;
import com.u8.sdk.platform.U8ExitListener;
import com.u8.sdk.platform.U8InitListener;
import com.u8.sdk.platform.U8Platform;
import com.u8.sdk.verify.UToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BeldelinProxyStubImpl4maowan implements BeldelinProxyStub {
    private static final String TAG = "KunlunProxyStubImpl4maowan";
    /**
     * Set only by submitRoleInfo, so it stays null until role info is first submitted and is then
     * passed to pay as it is.
     */
    private String serverName;
    /**
     * Read from metadata in init and zero before that; it is sent in the login params and in the
     * pay extension.
     */
    private int appid;
    /**
     * Replaced by the bundle from the last submitRoleInfo call; it starts empty, so doPay falls
     * back to its defaults until a role is submitted.
     */
    private Bundle dataBundle = new Bundle();
    /**
     * Overwritten by each purchase call, so onPayResult always reports to the most recent
     * purchase's listener.
     */
    private Beldelin.PurchaseDialogListener purchaseDialogListener;
    private Activity mActivity;
    /**
     * Set by doLogin and reLogin and read by the SDK login callbacks, so it must be set before any
     * login result can arrive.
     */
    private Beldelin.LoginListener loginListener;
    private BeldelinProxy beldelinProxy;
    /**
     * Rebuilt from scratch on each submitRoleInfo call.
     */
    private UserExtraData data;

    @Override
    public void doLogin(Activity activity, Beldelin.LoginListener loginListener) {
        BeldelinUtil.logd(TAG,"login");
        this.loginListener =loginListener;
        // Nothing is returned here; the outcome arrives later in onLoginResult of the listener
        // registered in init.
        U8Platform.getInstance().login(activity);
    }

    @Override
    public void exit(Activity activity, Beldelin.ExitCallback beldelinExitCallback) {
        BeldelinUtil.logd(TAG,"exit");
        // Only onGameExit is handled, and it always maps to onNodialog.
        U8Platform.getInstance().exitSDK(new U8ExitListener() {
            @Override
            public void onGameExit() {
                beldelinExitCallback.onNodialog();
            }
        });
    }

    @Override
    public void init(final Activity activity, final Beldelin.initCallback initCallback) {
    	beldelinProxy = BeldelinProxy.getInstance();
        BeldelinUtil.logd(TAG,"init");
        mActivity = activity;
        // The key must hold an integer metadata value; doPay also reads this same metadata through
        // beldelinProxy.
        appid= beldelinProxy.getMetaData().getInt("Beldelin.maowan.appId");
        U8Platform.getInstance().init(activity, new U8InitListener() {
            @Override
            public void onInitResult(int code, String msg) {
                BeldelinUtil.logd(TAG, "初始化结果：code："+code + ";msg:" + msg);
                // Code 1 maps to 0 (done) and 2 maps to -1 (failed); other codes never reach
                // initCallback.
                switch (code) {
                    case 1:
                        initCallback.onComplete(0, "初始化完成");
                        break;
                    case 2:
                        initCallback.onComplete(-1, "初始化失败");
                        break;
                }
            }

            @Override
            public void onLoginResult(int code, UToken uToken) {
                BeldelinUtil.logd(TAG, "登陆结果：code："+code + ";uToken:" + uToken);
                // Code 4 exchanges the channel token for a Beldelin login. Code 5 reports failure to
                // the stored listener. Other codes are ignored.
                switch (code) {
                    case 4:
                        // Uses mActivity, the activity given to init, not the one passed to
                        // doLogin.
                        doBeldelinLogin(mActivity, uToken);
                        break;
                    case 5:
                        loginListener.onComplete(code, "登陆失败",null);
                        break;
                }
            }

            @Override
            public void onPayResult(int code, String msg) {
                BeldelinUtil.logd(TAG, "支付结果. code:" + code + ";msg:" + msg);
                switch (code) {
                    // Code 10 is success, 34 is failure (-2) and 33 is cancel (-1); other codes
                    // are only logged.
                    case 10:
                        BeldelinToastUtil.showMessage(activity, "支付成功:" + msg);
                        // The proxy-wide listener is optional and checked for null; the
                        // per-purchase dialog listener is called directly.
                        if (beldelinProxy.purchaseListener != null) {
                            beldelinProxy.purchaseListener.onComplete(0, msg);
                        }
                        purchaseDialogListener.onComplete(0, "maowan purchase finish");
                        break;
                    case 34:
                        BeldelinToastUtil.showMessage(activity, "支付失败：" + msg);
                        purchaseDialogListener.onComplete(-2, "maowan purchase error");
                        break;
                    case 33:
                        BeldelinToastUtil.showMessage(activity, "取消支付");
                        purchaseDialogListener.onComplete(-1, "maowan purchase cancel");
                        break;
                }
            }

            @Override
            public void onSwitchAccount(UToken uToken) {
                // A switched account goes through the same Beldelin token exchange as a first
                // login, and its result reaches the stored loginListener.
                doBeldelinLogin(mActivity, uToken);
            }

			@Override
			public void onLogout() {
				if (beldelinProxy.logoutListener != null) {
					beldelinProxy.logoutListener.onLogout("reLogin");
				}
				// Restarts login with the stored listener, so the new result comes back through
				// onLoginResult.
				doLogin(activity, loginListener);
				
			}
        });
    }

    private void doBeldelinLogin(final Activity activity, UToken uToken) {
        String channelUserID = uToken.getUserID() + "";
        String token = uToken.getToken();
        List<String> params = new ArrayList<String>();
        // Each entry is a key and value joined by a quote, colon and quote fragment, in the form
        // listToJson takes; appid is zero if init has not run.
        params.add("appId\":\"" + appid);
        params.add("userId\":\"" + channelUserID);
        params.add("token\":\"" + token);
        // Whatever Beldelin returns, error or entity, is handed unchanged to the stored
        // loginListener.
        Beldelin.thirdPartyLogin(activity, BeldelinUtil.listToJson(params), "maowan", Beldelin.isDebug(), new Beldelin.RegistListener() {
			@Override
			public void onComplete(int errcode, String msg, BeldelinEntity entity) {
						loginListener.onComplete(errcode, msg, entity);
			}
		});
    }
    
    private void doPay(final Activity activity, String itemName, int price, int appRate, final String orderId, Beldelin.PurchaseDialogListener purchaseDialogListener) {
        BeldelinUtil.logd(TAG, "doPay");
        String currencyname = beldelinProxy.getMetaData().getString("Beldelin.maowan.currencyname");
        PayParams data = new PayParams();
        data.setBuyNum(1);
        // The extension joins order id and app id with three underscores, so order "abc" with app
        // id 12 gives "abc___12".
        data.setExtension(orderId+"___"+appid);
        data.setOrderID(orderId);
        data.setPrice(price);
        // The product id is the price as text, so a price of 7 gives "7".
        data.setProductId(price + "");
        data.setProductName(currencyname);
        data.setProductDesc(itemName);

        // With no submitted role the defaults are balance 0, role id "1", level 1, empty name and
        // vip "0".
        data.setCoinNum(dataBundle.containsKey("roleBalance") ? BeldelinUtil.parseInt(dataBundle.get("roleBalance")) : 0);
        BeldelinUtil.logd(TAG, "setCoinNum");

        data.setRoleId(dataBundle.containsKey("roleId") ? dataBundle.getString("roleId") : "1");
        BeldelinUtil.logd(TAG, "setRoleId");
        // The stored roleLevel must be a numeric string, since it goes through Integer.parseInt.
        data.setRoleLevel(Integer.parseInt(dataBundle.containsKey("roleLevel") ? dataBundle.getString("roleLevel") : "1"));
        BeldelinUtil.logd(TAG, "setRoleLevel");
        data.setRoleName(dataBundle.containsKey("roleName") ? dataBundle.getString("roleName") : "");
        BeldelinUtil.logd(TAG, "setRoleName");

        // The server id comes from Beldelin; the name comes from the last submitRoleInfo call.
        data.setServerId(Beldelin.getServerId());
        BeldelinUtil.logd(TAG, "setServerId");
        data.setServerName(serverName);
        BeldelinUtil.logd(TAG, "setServerName");
        String vipLevel = "0";
        if (dataBundle.containsKey("vipLevel")) {
            vipLevel = dataBundle.getString("vipLevel");
        }
        data.setVip(vipLevel);
        BeldelinUtil.logd(TAG, "setVip");
        data.setPayNotifyUrl("http://pay.platform.example/proxy/maowan/payinterface.php");
        // The result comes back asynchronously in onPayResult.
        U8Platform.getInstance().pay(activity, data);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Each lifecycle method below only forwards to the matching U8SDK call, some with a log
        // line first.
        U8SDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }
    
    @Override
    public void onDestroy(Activity activity) {
        U8SDK.getInstance().onDestroy();
    }

    public void onNewIntent(Activity activity, Intent intent) {
        U8SDK.getInstance().onNewIntent(intent);
        // New intents also go to KPSuperSDK, unlike the other lifecycle calls.
        KPSuperSDK.onNewIntent(intent);
    }

    @Override
    public void onPause(Activity activity) {
        BeldelinUtil.logd(TAG, "onPause");
        U8SDK.getInstance().onPause();
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        U8SDK.getInstance().onRequestPermissionResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onRestart(Activity activity) {
        BeldelinUtil.logd(TAG,"onRestart");
        U8SDK.getInstance().onRestart();
    }

    @Override
    public void onResume(Activity activity) {
        BeldelinUtil.logd(TAG,"onResume");
        U8SDK.getInstance().onResume();
    }

    public void onStart() {
        BeldelinUtil.logd(TAG, "onStart");
        U8SDK.getInstance().onStart();
    }

    @Override
    public void onStop(Activity activity) {
        BeldelinUtil.logd(TAG,"onStop");
        U8SDK.getInstance().onStop();
    }

    @Override
    public void onCreate(Application application) {
        BeldelinUtil.logd(TAG,"onCreate");
    }

    @Override
    public void purchase(final Activity activity, final String itemName, int price, final int appRate, final String orderId, final Beldelin.PurchaseDialogListener purchaseDialogListener) {
    	BeldelinUtil.logd(TAG,"purchase:"+itemName+","+price+","+appRate+","+orderId);

        this.purchaseDialogListener = purchaseDialogListener;
        // Prepared before the order request, so the channel purchase is set up with the caller's
        // order id and listener.
        Beldelin.prepareSingleChannelPurchase(activity, orderId, purchaseDialogListener);
        // 显示加载提示框
        BeldelinToastUtil.showProgressDialog(activity, "", "加载中……");
        // A loading dialog is shown while the order id is fetched from Beldelin.
        Beldelin.getOrder("maowan", new Beldelin.GetOrderListener() {

            @Override
            public void onComplete(int code, String errMsg, BeldelinDataEntity data) {
                // 隐藏加载提示框
                BeldelinToastUtil.hideProgressDialog();
                // Code 0 means the order was created; any other code and its message go straight
                // to the dialog listener.
                if (code == 0) {
                    String jsonData = data.getData();//获取返回的JSON结果
                    try {
                        JSONObject jsonObj = BeldelinUtil.parseJson(jsonData);
                        // This server-issued id shadows the caller's orderId, and it is what doPay
                        // sends to U8.
                        final String orderId = jsonObj.getString("order_id");
                        // doPay and the U8 pay call are run on the activity's UI thread.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Divides the price by 100 and rounds half up: 650 gives 6.5 and
                                // then 7, while 649 gives 6.49 and then 6.
                                float payBeldelin = (price/ 100.0f);
                                int amount = Math.round(payBeldelin);
                                doPay(activity, itemName, amount, appRate, orderId, purchaseDialogListener);
                            }
                        });

                    }catch (JSONException e){
                        BeldelinUtil.logd(TAG, e.getMessage());
                        BeldelinToastUtil.showMessage(activity,"生成订单失败，请稍后再试");
                        // A response without order_id is reported as -1.
                        purchaseDialogListener.onComplete(-1,"生成订单失败，请稍后再试");
                    }
                } else {
                    BeldelinToastUtil.showMessage(activity, errMsg);
                    purchaseDialogListener.onComplete(code,errMsg);

                }
            }
        });

    }

    @Override
    public void reLogin(Activity activity, Beldelin.LoginListener loginListener) {
        BeldelinUtil.logd(TAG,"relogin");
        // Only logs out. The SDK's onLogout callback then restarts login, and the result goes to
        // the listener kept here.
        this.loginListener = loginListener;
        U8Platform.getInstance().logout();
    }

    public void submitRoleInfo(Activity activity, Bundle bundle) {
    	BeldelinUtil.logd(TAG,"submitRoleInfo"+bundle.toString());
        // A missing submitType logs an error and sends 3. "createRole" sends 2, "upgrade" sends 4,
        // and any other value sends 3.
        String submitType = "3";
        if (!bundle.containsKey("submitType")) {
            BeldelinUtil.logd(TAG,"beldelin err：please set SUBMIT_TYPE");
        } else {
            if ("createRole".equals(bundle.getString("submitType"))) {
                submitType = "2";
            } else if ("upgrade".equals(bundle.getString("submitType"))) {
                submitType = "4";
            }
        }
        data = new UserExtraData();

        // Missing keys fall back to balance 0, create time 1, role id "1", empty name, level "1"
        // and vip "0".
        int balance = bundle.containsKey("roleBalance") ? BeldelinUtil.parseInt(bundle.get("roleBalance")) : 0;
        long cTime = bundle.containsKey("roleCTime") ? bundle.getLong("roleCTime") : 1L;
        String roleId = bundle.containsKey("roleId") ? bundle.getString("roleId") : "1";
        String roleName = bundle.containsKey("roleName") ? bundle.getString("roleName") : "";
        String roleLevel = bundle.containsKey("roleLevel") ? bundle.getString("roleLevel") : "1";
        String vipLevel = bundle.containsKey("vipLevel") ? bundle.getString("vipLevel") : "0";
        serverName = "s";
        // The server name defaults to "s" when zoneName is absent.
        serverName = bundle.containsKey("zoneName") ? bundle.getString("zoneName") : serverName;

        data.setDataType(Integer.parseInt(submitType));
        data.setMoneyNum(balance);
        data.setRoleCreateTime(cTime);
        data.setRoleID(roleId);
        data.setRoleName(roleName);
        data.setRoleLevel(roleLevel);
        // Level-up time is sent in seconds, not milliseconds.
        data.setRoleLevelUpTime(System.currentTimeMillis() / 1000);
        // Throws NumberFormatException when the Beldelin server id is not numeric.
        data.setServerID(Integer.parseInt(Beldelin.getServerId()));
        data.setServerName(serverName);
        data.setVip(vipLevel);

        // Saved only after the UserExtraData is built, so an exception above leaves the previous
        // bundle in place for doPay.
        this.dataBundle = bundle;
        U8Platform.getInstance().submitExtraData(data);
    }


    @Override
    public void purchase(Activity activity, String itemId, String itemName,
                         int price, int appRate, String orderId,
                         Beldelin.PurchaseDialogListener purchaseDialogListener) {
        // itemId is not used.
        purchase(activity,itemName,price,appRate,orderId,purchaseDialogListener);
    }
}
