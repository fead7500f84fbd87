/*
 * Connects the Beldelin platform calls to the TTSDKV2 singleton. init starts the SDK and registers
 * a logout listener, doLogin logs in through the SDK and passes its game id, uid and session to
 * Beldelin.thirdPartyLogin, and the lifecycle methods forward to the SDK. purchase first fetches
 * an order id from Beldelin, then builds the SDK payment on the UI thread. Role fields start as
 * empty strings, so a payment made before any submitRoleInfo sends an empty role id, role name and
 * server name.
 */
package com.beldelin.platform.android.gamecenter.tt;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinDataEntity;
import com.beldelin.platform.android.BeldelinEntity;
import com.beldelin.platform.android.BeldelinProxy;
import com.beldelin.platform.android.BeldelinProxyStub;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;
import com.wett.cooperation.container.SdkCallback;
import com.wett.cooperation.container.TTSDKV2;
import com.wett.cooperation.container.bean.GameInfo;
import com.wett.cooperation.container.bean.PayInfo;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bridges Beldelin platform calls to TTSDKV2. Role data saved by submitRoleInfo is reused when
 * paying.
 */
public class BeldelinProxyStubImpl4tt implements BeldelinProxyStub {
	private static final String TAG = "KunlunProxyStubImpl4tt";
	/**
	 * Assigned only in init; the logout listener and doSdkPay read it, so both rely on init having
	 * run first.
	 */
	private BeldelinProxy beldelinProxy;
	/**
	 * Holds the listener from the latest doLogin or reLogin, so a forced re-login can report to
	 * it.
	 */
	private Beldelin.LoginListener mLoginListener;

	/**
	 * 保存的角色和服务器信息，支付时使用
	 */
	private String roleId = "";
	private String roleName = "";
	private String serverName = "";

	@Override
	public void doLogin(Activity activity, Beldelin.LoginListener loginListener) {
		BeldelinUtil.logd(TAG, "login");
		mLoginListener = loginListener;
		TTSDKV2.getInstance().login(activity, "TT", new SdkCallback<String>() {
			@Override
			public boolean onResult(int code, String description) {
				if (code == 0) {
					ArrayList<String> paramsList = new ArrayList<String>();
					String gameId = TTSDKV2.getInstance().getGameId();
					String uId = TTSDKV2.getInstance().getUid();
					String sId = TTSDKV2.getInstance().getSession();

					// Each entry already contains its key, the quote-colon-quote separator and its
					// value, so a gameId of 123 becomes the fragment gameId":"123 for listToJson.
					paramsList.add("gameId\":\"" + gameId);// 游戏ID
					paramsList.add("uid\":\"" + uId);// 用户ID
					paramsList.add("sid\":\"" + sId);// SessionID

					String params = BeldelinUtil.listToJson(paramsList);
					Beldelin.thirdPartyLogin(activity, params, "tt",
							Beldelin.isDebug(), new Beldelin.RegistListener() {
								@Override
								public void onComplete(int resultCode, String msg, BeldelinEntity beldelinEntity) {
									// The float view appears only when the platform login returns
									// 0, but the game's listener is told the platform's code in
									// every case.
									if (resultCode == 0) {
										TTSDKV2.getInstance().showFloatView(activity);
									}
									BeldelinUtil.logd(TAG, "TT LOGIN:SUCCESS");
									loginListener.onComplete(resultCode, msg, beldelinEntity);
								}
							});
				} else {
					// 通知游戏登录失败
					loginListener.onComplete(-101, "登陆失败", null);
					BeldelinUtil.logd(TAG, "TT LOGIN:ERR");
				}
				return false;
			}
		});
	}

	@Override
	public void exit(Activity activity, final Beldelin.ExitCallback beldelinExitCallback) {
		BeldelinUtil.logd(TAG, "exit");
		TTSDKV2.getInstance().uninit(activity, new SdkCallback<String>() {
			@Override
			public boolean onResult(int code, String description) {
				// On any code other than 0 the description is only logged and the exit callback is
				// not called.
				if (code == 0) {
					// 游戏退出
					beldelinExitCallback.onComplete();
				} else {
					BeldelinUtil.logd(TAG, description);
				}
				return false;
			}
		});
	}

	@Override
	public void init(final Activity activity,final Beldelin.initCallback initCallback) {
		beldelinProxy = BeldelinProxy.getInstance();
		BeldelinUtil.logd(TAG, "init");
		final boolean screenOrientationLandscape = beldelinProxy.getMetaData().getBoolean("Beldelin.tt.isLandScape");
		// SDK的屏幕方向取值：横屏为2，否则为1
		int gamingOrientation = 1;
		if (screenOrientationLandscape) {
			gamingOrientation = 2;
		}
		GameInfo gameInfo = new GameInfo();
		// 初始化SDK
		TTSDKV2.getInstance().init(activity, gameInfo, false, gamingOrientation,
				new SdkCallback<String>() {
					@Override
					public boolean onResult(int code, String description) {
						if (0 == code) {
							// 初始化成功
							initCallback.onComplete(0,"finish");
							// 初始化完成后调用onCreate
							TTSDKV2.getInstance().onCreate(activity);
							// 设置用户登出监听
							TTSDKV2.getInstance().setLogoutListener(
									new SdkCallback<String>() {
										@Override
										public boolean onResult(int code,
																String description) {
											if (code == 0) {
												// 用户登出，需要重新登录
												if (beldelinProxy.logoutListener != null) {
													// The game's logout listener, if set, is told before
													// the float view is hidden and a new login starts.
													beldelinProxy.logoutListener.onLogout("onForceReLogin");
												}
												TTSDKV2.getInstance().hideFloatView(activity);
												// This reuses the listener from the most recent
												// doLogin or reLogin. It is null if neither ran.
												doLogin(activity, mLoginListener);
											} else {
												BeldelinUtil.logd(TAG, "登出失败："
														+ description);
											}
											return false;
										}
									});
						} else {
							// On failure the code and description are shown in a dialog, then the
							// caller gets -1.
							BeldelinToastUtil.showProgressDialog(activity, "", "初始化失败，错误码为：" + code + ",错误信息为：" + description);
							initCallback.onComplete(-1,"init error");
						}
						return false;
					}
				});
	}

	@Override
	public void onActivityResult(Activity activity, int requestCode,
								 int resultCode, Intent data) {
		BeldelinUtil.logd(TAG, "onActivityResult: requestCode=" + requestCode
				+ ",resultCode=" + resultCode + ",data=" + data);
		TTSDKV2.getInstance().onActivityResult(activity, requestCode, resultCode,data);

	}

	@Override
	public void onCreate(Application application) {
		BeldelinUtil.logd(TAG, "onCreate");
		// Runs at Application creation, so the SDK is prepared before any activity calls init.
		TTSDKV2.getInstance().prepare(application);
	}

	@Override
	public void onDestroy(Activity activity) {
		BeldelinUtil.logd(TAG, "onDestroy");
		TTSDKV2.getInstance().onDestroy(activity);
	}

	/**
	 * Only the intent is forwarded; the activity argument is unused.
	 */
	public void onNewIntent(Activity activity,Intent intent) {
		BeldelinUtil.logd(TAG, "onNewIntent");
		TTSDKV2.getInstance().onNewIntent(intent);
	}

	@Override
	public void onPause(Activity activity) {
		BeldelinUtil.logd(TAG, "onPause");
		TTSDKV2.getInstance().onPause(activity);
		// The float view hidden here is shown again in onResume only if the SDK still reports a
		// logged-in user.
		TTSDKV2.getInstance().hideFloatView(activity);
	}

	@Override
	public void onRestart(Activity activity) {
		BeldelinUtil.logd(TAG, "onRestart");
		TTSDKV2.getInstance().onRestart(activity);
	}

	@Override
	public void onResume(Activity activity) {
		BeldelinUtil.logd(TAG, "onResume");
		TTSDKV2.getInstance().onResume(activity);
		if(TTSDKV2.getInstance().isLogin()) {
			TTSDKV2.getInstance().showFloatView(activity);
		}
	}

	@Override
	public void onStop(Activity activity) {
		BeldelinUtil.logd(TAG, "onStop");
		TTSDKV2.getInstance().onStop(activity);
	}

	@Override
	public void purchase(final Activity activity, final String itemName,
			final int price, int quantity, String exInfo,
			final Beldelin.PurchaseDialogListener purchaseDialogListener) {
		BeldelinUtil.logd(TAG, "purchase:" + itemName + "," + price + "," + quantity + "," + exInfo);

		Beldelin.prepareSingleChannelPurchase(activity,exInfo,purchaseDialogListener);

		final Activity theActivity = activity;

		// 获取订单号
		Beldelin.getOrder("tt", new Beldelin.GetOrderListener() {
			@Override
			public void onComplete(int code, String msg, BeldelinDataEntity beldelinDataEntity) {
				if(code == 0) {
    				String exinfo = beldelinDataEntity.getData();
    				try {
    				    JSONObject jsobj = BeldelinUtil.parseJson(exinfo);
    				    // getString throws JSONException when order_id is missing, which the catch
    				    // below turns into -1.
    				    final String cpTradeNo = jsobj.getString("order_id");// 游戏中生成的支付订单ID
						final Activity activity = theActivity;
						// The SDK payment is posted to the activity's UI thread rather than run
						// inside the order callback.
						theActivity.runOnUiThread(new Runnable() {

							@Override
							public void run() {
								doSdkPay(activity, price, itemName, cpTradeNo, purchaseDialogListener);
							}

						});

				  } catch(JSONException ex) {
					  BeldelinToastUtil.showMessage(theActivity, "生成订单失败，请稍后再试");
					  purchaseDialogListener.onComplete(-1, "生成订单失败，请稍后再试");
				  }
				} else {
					// A failed order request passes its own code and message straight to the
					// dialog listener.
					BeldelinToastUtil.showMessage(theActivity, msg);
					purchaseDialogListener.onComplete(code, msg);
				}
			};
	    });
	}

	private void doSdkPay(Context context, int price, String itemName,
						  final String cpTradeNo,final Beldelin.PurchaseDialogListener purchaseDialogListener) {
		PayInfo payInfo = new PayInfo();
		payInfo.setRoleId(roleId);// 角色Id
		payInfo.setRoleName(roleName);// 角色名
		payInfo.setBody(itemName);// 商品描述
		// Dividing by 100.0 keeps the fraction, so a price of 648 becomes 6.48 rather than the
		// integer 6.
		payInfo.setCpFee(price / 100.0);
		payInfo.setCpTradeNo(cpTradeNo);// 游戏中生成的支付订单ID
		// Beldelin.getServerId must hold a decimal integer, or parseInt throws
		// NumberFormatException.
		payInfo.setServerId(Integer.parseInt(Beldelin.getServerId()));// 服务器id,int类型
		payInfo.setServerName(serverName);// 服务器名
		// The order id fills both the trade number and the extra info.
		payInfo.setExInfo(cpTradeNo);// 备注信息
		payInfo.setSubject(itemName);// 商品名称
		payInfo.setPayMethod("ALL");// 支付方式
		payInfo.setCpCallbackUrl(Beldelin.getPayInterfaceUrl("tt/payinterface.php"));// 支付结果回调地址
		payInfo.setChargeDate(new Date().getTime());// 计费时间

		// The cast holds because purchase always passes an Activity through.
		TTSDKV2.getInstance().pay((Activity) context, payInfo,
				new SdkCallback<String>() {
					@Override
					public boolean onResult(int code, String description) {
						if (code == 0) {
							// On success the platform's purchase listener gets the order id, while
							// the dialog listener gets the SDK description; every non-zero SDK
							// code becomes -1.
							if (beldelinProxy.purchaseListener != null) {
								beldelinProxy.purchaseListener.onComplete(0, cpTradeNo);
							}
							purchaseDialogListener.onComplete(0, description);
						} else {
							purchaseDialogListener.onComplete(-1, description);
						}
						return false;
					}
				});
	}

	@Override
	public void reLogin(Activity activity, Beldelin.LoginListener listener) {
		BeldelinUtil.logd(TAG, "logout");
		// Logging in again relies on the logout listener set in init, which reports to
		// mLoginListener: the listener given here.
		mLoginListener = listener;
		TTSDKV2.getInstance().logout(activity);
	}

	public void submitRoleInfo(Activity activity, Bundle data) {
		String scene;
		// A missing submitType gives "enterServer", "createRole" gives "create", "upgrade" stays
		// "upgrade", and any other value, such as "levelUp", gives "enter".
		if(!data.containsKey("submitType")){
			BeldelinUtil.logd(TAG, "beldelin err：please set SUBMIT_TYPE");
			scene = "enterServer";
		}else if("createRole".equals(data.getString("submitType"))){//创建角色
			scene = "create";
		}else if("upgrade".equals(data.getString("submitType"))){
			scene = "upgrade";
		}else{
			scene = "enter";
		}

		int zoneId = Integer.parseInt(Beldelin.getServerId());
		// A server id of 7 gives the name "s7" unless zoneName is supplied.
		serverName = "s" + zoneId;
		if(data.containsKey("zoneName")) {
			serverName = data.getString("zoneName");
		}
		// If a key is absent the field keeps its earlier value, so a later submission without
		// roleId still pays with the previous role id.
		if(data.containsKey("roleId")) {
			roleId = data.getString("roleId");
		}
		if(data.containsKey("roleName")) {
			roleName = data.getString("roleName");
		}
		int roleLevel = 0;
		if(data.containsKey("roleLevel")) {
			// Level, VIP level and power arrive as strings and must be numeric, or parsing throws
			// NumberFormatException.
			roleLevel = Integer.parseInt(data.getString("roleLevel"));
		}
		int  roleVip = 0;
		if(data.containsKey("vipLevel")) {
			roleVip = Integer.parseInt(data.getString("vipLevel"));
		}
		long rolePower = 0;
		if(data.containsKey("rolePower")) {
			rolePower = Long.parseLong(data.getString("rolePower"));
		}
		// The extra JSON carries the scene and zone id, fixed empty balance, Vip and partyName,
		// and createTime from the long roleCTime or an empty string.
		HashMap<String,String> roleMap = new HashMap<String,String>();
		roleMap.put("scene_Id", scene);
		roleMap.put("zoneId", zoneId + "");
		roleMap.put("balance", "");
		roleMap.put("Vip", "");
		roleMap.put("partyName", "");
		if(data.containsKey("roleCTime")) {
			roleMap.put("createTime", data.getLong("roleCTime") + "");
		}else {
			roleMap.put("createTime", "");
		}
		JSONObject roleJson = new JSONObject(roleMap);
		String strRoleJson = roleJson.toString();
		TTSDKV2.getInstance().submitGameRoleInfo(activity,scene,zoneId,serverName,roleId,roleName, roleLevel, roleVip, rolePower, strRoleJson);
	}

	@Override
	public void purchase(Activity activity, String productId, String itemName,
			int price, int quantity, String exInfo,
			Beldelin.PurchaseDialogListener purchaseDialogListener) {
		// productId is dropped; only the item name, price, quantity and extra info reach the other
		// overload.
		purchase(activity, itemName, price, quantity, exInfo, purchaseDialogListener);
	}

}
