/*
 * Connects the Beldelin platform to the Kwai AllIn SDK for initialisation, login, account
 * switching, logout and payment. init must run first: it stores the proxy and activity, shows an
 * optional splash, and records the channel id that init returns. A successful SDK login passes
 * through doBeldelinLogin, which keeps the AccountModel and sends the SDK token to
 * Beldelin.thirdPartyLogin. purchase depends on that account, on app_id from the login, and on the
 * role data stored by submitRoleInfo. purchase then requests an order and hands the server's pay
 * data to AllInSDKClient.pay.
 */
package com.beldelin.platform.android.gamecenter.kwai;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinDataEntity;
import com.beldelin.platform.android.BeldelinEntity;
import com.beldelin.platform.android.BeldelinProxy;
import com.beldelin.platform.android.BeldelinProxyStub;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;
import com.kwai.opensdk.allin.client.AllInSDKClient;
import com.kwai.opensdk.allin.client.listener.AllInInitListener;
import com.kwai.opensdk.allin.client.listener.AllInPayListener;
import com.kwai.opensdk.allin.client.listener.AllInUserListener;
import com.kwai.opensdk.allin.client.model.AccountModel;
import com.kwai.opensdk.allin.client.model.PayModel;
import com.kwai.opensdk.allin.client.model.PayResultModel;

import util.Strings;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BeldelinProxyStubImpl4kwai implements BeldelinProxyStub {

	private static final String TAG = "KunlunProxyStubImpl4kuaishou";
	/**
	 * Set in init and read by the listener's switch and logout callbacks and by doBeldelinLogin,
	 * so those callbacks need init to have run.
	 */
	private BeldelinProxy beldelinProxy;
	private Beldelin.LoginListener loginListener;
	private AccountModel accountModel;
	private Bundle gameRoleInfo;
	private Activity activity;
	
	/**
	 * Stays empty until SDK init succeeds, so an order placed before then or after a failed init
	 * sends an empty channel_id.
	 */
	private String channel_id = "";
	private String app_id;

	@Override
	public void doLogin(Activity activity, Beldelin.LoginListener loginCallback) {
		BeldelinUtil.logd(TAG, "login");
		this.loginListener = loginCallback;

		AllInSDKClient.login(userListener);
	}

	/**
	 * This one listener serves doLogin and reLogin, so every result goes to whichever
	 * loginListener was stored last.
	 */
	private AllInUserListener userListener = new AllInUserListener() {
		@Override
		public void onSuccess(AccountModel accountModel) {
			doBeldelinLogin(accountModel);
		}

		@Override
		public void onError(int errCode, String errMessage) {
			// Both the error and query callbacks report code 1001 to the game with a null entity.
			loginListener.onComplete(1001, "msg:"+ errMessage, null);
		}

		@Override
		public void onQueryResult(String extension) {
			BeldelinUtil.logd(TAG, "onQueryResult:" + extension);
			loginListener.onComplete(1001, "msg:"+ extension, null);
		}

		@Override
		public void onSwitchAccount(AccountModel accountModel) {
			// On an account switch the game is told about the logout before the new account goes
			// through the Beldelin login.
			if(beldelinProxy.logoutListener != null){
				beldelinProxy.logoutListener.onLogout("success");
			}
			doBeldelinLogin(accountModel);
		}

		@Override
		public void onLogout() {
			if(beldelinProxy.logoutListener != null){
				beldelinProxy.logoutListener.onLogout("success");
			}
		}
	};


	/**
	 * Stores the account for later purchases and reads app_id from the proxy metadata on each
	 * login, so purchase sees the app_id of the most recent login.
	 */
	private void doBeldelinLogin(AccountModel accountModel){
		BeldelinProxyStubImpl4kwai.this.accountModel = accountModel;

		String token = accountModel.getSdkToken();
		String userId = accountModel.getSdkUserId();
		app_id = beldelinProxy.getMetaData().getString("Beldelin.kwai.appId");
		List<String> lists = new ArrayList<String>();
		// Each entry is a name, the three characters ", :, " and a value, so app_id 123 becomes
		// app_id":"123; the outer quotes are left to BeldelinUtil.listToJson.
		lists.add("app_id\":\""+app_id);
		lists.add("game_id\":\""+userId);
		lists.add("game_token\":\""+token);
		
		String loginExt = BeldelinUtil.listToJson(lists);
		
		Beldelin.thirdPartyLogin(activity, loginExt, "kuaishou", Beldelin.isDebug(),new Beldelin.RegistListener(){
			@Override
			public void onComplete(int code, String msg, BeldelinEntity entity) {
				// The Beldelin result, whether success or failure, is passed to the game
				// unchanged.
				loginListener.onComplete(code, msg, entity);
			}
		});
	}

	@Override
	public void exit(Activity activity, Beldelin.ExitCallback exitCallback) {
		BeldelinUtil.logd(TAG, "exit");
		// No dialog of its own is shown; exit goes straight back through onNodialog.
		exitCallback.onNodialog();
	}

	@Override
	public void init(Activity activity, final Beldelin.initCallback initcallback) {
		beldelinProxy = BeldelinProxy.getInstance();
		BeldelinUtil.logd(TAG, "init");
		this.activity = activity;
		// getIdentifier returns 0 when the app has no drawable by that name, so the splash is
		// optional.
		int landId = activity.getResources().getIdentifier("landscape","drawable", activity.getPackageName());
		int portraitId = activity.getResources().getIdentifier("vertical", "drawable", activity.getPackageName());
		// The drawable is chosen by the current orientation: "landscape" in landscape, otherwise
		// "vertical".
		int splashId = (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) ? landId : portraitId;
		if (splashId > 0) {
			final Dialog dialog = new Dialog(activity,android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
			dialog.setOwnerActivity(activity);
			ImageView bkimg = new ImageView(activity);
			bkimg.setBackgroundResource(splashId);
			dialog.setContentView(bkimg);
			dialog.show();
			// The no-argument Handler binds to the calling thread's looper, so init must be called
			// on a looper thread such as the UI thread. The dialog closes 2000 ms after it is
			// shown.
			Handler handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					dialog.dismiss();
				}
			};
			handler.sendEmptyMessageDelayed(0, 2 * 1000);
		}
		int[] channelTypes = new int[] {1, 2};
		AllInSDKClient.init(new AllInInitListener() {
			@Override
			public void onError(int errCode, String errMessage) {
				initcallback.onComplete(1001, "初始化失败:"+errCode);
			}

			@Override
			public void onSuccess(String extension) {
				initcallback.onComplete(0, "初始化完成："+extension);
				// The init extension becomes the channel_id that purchase sends with each order.
				channel_id = extension;
			}
		},BeldelinUtil.getApplicationName(activity), channelTypes);
	}
	@Override
	public void onActivityResult(Activity activity, int requestCode,
			int resultCode, Intent data) {
		BeldelinUtil.logd(TAG, "onActivityResult: requestCode=" + requestCode + ",resultCode=" + resultCode + ",data=" + data);
	}

	@Override
	public void onCreate(Application application) {
		BeldelinUtil.logd(TAG, "onCreate");
		// Application creation is forwarded to the SDK. This hook runs before any activity-based
		// call.
		AllInSDKClient.onAppCreate(application);
	}

	@Override
	public void onDestroy(Activity activity) {
		BeldelinUtil.logd(TAG, "onDestroy");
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

	@Override
	public void onStop(Activity activity) {
		BeldelinUtil.logd(TAG, "onStop");
	}

	@Override
	public void purchase(final Activity activity, String productName, int money,
			int coin, String payExt, final Beldelin.PurchaseDialogListener listener) {
		BeldelinUtil.logd(TAG, "purchase:" + productName + "," + money + "," + coin + "," + payExt);
		// The purchase is prepared and a progress dialog is shown before the order request. The
		// order callback hides the dialog in both of its branches.
		Beldelin.prepareSingleChannelPurchase(activity, payExt, listener);
		BeldelinToastUtil.showProgressDialog(activity, "", "加载中……");
		String serverId = Beldelin.getServerId();
		String serverTag = Strings.concat("s",serverId);
		// gameRoleInfo must already be set by submitRoleInfo; any key that is missing falls back
		// to an empty string.
		String roleId = gameRoleInfo.containsKey("roleId") ? gameRoleInfo.getString("roleId") : "";  //设置游戏角色ID
		String roleName = gameRoleInfo.containsKey("roleName") ? gameRoleInfo.getString("roleName") : "";  //设置游戏角色名称
		String roleLevel = gameRoleInfo.containsKey("roleLevel") ? gameRoleInfo.getString("roleLevel") : "";
		// When no zoneName key exists, the role name is used instead. The role_name field below
		// carries this value, so a bundle with only roleName "Ann" sends role_name "Ann".
		String zoneName = gameRoleInfo.containsKey("zoneName") ? gameRoleInfo.getString("zoneName") : roleName;
		
		List<String> lists = new ArrayList<String>();
		lists.add("channel_id\":\""+channel_id);
		lists.add("role_id\":\""+roleId);
		lists.add("role_name\":\""+zoneName);
		lists.add("role_level\":\""+roleLevel);
		lists.add("server_id\":\""+serverId);
		lists.add("server_name\":\""+serverTag);
		// accountModel comes from the last successful login, so purchase must follow a login.
		lists.add("game_id\":\""+accountModel.getSdkUserId());
		lists.add("app_id\":\""+app_id);
		lists.add("product_id\":\""+"1");
		lists.add("product_name\":\""+productName);
		lists.add("product_desc\":\""+productName);
		// money is appended as its decimal text, so 6 becomes "6". The product id is always "1"
		// and the currency is always CNY.
		lists.add("money\":\""+money);
		lists.add("currency_type\":\""+"CNY");
		lists.add("game_token\":\""+accountModel.getSdkToken());

		
		// These fields go to Beldelin as the order extension before getOrder runs.
		Beldelin.setPayOrderExt(lists);

		Beldelin.getOrder("kuaishou", new Beldelin.GetOrderListener() {
			@Override
			public void onComplete(int code, String msg, BeldelinDataEntity result) {                             //生成订单结果
				BeldelinToastUtil.hideProgressDialog();
				if (code == 0) {
					String payInfo = result.getData();
					JSONObject json = null;
					try {
						json = BeldelinUtil.parseJson(payInfo);
						// The value is not kept. Reading it still makes a reply without order_id
						// throw and land in the catch.
						json.getString("order_id");                                           //获得订单信息
						// payParams is parsed a second time because its value is JSON text. Its
						// "data" field is the string handed to the SDK as server info.
						String payParamsStr = json.getString("payParams");
						json = BeldelinUtil.parseJson(payParamsStr);
						final String paramData = json.getString("data");
						// The SDK pay call is moved to the UI thread because this callback may
						// arrive on another thread.
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {

								PayModel payment = new PayModel();
								payment.setServerInfo(paramData);

								AllInSDKClient.pay(payment, new AllInPayListener() {
									@Override
									public void finish(PayResultModel payResultModel) {
										BeldelinUtil.logd(TAG, "pay success:" + payResultModel.getExtension());
										listener.onComplete(0, payResultModel.getExtension());
									}

									@Override
									public void onError(int errCode, String errMessage) {
										BeldelinUtil.logd(TAG, "pay error:" + errCode);
										// SDK pay errors become code 1002, JSON parse failures
										// become -1, and order failures pass the server's code and
										// message through unchanged.
										listener.onComplete(1002, "pay error:"+ errCode);
									}
								});
							}
						});
					} catch (JSONException e) {
						System.out.println(e.getMessage());
						BeldelinToastUtil.showMessage(activity, "生成订单失败，请稍后再试");
						listener.onComplete(-1, "生成订单失败，请稍后再试");
					}

				} else {
					BeldelinToastUtil.showMessage(activity, msg);
					listener.onComplete(code, msg);
				}

			}
		});
	}

	@Override
	public void purchase(Activity activity, String productTitle,
			String productName, int money, int coin, String payExt,
			Beldelin.PurchaseDialogListener listener) {
		// productTitle is dropped; the call is forwarded to the other overload with the same
		// arguments.
		this.purchase(activity, productName, money, coin, payExt, listener);
	}

	@Override
	public void reLogin(Activity activity, Beldelin.LoginListener loginCallback) {
		BeldelinUtil.logd(TAG, "relogin");
		// The current SDK account is logged off before a new login begins. Any callback this
		// triggers reaches the same userListener.
		AllInSDKClient.logoff(userListener);
		this.doLogin(activity, loginCallback);
	}

	public void submitRoleInfo(Activity activity, Bundle roleInfoBundle) {
		BeldelinUtil.logd(TAG, "submitRoleInfo");
		// The bundle is only stored here; purchase reads it when it builds the order fields.
		this.gameRoleInfo = roleInfoBundle;
	}

}
