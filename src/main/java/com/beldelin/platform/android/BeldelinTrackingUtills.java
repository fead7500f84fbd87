/*
 * Sends tracking events and error reports, each with device, user and location data, to the
 * trackReport endpoint. getInstance creates one shared object whose constructor starts an IP
 * lookup. When the lookup finishes, the handler starts a ping of pingUrl, and once the ping is
 * done the handler reports a "ping" action carrying its time and TTL. The static init fetches a
 * server switch into prefs and conf params, and reportAction and reportError return early when
 * that switch is "1" or "4". Each request runs on its own thread, and responses and errors are
 * only logged.
 */
package com.beldelin.platform.android;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.beldelin.platform.android.klTracking.PingNet;
import com.beldelin.platform.android.klTracking.PingNetEntity;

import util.Strings;

import org.json.JSONObject;

public class BeldelinTrackingUtills {

    public static final String TAG = "BeldelinTrackingUtills";

    public static final String AUTO_LOGIN = "autoLogin";
    public static final String FB_LOGIN = "fbLogin";
    public static final String GG_LOGIN = "googleLogin";
    public static final String KL_LOGIN = "beldelinLogin";
    public static final String MOBILE_LOGIN = "mobileLogin";
    public static final String NVSGAMES_LOGIN = "nvsgamesLogin";
    public static final String QUICK_LOGIN = "quickLogin";
    public static final String VTC_LOGIN = "vtcLogin";
    public static final String DEVICE_LOGIN = "deviceAutoLogin";
    public static final String MOBILE_GET_CODE = "mobileGetCode";

    public static final String FORGET_PSW = "forgetPassword";
    public static final String GG_LOGOUT = "googleLogout";
    public static final String KL_REGIST = "beldelinRegist";
    public static final String LOGOUT = "logout";
    public static final String CHANGE_ACCOUNT = "changeAccount";
    public static final String CHANGE_PSD = "changePassword";
    public static final String BANDING_ACCOUNT = "bandingAccount";
    public static final String REAL_NAME = "verifyRealName";
    public static final String PURCHASE = "Purchase";
    public static final String PAYMENT = "Payment";
    public static final String CONSUME = "ConsumePurchase";
    public static final String ORDER = "GetOrder";
    public static final String INIT = "init";
    public static final String LOGIN_LOADING = "loginLoading";
    public static final String ENTER_GAME = "enterGame";
    public static final String CREATE_ROLE = "createRole";
    public static final String GET_TOKEN = "getDeviceToken";

    public static final String DIALOG_OPEN = "loginDialogOpen";
    public static final String DIALOG_CLOSE = "loginDialogClose";
    public static final String QUICK_OPEN = "quickDialogOpen";
    public static final String QUICK_CLOSE = "quickDialogClose";
    public static final String MOBILE_OPEN = "mobileDialogOpen";
    public static final String MOBILE_CLOSE = "mobileDialogClose";

    /**
     * Created lazily by the first getInstance call, whose context is kept from then on; later
     * calls ignore their context argument.
     */
    private static BeldelinTrackingUtills instance;
    Context context;
    /**
     * The location fields stay empty until initIpData succeeds, so events sent before then carry
     * empty strings.
     */
    private String ip = "";
    private String country = "";
    private String province = "";
    private String city = "";

    private static PingNetEntity pingNetEntity;

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the instance, so
     * the first getInstance call must happen on a thread with a Looper, such as the main thread,
     * or construction throws.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // what 1 arrives when the IP lookup ends and starts the ping; what 0 arrives one
            // second after the ping finishes and reports its result.
            switch (msg.what) {
                case 0:
                    // Uses the three-argument overload, so the ping time goes out as action_value,
                    // the TTL as amount, and ext_value is empty.
                    reportAction("ping", pingNetEntity.getPingTime(), pingNetEntity.getPingTTL());
                    break;
                case 1:
                    reportPingData();
                    break;

                default:
                    break;
            }
        }
    };

    public static BeldelinTrackingUtills getInstance(Context context){
        if(instance == null){
            instance = new BeldelinTrackingUtills(context);
        }
        return instance;
    }

    private BeldelinTrackingUtills(Context context){
        this.context = context;
        initIpData();
    }

    /**
     * Fetches the server's reporting switch on a background thread and persists it to the
     * "beldelinTrack" prefs, where reportAction reads it. On a non-zero retcode, action stays 0 and
     * purchaseTimeLimit stays 7. If the request or JSON parsing throws, nothing is saved and
     * earlier prefs remain.
     */
    public static void init(final Context context){
        BeldelinUtil.logd(TAG,"track Init");
        new Thread(new Runnable() {
            @Override
            public void run() {
                try{
                    ServiceUrl url = BeldelinConf.getConf().trackReport();
                    String response = BeldelinUtil.openUrl(url.getUrl()+"?act=info.init&product_id="+Beldelin.getProductId(), "GET", new Bundle(), "");
                    JSONObject result = new JSONObject(response);
                    BeldelinUtil.logd(TAG,"response:"+response);
                    int action = 0;//是否进行日志上报 1为不上报
                    int purchaseTimeLimit = 7;
                    // A non-zero retcode skips the data block, leaving the defaults of action 0
                    // and purchaseTimeLimit 7 that are then saved.
                    if(result.getInt("retcode") == 0){
                        JSONObject data = result.getJSONObject("data");
                        action = data.getInt("action");
                        BeldelinConf.setParam("action",action);
                        if(data.has("purchaseTimeLimit")){
                            purchaseTimeLimit = data.getInt("purchaseTimeLimit");
                        }

                    }
                    BeldelinConf.setParam("purchaseTimeLimit",purchaseTimeLimit);
                    // For switch values 1 and 3, action is stored again as a string, and the ping
                    // URL is stored under "url", which reportAction later sends as domain.
                    if(action ==3 ||action ==1){
                        BeldelinConf.setParam("action", String.valueOf(action));
                        BeldelinConf.setParam("url",BeldelinConf.getConf().pingUrl());
                    }
                    // Prefs hold the string form, such as "1", which is what reportAction compares
                    // against.
                    BeldelinUtil.savePrefs(context, "beldelinTrack","action",""+action);
                    BeldelinUtil.savePrefs(context, "beldelinTrack","purchaseTimeLimit",""+purchaseTimeLimit);
                }catch(Exception e){
                    BeldelinUtil.logd(TAG,e.getMessage());
                }
            }
        }).start();
    }

    /**
     * Message 1 is sent whether or not retcode is 0, so pinging starts even when the lookup fails
     * on the server side. If the request or parsing throws, no message is sent and the ping report
     * never happens.
     */
    private void initIpData(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                try{
                    String response = BeldelinUtil.openUrl(BeldelinConf.getConf().trackReport().getUrl()+"?act=info.ipsearch", "POST", new Bundle(), "");
                    JSONObject result = new JSONObject(response);
                    BeldelinUtil.logd(TAG,"ip response:"+response);
                    int retcode = result.getInt("retcode");
                    // getString throws when retmsg is absent, so such a response counts as a
                    // failure and skips the ping.
                    result.getString("retmsg");
                    if(retcode == 0){
                        ip = result.getJSONObject("data").getString("ip");
                        country = result.getJSONObject("data").getString("country");
                        province = result.getJSONObject("data").getString("province");
                        city = result.getJSONObject("data").getString("city");
                    }

                    Message message =handler.obtainMessage();
                    message.what = 1;
                    handler.sendMessage(message);
                }catch(Exception e){
                    BeldelinUtil.logd(TAG,e.getMessage());
                }
            }
        }).start();
    }

    private void reportPingData(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                BeldelinUtil.logd(TAG,"ping url:"+BeldelinConf.getConf().pingUrl());
                pingNetEntity = new PingNetEntity(BeldelinConf.getConf().pingUrl(),1,500,new StringBuffer());
                pingNetEntity = PingNet.ping(pingNetEntity);

                Message message =handler.obtainMessage();
                message.what = 0;
                // Sent with a one-second delay; the handler then reads the static pingNetEntity
                // set just above.
                handler.sendMessageDelayed(message,1000);
            }
        }).start();
    }

    public String getCancelTag(String action){
        return Strings.concat(action,"Cancel");
    }

    public String getErrTag(String action){
        return Strings.concat(action,"Failed");
    }

    public String getSuccessTag(String action){
        return Strings.concat(action,"Succcessful");
    }

    /**
     * Builds every parameter on the calling thread; only the POST runs on a new thread. The switch
     * is read from the prefs written by init. When setp equals "######", the user name and value
     * are sent encrypted with the public key, and otherwise as plain text. setp is sent as
     * ext_value in both cases.
     */
    public void reportAction(final String action, final String value, final String detail,final String setp){
        BeldelinUtil.logd(TAG,"reportAction");
        final String actionFlag = BeldelinUtil.readPrefs(context,"beldelinTrack","action");
        if("1".equals(actionFlag)||"4".equals(actionFlag)){
            return;
        }
        final Bundle params = new Bundle();
        String autoId = BeldelinUtil.md5(BeldelinUtil.getAutoId(context));
        params.putString("auto_device_id", autoId);

        if("######".equals(setp)){
            params.putString("user_name",BeldelinUtil.encryptByPublic(Beldelin.getUname(),BeldelinUtil.publicKey));//加密
            params.putString("action_value",BeldelinUtil.encryptByPublic(value,BeldelinUtil.publicKey));//加密
        }else{
            params.putString("user_name",Beldelin.getUname());
            params.putString("action_value",value);
        }
        params.putString("ext_value",setp);
        params.putString("user_id",Beldelin.getUserId());
        params.putString("ip",ip);
        // 设备
        params.putString("device_platform","android");
        params.putString("device_info",Build.BRAND+" "+Build.MODEL);
        params.putString("device_version", String.valueOf(Build.VERSION.SDK_INT));
        params.putString("sdk_version","6.42.715");
        params.putString("app_version",BeldelinUtil.getApplicationVersion(context));
        params.putString("app_name",BeldelinUtil.getApplicationName(context));
        // 动作
        params.putString("action",action);
        params.putString("amount",detail);

        // TextUtils.isEmpty treats null and "" alike, so a missing or blank "mac" param falls back
        // to reading the device address.
        String mac = BeldelinConf.getParam("mac");
        if(TextUtils.isEmpty(mac)){
            mac = BeldelinUtil.getLocalMacAddress(context);
        }
        params.putString("mac",mac);
        // 额外数据
        params.putString("ipv6", BeldelinUtil.getLocalIpV6());
        // Sent as the constant "0"; no root check is made.
        params.putString("is_root", "0");
        params.putString("device_id", BeldelinUtil.getAutoId(context));
        // 包名
        params.putString("package",context.getPackageName());

        // System and in-app language and country are sent separately, so both the device settings
        // and the app's own choice reach the server.
        params.putString("sys_language", Beldelin.getSystemLang(context));
        params.putString("sys_country", Beldelin.getSystemLocation(context));
        params.putString("app_language", Beldelin.getLang());
        params.putString("app_country", Beldelin.getLocation());

        params.putString("product_id", Beldelin.getProductId());
        params.putString("region_id", Beldelin.getServerId());

        params.putString("unionid",BeldelinConf.getParam("u"));
        params.putString("subunionid",BeldelinConf.getParam("u2"));

        params.putString("country",country);
        params.putString("province",province);
        params.putString("city",city);

        params.putString("domain", BeldelinConf.getParam("url"));
        params.putString("node", Beldelin.getLocation()+"-new");
        params.putString("afid",BeldelinConf.getParam("Beldelin_afid"));


        new Thread(new Runnable() {
            @Override
            public void run() {
                try{
                    String response = BeldelinUtil.openUrl(BeldelinConf.getConf().trackReport().getUrl()+"?act=info.action", "POST", params, "");
                    BeldelinUtil.logd(TAG,"response:"+response);
                }catch(Exception e){
                    BeldelinUtil.logd(TAG,e.getMessage());
                }
            }
        }).start();
    }

    /**
     * Unlike reportAction, this reads the switch from BeldelinConf params rather than prefs. error
     * must be non-null because length() is called on it.
     */
    public void reportError(final String action, final String error,final String function){
        BeldelinUtil.logd(TAG,"reportError");

        final String actionFlag = BeldelinConf.getParam("action");
        if("1".equals(actionFlag)||"4".equals(actionFlag)){
            return;
        }
        final Bundle params = new Bundle();
        params.putString("action",action);
        params.putString("product_id",Beldelin.getProductId());
        params.putString("region_id",Beldelin.getServerId());
        params.putString("user_id",Beldelin.getUserId());
        params.putString("ip",ip);
        params.putString("device_info",Build.BRAND+" "+Build.MODEL);
        params.putString("device_id",BeldelinUtil.getAutoId(context));
        params.putString("user_name",Beldelin.getUname());
        params.putString("package",context.getPackageName());
        params.putString("channel","");
        params.putString("function",function);
        params.putString("afid",BeldelinConf.getParam("Beldelin_afid"));
        // The title keeps the first 50 characters and error_info the full text; for example, an
        // 80-character error gives a 50-character title.
        params.putString("error_title",error.length()>50?error.substring(0,50):error);
        params.putString("error_info",error);
        params.putString("node", Beldelin.getLocation()+"-new");

        new Thread(new Runnable() {
                @Override
                public void run() {
                    try{
                        String response = BeldelinUtil.openUrl(BeldelinConf.getConf().trackReport().getUrl()+"?act=info.report", "POST", params, "");
                        BeldelinUtil.logd(TAG,"response:"+response);
                    }catch(Exception e){
                        BeldelinUtil.logd(TAG,e.getMessage());
                    }
                }
            }).start();
    }


    /**
     * Passes an empty setp, so values sent through this overload are never encrypted.
     */
    public void reportAction(String action, String value, String detail) {

        reportAction(action, value, detail, "");
    }
}
