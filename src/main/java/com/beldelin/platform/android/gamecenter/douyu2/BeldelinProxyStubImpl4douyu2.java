/*
 * Connects the platform's proxy-stub interface to the Douyu game SDK. init reads the app id from
 * metadata, shows the SDK splash for three seconds and registers a global SDK error callback.
 * doLogin runs the SDK login, then exchanges the returned sid through the platform's
 * thirdPartyLogin, optionally routing through a real-name dialog. purchase asks the platform for
 * an order id and signature and passes them to the SDK pay call. init must run first because it
 * sets beldelinProxy and appid; mLoginListener, mActivity and dialog carry login state between
 * doLogin, the handler and the real-name listener.
 */
package com.beldelin.platform.android.gamecenter.douyu2;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.douyu.gamesdk.DouyuCallback;
import com.douyu.gamesdk.DouyuGameSdk;
import com.douyu.gamesdk.DouyuSdkParams;
import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinDataEntity;
import com.beldelin.platform.android.BeldelinEntity;
import com.beldelin.platform.android.BeldelinLoginAppDialog;
import com.beldelin.platform.android.BeldelinProxy;
import com.beldelin.platform.android.BeldelinProxyStub;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BeldelinProxyStubImpl4douyu2 implements BeldelinProxyStub{
	
	private static final String TAG = "KunlunProxyStubImpl4douyu";
	/**
	 * Assigned only in init; the login, pay and global SDK callbacks read its listeners, so init
	 * has to run before any of them fire.
	 */
	private BeldelinProxy beldelinProxy ;
	/**
	 * Stored by doLogin so the global error callback can restart login and realNameListener can
	 * deliver the deferred login result.
	 */
	private Beldelin.LoginListener mLoginListener;
	private Activity mActivity;
	/**
	 * Empty until init reads the metadata; it is sent as app_id in the order extras, as oauth2id
	 * at login, and appended to the pay callback field.
	 */
	private String appid="";
	Bitmap splash;
	/**
	 * Written only by submitRoleInfo.
	 */
	private String roleName="";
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
	}

	@Override
	public void onResume(Activity activity) {
		BeldelinUtil.logd(TAG, "onResume");
	}

	@Override
	public void onRestart(Activity activity) {
		BeldelinUtil.logd(TAG, "onRestart");
	}

	@Override
	public void onDestroy(Activity activity) {
		BeldelinUtil.logd(TAG, "onDestroy");
	}

	@Override
	public void init(final Activity activity, final Beldelin.initCallback callback) {
		beldelinProxy = BeldelinProxy.getInstance();
		BeldelinUtil.logd(TAG, "init");
		appid = BeldelinUtil.getMetadata(activity, "Beldelin.douyu.appid");
		DouyuGameSdk.debugMode(false);
		// The orientation picks the splash flag: landscape passes false, portrait passes true. Any
		// other value leaves splash null, so no splash dialog is shown.
		int orientation = activity.getResources().getConfiguration().orientation;
		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			splash = DouyuGameSdk.getInstance().getSplashBitmap(activity, false);
		} else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
			splash = DouyuGameSdk.getInstance().getSplashBitmap(activity, true);
		}
		if(splash != null){
			final Dialog dialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
			dialog.setOwnerActivity(activity);
			ImageView imageView = new ImageView(activity);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setImageBitmap(splash);
			dialog.setContentView(imageView);
			dialog.show();
			// A no-argument Handler binds to the calling thread's looper; the empty message posted
			// 3000 ms later dismisses the splash dialog.
			new Handler(){
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					dialog.dismiss();
				}
			}.sendEmptyMessageDelayed(0, 3000);
		}
		// Error code -107 reports a logout and then restarts doLogin with the stored listener,
		// which only happens once doLogin has been called. Any other error code only reports a
		// logout, and onSuccess is ignored.
		DouyuGameSdk.getInstance().setSdkCallback(new DouyuCallback() {

			@Override
			public void onSuccess(DouyuSdkParams params) {
				
			}

			@Override
			public void onError(String code, String data) {
				if("-107".equals(code)){
					if(beldelinProxy.logoutListener != null){
						beldelinProxy.logoutListener.onLogout("success");
					}
					if(mLoginListener != null){
						doLogin(activity, mLoginListener);
					}
				}else{
					if(beldelinProxy.logoutListener != null){
						beldelinProxy.logoutListener.onLogout("success");
					}
				}
			}
		});
		// Reported synchronously and unconditionally, without waiting for the splash or the SDK.
		callback.onComplete(0, "init success.");
	}

	@Override
	public void onActivityResult(Activity act, int requestCode, int resultCode,
			Intent data) {
		String dataString = "onActivityResult: requestCode="+requestCode+",resultCode="+resultCode+","+"data="+data;
		BeldelinUtil.logd(TAG, dataString);
	}

	@Override
	public void purchase(Activity activity, String productCode,
			String productName, int amount, int payAmt, String customInfo,
			Beldelin.PurchaseDialogListener purchaseDialogListener) {
		// productCode is dropped; the overload below does all the work.
		this.purchase(activity, productName, amount, payAmt, customInfo, purchaseDialogListener);
	}

	@Override
	public void purchase(Activity activity, String productName, int amount,
			int payAmt, String customInfo, Beldelin.PurchaseDialogListener listener) {
		BeldelinUtil.logd(TAG, "purchase:"+productName+","+amount+","+payAmt+","+customInfo);
		// The custom info and listener are registered with the platform before the order request
		// goes out.
		Beldelin.prepareSingleChannelPurchase(activity, customInfo, listener);
		BeldelinToastUtil.showProgressDialog(activity, "", "加载中……");
		List<String> ssList = new ArrayList<String>();
		// Entries use the same key\":\"value fragment shape that doLogin passes to listToJson.
		// role_name carries the platform user id, not the roleName field.
		ssList.add("app_id\":\"" + appid + "");
		ssList.add("area_id\":\"" + Beldelin.getServerId());
		ssList.add("amount\":\""+amount);
		ssList.add("role_name\":\""+Beldelin.getUserId());
		ssList.add("title\":\""+productName);
		Beldelin.setPayOrderExt(ssList);
		final Activity _activity = activity;
		final String _productName = productName;
		final int _amount = amount;
		final Beldelin.PurchaseDialogListener _listener = listener;
		Beldelin.getOrder("douyu2", new Beldelin.GetOrderListener() {
			
			@Override
			public void onComplete(int errorCode, String msg, BeldelinDataEntity data) {
				// The progress dialog opened before the request is hidden on every outcome.
				BeldelinToastUtil.hideProgressDialog();
				if (errorCode == 0) {
					String orderData = data.getData();
					try {
						// Both order_id and sign are required; if either is missing, a
						// JSONException is thrown and the purchase is reported as -1.
						JSONObject orderJson = BeldelinUtil.parseJson(orderData);
						final String orderId = orderJson.getString("order_id");
						final String sign = orderJson.getString("sign");
						BeldelinUtil.logd("beldelin", "orderId:"+orderId);
						// The SDK pay call is made on the activity's UI thread, not on the thread
						// that delivered the order result.
						_activity.runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								doPay(_activity, _productName, _amount, orderId, sign, _listener);
							}
						});
					} catch (JSONException e) {
						BeldelinToastUtil.showMessage(_activity, "生成订单失败，请稍后再试");
						_listener.onComplete(-1, "生成订单失败，请稍后再试");
					}
					
				}else{
					// A nonzero platform error code and message are passed to the listener
					// unchanged.
					BeldelinToastUtil.showMessage(_activity, msg);
					_listener.onComplete(errorCode, msg);
				}
			}
		});
	}
	

	/**
	 * Builds the SDK pay parameters from the platform order. On success, the global
	 * purchaseListener receives the order id and the dialog listener receives 0. SDK code -100
	 * maps to -1, and any other error code maps to -2.
	 */
	private void doPay(final Activity activity, String productName, int amount, final String orderId, String sign, final Beldelin.PurchaseDialogListener purchaseDialogListener) {
		DouyuSdkParams params = new DouyuSdkParams();
	    params.put("method_version", "v2");
	    //充值用的订单号
	    params.put("third_order_id", orderId);
	    //游戏在客户端的区域ID
	    params.put("area_id", Beldelin.getServerId());
	    //游戏在客户端的角色编码
	    params.put("role_name", Beldelin.getUserId());
	    params.put("title", productName);
	    // The amount is sent as a decimal string, so 600 becomes "600".
	    params.put("amount", String.valueOf(amount));
	    String del = "___";
	    //签名
	    params.put("sign",sign);
	    // The order id and app id are joined with "___"; for example, order "A1" with app id "9"
	    // gives "A1___9".
	    params.put("callback",orderId+del+appid);
		DouyuGameSdk.getInstance().pay(params, new DouyuCallback() {

			@Override
			public void onSuccess(DouyuSdkParams params) {
				BeldelinToastUtil.showMessage(activity, "充值完成");
				if(beldelinProxy.purchaseListener!=null){
					beldelinProxy.purchaseListener.onComplete(0, orderId);
				}
				purchaseDialogListener.onComplete(0, "douyu pay success");
			}

			@Override
			public void onError(String code, String data) {
				if(code.equals("-100")){
					purchaseDialogListener.onComplete(-1, "douyu onPaymentCancel");
				}else{
					purchaseDialogListener.onComplete(-2, "oppo onPaymentFailure");
				}
			}
		});
	}

	@Override
	public void doLogin(final Activity activity, final Beldelin.LoginListener loginListener) {
		BeldelinUtil.logd(TAG, "login");
		// Kept so the global -107 handler and the real-name flow can reach the caller later.
		mLoginListener = loginListener;
		mActivity = activity;
		DouyuGameSdk.getInstance().login(activity, new DouyuCallback() {

			@Override
			public void onSuccess(DouyuSdkParams params) {
				// The sid defaults to an empty string when the SDK result lacks it.
				final String sid = params.get("sid", "");
				List<String> ssList = new ArrayList<String>();
				ssList.add("sid\":\"" + sid + "");
				ssList.add("sdk_version\":\""+DouyuGameSdk.getSDKVersion());
				ssList.add("oauth2id\":\""+appid);
				String loginStr = BeldelinUtil.listToJson(ssList);
				BeldelinToastUtil.showProgressDialog(activity, "", "加载中……");
				Beldelin.thirdPartyLogin(activity, loginStr, "douyu2", Beldelin.isDebug(),
						new Beldelin.RegistListener() {

							@Override
							public void onComplete(int errorCode, String msg,
									BeldelinEntity userEntity) {
								BeldelinToastUtil.hideProgressDialog();
								// When a login needs real-name verification, the login listener is
								// not called here; the result waits until realNameListener
								// finishes. The entity travels with what=1 so the handler opens
								// the dialog.
								if(errorCode == 0 && BeldelinUtil.isNeedRealName()){
									Message msg2 = Message.obtain();
									msg2.obj = userEntity;
									msg2.what = 1;
									realnameHander.sendMessage(msg2);
								}else{
									// Without real-name handling, the result goes straight to the
									// listener. The indulge check then reads the platform's own
									// indulge field when isCertification is true, otherwise the
									// channel's thirdPartyData. No check runs when the listener is
									// null.
									if(loginListener != null){
										loginListener.onComplete(errorCode, msg, userEntity);
										if (BeldelinUtil.isCertification()) {
											checkVerifiedInfo(userEntity);
										}else{
											checkVerifiedInfoChannel(userEntity);
										}
									}
								}
							}
						});
			}

			@Override
			public void onError(String code, String data) {
				if(code.equals("-100")){
					// SDK login errors never reach the platform: -100 maps to -1, any other code
					// maps to -2, and the entity is null.
					loginListener.onComplete(-1, "login cancel", null);
				}else{
					loginListener.onComplete(-2, "login error", null);
				}
			}
		});
	}

	
	/**
	 * An empty indulge value does nothing, "3" only logs, and any other value calls
	 * setIndulgeTime. Exceptions are logged and swallowed.
	 */
	private void checkVerifiedInfo(BeldelinEntity userEntity){
		try {
			if(TextUtils.isEmpty(userEntity.getIndulge())){
				return;
			}
			String indugle=String.valueOf(userEntity.getIndulge());
			if("3".equals(indugle)){
				BeldelinUtil.logd(TAG,"实名认证成功，成年人");
			}else{
				//启动防沉迷
				BeldelinUtil.logd(TAG,"实名认证失败，成年人");
				beldelinProxy.setIndulgeTime(userEntity);
			}
		}
		catch (Exception dde) {
			BeldelinUtil.logd(TAG,dde.getMessage());
		} 
	}
	
	/**
	 * Same decision as checkVerifiedInfo, but the indulge value comes from the thirdPartyData
	 * JSON. Empty data or a missing key returns early, and malformed JSON lands in the catch.
	 */
	private void checkVerifiedInfoChannel(BeldelinEntity userEntity){//渠道实名认证
		try {
			if(TextUtils.isEmpty(userEntity.getThirdPartyData())){
				return;
			}
			JSONObject obj=new JSONObject(userEntity.getThirdPartyData());
			if(obj.has("indulge")==false){
				return;
			}
			String indugles=String.valueOf(obj.get("indulge"));
			if("3".equals(indugles)){
				BeldelinUtil.logd(TAG,"实名认证成功，成年人");
			}else{
				//启动防沉迷
				BeldelinUtil.logd(TAG,"实名认证失败，启动防沉迷");
				beldelinProxy.setIndulgeTime(userEntity);
			}
		}
		catch (Exception dde) {
			BeldelinUtil.logd(TAG,dde.getMessage());
		} 
	}
	
	/**
	 * Created during field initialisation, so it runs on the looper of the thread that constructs
	 * this object. what 1 opens the real-name dialog; any other what dismisses it. The else branch
	 * assumes showRealName has already assigned dialog.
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
		};
	};
	
	/**
	 * Null until showRealName runs; each call replaces it with a new dialog.
	 */
	BeldelinLoginAppDialog dialog;
	
	/**
	 * The back key is consumed so the user cannot leave the dialog without a result. The dialog is
	 * shown only while mActivity is not finishing, and isFromPurchase is set to true before it is
	 * shown.
	 */
	private void showRealName() {
		if (mActivity == null) {
			return;
		}
		dialog = new BeldelinLoginAppDialog(mActivity, null);
		dialog.isFromPurchase = true;
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
					return true;
				}
				return false;
			}
		});
		if (mActivity != null && !mActivity.isFinishing()) {
			dialog.show();
			dialog.showRealName(realNameListener);
		}
	}
	
	/**
	 * Result 0 posts what 2 to dismiss the dialog and reports success with the stored user entity.
	 * Otherwise the type from getTypeFromMark2(1000) decides: "2", "7" and "6" still report login
	 * success, "1" reports -102, and any other type sends no result and leaves the dialog open.
	 */
	Beldelin.DialogListener realNameListener = new Beldelin.DialogListener() {

		@Override
		public void onComplete(int result, String value) {
			if (result == 0) {
				Message msg = android.os.Message.obtain();
				msg.what = 2;
				realnameHander.sendMessage(msg);
				mLoginListener.onComplete(result,
						value, Beldelin.getUserEntity());
				checkVerifiedInfo(Beldelin.getUserEntity());
				closeDialog();
			} else {
				String type = BeldelinUtil.getTypeFromMark2(1000);
				
				if ("2".equals(type) || "7".equals(type) || "6".equals(type)) {
					mLoginListener.onComplete(0, "login success",
							Beldelin.getUserEntity());
					checkVerifiedInfo(Beldelin.getUserEntity());
					closeDialog();
				}
				if ("1".equals(type)) {
					mLoginListener.onComplete(-102, "登录失败，需要实名认证", null);
					closeDialog();
				}
			}
		}
	};
	
	/**
	 * The null check covers the case where showRealName never assigned a dialog.
	 */
	private void closeDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	@Override
	public void reLogin(Activity activity, Beldelin.LoginListener listener) {
		// Only logs; the listener is never called.
		BeldelinUtil.logd(TAG, "斗鱼渠道不支持切换账号功能！");
	}

	@Override
	public void exit(Activity activity, final Beldelin.ExitCallback beldelinExitCallback) {
		BeldelinUtil.logd(TAG, "exit");
		// Only the SDK success path completes the exit callback. onError is empty, so an SDK error
		// leaves the caller without a callback.
		DouyuGameSdk.getInstance().showExitDialog(activity, new DouyuCallback() {
			
			@Override
			public void onSuccess(DouyuSdkParams params) {
				beldelinExitCallback.onComplete();
			}
			
			@Override
			public void onError(String code, String data) {
				
			}
		});
	}
	/**
	 * roleName defaults to the platform user name and is replaced by the bundle's roleName when
	 * present; the bundle must not be null.
	 */
	public void submitRoleInfo(Activity activity, Bundle bundle) {
		this.roleName = Beldelin.getUname();
		if (bundle.containsKey("roleName"))
			this.roleName = bundle.getString("roleName");
	}
}
