/*
 * Connects the platform's channel-stub contract to CHSdk. init starts the SDK with an orientation
 * taken from metadata. doLogin and reLogin get CHSdk credentials and pass them through
 * doBeldelinLogin to Beldelin.thirdPartyLogin. purchase fetches a server order before pay calls
 * CHSdk.onlinePay. The isLogin flag is shared between the login paths and submitRoleInfo, so
 * enterGame is called only when a role report follows a login; the lifecycle callbacks only log,
 * and beldelinProxy is assigned in init, so init must run before login, purchase or pay use it.
 */
package com.beldelin.platform.android.gamecenter.caohua;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.chsdk.api.CHSdk;
import com.chsdk.api.EnterGameCallBack;
import com.chsdk.api.ExitCallBack;
import com.chsdk.api.LoginCallBack;
import com.chsdk.api.PayCallBack;
import com.chsdk.api.SplashDismissListener;
import com.chsdk.api.SwitchAccountCallBack;
import com.chsdk.api.UpdateGameCallBack;
import com.chsdk.api.UpdateRoleCallBack;
import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinDataEntity;
import com.beldelin.platform.android.BeldelinEntity;
import com.beldelin.platform.android.BeldelinProxy;
import com.beldelin.platform.android.BeldelinProxyStub;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;

import util.Strings;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BeldelinProxyStubImpl4caohua implements BeldelinProxyStub{
	private final static String TAG="KunlunProxyStubImpl4caohua";
	/**
	 * Assigned from BeldelinProxy.getInstance() in init and read for metadata and the logout
	 * listener, so it is null until init has run.
	 */
	private BeldelinProxy beldelinProxy;
	private boolean isRelogin=false;
	private boolean isLogin;

	@Override
	public void init(final Activity activity,final Beldelin.initCallback initCallback) {
		BeldelinUtil.logd(TAG, "init");
		beldelinProxy =BeldelinProxy.getInstance();
		// CHSdk orientation code: 1 by default, 2 when the metadata flag is true.
		int orientation=1;
		boolean isLandScape = beldelinProxy.getMetaData().getBoolean("Beldelin.baidu.isLandScape");
		if(isLandScape){
			orientation=2;
		}
		CHSdk.init(activity, orientation, new SplashDismissListener() {
			
			@Override
			public void dismiss(boolean isFirst) {
				BeldelinUtil.logd(TAG, "初始化成功");
				// Init completion is reported only when the splash is dismissed, always with code
				// 0; the update callback reports nothing to initCallback.
				initCallback.onComplete(0, "finish");
			}
		}, new UpdateGameCallBack() {
			
			@Override
			public void dismiss() {
				
			}
		});

	}

	@Override
	public void onActivityResult(Activity activity, int requestCode,
			int resultCode, Intent data) {
		BeldelinUtil.logd(TAG, "onActivityResult: requestCode="+requestCode+",resultCode="+resultCode+",data="+data);
	}
	
	@Override
	public void onCreate(Application application) {
		BeldelinUtil.logd(TAG, "onCreate");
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
	public void exit(Activity activity,
			final Beldelin.ExitCallback beldelinExitCallback) {
		BeldelinUtil.logd(TAG, "exit");
		// beldelinExitCallback runs only if CHSdk fires its exit callback, so a back action that
		// CHSdk does not turn into an exit never reaches the caller.
		CHSdk.handleBackAction(activity, new ExitCallBack() {
			
			@Override
			public void exit() {
				beldelinExitCallback.onComplete();
			}
		});
	}
	
	@Override
	public void doLogin(final Activity activity,final Beldelin.LoginListener loginListener) {
		BeldelinUtil.logd(TAG, "login");
		// This flag makes the next submitRoleInfo call enterGame instead of updateLevel. reLogin
		// sets it too, so the switched-to account enters the game as well.
		isLogin=true;
		CHSdk.login(activity, new LoginCallBack() {
			
			@Override
			public void success(String aid, String uid, String token) {
				doBeldelinLogin(aid, uid, token, activity, loginListener);
			}
			
			@Override
			public void failed(String errStr) {
				// A login failure and a user exit are both reported as -101 with a null entity.
				loginListener.onComplete(-101, "登录失败", null);
			}
			
			@Override
			public void exit() {
				loginListener.onComplete(-101, "登录失败", null);
			}
		}, true);
	}

	@Override
	public void reLogin(final Activity activity,final Beldelin.LoginListener loginListener) {
		BeldelinUtil.logd(TAG, "reLogin");
		isLogin=true;
		CHSdk.switchAccount(activity, new SwitchAccountCallBack() {
			
			@Override
			public void finish() {
				// The platform's logout listener is told first, once the switch has finished, and
				// a fresh CHSdk login follows with false as its last argument, where doLogin
				// passes true.
				if(beldelinProxy.logoutListener != null){
					beldelinProxy.logoutListener.onLogout("success");
				}
				CHSdk.login(activity, new LoginCallBack() {
					
					@Override
					public void success(String aid, String uid, String token) {
						doBeldelinLogin(aid, uid, token, activity, loginListener);
					}
					
					@Override
					public void failed(String errStr) {
						loginListener.onComplete(-101, "登录失败", null);
					}
					
					@Override
					public void exit() {
						loginListener.onComplete(-101, "登录失败", null);
					}
				}, false);
			}
		});
	}
	
	/**
	 * Packs the CHSdk credentials into a JSON string for Beldelin.thirdPartyLogin. Each list entry
	 * holds a key and its value joined by a closing quote, a colon and an opening quote, so a uid
	 * of 42 gives the entry userid":"42.
	 */
	private void doBeldelinLogin(final String aid,final String uid, final String token,final Activity activity,final Beldelin.LoginListener loginListener){
		//此处需要要调下kunlun
		final List<String> params = new ArrayList<String>();
		// Read as an Object and concatenated by its string form, so any metadata type is accepted.
		Object appId = beldelinProxy.getMetaData().get("CH_AppID");
		params.add("appid\":\""+appId);
		params.add("userid\":\""+uid);
		params.add("token\":\""+token);
		params.add("username\":\""+aid);
		// The platform's result code, message and entity are passed unchanged to loginListener
		// when it is non-null.
		Beldelin.thirdPartyLogin(activity,BeldelinUtil.listToJson(params), "caohua",beldelinProxy.getMetaData().getBoolean("Beldelin.debugMode") ,new Beldelin.RegistListener() {
			
			@Override
			public void onComplete(int code, String msg, BeldelinEntity data) {
				BeldelinUtil.logd(TAG, msg);
				if(loginListener!=null){
					loginListener.onComplete(code, msg, data);					
				}
			}
		});
	}

	@Override
	public void purchase(final Activity activity,final String itemName,final int amount,final int cpPrice,final String realPrice,final Beldelin.PurchaseDialogListener purchaseDialogListener) {
		BeldelinUtil.logd(TAG, "purchase:"+itemName+","+amount+","+cpPrice+","+realPrice);
		// The listener and real price are registered before an order exists; the progress dialog
		// shown next is hidden on every getOrder response, success or failure.
		Beldelin.prepareSingleChannelPurchase(activity,realPrice, purchaseDialogListener);
		BeldelinToastUtil.showProgressDialog(activity, "", "加载中……");
		Beldelin.getOrder("caohua",new Beldelin.GetOrderListener() {
			
			@Override
			public void onComplete(int code, String msg, BeldelinDataEntity data) {
				BeldelinToastUtil.hideProgressDialog();
				if (code == 0) {
					// The order payload is JSON; a payload without order_id lands in the
					// JSONException branch, which reports -1.
					String orderInfoStr = data.getData();
					String order;
					try {
						JSONObject orderJson = BeldelinUtil.parseJson(orderInfoStr);
						order = orderJson.getString("order_id");
						// pay is posted to the activity's UI thread rather than run directly
						// inside the order callback.
						activity.runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								pay(activity,itemName, amount, cpPrice, order, purchaseDialogListener);
							};
						});
					} catch (JSONException e) {
						BeldelinToastUtil.showMessage(activity, "生成订单失败，请稍后再试");
						purchaseDialogListener.onComplete(-1, "生成订单失败，请稍后再试");
					}
				}else {
					BeldelinToastUtil.showMessage(activity, msg);
					purchaseDialogListener.onComplete(code, msg);
				}
			}
		});
			

	}

	@Override
	public void purchase(final Activity activity,final String itemId,final String itemName,final int amount,final int cpPrice,final String realPrice,final Beldelin.PurchaseDialogListener purchaseDialogListener) {
		// The item ID is dropped, so both overloads follow the same order flow.
		purchase(activity, itemName, amount, cpPrice, realPrice, purchaseDialogListener);
	}
	
	private void pay(Activity activity,String itemName,int amount,int cpPrice,String order,final Beldelin.PurchaseDialogListener purchaseDialogListener){
		// The money value is amount divided by 100, and amount/cpPrice is integer division, so
		// amount 600 with cpPrice 10 gives 6.0 and 60. The extra field is the order ID, three
		// underscores, then CHSdk's app ID.
		CHSdk.onlinePay(activity, 
				order,
				amount/100.0F,
				amount/cpPrice,
				beldelinProxy.getMetaData().getString("Beldelin.caohua.currencyName"), 
				order+"___"+CHSdk.getAppId(),
				new PayCallBack() {
					
					@Override
					public void success(String result) {
						BeldelinUtil.logd(TAG, result);
						// Success maps to 0; failure maps to -2 with CHSdk's result text as the
						// message.
						purchaseDialogListener.onComplete(0,"finish");
					}
					
					@Override
					public void failed(String result) {
						BeldelinUtil.logd(TAG, result);
						purchaseDialogListener.onComplete(-2,result);
					}
				});
	}

	public void submitRoleInfo(Activity activity, Bundle bundle) {
		String sid = Beldelin.getServerId();
		// serverId is the server ID prefixed with "s", so "3" gives "s3"; enterGame receives both
		// forms.
		String serverId = Strings.concat("s", sid);
		String roleId=bundle.getString("roleId");
		int roleLevel=0;
		// roleLevel stays 0 when the key is missing or empty; a non-numeric value makes
		// Integer.parseInt throw NumberFormatException.
		if (bundle.containsKey("roleLevel")&&!(TextUtils.isEmpty(bundle.getString("roleLevel")))) {
			roleLevel =  Integer.parseInt(bundle.getString("roleLevel"));
		}
		String roleName=bundle.getString("roleName");
		
		// the first role report after a login enters the game, later ones update the level
		if (isLogin) {
			// Cleared before the call, so only the first report after a login enters the game.
			isLogin=false;
			CHSdk.enterGame(sid, serverId, roleId, roleName, roleLevel, new EnterGameCallBack() {
				
				@Override
				public void success() {
					BeldelinUtil.logd(TAG, "进入成功");
				}
				
				@Override
				public void failed(String message) {
					BeldelinUtil.logd(TAG, "进入失败");
				}
			});
		}else {
			// Later reports send only the role name and level; the server and role ID are not
			// passed to updateLevel.
			CHSdk.updateLevel(roleName, roleLevel, new UpdateRoleCallBack() {
				
				@Override
				public void success() {
					BeldelinUtil.logd(TAG, "升级成功");
				}
				
				@Override
				public void failed(String message) {
					BeldelinUtil.logd(TAG, message);
				}
			});
		}

		
	}

}
