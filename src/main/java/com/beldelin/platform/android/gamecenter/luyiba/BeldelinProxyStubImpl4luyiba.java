/*
 * Connects the Beldelin platform's channel interface to QuickSDK. init reads the product code,
 * product key and orientation from metadata, registers the init, logout and switch-account
 * notifiers, then starts the SDK. Login runs QuickSDK's user login and passes the UID and token to
 * Beldelin's third-party login, which may then open a real-name dialog through a Handler.
 * Purchases first fetch an order id from Beldelin, then build a QuickSDK order on the UI thread
 * using the role info stored by submitRoleInfo. Shared state (listener, role info, activity,
 * dialog) ties these paths together, and init must run first because it sets beldelinProxy and the
 * product keys.
 */
package com.beldelin.platform.android.gamecenter.luyiba;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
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
import com.beldelin.platform.widget.BeldelinDialog;
import com.quicksdk.Extend;
import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class BeldelinProxyStubImpl4luyiba implements BeldelinProxyStub {
	/**
	 * Stays empty until init reads metadata; productCode goes into the login payload and
	 * productKey into each order's extras.
	 */
	String productCode = "";
	String productKey = "";
	private BeldelinProxy beldelinProxy;
	private static final String TAG = "KunlunProxyStubImpl4luyiba";

	Beldelin.LoginListener mLoginListener;
	/**
	 * Null until submitRoleInfo runs; doPay hands it to Payment.pay as it stands.
	 */
	GameRoleInfo roleInfo;
	
	@Override
	public void init(final Activity activity, final Beldelin.initCallback initCallback) {
		// beldelinProxy is assigned only here, yet the notifiers, doPay and
		// checkVerifiedInfo4kunlun all use it, so init has to come before them.
		beldelinProxy = BeldelinProxy.getInstance();
		mActivity = activity;
		BeldelinUtil.logd(TAG, "init");

		// Both init notifier branches hide this progress dialog, after reporting 0 on success or
		// -1 on failure.
		BeldelinToastUtil.showProgressDialog(activity, "", "正在初始化资源");
		productCode = beldelinProxy.getMetaData().getString("Beldelin.quick.productCode");
		productKey = beldelinProxy.getMetaData().getString("Beldelin.quick.productKey");
		boolean isLandscape = beldelinProxy.getMetaData().getBoolean("Beldelin.quick.isLandscape");
		// Orientation is set on QuickSDK before Sdk.init further down.
		QuickSDK.getInstance().setIsLandScape(isLandscape);

		// 设置初始化回调
		QuickSDK.getInstance().setInitNotifier(new InitNotifier() {
			@Override
			public void onSuccess() {
				initCallback.onComplete(0, "init success");
				BeldelinToastUtil.hideProgressDialog();
			}

			@Override
			public void onFailed(String error, String message) {
				initCallback.onComplete(-1, "init error");
				BeldelinToastUtil.hideProgressDialog();
			}
		}).setLogoutNotifier(new LogoutNotifier() {
			// 游戏中通过 User.getInstance.logout() 接口，成功回调的地方。可执行注销方法
			@Override
            public void onSuccess() {
					// The logout only reaches the platform when a logout listener is registered on
					// the proxy.
					if (beldelinProxy.logoutListener != null) {
							beldelinProxy.logoutListener.onLogout("success");
					}
            }

			@Override
			public void onFailed(String error, String message) {
			}
		}).setSwitchAccountNotifier(new SwitchAccountNotifier() {
			// 游戏中通过 User.getInstance.switchAccount() 接口，成功回调的地方。 切换账号成功。
			@Override
			public void onSuccess(UserInfo userInfo) {
				// A switch first reports a logout for the old account, then logs the new user in
				// through beldelinLogin, but only when doLogin or reLogin has stored a login
				// listener.
				if (beldelinProxy.logoutListener != null) {
						beldelinProxy.logoutListener.onLogout("success");
				}
				if(mLoginListener != null) {
					beldelinLogin(userInfo, activity,mLoginListener);
				}
			}

			@Override
			public void onFailed(String error, String message) {
			}

			@Override
			public void onCancel() {
			}
		});

		// Every notifier is registered before this call, so callbacks raised during initialization
		// find their handlers.
		Sdk.getInstance().init(activity, productCode, productKey);

		// The SDK's onCreate is forwarded here, because onCreate(Application) below only logs.
		Sdk.getInstance().onCreate(activity);
	}
	

	@Override
	public void purchase(final Activity activity, final String itemName,
			final int price, final int appRate, final String extra,
			final Beldelin.PurchaseDialogListener purchaseDialogListener) {
		BeldelinUtil.logd(TAG, "purchase:" + itemName + "," + price + "," + appRate + "," + extra);
		// Beldelin prepares its own purchase state with the listener before the order request, and
		// the progress dialog stays up until the order listener answers.
		Beldelin.prepareSingleChannelPurchase(activity, extra, purchaseDialogListener);
		BeldelinToastUtil.showProgressDialog(activity, "", "加载中……");
		Beldelin.getOrder("luyiba", new Beldelin.GetOrderListener() {
			@Override
			public void onComplete(int code, String message,
					BeldelinDataEntity orderEntity) {
				BeldelinToastUtil.hideProgressDialog();
				// A non-zero code is shown and passed straight to the caller; on code 0 the
				// order_id comes from the JSON data, and a parse failure reports -1.
				if (code == 0) {
					String jsonstr = orderEntity.getData();
					JSONObject jsonData;
					try {
						jsonData = BeldelinUtil.parseJson(jsonstr);
						final String orderId = jsonData.getString("order_id");
						BeldelinUtil.logd("beldelin", "orderId:" + orderId);
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// The price arrives in cents and is converted to a currency
								// amount, for example 600 becomes 6.0.
								double price_true = (double) price / 100;
								doPay(activity, itemName, price_true, appRate,
										orderId, purchaseDialogListener);
							}
						});
					} catch (JSONException e) {
						BeldelinToastUtil.showMessage(activity, "生成订单失败，请稍后再试");
						purchaseDialogListener.onComplete(-1, "生成订单失败，请稍后再试");						
					}
				} else {
					BeldelinToastUtil.showMessage(activity, message);
					purchaseDialogListener.onComplete(code, message);
				}
			}
		});
	}

	private void doPay(final Activity activity,final String itemName,final double price,final int appRate,final String orderId, final Beldelin.PurchaseDialogListener purchaseDialogListener) {
		// 设置支付回调
		QuickSDK.getInstance().setPayNotifier(new PayNotifier() {

			@Override
			public void onSuccess(String orderId, String productID, String message) {
				if (beldelinProxy.purchaseListener != null) {
					beldelinProxy.purchaseListener.onComplete(0, "");
				}
				purchaseDialogListener.onComplete(0, "quick onPaymentCompleted");
			}

			@Override
			public void onFailed(String orderId, String errorcode, String message) {
				purchaseDialogListener.onComplete(-2, "quick onPayment error");
			}

			@Override
			public void onCancel(String orderId) {
				purchaseDialogListener.onComplete(-1, "quick onPayment cancle");
			}

		});
		// 正则表达式判断商品数量
		Pattern p = Pattern.compile("[0-9]+");
		// The first run of digits in the item name is the quantity, or 1 if there is none; "60
		// Gems" gives count "60".
		Matcher m = p.matcher(itemName);
		String count = "1";
		if (m.find()) {
			count = m.group();
		}
		// Every digit is removed from the name, not only the first run, so "60 Gems" becomes "
		// Gems" and "Pack2x10" becomes "Packx".
		String newItemName = itemName.replaceAll("[0-9]", "");
		OrderInfo orderInfo = new OrderInfo();

		orderInfo.setCpOrderID(orderId);
		orderInfo.setGoodsName(newItemName);
		orderInfo.setCount(Integer.parseInt(count));
		orderInfo.setAmount(price);
		
		// The goods ID is the whole-unit part of the converted price: 6.0 and 6.5 both give "6".
		orderInfo.setGoodsID("" + (int) price);
		orderInfo.setGoodsDesc(newItemName);
		// The extras join the Beldelin order id and productKey with three underscores, for example
		// "A1___key".
		orderInfo.setExtrasParams(orderId  + "___" + productKey);
				
		// 支付
		Payment.getInstance().pay(activity, orderInfo, roleInfo);

	}

	@Override
	public void reLogin(Activity activity,final Beldelin.LoginListener loginListener) {
		BeldelinUtil.logd(TAG, "relogin");
		// Stored so a later switch-account success can log in through beldelinLogin.
		this.mLoginListener =  loginListener;	
		if (Extend.getInstance().isFunctionSupported(107)) { // 渠道支持该扩展功能时调用
			Extend.getInstance().callFunction(activity, 107);
		} else { // 否则直接登出
			User.getInstance().logout(activity);
		}	

	}

	@Override
	public void exit(final Activity activity, final Beldelin.ExitCallback beldelinExitCallback) {
		BeldelinUtil.logd(TAG, "exit");
		// The notifier must be set before exit is called. A failed exit is ignored and
		// beldelinExitCallback is not called.
		QuickSDK.getInstance().setExitNotifier(new ExitNotifier() {
			@Override
			public void onSuccess() {
				beldelinExitCallback.onComplete();
			}

			@Override
			public void onFailed(String error, String message) {
			}
		});
		// When the SDK shows its own exit dialog, exit is called at once; otherwise a confirm
		// dialog asks first, and cancelling does nothing.
		if (QuickSDK.getInstance().isShowExitDialog()) {
			Sdk.getInstance().exit(activity);
		} else {
            BeldelinDialog dialog = new BeldelinDialog(activity);
			dialog.setTitle("您确定要退出游戏吗？");
			dialog.setNegativeButton("取消", null);
			dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Sdk.getInstance().exit(activity);
				}
			});
			dialog.show();

		}

	}

	/**
	 * Set only in init; showRealName and the real-name handler need it to be non-null.
	 */
	Activity mActivity;
	@Override
	public void doLogin(final Activity activity,final Beldelin.LoginListener loginListener) {

		BeldelinUtil.logd(TAG, "login");
		// Kept for the switch-account notifier and the real-name listener, which complete logins
		// outside this method.
		mLoginListener =  loginListener;
		QuickSDK.getInstance().setLoginNotifier(new LoginNotifier() {
			/**
			 * 登录成功回调
			 * 
			 * @param userInfo
			 *            回调的用户信息 {@link UserInfo}
			 */
			@Override
			public void onSuccess(UserInfo userInfo) {
				// Cancel reports -1 and failure reports -2, both with a null entity; success
				// continues to platform login.
				beldelinLogin(userInfo, activity, loginListener);
			}

			/**
			 * 登录取消回调
			 */
			@Override
			public void onCancel() {
				System.out.println("dfp_quick:login cancel");
				/** 取消时候要做的操作 */
				loginListener.onComplete(-1, "login cancel", null);
			}

			/**
			 * 登录失败回调
			 * 
			 * @param errMsg
			 *            失败信息
			 */
			@Override
			public void onFailed(String errCode, String errMsg) {
				/** 失败时候要做的操作 */
				System.out.println("dfp_quick:"+errCode); 
				// The QuickSDK error code is printed only, never passed to the listener.
				loginListener.onComplete(-2, "login error", null);
			}
		});
		// 调用登录接口
		User.getInstance().login(activity);

	}

	private void beldelinLogin(UserInfo userInfo, Activity act, final Beldelin.LoginListener loginListener) {
		// With no user info the method returns before calling loginListener, so no result reaches
		// the caller.
		if (userInfo == null) {
			/** 用户信息获取失败 */
			return;
		} else {
			/** 用户信息获取成功, 可以用来向我方服务器进行登录验证 */
			ArrayList<String> list = new ArrayList<>();
			// Each entry is a key":"value fragment such as uid":"123, and the four fragments go
			// through BeldelinUtil.listToJson to form the data for thirdPartyLogin.
			StringBuilder sb = new StringBuilder();
			sb.append("uid");
			sb.append("\":\"");
			sb.append(userInfo.getUID());
			list.add(sb.toString());

			StringBuilder sb2 = new StringBuilder();
			sb2.append("token");
			sb2.append("\":\"");
			sb2.append(userInfo.getToken());
			list.add(sb2.toString());

			StringBuilder sb3 = new StringBuilder();
			sb3.append("product_code");
			sb3.append("\":\"");
			sb3.append(productCode);
			list.add(sb3.toString());

			StringBuilder sb4 = new StringBuilder();
			sb4.append("channel_type");
			sb4.append("\":\"");
			sb4.append(Extend.getInstance().getChannelType());
			list.add(sb4.toString());

			String data = BeldelinUtil.listToJson(list);
			BeldelinToastUtil.showProgressDialog(act, "", "加载中……");
			// The channel name "luyiba" and the platform debug flag go with the payload; the
			// progress dialog is hidden first in the reply.
			Beldelin.thirdPartyLogin(act, data, "luyiba", Beldelin.isDebug(), new Beldelin.RegistListener() {
						@Override
						public void onComplete(int code, String message,
								BeldelinEntity userEntity) {
							BeldelinToastUtil.hideProgressDialog();
							// When a login needs the real name the login listener is not called here; it
							// is completed from realNameListener once the dialog reports back.
							if(code == 0 && BeldelinUtil.isNeedRealName()){
								// The message with what 1 makes the handler call showRealName.
								Message msg = Message.obtain();
								msg.obj = userEntity;
								msg.what = 1;
								realnameHander.sendMessage(msg);
							}else{
								loginListener.onComplete(code, message, userEntity);
								if (BeldelinUtil.isCertification()) {
									checkVerifiedInfo4kunlun(userEntity);
								}
							}
						}
					});
		}
	}

	BeldelinLoginAppDialog dialog;
	/**
	 * The handler's what 1 opens the real-name dialog, and any other what dismisses it when
	 * mActivity is set and the dialog is showing.
	 */
	Handler realnameHander = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.what ==1){
				showRealName();
			}else{
				if (mActivity != null && dialog.isShowing()) {
					dialog.dismiss();
				}
			}
		};
	};
	private void showRealName() {
		if(mActivity == null){
			return;
		}
		// A new dialog replaces the field on each call, so closeDialog and the handler only touch
		// the latest one.
		dialog = new BeldelinLoginAppDialog(mActivity,null);
		dialog.isFromPurchase = true;
		// The back key is consumed, so the user cannot leave the real-name dialog that way.
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if(event.getKeyCode() == KeyEvent.KEYCODE_BACK){
					return true;
				}
				return false;
			}
		});
		// If the activity is finishing, nothing is shown and no login result comes from this path.
		if(!mActivity.isFinishing()){
			dialog.show();
			dialog.showRealName(realNameListener);
		}
	}
	Beldelin.DialogListener realNameListener = new Beldelin.DialogListener() {
		@Override
		public void onComplete(int code, String description) {
	        // On success the handler dismisses the dialog, and the stored listener gets the
	        // current user entity, then the indulge check runs.
	        if(code == 0){
	        	Message msg = Message.obtain();
	        	msg.what = 2;
	        	realnameHander.sendMessage(msg);
	        	mLoginListener.onComplete(code, description,
						Beldelin.getUserEntity());
				checkVerifiedInfo4kunlun(Beldelin.getUserEntity());
				closeDialog();
	        }else{
	        	// On failure the type from getTypeFromMark2(1000) decides: "2", "6" or "7" still
	        	// count as a login success, "1" fails with -102, and any other type leaves both
	        	// the listener and the dialog as they are.
	        	String type = BeldelinUtil.getTypeFromMark2(1000);
	    		if("2".equals(type) || "7".equals(type) || "6".equals(type)){
	    			mLoginListener.onComplete(0,
							"login success",Beldelin.getUserEntity());
					checkVerifiedInfo4kunlun(Beldelin.getUserEntity());
					closeDialog();
	    		}
	    		if("1".equals(type)){
	    			mLoginListener.onComplete(-102,
							"登录失败，需要实名认证",null);
	    			closeDialog();
	    		}
	        }
		}
	};
	/**
	 * Safe to call when no dialog was created or it is already closed.
	 */
	private void closeDialog() {
		if(dialog!=null&&dialog.isShowing()){
			dialog.dismiss();
		}
	}
	private void checkVerifiedInfo4kunlun(BeldelinEntity userEntity) {
		try {
			// An empty indulge value skips the check; "3" is only logged, and any other value is
			// handed to beldelinProxy.setIndulgeTime.
			if (TextUtils.isEmpty(userEntity.getIndulge())) {
				return;
			}
			if ("3".equals(String.valueOf(userEntity.getIndulge()))) {
				BeldelinUtil.logd(TAG, "实名认证成功，成年人");
			} else {
				BeldelinUtil.logd(TAG, "实名认证失败，成年人");
				beldelinProxy.setIndulgeTime(userEntity);
			}
		} catch (Exception e) {
			// Any exception, for example from a null entity, is logged and dropped.
			BeldelinUtil.logd(TAG, e.getMessage());
		}
	}
		
	public void submitRoleInfo(Activity activity, Bundle data) {
		
		boolean isCreate = false;
		// Without submitType the submission is logged and treated as not a role creation.
		if (!data.containsKey("submitType")) {
			BeldelinUtil.logd(TAG, "beldelin err：please set SUBMIT_TYPE");
		} else {
			isCreate = "createRole".equals(data
					.getString("submitType"));
		}
		
		String level = data.containsKey("roleLevel") ? data.getString("roleLevel")
				: "";
		String roleName = data.containsKey("roleName") ? data
				.getString("roleName") : "";
		String roleId = data.containsKey("roleId") ?  data.getString("roleId")
				: "";
		String partyName = data.containsKey("remark") ? data
				.getString("remark") : "";
		String vip = data.containsKey("vipLevel") ? data.getString("vipLevel") 
				: "";
		String balance = data.containsKey("roleBalance") ? data
				.getString("roleBalance") : "";
        // With no zoneName the server name is "s" plus the server id, so server 5 gives "s5".
        String serverName = data.containsKey("zoneName") ? data
                .getString("zoneName") : "s" + Beldelin.getServerId();
		// roleCTime is read as a long and turned into text; if it is absent the value is "".
		String createTime = data.containsKey("roleCTime") ? ( ""+data.getLong("roleCTime")) : "";
		// Combat power defaults to "1" when the bundle has no rolePower.
		String rolePower = data.containsKey("rolePower") ? data
				.getString("rolePower") : "1";
		roleInfo = new GameRoleInfo();
		roleInfo.setServerID(Beldelin.getServerId());
		roleInfo.setServerName(serverName);// 服务器名称
		roleInfo.setGameRoleName(roleName);// 角色名称
		roleInfo.setGameRoleID(roleId);// 角色ID
		roleInfo.setGameUserLevel(level);// 角色等级
		roleInfo.setVipLevel(vip);// vip等级
		roleInfo.setGameBalance(balance);// 游戏币余额
		roleInfo.setPartyName(partyName);// 帮派名称
		roleInfo.setRoleCreateTime(createTime);// 角色创建时间
		// The bundle has no keys for these fields, so they get fixed values.
		roleInfo.setPartyId("0");// 帮派ID
		roleInfo.setGameRoleGender("无");// 性别
		roleInfo.setGameRolePower(rolePower);// 战斗力
		roleInfo.setPartyRoleId("无");// 角色在帮派中的ID
		roleInfo.setPartyRoleName("无");// 角色在帮派中的名称
		roleInfo.setProfessionId("1");// 角色职业ID
		roleInfo.setProfession("法师");// 角色职业名称
		roleInfo.setFriendlist("无");// 好友关系列表

		// isCreate tells the SDK whether the role was just created; roleInfo also stays in the
		// field for later payments.
		User.getInstance().setGameRoleInfo(activity, roleInfo, isCreate);
	}

	@Override
	public void onCreate(Application application) {
		BeldelinUtil.logd(TAG, "onCreate");
	}

	public void onNewIntent(Activity activity, Intent intent) {
		BeldelinUtil.logd(TAG, "onNewIntent");
		// This and the lifecycle methods below log and then forward to the SDK, which must be
		// initialized by init.
		Sdk.getInstance().onNewIntent(intent);
	}

	@Override
	public void onRestart(Activity activity) {
		BeldelinUtil.logd(TAG, "onRestart");
		Sdk.getInstance().onRestart(activity);
	}

	public void onStart(Activity activity) {
		BeldelinUtil.logd(TAG, "onStart");
		Sdk.getInstance().onStart(activity);
	}

	@Override
	public void onResume(Activity activity) {
		BeldelinUtil.logd(TAG, "onResume");
		Sdk.getInstance().onResume(activity);
	}

	@Override
	public void onPause(Activity activity) {
		BeldelinUtil.logd(TAG, "onPause");
		Sdk.getInstance().onPause(activity);
	}

	@Override
	public void onStop(Activity activity) {
		BeldelinUtil.logd(TAG, "onStop");
		
		Sdk.getInstance().onStop(activity);
	}

	@Override
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		BeldelinUtil.logd(TAG, "onActivityResult: requestCode=" + requestCode + ",resultCode=" + resultCode + ",data=" + data);
		Sdk.getInstance().onActivityResult(activity, requestCode, resultCode, data);
	}

	@Override
	public void onDestroy(Activity activity) {
		BeldelinUtil.logd(TAG, "onDestroy");
		Sdk.getInstance().onDestroy(activity);
	}

	@Override
	public void purchase(Activity activity, String productId, String itemName,
			int price, int appRate, String extra,
			Beldelin.PurchaseDialogListener purchaseDialogListener) {
		// productId is not used; this overload hands everything else to the main purchase method.
		purchase(activity, itemName, price, appRate, extra, purchaseDialogListener);
	}
}
