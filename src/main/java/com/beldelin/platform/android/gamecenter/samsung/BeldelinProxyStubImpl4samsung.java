/*
 * Connects the Beldelin platform's login, payment and exit calls to the channel SDK classes
 * IAppPay and SamsungNoticeSdk. init reads the channel metadata and starts IAppPay. doLogin then
 * fetches a sign from the platform server and keeps it in the sign field, where IAppPay.startLogin
 * uses it and later IAppPay.startPay reuses it. A successful channel login goes to
 * Beldelin.thirdPartyLogin, whose result reaches the login listener either directly or, when
 * real-name verification is needed, through realnameHander, the dialog and realNameListener.
 * purchase builds order extras from the goods metadata, asks the platform for an order and hands
 * its transid to doPay. init must run before doLogin and purchase, since they read appId and
 * beldelinProxy.
 */
package com.beldelin.platform.android.gamecenter.samsung;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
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
import com.samsung.interfaces.callback.ILoginResultCallback;
import com.samsung.interfaces.callback.IPayResultCallback;
import com.samsung.sdk.main.IAppPay;
import com.samsung.sdk.notice.SamsungNoticeSdk;
import com.samsung.sdk.notice.callback.SamsungNoticeLoginCallback;
import com.samsung.sdk.notice.callback.SamsungNoticeQuitCallback;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class BeldelinProxyStubImpl4samsung implements BeldelinProxyStub {
	private static final String TAG = "KunlunProxyStubImpl4samsung";
	private Activity mActivity;
	/**
	 * Set from the server response in doLogin and read by doSamSungLogin, doPay and the login
	 * notice; until a login response succeeds it keeps its initial value.
	 */
	private String sign = "";
	/**
	 * Listener of the latest doLogin; realNameListener reports to it, and doLogin's UI-thread step
	 * compares against it so that older requests are dropped.
	 */
	private Beldelin.LoginListener mLoginListener;
	private BeldelinProxy beldelinProxy;

	/**
	 * Read from metadata in init and sent with the checkSign JSON, the order extras, the pay query
	 * string and the thirdPartyLogin JSON.
	 */
	private String appId;

	/**
	 * Replaced by each showRealName call, so closeDialog and realnameHander always act on the most
	 * recently built dialog.
	 */
	BeldelinLoginAppDialog dialog;
	
	/**
	 * Reads the indulge value straight from the entity: "3" only logs, any other non-empty value
	 * hands the entity to setIndulgeTime, and an empty value does nothing. Exceptions are logged
	 * here so they do not reach the login callback that called this.
	 */
	private void checkVerifiedInfo(BeldelinEntity element){
		try {
			if(TextUtils.isEmpty(element.getIndulge())){
				return;
			}
			if("3".equals(String.valueOf(element.getIndulge()))){
				BeldelinUtil.logd(TAG, "实名认证成功，成年人");
			}
			else{
				BeldelinUtil.logd(TAG, "实名认证失败，成年人");
				beldelinProxy.setIndulgeTime(element);
			}
		} catch (Exception e) {
			BeldelinUtil.logd(TAG, e.getMessage());
		}
	}
	/**
	 * Same rule as checkVerifiedInfo, but the value comes from the entity's third-party JSON:
	 * {"indulge":3} becomes "3" through String.valueOf and only logs, while {"indulge":1} calls
	 * setIndulgeTime. Empty data or a missing key returns with no change, and bad JSON is logged.
	 */
	private void checkVerifiedInfoChannel(BeldelinEntity element){
		try {
			if (TextUtils.isEmpty(element.getThirdPartyData())) {
				return;
			}
			JSONObject thirdPartData = new JSONObject(element.getThirdPartyData());
			if (!thirdPartData.has("indulge")) {
				return;
			}
			String indulge = String.valueOf(thirdPartData.get("indulge"));

			if ("3".equals(indulge)) {
				BeldelinUtil.logd(TAG, "实名认证成功，成年人");
			} else {
				BeldelinUtil.logd(TAG, "实名认证失败，成年人");
				beldelinProxy.setIndulgeTime(element);
			}
		} catch (Exception e) {
			BeldelinUtil.logd(TAG, e.getMessage());
		}
	}


	/**
	 * Bound to the main looper so the login notice is shown on the UI thread. doSamSungLogin sends
	 * it what=1, but handleMessage reads no message fields and leaves the notice callback's result
	 * unused.
	 */
	Handler handler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			SamsungNoticeSdk.showLoginNotice(mActivity, appId, sign, new SamsungNoticeLoginCallback() {
				
				@Override
				public void noticeLoginCallBack(int code, String message) {

				}
			});
		};
	};
	
	/**
	 * what=1 opens the real-name dialog, and any other value (realNameListener sends 2) dismisses
	 * it. Built without an explicit Looper, so it binds to the looper of the thread that
	 * constructs this object.
	 */
	Handler realnameHander = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				showRealName();
			} else {
				if (mActivity != null&&dialog.isShowing()) {
					dialog.dismiss();
				}
			}

		};
	};

	/**
	 * Receives the real-name dialog's result. A 0 result dismisses the dialog through the handler
	 * and reports success with the current user entity. Otherwise the type from
	 * getTypeFromMark2(1000) decides: "2", "6" and "7" still report login success, and "1" reports
	 * -102. Any other type reports nothing and leaves the dialog open.
	 */
	Beldelin.DialogListener realNameListener =new Beldelin.DialogListener() {
        @Override
        public void onComplete(int result, String msg) {
            if (result == 0) {
                Message message = Message.obtain();
                message.what = 2;
                realnameHander.sendMessage(message);
                mLoginListener.onComplete(result, msg, Beldelin.getUserEntity());
				checkVerifiedInfo(Beldelin.getUserEntity());
				closeDialog();
            } else {
                String type = BeldelinUtil.getTypeFromMark2(1000);
                if ("2".equals(type)) {
					mLoginListener.onComplete(0, "login success", Beldelin.getUserEntity());
					checkVerifiedInfo(Beldelin.getUserEntity());
					closeDialog();
                }
                if ("7".equals(type)) {
					mLoginListener.onComplete(0, "login success", Beldelin.getUserEntity());
					checkVerifiedInfo(Beldelin.getUserEntity());
					closeDialog();
                }
                if ("6".equals(type)) {
					mLoginListener.onComplete(0, "login success", Beldelin.getUserEntity());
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
     * The null check covers a call made before showRealName has built any dialog.
     */
    private void closeDialog(){
		if (dialog!=null&&dialog.isShowing()){
			dialog.dismiss();
		}
	}
	/**
	 * Builds a new dialog on every call and flags it with isFromPurchase before showing it. The
	 * key listener consumes the back key, so pressing back does not close the dialog. Nothing is
	 * shown if there is no activity or it is finishing.
	 */
	private void showRealName() {
		if (mActivity==null){
			return;
		}
		dialog = new BeldelinLoginAppDialog(mActivity, null);
		dialog.isFromPurchase=true;
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override public boolean onKey(
					DialogInterface dialog, int keyCode, KeyEvent event) {
				return event.getKeyCode() == KeyEvent.KEYCODE_BACK;
			}
		});
		if (!mActivity.isFinishing()) {
			dialog.show();
			dialog.showRealName(realNameListener);
		}

	}

	@Override
	public void init(Activity activity, Beldelin.initCallback initcallback) {
		BeldelinUtil.logd(TAG, "init");

		this.mActivity = activity;
		beldelinProxy = BeldelinProxy.getInstance();
		
		// Account switching is turned off in the shared metadata before anything else is read.
		beldelinProxy.getMetaData().putBoolean("Beldelin.canChangeAccount", false);

		// screenType 1 and 0 pass through unchanged, and any other value falls back to 6. A
		// missing key reads as 0 under Bundle.getInt, so it selects 0.
		int screenType = beldelinProxy.getMetaData().getInt("Beldelin.samsung.screenType");
		int payScreenType = 6;
		if(screenType == 1){
			payScreenType = 1;
		}
		else if(screenType == 0){
			payScreenType = 0;
		}

		appId = beldelinProxy.getMetaData().getString("Beldelin.samsung.appId");
		beldelinProxy.getMetaData().getString("Beldelin.samsung.clientID");
		beldelinProxy.getMetaData().getString("Beldelin.samsung.clientSecret");
		
		IAppPay.init(activity, payScreenType, appId, "");

		// Success is reported right after IAppPay.init returns, without any result from the SDK.
		initcallback.onComplete(0, "init success");
	}

	/**
	 * This and the following lifecycle hooks down to onCreate only log and keep no state.
	 */
	public void onNewIntent(Activity activity, Intent intent) {
		BeldelinUtil.logd(TAG, "onNewIntent");
	}

	@Override
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		BeldelinUtil.logd(TAG, "onActivityResult: requestCode=" + requestCode + ",resultCode=" + resultCode + ",data=" + data);
	}

	public void onStart(Activity activity) {
		BeldelinUtil.logd(TAG, "onStart");
	}

	@Override
	public void onRestart(Activity activity) {
		BeldelinUtil.logd(TAG, "onRestart");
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
	public void onDestroy(Activity activity) {
		BeldelinUtil.logd(TAG, "onDestroy");
	}

	@Override
	public void onStop(Activity activity) {
		BeldelinUtil.logd(TAG, "onStop");

	}

	@Override
	public void onCreate(Application app) {
		BeldelinUtil.logd(TAG, "onCreate");
	}

	@Override
	public void doLogin(final Activity activity, final Beldelin.LoginListener loginListener) {
		BeldelinUtil.logd(TAG, "login");
		// The activity and listener are stored before the request, so realNameListener and the
		// UI-thread check see this call's values.
		this.mActivity = activity;
		this.mLoginListener = loginListener;
		// Entries are written as key\":\"value fragments for BeldelinUtil.listToJson.
		List<String> paramList = new ArrayList<String>();
		paramList.add("init\":\"2");
		paramList.add("appid\":\"" + appId);
		paramList.add("package\":\"" + activity.getPackageName());
		String checkSign = BeldelinUtil.listToJson(paramList);
		String url = "https://sdk.api." + Beldelin.getDomain() + "/?act=user.thirdpartylogin";
		Bundle params = new Bundle();
		params.putString("checkSign", checkSign);
		params.putString("suffix", "samsung");
		params.putString("isDebug", Beldelin.isDebug() + "");
		// Each failure path (the three exceptions, a non-zero retcode or a parse error) reports
		// -102 to this call's own loginListener.
		Beldelin.asyncRequest(url, params, "GET", new Beldelin.RequestListener() {

			@Override
			public void onMalformedURLException(MalformedURLException e) {
				BeldelinUtil.logd(TAG, e.getMessage());
				loginListener.onComplete(-102, "登录失败", null);
			}

			@Override
			public void onIOException(IOException e) {
				BeldelinUtil.logd(TAG, e.getMessage());
				loginListener.onComplete(-102, "登录失败", null);
			}

			@Override
			public void onFileNotFoundException(FileNotFoundException e) {
				BeldelinUtil.logd(TAG, e.getMessage());
				loginListener.onComplete(-102, "登录失败", null);
			}

			@Override
			public void onComplete(String response) {
				BeldelinUtil.logd(TAG, "response:" + response);
				try {
					JSONObject jsonObject = BeldelinUtil.parseJson(response);
					int retcode = jsonObject.getInt("retcode");
					if (retcode == 0) {
						// retdata is itself a JSON string, so it is parsed a second time to reach
						// sign.
						jsonObject = BeldelinUtil.parseJson(jsonObject.getString("retdata"));
						sign = jsonObject.getString("sign");

						// The channel login is posted to the activity's UI thread instead of
						// running inside the request callback.
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// Only the latest doLogin opens the channel's login: a re-login
								// asks twice (the game on the logout, then reLogin).
								if (loginListener == mLoginListener) {
									doSamSungLogin(activity, sign, loginListener);
								}
							}
						});

					} else {
						BeldelinUtil.logd(TAG, "请求失败");
						loginListener.onComplete(-102, "登录失败", null);
					}
				} catch (Exception e) {
					BeldelinUtil.logd(TAG, e.getMessage());
					loginListener.onComplete(-102, "登录失败", null);
				}
			}
		});

	}

	@Override
	public void reLogin(Activity activity, Beldelin.LoginListener loginListener) {
		BeldelinUtil.logd(TAG, "relogin");
		// The game's logout listener is told first. A normal doLogin then runs with the new
		// listener, which replaces mLoginListener.
		if (beldelinProxy.logoutListener != null) {
			beldelinProxy.logoutListener.onLogout("success");
		}
		doLogin(activity, loginListener);
	}

	@Override
	public void exit(final Activity activity, final Beldelin.ExitCallback beldelinExitCallback) {
		BeldelinUtil.logd(TAG, "exit");

		SamsungNoticeSdk.showQuitNotice(activity, new SamsungNoticeQuitCallback() {

			@Override
			public void noticeQuitCallBack(int code, String message) {
				// Only code 2 calls the exit callback. Code 1, code -2 and any other code only
				// log, so the game keeps running.
				switch (code) {
				case 2:
					beldelinExitCallback.onComplete();
					break;
				case 1:
					BeldelinUtil.logd(TAG, "取消退出操作：" + message);
					break;
				case (-2):
					BeldelinUtil.logd(TAG, "传入参数问题：" + message);
					break;

				default:
					BeldelinUtil.logd(TAG, "code:" + code + ";s:" + message);
					break;
				}

			}
		});
	}

	@Override
	public void purchase(final Activity activity, final String productName, final int price, int type,
			final String orderId, final Beldelin.PurchaseDialogListener purchaseDialogListener) {
		BeldelinUtil.logd(TAG, "purchase:" + productName + "," + price + "," + type + "," + orderId);

		String waresid="null";
		// The progress dialog stays up until getOrder answers, and its callback hides it first on
		// both outcomes.
		BeldelinToastUtil.showProgressDialog(activity, "", "加载中……");
		Beldelin.prepareSingleChannelPurchase(activity, orderId, purchaseDialogListener);
		// The goods metadata is a comma list of price=waresid pairs, with price in the same units
		// as the price argument. With "600=1,3000=2" a price of 600 picks waresid 1. If several
		// pairs match, the last one wins; if none does, waresid is sent as null. A non-numeric
		// price side throws NumberFormatException.
		String[] split = beldelinProxy.getMetaData().getString("Beldelin.samsung.goods").split(",");
		for (String string : split) {
			String[] goodsidAndWarseid = string.split("=");
				if(price==Integer.parseInt(goodsidAndWarseid[0])){
				waresid=goodsidAndWarseid[1];
			}
		}
		List<String> thirdPartyData=new ArrayList<String>();
		// price is divided by 100 as a float, so 600 is sent as 6.0. waresid is written without
		// quotes, while appid is quoted.
		thirdPartyData.add("waresid\":"+waresid+",\"price\":"+((float)price/100)+",\"appid\":\""+appId);
		Beldelin.setPayOrderExt(thirdPartyData);
		// A non-zero errno is shown and passed on unchanged. With errno 0, data that lacks
		// order_id or transid reports -1 instead.
		Beldelin.getOrder("samsung", new Beldelin.GetOrderListener() {

			@Override
			public void onComplete(int errno, String msg, BeldelinDataEntity redata) {
				BeldelinToastUtil.hideProgressDialog();
				if (errno == 0) {
					String data = redata.getData();
					try {
						JSONObject orderJson = BeldelinUtil.parseJson(data);
						final String orderId = orderJson.getString("order_id");
						
						// transid and appId are URL-encoded into the query string for startPay;
						// the order_id read above only feeds the log.
						final String param = "transid=" + URLEncoder.encode(orderJson.getString("transid"), "UTF-8") + "&appid=" + URLEncoder.encode(appId, "UTF-8");

						BeldelinUtil.logd(TAG,"orderId:"+orderId+";param:"+param);
						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								doPay(activity, param, purchaseDialogListener);
							}
						});

					} catch (Exception e) {
						BeldelinToastUtil.showMessage(activity, "生成订单失败，请稍后再试");
						purchaseDialogListener.onComplete(-1, "生成订单失败，请稍后再试");
					}
				} else {
					BeldelinToastUtil.showMessage(activity, msg);
					purchaseDialogListener.onComplete(errno, msg);
				}
			}
		});

	}

	private void doPay(final Activity activity, String param, final Beldelin.PurchaseDialogListener purchaseDialogListener) {
		// sign is the value stored by the most recent successful doLogin response.
		IAppPay.startPay(activity, sign, param, new IPayResultCallback() {
			
			@Override
			public void onPayResult(int resultCode, String signvalue, String resultInfo) {
				BeldelinUtil.logd(TAG, "resultCode:"+resultCode+";signvalue:"+signvalue+";resultInfo:" + resultInfo);
		        // Result 0 maps to 0, 2 maps to -2 (cancel), and any other code maps to -1.
		        switch (resultCode) {
		        case 0:
					purchaseDialogListener.onComplete(0,"支付成功");
					break;
				case 2:
					purchaseDialogListener.onComplete(-2,"支付取消");
					break;
				default:
					purchaseDialogListener.onComplete(-1,"支付失败");
					break;
				}
			}
		});
	}

	private void doSamSungLogin(final Activity activity, String signValue, final Beldelin.LoginListener loginListener) {

		IAppPay.startLogin(activity, signValue, new ILoginResultCallback() {

			@Override
			public void onSuccess(String signValue,  Map<String, String> map) {
				BeldelinUtil.logd(TAG, "success:signValue:" + signValue + ";map:" + map.toString());
				List<String> paramList = new ArrayList<String>();
				// signValue is an &-joined list of key=value pairs. For example,
				// UserID=42&LoginName=u1&t=9&Sign=x gives uid 42, uname u1, t 9 and sign x, and
				// other keys are ignored. A pair with no = has no index 1 and throws.
				String[] arrParm = signValue.split("&");
				for (String parm : arrParm) {
					String[] arrParmName = parm.split("=");
					if (arrParmName[0].equals("UserID")) {
						paramList.add("uid\":\"" + arrParmName[1]);
					} else if (arrParmName[0].equals("LoginName")) {
						paramList.add("uname\":\"" + arrParmName[1]);
					} else if (arrParmName[0].equals("t")) {
						paramList.add("t\":\"" + arrParmName[1]);
					} else if (arrParmName[0].equals("Sign")) {
						paramList.add("sign\":\"" + arrParmName[1]);
					}
				}
				paramList.add("appid\":\"" + appId);
				// The whole raw signValue is also sent as the token, alongside the fields picked
				// out above.
				paramList.add("token\":\"" + signValue);
				String json=BeldelinUtil.listToJson(paramList);
				Beldelin.thirdPartyLogin(activity, json, "samsung",
                            Beldelin.isDebug(), new Beldelin.RegistListener() {

                                @Override
                                public void onComplete(int code, String msg, BeldelinEntity beldelinEntity) {
                                    // When a login needs real-name verification, the login listener
                                    // is not called here. realNameListener reports later, using
                                    // Beldelin.getUserEntity() rather than this entity.
                                    if (code == 0 && BeldelinUtil.isNeedRealName()){
										Message message = Message.obtain();
										message.obj = beldelinEntity;
										message.what = 1;
										realnameHander.sendMessage(message);
									}else {
                                        // Codes other than 0, and 0 when no real-name check is
                                        // needed, go to the listener along with the entity from
                                        // thirdPartyLogin.
                                        if (loginListener != null) {
                                            loginListener.onComplete(code, msg, beldelinEntity);
											// isCertification picks where the indulge value is
											// read from: the entity field or the entity's
											// third-party JSON.
											if(BeldelinUtil.isCertification()){
												checkVerifiedInfo(beldelinEntity);
                                            }else{
												checkVerifiedInfoChannel(beldelinEntity);
                                            }
                                        }
                                    }
                                }
                            });
				// The login notice is requested right after thirdPartyLogin is started, without
				// depending on its result.
				handler.sendEmptyMessage(1);

			}

			@Override
			public void onFaild(String errorCode, String errorMessage) {
				BeldelinUtil.logd(TAG, "faild:errorCode:" + errorCode + ";errorMessage:" + errorMessage);
				// Failure reports -102 and cancel reports -101, the same codes used elsewhere in
				// the login path.
				loginListener.onComplete(-102, "登录失败", null);
			}

			@Override
			public void onCanceled() {
				BeldelinUtil.logd(TAG, "cancel");
				loginListener.onComplete(-101, "登录取消", null);
			}
		});
	}

	/**
	 * Role info is only logged and is not forwarded anywhere.
	 */
	public void submitRoleInfo(Activity activity, Bundle roleInfo) {
		BeldelinUtil.logd(TAG, roleInfo.toString());
	}

	@Override
	public void purchase(Activity activity, String itemId, String productName, int price,
			int type, String orderId, Beldelin.PurchaseDialogListener purchaseDialogListener) {
		// itemId is not used, and this overload forwards to the purchase without it.
		purchase(activity, productName, price, type, orderId, purchaseDialogListener);
	}

}
