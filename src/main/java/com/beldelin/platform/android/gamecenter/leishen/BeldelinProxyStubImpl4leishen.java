/*
 * Connects the game-facing BeldelinProxyStub calls to the RSDKPlatform singleton. init reads the
 * channel keys from beldelinProxy's metadata and initializes the platform. doLogin turns the
 * platform's user id and token into a Beldelin third-party login. purchase first gets an order id
 * from Beldelin and then pays it through the platform. Role details stored by submitRoleInfo, and
 * the analyticsinfo object it builds, are reused later by doSdkPay, so role submission is expected
 * before paying. Activity lifecycle callbacks are logged and passed straight to
 * RSDKPlatform.getInstance().
 */
package com.beldelin.platform.android.gamecenter.leishen;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinDataEntity;
import com.beldelin.platform.android.BeldelinEntity;
import com.beldelin.platform.android.BeldelinProxy;
import com.beldelin.platform.android.BeldelinProxyStub;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;
import com.rsdk.framework.controller.ExitListener;
import com.rsdk.framework.controller.InitListener;
import com.rsdk.framework.controller.LoginListener;
import com.rsdk.framework.controller.PayListener;
import com.rsdk.framework.controller.impl.RSDKPlatform;
import com.rsdk.framework.controller.info.AnalyticsInfo;
import com.rsdk.framework.controller.info.ProductInfo;
import com.rsdk.framework.controller.info.UserInfo;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bridges the BeldelinProxyStub calls to RSDKPlatform for the "leishen" channel. init must run
 * first, because it sets beldelinProxy and platform, which the other methods use.
 */
public class BeldelinProxyStubImpl4leishen implements BeldelinProxyStub {
	private static final String TAG = "KunlunProxyStubImpl4leishen";
	/**
	 * Read from the Beldelin.debugMode metadata entry in init and passed on to
	 * Beldelin.thirdPartyLogin.
	 */
	private boolean isDebug = false;
	private BeldelinProxy beldelinProxy;
	private RSDKPlatform platform;
	/**
	 * Kept after init because doSdkPay appends it to the order id in the private data sent with
	 * each payment.
	 */
	private String appKey;
	private Beldelin.LoginListener mloginListener;
	/**
	 * Role fields start empty and are replaced only by keys present in the bundle given to
	 * submitRoleInfo. doSdkPay sends whatever they hold at payment time.
	 */
	private String roleId = "";
	private String roleLevel = "";
	private String roleName = "";
	private String VIPLevel = "";
	/**
	 * Platform user id from the last successful login, which submitRoleInfo copies into
	 * analyticsinfo.
	 */
	private String userId = "";
	/**
	 * Created anew on each submitRoleInfo call. doSdkPay adds order fields to that same object and
	 * reports it after a successful payment.
	 */
	private AnalyticsInfo analyticsinfo;

	@Override
	public void doLogin(final Activity activity,final Beldelin.LoginListener loginListener) {
		BeldelinUtil.logd(TAG, "login");
		mloginListener=loginListener;
		String token = "";
		// Login success is forwarded only after Beldelin's own third-party login finishes. Failure
		// and cancel map to codes -101 and -102.
		platform.login(token, new LoginListener() {

			public void onLoginSuccess(UserInfo info) {
				// Stored on the instance so later role submissions can attach it to analytics.
				userId = info.getUserId();
				ArrayList<String> list = new ArrayList<String>();
				// Each entry is a key":"value fragment without its outer quotes, which
				// BeldelinUtil.listToJson joins into the login JSON.
				list.add("uid\":\"" + userId);
				list.add("token\":\"" + info.getToken());
				String loginData = BeldelinUtil.listToJson(list);
				Beldelin.thirdPartyLogin(activity, loginData,
						"leishen", isDebug, new Beldelin.RegistListener() {

							@Override
							public void onComplete(int code, String msg,
									BeldelinEntity entity) {
								loginListener.onComplete(code, msg, entity);
								// The platform toolbar is shown after the Beldelin login result
								// has been delivered, whatever its code.
								RSDKPlatform.getInstance().showToolBar(1);
							}
						});

			}

			public void onLoginFail(String message) {
				if (loginListener != null){
					loginListener.onComplete(-101, "登录失败", null);
				}
			}

			public void onLoginCancel(String message) {
				if (loginListener != null){
					loginListener.onComplete(-102, "取消登录", null);
				}
			}

			public void onAccountSwitchSuccess(String message) {
				// The toolbar is hidden before a successful switch is reported; failed and
				// cancelled switches leave it as it is.
				RSDKPlatform.getInstance().hideToolBar();
				if (beldelinProxy.logoutListener != null) {
					beldelinProxy.logoutListener.onLogout("success");
				}
			}

			public void onAccountSwitchFail(String message) {
				if (beldelinProxy.logoutListener != null) {
					beldelinProxy.logoutListener.onLogout("failed");
				}
			}

			public void onAccountSwitchCancel(String message) {
				if (beldelinProxy.logoutListener != null) {
					beldelinProxy.logoutListener.onLogout("cancle");
				}
			}
		});
	}

	@Override
	public void exit(Activity activity,
			final Beldelin.ExitCallback beldelinExitCallback) {
		BeldelinUtil.logd(TAG, "exit");
		// onSdkExit, where the platform handled the exit, maps to onComplete. onGameExit, which
		// leaves the exit to the game, maps to onNodialog.
		platform.exit(new ExitListener() {

			public void onSdkExit() {
				beldelinExitCallback.onComplete();
			}

			public void onGameExit() {
				beldelinExitCallback.onNodialog();
			}
		});
		// Runs as soon as platform.exit returns, not inside either exit callback.
		RSDKPlatform.getInstance().hideToolBar();
	}

	@Override
	public void init(Activity activity, final Beldelin.initCallback initCallback) {
		beldelinProxy = BeldelinProxy.getInstance();
		BeldelinUtil.logd(TAG, "init");
		isDebug = beldelinProxy.getMetaData().getBoolean("Beldelin.debugMode");
		platform  = RSDKPlatform.getInstance();
		appKey = beldelinProxy.getMetaData().getString("Beldelin.leishen.appKey");
		String appSecret = beldelinProxy.getMetaData().getString("Beldelin.leishen.appSecret");
		String privateKey = beldelinProxy.getMetaData().getString("Beldelin.leishen.privateKey");
		// The callback gets 0 on success and -1 on failure; the platform's message is not passed
		// on.
		platform.init(activity,appKey, appSecret, privateKey,
				new InitListener() {
					public void onInitSuccess(String message) {
						initCallback.onComplete(0,"finish");
					}
					public void onInitFail(String message) {
						initCallback.onComplete(-1,"failed");
					}
				});
	}

	@Override
	public void onActivityResult(Activity activity, int requestCode,
			int resultCode, Intent data) {
		StringBuilder sb = new StringBuilder();
		sb.append("onActivityResult: requestCode=").append(requestCode).append(",resultCode=").append(resultCode)
				.append(",data=");
		sb.append(data);
		BeldelinUtil.logd(TAG, sb.toString());
    	RSDKPlatform.getInstance().onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onCreate(Application applicatoin) {
		BeldelinUtil.logd(TAG, "onCreate");
	}

	@Override
	public void onDestroy(Activity activity) {
		BeldelinUtil.logd(TAG, "onDestroy");
		RSDKPlatform.getInstance().onDestory();
	}

	public void onNewIntent(Activity activity, Intent intent) {
		BeldelinUtil.logd(TAG, "onNewIntent");
		RSDKPlatform.getInstance().onNewIntent(intent);
	}

	@Override
	public void onPause(Activity activity) {
		BeldelinUtil.logd(TAG, "onPause");
		RSDKPlatform.getInstance().onPause();
	}

	@Override
	public void onRestart(Activity activity) {
		BeldelinUtil.logd(TAG, "onRestart");
		RSDKPlatform.getInstance().onRestart();
	}

	@Override
	public void onResume(Activity activity) {
		BeldelinUtil.logd(TAG, "onResume");
		RSDKPlatform.getInstance().onResume();
	}

	public void onStart(Activity activity) {
		BeldelinUtil.logd(TAG, "onStart");
		RSDKPlatform.getInstance().onStart();
	}

	@Override
	public void onStop(Activity activity) {
		BeldelinUtil.logd(TAG, "onStop");
		RSDKPlatform.getInstance().onStop();
	}

	@Override
	public void purchase(final Activity activity, final String itemName,
						 final int price, final int appRate, final String extra,
						 final Beldelin.PurchaseDialogListener purchaseDialogListener) {
		BeldelinUtil.logd(TAG, "purchase:" + itemName + "," + price + ","
				+ appRate + "," + extra);
		// Beldelin receives the extra data and listener before the order request. The progress
		// dialog stays up until the order callback hides it.
		Beldelin.prepareSingleChannelPurchase(activity, extra, purchaseDialogListener);
		BeldelinToastUtil.showProgressDialog(activity, "", "加载中……");
		Beldelin.GetOrderListener getOrderListener = new Beldelin.GetOrderListener() {

			@Override
			public void onComplete(int code, String msg, BeldelinDataEntity entity) {
				// Hidden first so the dialog closes on every outcome, success or error.
				BeldelinToastUtil.hideProgressDialog();
				if (code == 0) {
					final String data = entity.getData();
					try {
						JSONObject json = BeldelinUtil.parseJson(data);
						// A response without order_id makes getString throw JSONException, which
						// is reported to the listener as code -1.
						final String orderId = json.getString("order_id");
						activity.runOnUiThread(new Runnable() {

							@Override
							public void run() {
								// Integer division by 100: 1000 becomes 10 and 650 becomes 6.
								// doSdkPay then works in that unit.
								final int realPrice = price/100;
								BeldelinProxyStubImpl4leishen.this.doSdkPay(activity, realPrice, itemName, orderId, appRate, purchaseDialogListener);
							}
						});
					} catch (JSONException e) {
						BeldelinToastUtil.showMessage(activity, "生成订单失败，请稍后再试");
						purchaseDialogListener.onComplete(-1, "生成订单失败，请稍后再试");
					}
				} else {

					BeldelinToastUtil.showMessage(activity, msg);
					// Non-zero order codes and their messages go to the listener unchanged.
					purchaseDialogListener.onComplete(code, msg);
				}
			}
		};
		Beldelin.getOrder("leishen", getOrderListener);

	}

	@Override
	public void reLogin(Activity activity, Beldelin.LoginListener loginListener) {
		// The result does not go to loginListener. It arrives through the account-switch callbacks
		// registered in doLogin and is passed to beldelinProxy.logoutListener.
		BeldelinUtil.logd(TAG, "logout");
		RSDKPlatform.getInstance().accountSwitch();
	}

	private void doSdkPay(final Activity activity, int price, String itemName,
			String orderId, int appRate, final Beldelin.PurchaseDialogListener purchaseDialogListener) {
		ProductInfo productInfo = new ProductInfo();
		productInfo.setPrice(price + "");
		productInfo.setProductName(itemName);
		// The product id is the same price string, for example "10" when realPrice is 10.
		productInfo.setProductId(price + "");
		// Integer division: price 10 with appRate 2 gives 5, and with appRate 3 gives 3. This
		// count fills both the coin number and the analytics price.
		int currencyAmount = price / appRate;
		productInfo.setCoinNum(currencyAmount + "");
		productInfo.setProductCount("1");
		String productName = "";
		// The product type falls back to empty when the metadata lacks
		// Beldelin.leishen.productName.
		if (beldelinProxy.getMetaData().containsKey("Beldelin.leishen.productName")) {
			productName = beldelinProxy.getMetaData().getString("Beldelin.leishen.productName");
		} else {
			productName = "";
		}
		productInfo.setProductType(productName);
		productInfo.setZoneId(Beldelin.getServerId());
		productInfo.setGameUserId(roleId);
		productInfo.setRoleUserName(roleName);
		productInfo.setRoleLevel(roleLevel);
		productInfo.setRoleVipLevel(VIPLevel);
		productInfo.setCurrency("CYN");
		// Joins the server order id and appKey with three underscores, for example order 123 gives
		// 123___ followed by the key.
		productInfo.setPrivateData(orderId + "___" + appKey);

		// This is the object built by the last submitRoleInfo call, so its role fields are kept
		// and only order fields are added.
		analyticsinfo.setOrderID(orderId);
		analyticsinfo.setPrice(String.valueOf(currencyAmount));
		analyticsinfo.setProductCount("1");
		analyticsinfo.setCoinNum(String.valueOf(currencyAmount));
		analyticsinfo.setProductType(productName);
		analyticsinfo.setCurrency("CNY");
		
		RSDKPlatform.getInstance().pay(productInfo,new PayListener() {

			public void onPaySuccess(String message) {
				BeldelinUtil.logd(TAG, message);
				purchaseDialogListener.onComplete(0, message);
				// Payment analytics are sent only on success, after the listener has been told.
				RSDKPlatform.getInstance().payAnalytics(analyticsinfo);
			}

			public void onPayFail(String message) {
				BeldelinUtil.logd(TAG, message);
				// Fail and cancel map to -1 and -2. The platform message is only logged.
				purchaseDialogListener.onComplete(-1, "failed");
			}

			public void onPayCancel(String message) {
				BeldelinUtil.logd(TAG, message);
				purchaseDialogListener.onComplete(-2, "cancle");
			}
		});
	}

	public void submitRoleInfo(Activity activity, Bundle roleData) {
		BeldelinUtil.logd(TAG, "submitRoleInfo");
		// Each role field is overwritten only when its key is present, so earlier values survive a
		// partial bundle.
		if (roleData.containsKey("roleId"))
			this.roleId = roleData.getString("roleId");
		if (roleData.containsKey("roleName"))
			this.roleName = roleData.getString("roleName");
		if (roleData.containsKey("roleLevel"))
			this.roleLevel = roleData.getString("roleLevel");
		if (roleData.containsKey("vipLevel"))
			this.VIPLevel = roleData.getString("vipLevel");
		String roleCTime = "";
		if (roleData.containsKey("roleCTime"))
			roleCTime = String.valueOf(roleData.getLong("roleCTime"));

		analyticsinfo = new AnalyticsInfo();
		analyticsinfo.setPlatformUserID(userId);
		analyticsinfo.setGameUserID(roleId);
		analyticsinfo.setGameUserName(roleName);
		analyticsinfo.setRoleLevel(roleLevel);
		analyticsinfo.setRoleVipLevel(VIPLevel);
		analyticsinfo.setZoneID(Beldelin.getServerId());
		// The zone name is the server id prefixed with s, for example server id 12 gives s12.
		StringBuilder n = new StringBuilder();
    	n.append("s");
		n.append(Beldelin.getServerId());
		String serverName = n.toString();
		analyticsinfo.setZoneName(serverName);
		analyticsinfo.setRegistTimestamp(roleCTime);
		
		// Without submitType the info goes to loginAnalytics; any submitType value sends it to
		// registAnalytics instead.
		if (!roleData.containsKey("submitType")) {
			BeldelinUtil.logd(TAG, "beldelin err：please set SUBMIT_TYPE");
			RSDKPlatform.getInstance().loginAnalytics(analyticsinfo);
		} else {
			RSDKPlatform.getInstance().registAnalytics(analyticsinfo);
		}
		// Runs after the branch above in every case, so loginAnalytics is also called here.
		platform.loginAnalytics(analyticsinfo);

	}

	@Override
	public void purchase(Activity activity, final String tag, String itemName, int price,
			int appRate, String extra, final Beldelin.PurchaseDialogListener purchaseDialogListener) {
		// The tag is not used; this overload hands everything else to the six-argument purchase.
		purchase(activity, itemName, price, appRate, extra,purchaseDialogListener);
	}
}
