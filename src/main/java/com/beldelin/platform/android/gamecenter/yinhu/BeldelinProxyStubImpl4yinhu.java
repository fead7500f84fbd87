/*
 * Connects the Beldelin channel interface to the YH SDK. Lifecycle calls go straight to YHSDK.
 * Login, account switch, exit and payment are started on the SDK main thread, and their results
 * come back through the yhListener callback object. The callers' listeners and the latest activity
 * are kept in fields so those later callbacks can reach them, so init has to run first, and
 * doLogin or reLogin has to set mActivity before any auth or account-switch event arrives. Role
 * details from submitRoleInfo are cached in fields and reused by pay and by the confirmed-exit
 * report.
 */
package com.beldelin.platform.android.gamecenter.yinhu;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinDataEntity;
import com.beldelin.platform.android.BeldelinEntity;
import com.beldelin.platform.android.BeldelinProxy;
import com.beldelin.platform.android.BeldelinProxyStub;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;
import com.yinhu.sdk.IYHActivitySDKListener;
import com.yinhu.sdk.InitResult;
import com.yinhu.sdk.UserExtraData;
import com.yinhu.sdk.YHLogger;
import com.yinhu.sdk.YHPayParams;
import com.yinhu.sdk.YHPayResult;
import com.yinhu.sdk.YHSDK;
import com.yinhu.sdk.plugin.YinHuPay;
import com.yinhu.sdk.plugin.YinHuUser;
import com.yinhu.sdk.verify.UToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BeldelinProxyStubImpl4yinhu implements BeldelinProxyStub {

	private static final String TAG = "KunlunProxyStubImpl4yinhu";
	private Beldelin.initCallback initCallback;
	/**
	 * Activity from the latest doLogin or reLogin; the auth and account-switch callbacks run UI
	 * work and the third-party login against it.
	 */
	private Activity mActivity;
private BeldelinProxy beldelinProxy;
	private Beldelin.LoginListener  loginListener;
	/**
	 * Called only from onSureQuitResult, after the exit report has been submitted.
	 */
	private Beldelin.ExitCallback beldelinExitCallback;
/**
 * Set by pay and answered by onResult codes 10 and 11; each new purchase replaces the previous
 * listener.
 */
private Beldelin.PurchaseDialogListener purchaseDialogListener;
	/**
	 * Stores the activity and listener before starting the SDK login, because the outcome arrives
	 * later in onAuthResult, which reads both fields.
	 */
	@Override
	public void doLogin(Activity activity, final Beldelin.LoginListener listener) {
		BeldelinUtil.logd(TAG, "login");
        this.mActivity = activity;
		this.loginListener = listener;
		YHSDK.getInstance().runOnMainThread(new Runnable() {
			@Override
			public void run() {
				YinHuUser.getInstance().login();
			}
		});
	}

	@Override
	public void exit(Activity activity, Beldelin.ExitCallback callback) {
		BeldelinUtil.logd(TAG, "exit");
		this.beldelinExitCallback = callback;
		YHSDK.getInstance().runOnMainThread(new Runnable() {
			@Override
			public void run() {
				YinHuUser.getInstance().exit();
			}
		});
	}

	@Override
	public void init(Activity activity, Beldelin.initCallback callback) {
       // The callbacks at onSwitchAccount and onResult read beldelinProxy, so init must run before
       // them.
       beldelinProxy = BeldelinProxy.getInstance();
		BeldelinUtil.logd(TAG, "init");
		this.initCallback = callback;
		// Debug logging for the SDK comes from the manifest meta-data flag Beldelin.yinhu.isDebug.
		YHLogger.DEBUG_MODES = beldelinProxy.getMetaData().getBoolean("Beldelin.yinhu.isDebug");
		// Registered before init so the init outcome reported through onResult can be delivered to
		// initCallback.
		YHSDK.getInstance().setSDKListener(yhListener);
		YHSDK.getInstance().init(activity);
		YHSDK.getInstance().onCreate();
	}

	@Override
	public void onActivityResult(Activity activity, int request, int result,
			Intent data) {
		Log.d(TAG, "onActivityResult: requestCode="
				+ request + ",resultCode=" + result + ",data=" + data);
		YHSDK.getInstance().onActivityResult(request, result, data);
	}

	public void onConfigurationChanged(final Configuration newConfig) {
		BeldelinUtil.logd(TAG, "onConfigurationChanged");
		YHSDK.getInstance().onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreate(Application application) {
		BeldelinUtil.logd(TAG, "onCreate");
	}

	@Override
	public void onDestroy(Activity activity) {
		BeldelinUtil.logd(TAG, "onDestroy");
		YHSDK.getInstance().onDestroy();
	}

	public void onNewIntent(Intent intent) {
		BeldelinUtil.logd(TAG, "onNewIntent");
		YHSDK.getInstance().onNewIntent(intent);
	}

	@Override
	public void onPause(Activity activity) {
		BeldelinUtil.logd(TAG, "onPause");
		YHSDK.getInstance().onPause();
	}

	@Override
	public void onRestart(Activity activity) {
		BeldelinUtil.logd(TAG, "onRestart");
		YHSDK.getInstance().onRestart();
	}

	@Override
	public void onResume(Activity activity) {
		BeldelinUtil.logd(TAG, "onResume");
		YHSDK.getInstance().onResume();
	}

	public void onStart(Activity activity) {
		BeldelinUtil.logd(TAG, "onStart");
		YHSDK.getInstance().onStart();
	}

	@Override
	public void onStop(Activity activity) {
		BeldelinUtil.logd(TAG, "onStop");
		YHSDK.getInstance().onStop();
	}

	/**
	 * Builds the payment request from the server order id plus the role fields cached by
	 * submitRoleInfo; if no role info was submitted, those fields keep their initial values.
	 */
	private void pay(final Activity activity,final String orderId,final int price,final String itemName,final Beldelin.PurchaseDialogListener listener) {
		purchaseDialogListener = listener;
		YHSDK.getInstance().runOnMainThread(new Runnable() {
			@Override
			public void run() {
				YHPayParams params = new YHPayParams();
				params.setBuyNum(1);
				params.setCoinNum(100);
				// Joins the order id and product id with three underscores, e.g. order "A1" and
				// product "7" give "A1___7".
				params.setExtension(orderId + "___" + Beldelin.getProductId());
				// Integer division, so a price of 650 becomes 6.
				params.setPrice(price / 100);
				// The product id is the undivided price as text, e.g. 650 gives "650".
				params.setProductId(String.valueOf(price));
				params.setProductName(itemName);
				params.setProductDesc(itemName);
				params.setRoleId(roleId);
				// An empty roleLevel is sent as 0; otherwise it is parsed as an int.
				params.setRoleLevel(!TextUtils.isEmpty(roleLevel) ? Integer.parseInt(roleLevel): 0);
				params.setRoleName(roleName);
				params.setServerId(Beldelin.getServerId());
				params.setServerName(serverName);
				params.setVip(roleVip);
				YinHuPay.getInstance().pay(params);
			}
		});
	}

	/**
	 * Shows a progress dialog and requests a "yinhu" order. On resultCode 0 it reads order_id from
	 * the JSON payload and starts pay on the UI thread. A non-zero code is shown and forwarded as
	 * is; a JSON error is reported as -1.
	 */
	@Override
	public void purchase(final Activity activity, final String itemName, final int price, int cpPrice,
			final String orderInfo, final Beldelin.PurchaseDialogListener listener) {
		Log.d(TAG, "purchase:" + itemName + "," + price
				+ "," + cpPrice + "," + orderInfo);
		Beldelin.prepareSingleChannelPurchase(activity, orderInfo, listener);
		BeldelinToastUtil.showProgressDialog(activity,"", "加载中……");
		Beldelin.getOrder("yinhu",new Beldelin.GetOrderListener() {
			@Override
			public void onComplete(int resultCode, String msg, BeldelinDataEntity data) {
				// The dialog is hidden first, whatever the outcome.
				BeldelinToastUtil.hideProgressDialog();
				if (resultCode == 0) {
					String dataStr = data.getData();
					try {
						JSONObject orderJson = BeldelinUtil.parseJson(dataStr);
						final String orderId = orderJson.getString("order_id");
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								pay(activity,orderId,price,itemName,listener);
							}
						});
					} catch (JSONException e) {
						BeldelinToastUtil.showMessage(activity,
								"生成订单失败，请稍后再试");
						listener.onComplete(-1, "生成订单失败，请稍后再试");
					}
				} else {
					BeldelinToastUtil.showMessage(activity, msg);
					listener.onComplete(resultCode, msg);
				}
			}
		});
	}

	/**
	 * Uses the SDK's switch login but sets the same fields as doLogin, so onAuthResult reports to
	 * this new listener.
	 */
	@Override
	public void reLogin(Activity activity, Beldelin.LoginListener listener) {
		BeldelinUtil.logd(TAG, "logout");
        this.mActivity = activity;
		this.loginListener = listener;
		YHSDK.getInstance().runOnMainThread(new Runnable() {
			@Override
			public void run() {
				YinHuUser.getInstance().switchLogin();
			}
		});
	}
	
	/**
	 * Cached role and server details read by pay and onSureQuitResult; each keeps its last value
	 * when a later Bundle omits its key.
	 */
	String serverName = "";
	String roleId = "";
	String roleName = "";
	String roleLevel = "";
	int roleBalance = 0;
	/**
	 * Starts as "VIP0" until a vipLevel is submitted.
	 */
	String roleVip = "VIP" + 0;
	String gameName = "";
	String roleGameName = "";
	int serverID = 0;

	/**
	 * Copies known Bundle keys into the cached fields and a UserExtraData, then submits it with a
	 * data type chosen by submitType.
	 */
	public void submitRoleInfo(Activity activity, Bundle data) {
		
		UserExtraData vo = new UserExtraData();
		serverID = Integer.parseInt(Beldelin.getServerId());
		vo.setServerID(serverID);
		// Default server name is "s" plus the server id, e.g. "12" gives "s12"; a zoneName in the
		// Bundle replaces it.
		serverName = "s" + Beldelin.getServerId();
		if (data.containsKey("zoneName")){
			serverName = data.getString("zoneName");
		}
		vo.setServerName(serverName);
		if (data.containsKey("roleId")) {
			roleId = data.getString("roleId");
		}
		vo.setRoleID(roleId);
		if (data.containsKey("roleName")){
			roleName = data.getString("roleName");
		}
		vo.setRoleName(roleName);
		if (data.containsKey("roleLevel")) {
			roleLevel = data.getString("roleLevel");
		}
		vo.setRoleLevel(roleLevel);
		// The balance only changes when the key is present and non-empty, so an empty string keeps
		// the previous value.
		if (data.containsKey("roleBalance") && !TextUtils.isEmpty(data.getString("roleBalance"))) {
			roleBalance = Integer.parseInt(data.getString("roleBalance"));
		}
		vo.setMoneyNum(roleBalance);
		if (data.containsKey("vipLevel")) {
			roleVip = data.getString("vipLevel");
		}
		vo.setOthers(roleVip);
		if (data.containsKey("gameName")) {
			gameName = data.getString("gameName");
		}
		vo.setGameName(gameName);
		vo.setRoleGameName(roleGameName);
		
		
		// Without submitType no data type is set here and the object is still submitted once
		// below.
		if (!data.containsKey("submitType")) {
			BeldelinUtil.logd(TAG, "beldelin err：please set SUBMIT_TYPE");
		} else {
			String submitType = data.getString("submitType");
			// createRole maps to type 2 and upgrade to type 4.
			if ("createRole".equals(submitType)) {
				vo.setDataType(2);
			} else if ("upgrade".equals(submitType)) {
				vo.setDataType(4);
			} else {
				// any other submit type reports both data type 1 and data type 3
				vo.setDataType(1);
				YinHuUser.getInstance().submitExtraData(vo);
				vo.setDataType(3);
			}
			
		} 
		
		// Final submission on every path; in the fallback branch it resends the same object, now
		// carrying type 3.
		YinHuUser.getInstance().submitExtraData(vo);
	}

	/**
	 * The productId is not used; this overload delegates to the six-argument purchase.
	 */
	@Override
	public void purchase(Activity activity, String productId, String itemName, int price, int cpPrice,
			String orderInfo, Beldelin.PurchaseDialogListener listener) {
		purchase(activity, itemName, price, cpPrice, orderInfo, listener);
	}

	/**
	 * SDK event receiver; several methods are empty, and the ones in use switch to the UI or SDK
	 * main thread before calling listeners.
	 */
	IYHActivitySDKListener yhListener = new IYHActivitySDKListener() {

		public void onAuthResult(final UToken uToken) {
			YHSDK.getInstance().getContext().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (uToken.isSuc()) {
						final List<String> parames = new ArrayList<String>();
						// Each entry is a key fragment followed by its value, e.g. token\":\"abc;
						// listToJson combines them into the parameter string for thirdPartyLogin.
						String token = "token\":\""
								+ uToken.getToken();
						parames.add(token);
						String userId = "userID\":\""
								+ uToken.getUserID();
						parames.add(userId);
						String userName = "userName\":\""
								+ uToken.getUsername();
						parames.add(userName);
						String paramsStr = BeldelinUtil.listToJson(parames);
						BeldelinToastUtil.showProgressDialog(mActivity, "", "加载中……");
						Beldelin.thirdPartyLogin(mActivity, paramsStr, "yinhu",
								Beldelin.isDebug(),new Beldelin.RegistListener() {
									@Override
									public void onComplete(int resultCode, String msg,
											BeldelinEntity data) {
										BeldelinToastUtil.hideProgressDialog();
										// Null-checked because thirdPartyLogin may complete after
										// the listener has changed.
										if (loginListener != null) {
											loginListener.onComplete(resultCode, msg, data);
										}
									}
								});
					} else {
						// A failed auth reports -1 with no entity.
						loginListener.onComplete(
								-1,
								"login error", null);
					}

				}
			});
		}

		public void onPayResult(YHPayResult result) {
		}

		public void onSwitchAccount(String account) {
		}

		// Notifies the logout listener, if any, then starts a fresh login with the stored activity
		// and listener.
		public void onSwitchAccount() {
			mActivity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					if (beldelinProxy.logoutListener != null) {
						beldelinProxy.logoutListener.onLogout("success");
					}
					doLogin(mActivity, loginListener);
				}
			});
		}

		// Code 1 reports init success as 0 and code 2 reports init failure as -1. Code 10 sends 0
		// to both purchaseListener and purchaseDialogListener, and code 11 sends -1 to the dialog
		// listener only. Other codes are ignored.
		public void onResult(final int code, String msg) {
			YHSDK.getInstance().runOnMainThread(new Runnable() {
				@Override
				public void run() {
					switch (code) {
					case 1:
						BeldelinUtil.logd(TAG, "beldelin init success");
						initCallback.onComplete(0,
								"init success");
						break;
					case 2:
						BeldelinUtil.logd(TAG, "beldelin init success");
						initCallback.onComplete(-1,
								"init error");
						break;
					case 10:
						if (beldelinProxy.purchaseListener != null) {
							beldelinProxy.purchaseListener.onComplete(0, "yinhu purchase finish");
						}
						// 支付成功
						purchaseDialogListener.onComplete(0, "yinhu purchase finish");
						break;
					case 11:
						purchaseDialogListener.onComplete(-1, "yinhu purchase finish");
						break;
					}
				}
			});
		}

		public void onKeyDowns(int keyCode, KeyEvent event) {
		}

		public void onInitResult(InitResult result) {
		}

		public void onLoginResult(String result) {
		}

		public void onLogout() {
		}

		public void onCancelQuitResult() {
		}

		// Sends a type 5 report with the cached role fields, then completes the exit, so the exit
		// callback fires only after the user confirms quitting.
		public void onSureQuitResult() {
			UserExtraData vo = new UserExtraData();
			vo.setDataType(5);
			vo.setServerID(serverID);
			vo.setServerName(serverName);
			vo.setRoleID(roleId);
			vo.setRoleName(roleName);
			vo.setRoleLevel(roleLevel);
			vo.setMoneyNum(roleBalance);
			vo.setRoleGameName(roleGameName);
			vo.setOthers(roleVip);
			vo.setGameName(gameName);
			YinHuUser.getInstance().submitExtraData(vo);
			beldelinExitCallback.onComplete();
		}

	};
}
