/*
 * Connects the Beldelin platform interface to the external Api SDK for one channel. init starts
 * SplashActivity for a result, and onActivityResult registers the HubAction callbacks for request
 * 2100 and reports success. Login runs Api.login, and onLogin passes the uid and token to
 * Beldelin.thirdPartyLogin. The result then goes to the stored LoginListener, or to realnameHander
 * and a real-name dialog. A purchase first gets a server order id from Beldelin.getOrder, then
 * pays through the SDK, and onPay reports the outcome using the orderId, goodsId and
 * purchaseDialogListener fields saved on the way.
 */
package com.beldelin.platform.android.gamecenter.mumu;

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
import com.netease.yofun.external.Api;
import com.netease.yofun.external.GameEventInfo;
import com.netease.yofun.external.GameEventType;
import com.netease.yofun.external.HubAction;
import com.netease.yofun.external.data.PayInfo;
import com.netease.yofun.external.data.UserInfo;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class BeldelinProxyStubImpl4mumu implements BeldelinProxyStub {
    private static final String TAG = "KunlunProxyStubImpl4mumu";
    /**
     * Set only in init; onLogout, onPay, reLogin and checkVerifiedInfo dereference it, so they
     * rely on init having run first.
     */
    private BeldelinProxy beldelinProxy;
    private Beldelin.LoginListener loginListener;
    private Activity mActivity;
    private Beldelin.initCallback initCallback;
    /**
     * Read from metadata in init and sent both inside the login ext and in the pay order ext.
     */
    private String appId="";
    private HubAction mAction;
    private Beldelin.ExitCallback beldelinExitCallback;
    /**
     * Set only by the goodsId overload of purchase; the other overload reuses whatever value is
     * already here, starting empty.
     */
    private String goodsId = "";
    /**
     * Holds the server order id from pay until onPay; cleared after a successful payment is
     * reported to purchaseListener.
     */
    private String orderId = "";
    private Beldelin.PurchaseDialogListener purchaseDialogListener;
    BeldelinLoginAppDialog dialog;
    
    /**
     * what 1 builds and shows the real-name dialog; any other value dismisses it, which
     * realNameListener sends as 2 only after showRealName has created the dialog.
     */
    Handler  realnameHander = new Handler(){
        @Override
        public void handleMessage(Message msg) {
        	super.handleMessage(msg);
        	if(msg.what == 1){
        		showRealName();
        	}else {
        		if(mActivity != null &&dialog.isShowing() ){
        			dialog.dismiss();
        		}
        	}
        }
    };
    /**
     * Receives the real-name dialog result. Success closes the dialog and reports the stored user.
     * On failure the mark decides: 2, 6 or 7 still report login success, 1 reports -102 with no
     * user, and any other mark reports nothing and leaves the dialog open.
     */
    Beldelin.DialogListener realNameListener = new Beldelin.DialogListener() {
		@Override
		public void onComplete(int retCode, String msg) {
			if(retCode == 0){
				Message  message = Message.obtain();
				message.what = 2;
				realnameHander.sendMessage(message);
				loginListener.onComplete(retCode, msg, Beldelin.getUserEntity());
                checkVerifiedInfo(Beldelin.getUserEntity());
				closeDialog();
			}else{
				String mark = BeldelinUtil.getTypeFromMark2(1000);
			    if("2".equals(mark)||"7".equals(mark)||"6".equals(mark)){
			    	loginListener.onComplete(0, "login success", Beldelin.getUserEntity());
                    checkVerifiedInfo(Beldelin.getUserEntity());
                    closeDialog();
			    }
			    if("1".equals(mark)){
					loginListener.onComplete(-102, "登录失败，需要实名认证", null);
                    closeDialog();
				}
			}
		}
	}; 
	
	/**
	 * An empty indulge value returns early. "3" is only logged, and any other value is passed to
	 * beldelinProxy.setIndulgeTime. Any exception, such as a null entity, is only logged.
	 */
	private void checkVerifiedInfo(BeldelinEntity result){
        try {
            if(TextUtils.isEmpty(result.getIndulge())){
                return;
            }
            //如果成年状态是3，说明已经实名认证为成年人
            if("3".equals(String.valueOf(result.getIndulge()))){
                BeldelinUtil.logd(TAG, "实名认证成功，成年人");
            } else {
                BeldelinUtil.logd(TAG, "实名认证失败，成年人");
                beldelinProxy.setIndulgeTime(result);
            }
        } catch (Exception e) {
            BeldelinUtil.logd(TAG, e.getMessage());
        }
    }
    /**
     * Does nothing when no dialog has been created yet or it is already hidden.
     */
    private void closeDialog(){
    	if (null != dialog &&dialog.isShowing()) {
			dialog.dismiss();
		}		
    }
    @Override
    public void doLogin(Activity activity, Beldelin.LoginListener listener) {
        BeldelinUtil.logd(TAG, "login");
        this.mActivity = activity; 
        this.loginListener = listener;
        Api.getInstance().login(activity);
    }

    @Override
    public void exit(Activity activity, Beldelin.ExitCallback beldelinExitCallback) {
        BeldelinUtil.logd(TAG, "exit");
        this.beldelinExitCallback = beldelinExitCallback;
        Api.getInstance().quit(activity);
        
    }

    @Override
    public void init(final Activity activity, Beldelin.initCallback callback) {
        this.mActivity =  activity;
        beldelinProxy = BeldelinProxy.getInstance();
        BeldelinUtil.logd(TAG, "init");
        initCallback = callback ;
        // Account switching is turned off for this channel in the shared metadata.
        beldelinProxy.getMetaData().putBoolean("Beldelin.canChangeAccount", false);
        appId = MumuUtil.metaDataString(beldelinProxy, "Beldelin.mumu.appId");
        BeldelinUtil.logd(TAG, "MUMU:"+appId);
        Intent intent= new Intent(activity, SplashActivity.class);
        // 2100 is the request code onActivityResult waits for to finish initialization.
        activity.startActivityForResult(intent, 2100);
        Api.getInstance().setDebugMode(Beldelin.isDebug());
        mAction = new HubActionAdapter() {

            public void onIsShowingSdkUi(boolean showing) {
                BeldelinUtil.logd(TAG, "onIsShowingSdkUi " + showing);
            }

            public void onLogin(int code, String message, UserInfo userInfo) {
                MumuUtil.logd("login::code:",code," msg:",message,TAG);
                if (code == 0) {
                    // Uses mActivity, so the activity from the latest doLogin, reLogin or init.
                    doBeldelinLogin(mActivity, userInfo.getUid(), userInfo.getToken());
                } else {
                    loginListener.onComplete(code, message, null);
                }
            }

            public void onLogout() {
                if(null != beldelinProxy.logoutListener){
                    beldelinProxy.logoutListener.onLogout("onLogout");
                }
            }

            // A success shows a toast, reports the saved orderId to purchaseListener if one is set
            // and clears it, then notifies purchaseDialogListener. Any other code passes the SDK
            // code and message through.
            public void onPay(int code, String message, PayInfo payInfo) {
                MumuUtil.logd("pay::code:",code," msg:",message,TAG);
                if (code == 0)
                {
                    BeldelinToastUtil.showMessage(activity, "充值完成" );
                    if(null != beldelinProxy.purchaseListener){
                        beldelinProxy.purchaseListener.onComplete(0, orderId);
                        orderId ="";
                    }
                    purchaseDialogListener.onComplete(0, "jinli pay success");
                }
                else
                {
                    MumuUtil.logd("mumu pay err: ",message,TAG);
                    purchaseDialogListener.onComplete(code, message);
                }
            }

            public void onQuit(boolean fromServer) {
                if(fromServer && beldelinExitCallback != null)
                beldelinExitCallback.onComplete();
            }
        };
        
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode,
            int resultCode, Intent data) {
    	
    	MumuUtil.logd(
    		MumuUtil.builder("onActivityResult: requestCode=",requestCode,",resultCode=",resultCode,",data="),
    			data, TAG);
    	// Registration and the success callback happen only for the splash request code and only
    	// after init stored a callback.
    	if(requestCode == 2100&&initCallback!=null){
    		Api.getInstance().register(mAction);
    		initCallback.onComplete( 0, "初始化成功");
    	}
    }

    @Override
    public void onCreate(Application app) {
        BeldelinUtil.logd(TAG, "onCreate");
        Api.getInstance().applicationCreate(app);
        
    }

    @Override
    public void onDestroy(Activity activity) {
        BeldelinUtil.logd(TAG, "onDestroy");
        // mAction stays null if init never ran, so there is nothing to unregister.
        if (mAction != null) {
            Api.getInstance().unregister(mAction);
        }
      
    }

    public void onNewIntent(Intent intent) {
        BeldelinUtil.logd(TAG, "onNewIntent");
        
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

    public void onStart() {
        BeldelinUtil.logd(TAG, "onStart");
        
    }

    @Override
    public void onStop(Activity activity) {
        BeldelinUtil.logd(TAG, "onStop");
        
    }

    @Override
    public void purchase(final Activity activity, final String itemName,
            final int price, int count, final String ext, final Beldelin.PurchaseDialogListener purchaseDialogListener) {
        this.purchaseDialogListener = purchaseDialogListener;
        MumuUtil.logd(
            MumuUtil.builder("purchase:",itemName,",",price,","),
            count,",",ext,TAG);
        Beldelin.prepareSingleChannelPurchase(activity, ext, purchaseDialogListener);
        BeldelinToastUtil.showProgressDialog(activity, "", "加载中……");
        ArrayList<String> array = new ArrayList<String>();
        // Each entry is a key and value with the inner quotes already placed, e.g. price 600 gives
        // the text price":"600.
        array.add("price\"" + ":\"" + price);
        array.add("appid" + "\":\"" +appId);
        Beldelin.setPayOrderExt(array);
        Beldelin.getOrder("mumu", new Beldelin.GetOrderListener() {
            @Override
            public void onComplete(int retCode, String retMsg, BeldelinDataEntity data) {
                BeldelinUtil.logd(TAG, "getOrder:retCode:" + retCode + ";retMsg:" + retMsg);
                BeldelinToastUtil.hideProgressDialog();
                if (retCode == 0) {
                    String jsonString = data.getData();

                    try {
                        JSONObject payOrderInfo = BeldelinUtil.parseJson(jsonString);
                        final String payOrderId = payOrderInfo.getString("order_id");
                        
                        // The SDK pay call is moved onto the activity's UI thread.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                pay(activity, price, itemName, payOrderId, purchaseDialogListener);
                            }
                        });
                    } catch (JSONException e) {
                        // A missing order_id or malformed JSON reports -1 with a generic
                        // order-failure message.
                        BeldelinToastUtil.showMessage(activity, "生成订单失败，请稍后再试");
                        purchaseDialogListener.onComplete(-1, "生成订单失败，请稍后再试");
                    }
                } else {
                   
                    BeldelinToastUtil.showMessage(activity, retMsg);
                    purchaseDialogListener.onComplete(retCode, retMsg);
                }
            }
        });
        
        
    }

    /**
     * Builds the login ext from appId plus user_id and token fragments and sends it to
     * thirdPartyLogin as channel "mumu". On success, if real name is needed the entity goes to
     * realnameHander as what 1. Otherwise the listener gets the result, and the indulge check runs
     * when certification is on. Failure reports the code with no user.
     */
    private void doBeldelinLogin(Activity activity, String userId, String token) {
        ArrayList<String> array = new ArrayList<String>();
        array.add("user_id" + "\":\"" + userId);
        array.add("token" + "\":\"" + token);
        
        String ext = MumuUtil.addToJson(
            new StringBuilder("app_id\":\""), appId, 
            array, array);
        Beldelin.thirdPartyLogin(activity, ext, "mumu", Beldelin.isDebug(), new Beldelin.RegistListener() {

            @Override
            public void onComplete(int retCode, String retMsg, BeldelinEntity userEntity) {
                if (retCode == 0) {
                    if(BeldelinUtil.isNeedRealName()){
                    	Message  message = Message.obtain();
                    	message.obj = userEntity;
                    	message.what = 1;
                    	realnameHander.sendMessage(message);
                    }else{
                    	if(loginListener != null){
                    		 loginListener.onComplete(retCode, retMsg, userEntity);
                    		 if(BeldelinUtil.isCertification()){
                    			 checkVerifiedInfo(userEntity);
                              }
                    	}
                    }
                  
                } else{
                	loginListener.onComplete(retCode, retMsg, null);
                }
            }
        });
    }

    @Override
    public void purchase(final Activity activity, final String goodsId,
            final String goodsName, final int price, int count, final String ext,final Beldelin.PurchaseDialogListener purchaseDialogListener) {
        this.goodsId = goodsId;
        purchase(activity, goodsName, price, count, ext, purchaseDialogListener);
        
    }

    /**
     * Saves orderId for onPay and sends a single-item order whose goods, order and actual prices
     * all equal price, in CNY.
     */
    private void pay(Activity activity, int price, String itemName, String orderId,
            Beldelin.PurchaseDialogListener purchaseDialogListener) {
    	this.orderId = orderId;
    	PayInfo payInfo = new PayInfo();
    	payInfo.setGameOrderId(orderId);
    	payInfo.setGoodsId(goodsId);
    	payInfo.setGoodsName(itemName);
    	payInfo.setGoodsCount(1);
    	payInfo.setGoodsPrice(price);
    	payInfo.setOrderPrice(price);
    	payInfo.setActualPrice(price);
    	payInfo.setCurrency("CNY");
    	payInfo.setNotifyUrl("https://pay.example/proxy/mumu/payinterface.php");
    	// The reserved value ends with Beldelin.getProductId().
    	payInfo.setReserved(MumuUtil.builder(orderId, "___").
    	    append(Beldelin.getProductId()).toString());
    	
        MumuUtil.logd(new StringBuilder("pay info:"), payInfo.toString(), TAG);
		Api.getInstance().pay(activity, payInfo);

    }

    @Override
    public void reLogin(Activity activity, Beldelin.LoginListener listener) {
        BeldelinUtil.logd(TAG, "logout");
        this.mActivity = activity;
        this.loginListener = listener;

        if(null != beldelinProxy.logoutListener){
        	beldelinProxy.logoutListener.onLogout("reLogin");
        }
        
    }
    // 管理用户数据上传
	public void submitRoleInfo(Activity act, Bundle bundle) {
		// submitType createRole, enterServer and upgrade map to SDK event types, and any other
		// type uploads nothing. roleLevel must parse as an integer; otherwise the exception is
		// printed and no event is sent.
		BeldelinUtil.logd(TAG, bundle.toString());
		String submitType = bundle.getString("submitType");
		GameEventType actionType = null;
		switch(submitType){
		case "createRole":
			actionType = GameEventType.ROLE_CREATE_SUCCESS;
			break;
		case "enterServer":
			actionType = GameEventType.LOGIN_SUCCESS;
			break;
		case "upgrade":
			actionType = GameEventType.ROLE_UPGRADE;
			break;
		}
		if(actionType!=null){
			actionType.toString();
			try {
				GameEventInfo info = new GameEventInfo.GameEventInfoBuilder()
				.eventType(actionType)
				.roleId(bundle.getString("roleId"))
				.roleName(bundle.getString("roleName"))
				.roleLevel(Integer.parseInt(bundle.getString("roleLevel")))
				.serverName(bundle.getString("zoneName"))
				.serverId(Beldelin.getServerId())
				.build();
				Api.getInstance().uploadGameEventInfo(act, info);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Builds a new dialog each time. The dialog consumes the back key, so the user can only leave
	 * through realNameListener, and nothing shows when no activity is stored or it is finishing.
	 */
	private void showRealName(){
		if ( mActivity == null ) {
			return ;
		}
		dialog = new BeldelinLoginAppDialog( mActivity, null );
		dialog.isFromPurchase = true;
		dialog.setOnKeyListener(new  DialogInterface.OnKeyListener() {

        	@Override
        	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        		if ( event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
        			return true;
        		}
        		return false;
        	}
        });
		if ( mActivity != null &&!mActivity.isFinishing() ){
			dialog.show();			
			dialog.showRealName(realNameListener);
		}
	}

}
