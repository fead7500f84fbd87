/*
 * Connects the Jugame channel SDK to the BeldelinProxyStub interface. init reads the cp id, game
 * id and orientation from the proxy's metadata and initialises the SDK. doLogin opens the SDK
 * login and trades the SDK session id for a platform account through Beldelin.thirdPartyLogin.
 * reLogin logs out and runs init again, and the isRelogin flag makes the init callback start
 * doLogin. purchase gets an order id from the platform, then pays through the SDK with the role id
 * that submitRoleInfo stored, so init must run before login or payment.
 */
package com.beldelin.platform.android.gamecenter.ju;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import cn.jugame.sdk.ISDKCallbackListener;
import cn.jugame.sdk.JugameSDK;
import cn.jugame.sdk.SDKOrientation;
import cn.jugame.sdk.entity.GameParams;
import cn.jugame.sdk.entity.PayParams;
import cn.jugame.sdk.entity.vo.OrderInfo;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinDataEntity;
import com.beldelin.platform.android.BeldelinEntity;
import com.beldelin.platform.android.BeldelinProxy;
import com.beldelin.platform.android.BeldelinProxyStub;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class BeldelinProxyStubImpl4ju implements BeldelinProxyStub {
	/**
	 * Set only in init; onDestroy, reLogin and pay read its listener fields, so they rely on init
	 * having run first.
	 */
	private BeldelinProxy beldelinProxy;
	private Activity mActivity;
	private static final String TAG = "KunlunProxyStubImpl4ju";
	/**
	 * Kept so that reLogin can run init again with the callback the game first passed in.
	 */
	private Beldelin.initCallback mCallback;
	private boolean isRelogin=false;
	/**
	 * Set only by submitRoleInfo; pay sends whatever it holds, which is null if no role was
	 * submitted.
	 */
	private String roleId;
	private Beldelin.LoginListener mLoginListener;
	/**
	 * Both ids are read in initSdk; gameId goes into the login token, so a login before init sends
	 * 0.
	 */
	private int cpId;
	private int gameId;

	@Override
	public void doLogin(Activity activity, final Beldelin.LoginListener listener) {
		BeldelinUtil.logd(TAG, "login");
		mActivity = activity;
		mLoginListener=listener;
		isRelogin=false;
		BeldelinToastUtil.showProgressDialog(activity, "", "加载中……");
		JugameSDK.getInstance().login(activity, new ISDKCallbackListener<String>() {
			
			@Override
			public void callback(int code, String data) {
				
				// Only code 0 starts the platform login; its own callback hides the progress
				// dialog on this path.
				if(code==0){	
					List<String> list = new ArrayList<String>();
					String sid = JugameSDK.getInstance().getSid();
					// Each entry is a key and value joined by the quote-colon-quote of a JSON
					// pair, e.g. gameId":"123 for game id 123, and is handed to
					// BeldelinUtil.listToJson to build the token.
					list.add("channelId\":\"" + "0");
					list.add("serverId\":\"" + "0");
					list.add("gameId\":\"" + gameId);
					list.add("sid\":\"" + sid);
					

					String token = BeldelinUtil.listToJson(list);
					Beldelin.thirdPartyLogin(mActivity, token, "8868",Beldelin.isDebug(), new Beldelin.RegistListener() {
						
						@Override
						public void onComplete(int code, String msg, BeldelinEntity entity) {
							BeldelinToastUtil.hideProgressDialog();
							listener.onComplete(code, msg, entity);
						}

					});
				}else if(code==7){//取消登陆
					BeldelinToastUtil.hideProgressDialog();
					listener.onComplete(-1, "取消登录", null);
				}else{
					BeldelinToastUtil.hideProgressDialog();
					listener.onComplete(-2, "登陆失败", null);
				}
			}
		});
	}

	@Override
	public void exit(Activity activity, Beldelin.ExitCallback callback) {
		// With a null callback nothing happens, not even the log line.
		if (callback != null) {
			BeldelinUtil.logd(TAG, "exit");
			callback.onNodialog();
		}
	}

	@Override
	public void init(Activity activity, Beldelin.initCallback callback) {
		BeldelinUtil.logd(TAG, "init");

		beldelinProxy = BeldelinProxy.getInstance();
		mCallback = callback;
		initSdk(activity, callback);
	}

	private void initSdk(final Activity activity,
			final Beldelin.initCallback callback) {
		boolean orientation = beldelinProxy.getMetaData().getBoolean(
				"Beldelin.ju.isLandScape");
		cpId=beldelinProxy.getMetaData().getInt("Beldelin.ju.cpid");
		gameId=beldelinProxy.getMetaData().getInt("Beldelin.ju.gameid");

		// Portrait unless the metadata flag is true.
		SDKOrientation sDKOrientation = SDKOrientation.PORTRAIT;
		if (orientation) {
			sDKOrientation = SDKOrientation.LANDSCAPE;
		}
		GameParams params = new GameParams();
		params.setCpId(cpId);
		params.setGameId(gameId);
		try {
			JugameSDK.getInstance().initSDK(activity, false, sDKOrientation,
					params, new ISDKCallbackListener<String>() {

						@Override
						public void callback(int code, String data) {
							if (code == 0) {
								callback.onComplete(0, "success");
								BeldelinUtil.logd(TAG, "success");
								// After a relogin, the new login reports to mLoginListener, which
								// is the listener passed to reLogin.
								if(isRelogin)
									doLogin(activity, mLoginListener);
							} else {
								// Failures the SDK reports later give -1 with its data text;
								// exceptions thrown by initSdk itself are caught below and give -1
								// "error".
								callback.onComplete(-1, "error:" + data);
								BeldelinUtil.logd(TAG, "error:" + data);
							}
						}
					});
		} catch (Exception e) {
			callback.onComplete(-1, "error");
			BeldelinUtil.logd(TAG, "error:" + e.getMessage());

		}
	}

	@Override
	public void onActivityResult(Activity activity, int requestCode,
			int resultCode, Intent data) {
		BeldelinUtil.logd(TAG, "onActivityResult: requestCode=" + requestCode
				+ ",resultCode=" + resultCode + ",data=" + data);
	}

	@Override
	public void onCreate(Application app) {
		BeldelinUtil.logd(TAG, "onCreate");

	}

	@Override
	public void onDestroy(final Activity activity) {
		BeldelinUtil.logd(TAG, "onDestroy");
		// The SDK's code 3 means it is not initialised and code 4 means nobody is logged in; any
		// other code counts as a logout.
		JugameSDK.getInstance().logout(activity,new ISDKCallbackListener<String>() {
			
			@Override
			public void callback(int code, String data) {
				if(code==3){
					BeldelinToastUtil.showMessage(activity, "SDK未初始化，无法进行登出操作");
				}else if(code==4){
					BeldelinToastUtil.showMessage(activity, "用户未登录，无法进行登出操作");
				}else{
					BeldelinToastUtil.showMessage(activity, "注销成功");
					// Clearing the flag stops a later init success from starting a login on its
					// own.
					isRelogin=false;
					if (beldelinProxy.logoutListener != null) {
						beldelinProxy.logoutListener.onLogout("success");
					}
				}
			}
		});

	}

	@Override
	public void onPause(Activity activity) {
		JugameSDK.getInstance().onPause();
		BeldelinUtil.logd(TAG, "onPause");
	}

	@Override
	public void onRestart(Activity activity) {
		BeldelinUtil.logd(TAG, "onRestart");

	}

	@Override
	public void onResume(Activity activity) {
		BeldelinUtil.logd(TAG, "onResume");
		JugameSDK.getInstance().onResume();
	}

	@Override
	public void onStop(Activity activity) {
		BeldelinUtil.logd(TAG, "onStop");

	}
	
	
	@Override
	public void reLogin(final Activity activity, final Beldelin.LoginListener listener) {
		// Set before logout so that the success callback of the later initSdk starts doLogin
		// again, unless a login was asked for since (the game's, on the logout): doLogin and a
		// successful logout in onDestroy clear it.
		isRelogin=true;
		mLoginListener=listener;
		BeldelinUtil.logd(TAG, "relogin");
		// Logout codes are read the same way as in onDestroy. Only on success does this continue
		// into init.
		JugameSDK.getInstance().logout(activity,new ISDKCallbackListener<String>() {
			
			@Override
			public void callback(int code, String data) {
				if(code==3){
					BeldelinToastUtil.showMessage(activity, "SDK未初始化，无法进行登出操作");
				}else if(code==4){
					BeldelinToastUtil.showMessage(activity, "用户未登录，无法进行登出操作");
				}else{
					BeldelinToastUtil.showMessage(activity, "注销成功");
					if (beldelinProxy.logoutListener != null) {
						beldelinProxy.logoutListener.onLogout("success");
					}
					// Runs init again with the stored callback, so the game's init callback fires
					// a second time before the init success starts doLogin.
					init(activity, mCallback);
				}
			}
		});

	}

	@Override
	public void purchase(final Activity activity, final String itemName,
			final int price, int cpPrice, String orderId,
			final Beldelin.PurchaseDialogListener listener) {
		BeldelinUtil.logd(TAG, "purchase:" + itemName + "," + price + ","+cpPrice+"," + orderId);
		// The caller's orderId goes only to this call and to the log; the SDK and purchaseListener
		// receive the order_id that getOrder returns.
		Beldelin.prepareSingleChannelPurchase(activity, orderId, listener);
		BeldelinToastUtil.showProgressDialog(activity, "", "加载中……");
		Beldelin.getOrder("jugame", new Beldelin.GetOrderListener(){

			@Override
			public void onComplete(int code, String msg, BeldelinDataEntity entity) {
				BeldelinToastUtil.hideProgressDialog();
				// On code 0 the entity's data must be JSON holding order_id; if it can't be parsed
				// or the key is absent, the listener gets -1.
				if(code==0){
					String data = entity.getData();
					try {
						JSONObject jsonObject = BeldelinUtil.parseJson(data);
						final String order_id = jsonObject.getString("order_id");
						// The SDK pay call is posted to the activity's UI thread.
						activity.runOnUiThread(new Runnable(){

							@Override
							public void run() {
								pay(activity, order_id,itemName,price, listener);
							}});
						
						
					}  catch (JSONException e) {
						BeldelinToastUtil.showMessage(activity, "生成订单失败，请稍后再试");
						listener.onComplete(-1, "生成订单失败，请稍后再试");
					}
				}else{
					// A platform error is passed through with its own code and message.
					BeldelinToastUtil.showMessage(activity, msg);
					listener.onComplete(code, msg);
				}
				
			}});
		
	}

	@Override
	public void purchase(Activity activity, String itemId, String itemName,
			int price, int cpPrice, String orderId,
			Beldelin.PurchaseDialogListener listener) {
		// itemId is dropped; the other overload handles everything else.
		purchase(activity, itemName, price, cpPrice, orderId, listener);
	}

	private void pay(final Activity activity,final String orderId,String itemName,int price,final Beldelin.PurchaseDialogListener listener){
		NumberFormat numberFormat = new DecimalFormat("######0.00", DecimalFormatSymbols.getInstance(Locale.ROOT));
		PayParams order = new PayParams();
		// Price arrives in cents. Formatting (with a decimal point in every locale) and reparsing
		// rounds it to two decimals, so 1999 becomes 19.99.
		order.setAmount(Double.parseDouble(numberFormat.format(price/100.0)));
		order.setPayInfo(itemName);
		order.setRoleId(roleId);
		// A server id that isn't a number throws NumberFormatException here, outside the try
		// below, so it reaches the caller of pay.
		order.setServerId(Integer.parseInt(Beldelin.getServerId()));
		// The platform order id travels as the SDK's extension field and comes back to
		// purchaseListener on success.
		order.setExt(orderId);
		try {
			JugameSDK.getInstance().pay(activity, order,new ISDKCallbackListener<OrderInfo>() {
				String tips="";
				
				@Override
				public void callback(int code, OrderInfo orderInfo) {
					// Code 0 reports 0 to the listener and tells purchaseListener. Codes 5, 3 and
					// 4 and every other code report 1 with a matching message; an exception thrown
					// by pay itself reports -1.
					if(code==0){
						tips ="购买成功";
						listener.onComplete(0, "购买成功");
						BeldelinToastUtil.showMessage(activity, "充值完成");
						if (beldelinProxy.purchaseListener != null) {
							beldelinProxy.purchaseListener.onComplete(0, orderId);
						}
					}else if(code==5){
						BeldelinToastUtil.showMessage(activity, "充值失败");
						
						tips ="购买失败";
						listener.onComplete(1, "购买失败");
					}else if(code==3){
						BeldelinToastUtil.showMessage(activity, "充值失败");
						
						tips ="SDK未初始化，无法进行支付操作";
						listener.onComplete(1, "SDK未初始化，无法进行支付操作");
					}else if(code==4){
						BeldelinToastUtil.showMessage(activity, "充值失败");
						
						tips = "无登陆";
						listener.onComplete(1, "无登陆");
					}else{
						BeldelinToastUtil.showMessage(activity, "充值失败");
						
						tips = "支付出现异常，状态码为:"+code;
						listener.onComplete(1, tips);
					}
				}

		     });
			
		} catch (Exception e) {
			BeldelinUtil.logd(TAG, "支付异常:"+ e.getMessage());
			listener.onComplete(-1, "异常");
		}
	}
	
	public void submitRoleInfo(Activity activity, Bundle bundle) {
		// Read from the bundle key "roleId"; each later payment sends this value.
		roleId=bundle.getString("roleId");
	}
}
