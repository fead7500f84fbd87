/*
 * Exposes the SDK as one static facade over a shared parameter store. Manifest meta-data is copied
 * into metaData, and initSdk turns it and device facts into BeldelinConf parameters that nearly
 * every later call reads to build server URLs and request bundles. Account calls (login, register,
 * bind, inherit, third-party logins) send requests through asyncRequest and answer through the
 * listener interfaces declared at the end. Payment calls either open web pages through
 * BeldelinToastUtil.handler or reach optional channel libraries by reflection, and a missing
 * library ends the call, often with no callback. getServerList must run after initSdk before
 * initServer or sendRoleInfo send anything, and purchaseClose routes purchase results back to the
 * listener stored by purchase.
 */
package com.beldelin.platform.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.beldelin.platform.android.common.BeldelinActivityControl;
import com.beldelin.platform.android.common.BeldelinActivityUtil;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Every member is static, so the class holds one SDK session per process; the login entity,
 * listeners and request gates live in the fields below and in BeldelinConf.
 */
public class Beldelin {

    // Beldelin sdk version
    final static String VERSION = "5.88.617";

    // meta data from AndroidManifest.xml
    static Bundle metaData = new Bundle();

    // User information
    static BeldelinEntity userEntity = new BeldelinEntity();

    // Purchase listeners
    static PurchaseDialogListener purchaseDialogListener = null;
    static PurchaseListener purchaseListener = null;

    // Order list
    static BeldelinOrderListUtil orderListUtil = null;

    /**
     * initSdk sets this back to false at the end of each initialization.
     */
    static boolean isInitialized = false;

    // is server list requested
    private static boolean serverListRequested = false;

    // Is send roleInfo enabled
    private static boolean sendRoleInfoEnabled = false;

    // code bitmap
    static Bitmap codeBitmap = null;

    /**
     * Created lazily by getUserCode as a cached pool, then reused for every later captcha request.
     */
    private static ExecutorService executor;

    // hears the channel's step reports (code, action, report); this game sets none
    private static UserInfoListener userInfoListener = null;

    /**
     * The caller's key is first translated through BeldelinLocationsMap, and whatever that map
     * returns is stored; initSdk keeps a non-empty stored location in preference to the manifest
     * value.
     */
    public static void setLocation(String serverLocationKey) {
        serverLocationKey = BeldelinLocationsMap.getInstance().getBeldelinLocationCode(serverLocationKey);
        BeldelinConf.setParam("location", serverLocationKey);
    }

    public static String getLocation() {
        return BeldelinConf.getParam("location");
    }

    /**
     * Stores the code returned by BeldelinLangsMap; initSdk later keeps a non-empty lang instead
     * of the configured locale.
     */
    public static void setLang(String lang) {
        lang = BeldelinLangsMap.getInstance().getBeldelinLangCode(lang);
        BeldelinConf.setParam("lang", lang);

        // instance BeldelinLang
        BeldelinLang.getInstance();
    }

    public static String getLang() {
        return BeldelinConf.getParam("lang");
    }

    /**
     * Returns the system locale's language code, except that Chinese is split by region: country
     * CN or SG gives zh-cn, any other country such as TW or HK gives zh-tw, and a language like en
     * is returned unchanged.
     */
    public static String getSystemLang(Context context) {
        Locale systemLocale = context.getResources().getConfiguration().locale;
        String langCode = systemLocale.getLanguage();
        String system_location = systemLocale.getCountry();
        if ("zh".equals(langCode)) {
            if ("CN".equals(system_location) || "SG".equals(system_location)) {
                langCode = "zh-cn";
            } else {
                langCode = "zh-tw";
            }
        }
        return langCode;
    }

    /**
     * Prefers the network country ISO, upper-cased with the English locale so the result does not
     * vary with the device locale (us becomes US); when that is null or empty it falls back to the
     * locale's country, which Locale already reports in upper case.
     */
    public static String getSystemLocation(Context context) {
        String networkCountryIso = BeldelinUtil.getNetworkCountryIso(context);
        return TextUtils.isEmpty(networkCountryIso) ? context.getResources()
                .getConfiguration().locale.getCountry() : networkCountryIso
                .toUpperCase(Locale.ENGLISH);
    }

    public static void setCompany(String company) {
        BeldelinConf.setParam("company", company);
    }

    public static String getDomain() {
        return BeldelinConf.getParam("domain");
    }

    public static String getProductId() {
        return BeldelinConf.getParam("pid");
    }

    public static String getServerId() {
        return BeldelinConf.getParam("rid");
    }

    /**
     * Copies the entity's fields into the parameter store used to build URLs, then keeps the
     * entity itself. A null argument becomes a fresh entity, so userEntity is never null
     * afterwards; logout passes null to overwrite uid, uname, klsso, klperson and mark2 with a
     * blank entity's values.
     */
    public static void setUser(BeldelinEntity userEntity) {
        if(userEntity == null) {
            userEntity = new BeldelinEntity();
        }

        BeldelinConf.setParam("uid", userEntity.getUserId());
        BeldelinConf.setParam("uname", userEntity.getUname());
        BeldelinConf.setParam("klsso", userEntity.getKLSSO());
        BeldelinConf.setParam("klperson", userEntity.getKLPERSON());
        BeldelinConf.setParam("mark2", userEntity.getMark2());
        Beldelin.userEntity = userEntity;
    }

    public static void setGamecode(String gamecode) {
        // Null is normalized to the empty string so the stored parameter is never null.
        gamecode = TextUtils.isEmpty(gamecode) ? "" : gamecode;
        BeldelinConf.setParam("gamecode", gamecode);
    }

    public static void setGoogelLoginText(String text) {
        // A null or empty text falls back to the default English button label.
        text = TextUtils.isEmpty(text) ? "Sign in with Google" : text;
        BeldelinConf.setParam("googleText", text);
    }

    public static String getUserId() {
        return BeldelinConf.getParam("uid");
    }

    public static String getUname() {
        return BeldelinConf.getParam("uname");
    }

    public static String getKLSSO() {
        return BeldelinConf.getParam("klsso");
    }

    public static String getKLPERSON() {
        return BeldelinConf.getParam("klperson");
    }

    public static BeldelinEntity getUserEntity() {
        return userEntity;
    }

    public static int getIndulgeTime() {
        // Returns 0 unless the stored value is non-empty and all digits: 90 gives 90, while an
        // empty value, -5 or 1.5 gives 0 because the minus sign and the dot fail isDigitsOnly.
        String indulgeTime = BeldelinConf.getParam("indulgeTime");

        if (TextUtils.isEmpty(indulgeTime)
                || !TextUtils.isDigitsOnly(indulgeTime)) {
            return 0;
        } else {
            return Integer.valueOf(indulgeTime);
        }
    }

    public static UserInfoListener getUserInfoListener() {
        return userInfoListener;
    }

    public static boolean isDebug() {
        // Parses the flag initSdk stores from the manifest; anything other than the text true,
        // case ignored, gives false.
        return Boolean.parseBoolean(BeldelinConf.getParam("debug"));
    }

    public static String getPayInterfaceUrl(String... args) {
        // Arguments pass unchanged to the pay proxy URL builder; getOrder passes a channel, a path
        // and a parameter list.
        return BeldelinConf.getConf().getPayProxyUrl().buildUrl(args);
    }

    // load metaData
    static void loadMetaData(Context context) {
        // Copies the manifest meta-data only while the local bundle is still empty, so a
        // successful load happens once per process. If loading fails the bundle stays empty, the
        // next call tries again, and meanwhile every reader gets null or false for its keys.
        if (metaData.isEmpty()) {
            try {
                ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                if (appInfo != null && appInfo.metaData != null && !appInfo.metaData.isEmpty()) {
                    metaData.putAll(appInfo.metaData);
                }
            } catch (Exception e) {
                String exception = "initMetaData Exception:" + e.getMessage();
            }
        }
    }

    /**
     * Refreshes BeldelinUtil.debugMode from the manifest on every call, then runs the action on
     * the activity's UI thread, except when the manifest location is projectb, where a new
     * ProjectBThread runs it instead.
     */
    static void runOnUiOrThread(Activity context, Runnable action) {
        // only for debug mode
        BeldelinUtil.debugMode = Beldelin.metaData.getBoolean("Beldelin.debugMode");

        if ("projectb".equals(Beldelin.metaData.get("Beldelin.location"))) {
            new ProjectBThread(context, action).start();
        } else {
            context.runOnUiThread(action);
        }
    }

    // init SDK
    static void initSdk(Context context) {

        // location
        String location = Beldelin.getLocation();
        String lang = Beldelin.getLang();

        // location and lang are read above before this call, so a value set through setLocation or
        // setLang is written back below in preference to the manifest and configured defaults.
        BeldelinConf.getParams("").clear();
        BeldelinConf.setParam("v", Beldelin.VERSION);
        // A non-empty location from setLocation wins; otherwise the manifest Beldelin.location is
        // used.
        BeldelinConf.setParam("location", TextUtils.isEmpty(location) ? metaData.get("Beldelin.location") : location);
        // isDebug reads this flag back; it comes straight from the manifest's Beldelin.debugMode
        // boolean, false when absent.
        BeldelinConf.setParam("debug", Boolean.valueOf(metaData.getBoolean("Beldelin.debugMode")));
        BeldelinConf.setParam("pid", metaData.get("Beldelin.productId"));
        BeldelinConf.setParam("u", metaData.get("Beldelin.unionId"));
        BeldelinConf.setParam("u2", metaData.get("Beldelin.unionSid"));
        BeldelinConf.setParam("gamecode", metaData.get("Beldelin.gameCode"));
        BeldelinConf.setParam("payChannel", metaData.get("Beldelin.payChannel"));
        BeldelinConf.setParam("autoUpdate",
                metaData.get("Beldelin.autoUpdate"));
        // FB
        BeldelinConf.setParam("fbappid", metaData.get("com.facebook.sdk.ApplicationId"));

        BeldelinConf.setParam("notifyIcon", metaData.get("Beldelin.Notification.icon"));

        // device
        BeldelinConf.setParam("openUDID", Beldelin.getOpenUDID(context));
        BeldelinConf.setParam("package", context.getPackageName());
        // Screen width, height and density become the width and height parameters that the login,
        // payment and history URLs include.
        BeldelinConf.setParam("width", context.getResources().getDisplayMetrics().widthPixels);
        BeldelinConf.setParam("height", context.getResources().getDisplayMetrics().heightPixels);
        BeldelinConf.setParam("density", context.getResources().getDisplayMetrics().density);
        BeldelinConf.setParam("mac", BeldelinUtil.getLocalMacAddress(context));
        BeldelinConf.setParam("imei", BeldelinUtil.getLocalDeviceId(context));

        // initConf runs once the manifest and device parameters are in place, and the lang
        // fallback on the next line needs its result because it reads the configured locale.
        BeldelinConf.initConf();

        // Example: with no earlier setLang call, lang becomes getConf().getLocale(); after setLang
        // the mapped code is kept.
        BeldelinConf.setParam("lang", TextUtils.isEmpty(lang) ? BeldelinConf.getConf().getLocale() : lang);

        orderListUtil = BeldelinOrderListUtil.getInstance(context);

        BeldelinSdkTracker.trackInit(context, 0);

        // Further start-up work runs in DelayedInitTask about 500 ms later on the toast handler,
        // after this method has already returned.
        BeldelinToastUtil.handler.postDelayed(new DelayedInitTask(context), 500);

        // Role reports are sent only when this manifest flag is true; sendRoleInfo checks it
        // together with serverListRequested.
        sendRoleInfoEnabled = metaData.getBoolean("Beldelin.sendRoleInfo");
        // Both gates restart at false, so after each initialization a fresh getServerList is
        // needed before initServer or sendRoleInfo send anything.
        Beldelin.serverListRequested = false;
        Beldelin.isInitialized = false;


        BeldelinUtil.logd("Beldelin", "beldelin init complate:" + BeldelinConf.getParams(""));

    }

    // init ServerId
    public static void initServer(String rid) {
        // The server id is stored even when no login report follows, so later URLs, orders and
        // role reports carry it.
        BeldelinConf.setParam("rid", rid);

        BeldelinUtil.logd("Beldelin", ":INIT_SERVER_ID:" + rid);

        // login state
        if (serverListRequested && Beldelin.isLogin()
                && !TextUtils.isEmpty(rid)) {
            // A User.login report is sent only when getServerList has run since the last initSdk,
            // the user holds a klsso, and rid is non-empty; otherwise this call only records rid.
            Bundle bundle = BeldelinConf
                    .getParams("location,lang,pid,rid,uid,uname,klsso,package");
            bundle.putString("act", "User.login");
            // The timestamp is in whole seconds: 12345678 ms becomes 12345.
            bundle.putString("timestamp", String.valueOf(System
                    .currentTimeMillis() / 1000));
            // The union ids are sent under the names unionid and unionsid, not under the stored
            // keys u and u2.
            bundle.putString("unionid", BeldelinConf.getParam("u"));
            bundle.putString("unionsid", BeldelinConf.getParam("u2"));
            Beldelin.asyncRequest(BeldelinConf.getConf().getMCenterUrl().buildUrl(),
                    bundle, "GET", new UserLoginCallback());
        }
    }

    // get ServerList
    public static void getServerList(Context context, GetServerListListener listener, boolean showProgressbar) {
        // The gate is opened before the request is sent, so initServer and sendRoleInfo are
        // unlocked even if the server-list request then fails.
        Beldelin.serverListRequested = true;
        Bundle bundle = BeldelinConf.getParams("location,lang,pid,uid,klsso");
        bundle.putString("act", "User.getServersLista");
        // Tells the server whether role reports will follow, as the text true or false.
        bundle.putString("send_info", "" + sendRoleInfoEnabled);
        bundle.putString("version_code",
                String.valueOf(BeldelinUtil.getApplicationVersionCode(context)));
        bundle.putString("version_name",
                BeldelinUtil.getApplicationVersion(context));

        Beldelin.asyncRequest(BeldelinConf.getConf().getMCenterUrl().buildUrl(), bundle,
                "GET", new ServerListCallback(showProgressbar, listener));
    }

    // get ServerList(2)
    public static void getServerList(Context context,
            GetServerListListener listener, boolean showProgressbar,
            String userId, String uname, String klsso) {
        // Replaces the current user with an entity built from the three values before the normal
        // request; the other entity fields stay at a fresh entity's defaults.
        BeldelinEntity userEntity = new BeldelinEntity();
        userEntity.setUserId(userId);
        userEntity.setUname(uname);
        userEntity.setKLSSO(klsso);
        Beldelin.setUser(userEntity);

        getServerList(context, listener, showProgressbar);
    }

    public static void sendRoleInfo(Context context, Bundle extras) {
        String url = BeldelinConf.getConf().getMCenterUrl().buildUrl("?act=User.submitRoleInfo");
        // Nothing is sent unless getServerList has been called since the last initSdk and the
        // manifest enables role reports.
        if (!serverListRequested || !sendRoleInfoEnabled) {
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putString("product_id", Beldelin.getProductId());
        bundle.putString("server_id", Beldelin.getServerId());
        bundle.putString("user_id", Beldelin.getUserId());
        bundle.putString("user_name", Beldelin.getUname());
        bundle.putString("klsso", Beldelin.getKLSSO());
        bundle.putString("device_id", getOpenUDID(context));
        // device_type is fixed at 1 and device_token is left empty.
        bundle.putString("device_type", "1");
        bundle.putString("device_token", "");
        bundle.putString("sdk_version", Beldelin.VERSION);
        // Caller extras are added last, so a key such as server_id in extras replaces the value
        // set above.
        bundle.putAll(extras);

        asyncRequest(url, bundle, "POST", new RoleInfoCallback());
    }

    /**
     * Wraps the caller's listener together with the context; the dialog and third-party login
     * entry points pass their listener through here before handing it on.
     */
    static LoginListener wrapLoginListener(Context context, LoginListener listener) {
        return new LoginListenerWrapper(listener, context);
    }

    static RegistListener wrapRegistListener(Context context, RegistListener listener) {
        return new RegistListenerWrapper(listener, context);
    }

    /**
     * Uses the proxy activity in place of the given context when one is held, so the user record,
     * the tracker and the order helper all get that activity.
     */
    static void onLoginSuccess(Context context, boolean registed) {

        if (BeldelinProxy.getInstance().hasActivity()) {
            context = BeldelinProxy.getInstance().activityRef.get();
        }

        // The user record is updated first, then the login or registration is tracked, and only
        // then are unfinished purchases replayed for the now-known user.
        BeldelinUser.getInstance().onLogin(context);

        // registed picks the tracker label: true gives reg, false gives login.
        BeldelinSdkTracker.userLogin(context, registed ? "reg" : "login", 0);

        // Unfinished order check
        BeldelinOrderListUtil orderListUtil = BeldelinOrderListUtil
                .getInstance(context);
        orderListUtil.doUnFinishedPurchase();
    }

    // Account login
    public static void login(Context context, String username,
            String userpass, LoginListener listener) {
        // The password leaves the device only as its md5 digest; loginRequst then adds the union
        // ids and posts.
        Bundle bundle = new Bundle();
        bundle.putString("username", username);
        bundle.putString("userpass", BeldelinUtil.md5(userpass));

        Beldelin.loginRequst(context, bundle, listener);
    }

    // request login
    public static void loginRequst(Context context, Bundle bundle, LoginListener listener) {
        // add unionExt param
        bundle.putAll(BeldelinConf.getParams("u,u2"));

        // The caller's bundle is changed in place, since u and u2 were merged into it above;
        // LoginRequestCallback receives the reply together with the unwrapped listener.
        Beldelin.asyncRequest(BeldelinConf.getConf().getPhoneLoginUrl().buildUrl("location,lang,pid,package"), bundle, "POST", new LoginRequestCallback(context, listener));
    }

    // only for login
    public static void entrance(Context context, LoginListener listener) {
        try {
            // Opens the mobile login page with a wrapped listener; any exception while building or
            // showing the dialog is swallowed, and the listener then hears nothing.
            new BeldeLinLoginDialog(context, BeldelinConf.getConf().getMobileLoginUrl().buildUrl("location,lang,pid,u,u2")).showLogin(wrapLoginListener(context, listener));
        } catch (Exception e) {
            /** ignore **/
        }
    }

    // Show Login WebDialog
    public static void doLogin(Context context, LoginListener listener) {
        // The passport URL is extended step by step: &fbapp=true when getFacebookIntent finds the
        // bridge activity, &kl_utmp= with the value saved under kl_utmp_ plus the current
        // location, and &googleplus=true when isGoogleAvailable passes. With a saved value and
        // both SDKs present it ends in &fbapp=true&kl_utmp=value&googleplus=true.
        String url = BeldelinConf.getConf().getWebPassportUrl().buildUrl("location,lang,pid,u,u2,width,height,v,package");

        String fbapp = getFacebookIntent(context) == null ? "" : "&fbapp=true";
        url = url + fbapp;

        // utmp
        String rememberUnionId = BeldelinUtil.readData("kl_utmp_" + getLocation());
        if (!(rememberUnionId == null || "".equals(rememberUnionId))) {
            url = url + "&kl_utmp=" + rememberUnionId;
        }

        // googleplus
        String googleplus = isGoogleAvailable(context) ? "&googleplus=true" : "";
        url = url + googleplus;

        try {
            new BeldeLinLoginDialog(context, url).showLogin(wrapLoginListener(context, listener));
        } catch (Exception e) {
            /** ignore **/
        }
    }

    // Is user login
    public static boolean isLogin() {
        // userEntity starts non-null and setUser never stores null, so the result depends on a
        // non-empty klsso parameter alone.
        return userEntity != null && !TextUtils.isEmpty(Beldelin.getKLSSO());
    }

    public static void redirectUrl(Context context, String ref) {
        // Delegates with no listener.
        Beldelin.redirectUrl(context, ref, null);
    }

    public static void redirectUrl(Context context, String ref, DialogListener listener) {
        // ref is handed to buildUrl as a separate argument after the &ref= prefix, following the
        // listed session parameters.
        String url = BeldelinConf.getConf().getMobileGoUrl().buildUrl("location,lang,pid,klsso,v", "&ref=", ref);

        try {
            // Opened with showWeb rather than showLogin; exceptions while opening are swallowed.
            new BeldeLinLoginDialog(context, url).showWeb(listener);
        } catch (Exception e) {
            /** ignore **/
        }
    }

    // Show User Center
    public static void showUserCenter(Context context, DialogListener listener) {

        // Two early exits report through the listener, which must therefore be non-null: -1 when
        // no user-center URL is configured and -10 when there is no klsso.
        if (TextUtils.isEmpty(BeldelinConf.getConf().getUserCenterUrl().buildUrl())) {
            listener.onComplete(-1, "User center url not found");
            return;
        }

        if (TextUtils.isEmpty(Beldelin.getKLSSO())) {
            listener.onComplete(-10, "Please login first");
            return;
        }

        String url = BeldelinConf.getConf().getUserCenterUrl().buildUrl("location,lang,pid,rid,package,v", "&sso=", Beldelin.getKLSSO());

        // The dialog is started through the toast handler, with the klsso appended after &sso=.
        BeldelinToastUtil.handler.post(new UserCenterRunnable(context, url, listener));
    }

    // Account Regist
    public static void regist(Context context, String username, String userpass, RegistListener listener) {
        // The field names differ from login: user_name and password here against username and
        // userpass there; both carry an md5 of the password.
        Bundle bundle = new Bundle();
        bundle.putString("user_name", username);
        bundle.putString("password", BeldelinUtil.md5(userpass));

        Beldelin.registRequest(context, bundle, listener);
    }

    public static void registRequest(Context context, Bundle bundle, RegistListener listener) {
        bundle.putAll(BeldelinConf.getParams("u,u2"));

        // As in loginRequst, the caller's bundle receives u and u2 before the POST.
        Beldelin.asyncRequest(BeldelinConf.getConf().getPhoneRegisterUrl().buildUrl("location,lang,pid,package"), bundle, "POST", new RegistRequestCallback(context, listener));
    }

    public static void thirdPartyLogin(Context context, String checkSign, String suffix, boolean isDebug, RegistListener listener) {
        // isDebug is sent as the text true or false; the GET reply goes to ThirdPartyLoginCallback
        // with the unwrapped RegistListener.
        Bundle bundle = new Bundle();
        bundle.putString("checkSign", checkSign);
        bundle.putString("suffix", suffix);
        bundle.putString("isDebug", String.valueOf(isDebug));

        asyncRequest(BeldelinConf.getConf().getThirdPartyLoginUrl().buildUrl("location,lang,pid,u,u2,package"), bundle, "GET", new ThirdPartyLoginCallback(context, listener));
    }

    // mobile auto regist

    public static void autoRegist(Context context, RegistListener listener) {

        // Derives a device account from the open UDID: the name is the id plus @mobile and the
        // password is its first ten characters, so id abcdef0123456789 gives
        // abcdef0123456789@mobile and abcdef0123. An empty id reports 110 with the not-supported
        // text. Login is tried first, and AutoRegistCallback receives the reply with the name and
        // password.
        String openUdid = getOpenUDID(context);
        if (TextUtils.isEmpty(openUdid)) {
            listener.onComplete(110, BeldelinLang.getInstance().notSupport(), null);
            return;
        }

        String autoName = openUdid + "@mobile";
        String autoPwd = openUdid.substring(0, 10);

        Beldelin.login(context, autoName, autoPwd, new AutoRegistCallback(context, autoName, autoPwd, listener));
    }

    // bindLogin
    public static void bind(Context context, String bindUsername, String bindUserPwd, BindListener listener) {
        // old account
        String openUdid = getOpenUDID(context);
        // The old account is rebuilt exactly as autoRegist builds it from the open UDID, so the
        // old credentials are those autoRegist would derive on this device. Old and new passwords
        // both go as md5 digests, along with the current klsso and klperson.
        String username = openUdid + "@mobile";
        String password = openUdid.substring(0, 10);

        Bundle params = new Bundle();
        params.putString("user_name", username);
        params.putString("new_user_name", bindUsername);
        params.putString("password", BeldelinUtil.md5(password));
        params.putString("new_password", BeldelinUtil.md5(bindUserPwd));
        params.putString("klsso", Beldelin.getKLSSO());
        params.putString("klperson", Beldelin.getKLPERSON());

        Beldelin.asyncRequest(BeldelinConf.getConf().getPhoneConversionUrl().buildUrl("location,lang,pid"), params, "POST", new BindCallback(listener));
    }

    public static void showBeldelinBindDialog(Context context, BindListener listener) {
        // Reports -1 without opening anything when no one is logged in.
        if (!Beldelin.isLogin()) {
            listener.onComplete(-1, "bind error", null);
            return;
        }

        BindDialog dialog = new BindDialog(context, null);
        dialog.show();
        dialog.setBindListener(listener);
    }

    // ChangePwd

    public static void changePassword(Context context, String username, String oldPwd, String newPwd, ChangePwdListener listener) {

        // Old and new passwords are both sent as md5 digests; the reply goes to
        // ChangePasswordCallback.
        Bundle params = new Bundle();
        params.putString("user_name", username);
        params.putString("password", BeldelinUtil.md5(oldPwd));
        params.putString("new_password", BeldelinUtil.md5(newPwd));

        Beldelin.asyncRequest(BeldelinConf.getConf().getPhoneChangePwdUrl().buildUrl("location,lang,pid"), params, "POST", new ChangePasswordCallback(listener));
    }

    // initAd
    public static void initAd(Context context, String appId) {

        // The device id and Android id are sent after passing through rot47 and then rot13, while
        // the open UDID, MAC address, advertising id, install referrer and appId go as obtained;
        // the report is a GET to the ad URL.
        String referrer = BeldelinReceiver.getReferrer(context);

        Bundle bundle = new Bundle();
        bundle.putString("udid",
                BeldelinUtil.rot13(BeldelinUtil.rot47(BeldelinUtil.getLocalDeviceId(context))));
        bundle.putString("udid2",
                BeldelinUtil.rot13(BeldelinUtil.rot47(BeldelinUtil.getLocalAndroidId(context))));
        bundle.putString("openudid", getOpenUDID(context));
        bundle.putString("mac", BeldelinUtil.getLocalMacAddress(context));
        bundle.putString("gaid", BeldelinUtil.getGoogleAdvertisingId(context));
        bundle.putString("referrer", referrer);
        bundle.putString("appid", appId);
        bundle.putString("act", "User.getAdReport");

        Beldelin.asyncRequest(BeldelinConf.getConf().getMadUrl().buildUrl(), bundle, "GET", new AdReportCallback());
    }

    public static void tStorePurchase(Context context, String storeId, String paramString) {

        // Forwards unchanged to tStroePurchaseV13.
        tStroePurchaseV13(context, storeId, paramString);
    }

    public static void twMobilePurchase(Context context, String paramString) {

        // If the shell activity class is absent, a toast is shown and purchaseClose is called with
        // this method's name and code 0, so purchaseDialogListener hears about it.
        Class<?> shellActivityClass = null;
        try {
            shellActivityClass = Class.forName("com.beldelin.platform.android.taiwanmobile.TaiWanMobileActivity");
        } catch (ClassNotFoundException e) {
            BeldelinUtil.logd("Beldelin", "TaiWanMobile lib not available");
            BeldelinToastUtil.showMessage(context, "Please add TaiwanMobile SDK.");
            purchaseClose("twMobilePurchase");
        }

        if (shellActivityClass != null) {
            Bundle bundle = new Bundle();
            bundle.putString("goodsId", paramString);
            Intent intent = new Intent();
            intent.setClass(context, shellActivityClass);

            // Check SDK availability
            if (context.getPackageManager()
                    .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
                    .size() > 0) {
                // Reached only when the package manager resolves the shell activity, that is when
                // it is declared in the manifest; otherwise the method returns with no callback.
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtras(bundle);
                // isLandscape is true when the screen is wider than tall: 1920 by 1080 gives true,
                // 1080 by 1920 gives false.
                intent.putExtra("isLandscape",
                        context.getResources().getDisplayMetrics().widthPixels > context.getResources()
                                .getDisplayMetrics().heightPixels);

                context.startActivity(intent);
            }
        }

    }

    // kt
    public static void kTPurchase(Context context, String mAppId,
            String mDiId) {

        // Follows the twMobilePurchase pattern, passing the app id and item id as extras.
        Class<?> shellActivityClass = null;
        try {
            shellActivityClass = Class
                    .forName("com.beldelin.platform.android.kt.KTIAPActivity");
        } catch (ClassNotFoundException e) {
            BeldelinUtil.logd("Beldelin", "KT lib not available");
            BeldelinToastUtil.showMessage(context, "Please add KT SDK.");
            purchaseClose("kTPurchase");
        }

        if (shellActivityClass != null) {
            Bundle bundle = new Bundle();
            bundle.putString("app_id", mAppId);
            bundle.putString("di_id", mDiId);
            Intent intent = new Intent();
            intent.setClass(context, shellActivityClass);

            // Check SDK availability
            if (context.getPackageManager()
                    .queryIntentActivities(intent,
                            PackageManager.MATCH_DEFAULT_ONLY)
                    .size() > 0) {
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtras(bundle);
                intent.putExtra("isLandscape",
                        context.getResources().getDisplayMetrics().widthPixels > context
                                .getResources().getDisplayMetrics().heightPixels);

                context.startActivity(intent);
            }
        }
    }

    private static void postDialogListener(Context context, DialogListener listener) {
        // The runnable receives the listener and context and runs on the toast handler's thread;
        // amazonPurchase passes its own runnable as the listener.
        BeldelinToastUtil.handler.post(new DialogListenerRunnable(listener, context));
    }

    // googlePlay Purchase
    public static void googlePlayPurchase(final Activity context,
            final String productId) {
        // The purchase runnable goes through runOnUiOrThread, so it runs on the UI thread unless
        // the manifest location selects the separate thread.
        runOnUiOrThread(context, new GooglePlayPurchaseRunnable(context, productId));
    }

    //check AlipayAvailable
    static boolean isAlipayAvailable() {
        // Both the payment SDK class, whose name is assembled from a char array, and the AlipayIAP
        // bridge must load; any failure returns false.
        try {
            Class.forName(String
                    .valueOf(new char[] { 'c', 'o', 'm', '.', 'a', 'l', 'i', 'p', 'a', 'y', '.', 's', 'd', 'k', '.', 'a', 'p', 'p',
                            '.', 'P', 'a', 'y', 'T', 'a', 's', 'k' }));
            Class.forName("com.beldelin.platform.android.alipay.AlipayIAP");
        } catch (Exception e) {
            return false;
        }

        return true;
    }

    // alipay purchase
    public static void alipayPurchase(Context context, String subject,
            String paramString) {
        // Returns silently when isAlipayAvailable fails. Otherwise purchase(Activity, String,
        // String) is called by reflection on a new AlipayIAP instance, so context must be an
        // Activity for invoke to accept it; every exception is swallowed.
        try {
            if (!isAlipayAvailable())
                return;

            Class<?> beldelinAlipay = Class
                    .forName("com.beldelin.platform.android.alipay.AlipayIAP");
            Object obj = beldelinAlipay.newInstance();
            Class<?>[] paramTypes = { Activity.class, String.class,
                    String.class };
            Method method = beldelinAlipay.getDeclaredMethod("purchase",
                    paramTypes);
            method.invoke(obj, context, subject, paramString);
        } catch (Exception e) {
            /** ignore **/
        }
    }

    // alipay gateway
    public static void alipayGateway(Context context, String subject,
            String paramString) {
        // Same reflective path as alipayPurchase, calling gateway instead of purchase.
        try {
            if (!isAlipayAvailable())
                return;

            Class<?> beldelinAlipay = Class
                    .forName("com.beldelin.platform.android.alipay.AlipayIAP");
            Object obj = beldelinAlipay.newInstance();
            Class<?>[] paramTypes = { Activity.class, String.class,
                    String.class };
            Method method = beldelinAlipay.getDeclaredMethod("gateway",
                    paramTypes);
            method.invoke(obj, context, subject, paramString);
        } catch (Exception e) {
            /** ignore **/
        }
    }

    public static void tStroePurchaseV13(Context context, String storeId,
            String paramString) {
        // purchase is invoked with the Class object as receiver, which reflection ignores for a
        // static method; any failure, a missing library included, ends the call with no callback.
        try {
            Class<?> TStoreIAP = Class
                    .forName("com.beldelin.platform.android.tstorev13.TStoreIAP");

            java.lang.reflect.Method purchase = TStoreIAP.getDeclaredMethod("purchase", Context.class, String.class, String.class);
            purchase.invoke(TStoreIAP, context, storeId, paramString);

        } catch (Exception e) {
            String st = "TStoreIAP:" + e.getMessage() + ":";
        }
    }

    // Amazon
    public static void amazonPurchase(Context context, String paramString) {
        postDialogListener(context, new AmazonPurchaseRunnable(context, paramString));
    }

    public static void hwPayPurchase(Activity context, String orderUrl, int amount) {
        // amount is passed as its decimal text, 600 becoming "600", to the static purchase method.
        try {
            Class<?> HwIAP = Class.forName("com.beldelin.platform.android.hwpay.HwIAP");

            java.lang.reflect.Method purchase = HwIAP.getDeclaredMethod("purchase", Activity.class, String.class, String.class);
            purchase.invoke(HwIAP, context, orderUrl, String.valueOf(amount));

        } catch (Exception e) {
            String st = "hwpayPurchase:" + e.getMessage() + ":";
        }
    }

    public static void bluePayPurchase(Activity context, String merchantId,
            String transactionType, String paymentAmount, String accNumber,
            String panNumber, String purchaseId) {
        // Calls purchase on a new BluePayIAP instance with the six strings in the order given;
        // failures are swallowed.
        try {
            Class<?> BluePayIAP = Class
                    .forName("com.beldelin.platform.android.bluePay.BluePayIAP");
            Object obj = BluePayIAP.newInstance();
            Class<?>[] paramTypes = { Activity.class, String.class,
                    String.class, String.class, String.class, String.class,
                    String.class };
            Method method = BluePayIAP.getDeclaredMethod("purchase", paramTypes);
            method.invoke(obj, context, merchantId, transactionType,
                    paymentAmount, accNumber, panNumber, purchaseId);
        } catch (Exception e) {
            /** ignore **/
        }
    }

    static boolean isQqPayAvailable() {
        // Requires both the open-pay API class and the PayByQQIAP bridge; purchaseInternal uses
        // the result to add qpay=true.
        try {
            Class.forName("com.tencent.mobileqq.openpay.api.IOpenApi");
            Class.forName("com.beldelin.platform.android.opensdk.PayByQQIAP");
        } catch (Exception e) {
            return false;
        }

        return true;
    }

    private static boolean isBluePayAvailable() {
        // Read only by purchaseInternal, for its bluepay flag.
        try {
            Class.forName("com.bluepay.pay.BluePay");
        } catch (Exception e) {
            return false;
        }

        return true;
    }

    // qq
    public static void qqPurchase(Context context, String mBargainorId,
            String mSecret, String mPaySignParams) {
        // A missing SDK class makes Class.forName throw, so the call ends in the empty catch with
        // no callback; otherwise purchase runs on a new PayByQQIAP instance.
        try {

            if (Class.forName("com.tencent.mobileqq.openpay.api.IOpenApi") == null)
                return;

            Class<?> PayByQQIAP = Class
                    .forName("com.beldelin.platform.android.opensdk.PayByQQIAP");
            Object obj = PayByQQIAP.newInstance();
            Class<?>[] paramTypes = { Context.class, String.class,
                    String.class, String.class };
            Method method = PayByQQIAP.getDeclaredMethod("purchase", paramTypes);

            method.invoke(obj, context, mBargainorId, mSecret, mPaySignParams);

        } catch (Exception e) {
        }
    }

    static boolean isUmfPayAvailable() {
        // The h5 pay type in the manifest counts as available without the SDK; otherwise
        // availability rests on the SDK class loading, and a load failure returns false.
        try {
            if ("h5".equals(metaData.getString("Beldelin.umf_paytype"))) {
                return true;
            } else if (Class.forName("com.umf.pay.sdk.UmfPay") == null) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }

        return true;
    }

    public static void umfPurchase(Context context, String order, int amount,
            String orderPayInfo) {
        // amount goes as decimal text, and UmfIAP's purchase is called statically by reflection
        // after the availability check.
        try {

            if (!isUmfPayAvailable())
                return;

            Class<?> UmfIAP = Class
                    .forName("com.beldelin.platform.android.umfPay.UmfIAP");

            java.lang.reflect.Method purchase = UmfIAP.getDeclaredMethod("purchase", Context.class, String.class, String.class, String.class);
            purchase.invoke(UmfIAP, context, order, String.valueOf(amount), orderPayInfo);

        } catch (Exception e) {

        }
    }

    static boolean isWeixinPayAvailable() {
        // True only when the SDK class loads and the manifest carries a non-empty
        // Beldelin.weixin_appid; either one missing gives false.
        try {
            Class.forName("com.tencent.mm.opensdk.openapi.IWXAPI");
            if (!TextUtils.isEmpty(metaData
                    .getString("Beldelin.weixin_appid"))) {
                return true;
            }
        } catch (Exception e) {
        }

        return false;
    }

    // weixin
    public static void weixinPurchase(Context context, String mOrder, int fee) {
        // WeixinSdk is reached through its public static instance() and its public
        // purchase(Context, String, int), both found with getMethod; fee stays an int here, unlike
        // the text amounts of other channels.
        try {

            if (!isWeixinPayAvailable())
                return;

            Class<?> WeixinSdk = Class
                    .forName("com.beldelin.platform.android.weixin.WeixinSdk");
            Object obj = WeixinSdk.getMethod("instance").invoke(WeixinSdk);
            Class<?>[] paramTypes = { Context.class, String.class, int.class };
            Method method = WeixinSdk.getMethod("purchase", paramTypes);
            method.invoke(obj, context, mOrder, fee);

        } catch (Exception e) {
        }
    }

    public static void naverPurchase(Context context, String paramString) {

        // Follows twMobilePurchase, but the activity is started through BeldelinActivityUtil with
        // context cast to Activity, so context must be an Activity or the cast throws.
        Class<?> shellActivityClass = null;
        try {
            shellActivityClass = Class.forName("com.beldelin.platform.android.naver.NaverIAPActivity");
        } catch (ClassNotFoundException e) {
            BeldelinUtil.logd("Beldelin", "naver lib not available");
            BeldelinToastUtil.showMessage(context, "Please add naver SDK.");
            purchaseClose("naverPurchase");
        }

        if (shellActivityClass != null) {
            Intent intent = new Intent();
            intent.setClass(context, shellActivityClass);

            // Check SDK availability
            if (context.getPackageManager()
                    .queryIntentActivities(intent,
                            PackageManager.MATCH_DEFAULT_ONLY)
                    .size() > 0) {
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("goodsId", paramString);
                intent.putExtra("isLandscape",
                        context.getResources().getDisplayMetrics().widthPixels > context
                                .getResources().getDisplayMetrics().heightPixels);

                BeldelinActivityUtil.startActivity((Activity) context, intent);
            }
        }
    }

    public static void kakaoPurchase(Context context, String itemCode) {

        // Same flow as naverPurchase, passing itemCode as the extra.
        Class<?> shellActivityClass = null;
        try {
            shellActivityClass = Class.forName("com.beldelin.platform.android.kakao.KakaoIAPActivity");
        } catch (ClassNotFoundException e) {
            BeldelinUtil.logd("Beldelin", "kakao lib not available");
            BeldelinToastUtil.showMessage(context, "Please add kakao SDK.");
            purchaseClose("naverPurchase");
        }

        if (shellActivityClass != null) {
            Intent intent = new Intent();
            intent.setClass(context, shellActivityClass);

            // Check SDK availability
            if (context.getPackageManager()
                    .queryIntentActivities(intent,
                            PackageManager.MATCH_DEFAULT_ONLY)
                    .size() > 0) {
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("itemCode", itemCode);
                intent.putExtra("isLandscape",
                        context.getResources().getDisplayMetrics().widthPixels > context
                                .getResources().getDisplayMetrics().heightPixels);

                BeldelinActivityUtil.startActivity((Activity) context, intent);
            }
        }
    }

    public static void tiantianzhuanPurchase(Activity context, String orderId) {
        // The login activity class serves only as a presence check, since a missing class throws
        // into the empty catch; the purchase then runs on a new bridge instance with the order id.
        try {

            if (Class.forName("com.twm.login.LoginActivity") == null)
                return;

            Class<?> PayByTiantianzhuanIAP = Class
                    .forName("com.beldelin.platform.android.payBytiantianzhuan.PayByTiantianzhuanIAP");
            Object obj = PayByTiantianzhuanIAP.newInstance();
            Class<?>[] paramTypes = { Activity.class, String.class };
            Method method = PayByTiantianzhuanIAP.getDeclaredMethod("purchase",
                    paramTypes);
            method.invoke(obj, context, orderId);

        } catch (Exception e) {
        }
    }

    public static void upayPurchase(Activity context, String tn) {
        // Same presence check and reflective call as tiantianzhuanPurchase, passing tn unchanged.
        try {

            if (Class.forName("com.upay.billing.UpayActivity") == null)
                return;

            Class<?> PayByUpayIAP = Class
                    .forName("com.beldelin.platform.android.payByUpay.PayByUpayIAP");
            Object obj = PayByUpayIAP.newInstance();
            Class<?>[] paramTypes = { Activity.class, String.class };
            Method method = PayByUpayIAP.getDeclaredMethod("purchase",
                    paramTypes);
            method.invoke(obj, context, tn);

        } catch (Exception e) {
        }
    }

    public static void prepareSingleChannelPurchase(Context context,
            String partnersOrderId, PurchaseDialogListener listener) {
        // Does the bookkeeping part of purchaseInternal without opening a payment page: replays
        // unfinished orders, stores the partner order id and replaces the listener that
        // purchaseClose reports to.
        BeldelinOrderListUtil orderListUtil = BeldelinOrderListUtil
                .getInstance(context);
        orderListUtil.doUnFinishedPurchase();

        Beldelin.setPartenersOrderId(partnersOrderId);
        Beldelin.purchaseDialogListener = listener;

    }

    // purchase successListener
    public static void setPurchaseSuccessListener(PurchaseListener listener) {
        Beldelin.purchaseListener = listener;
    }

    // notice user purchase
    public static void purchase(Context context, String partnersOrderId) {
        // With no listener, purchaseDialogListener becomes null and purchaseClose drops results
        // for ordinary codes.
        Beldelin.purchase(context, partnersOrderId, null);
    }

    public static void purchase(Context context, String partnersOrderId,
            PurchaseDialogListener listener) {
        // The public overloads always pass price 0 into the payment URL.
        Beldelin.purchaseInternal(context, 0, partnersOrderId, listener);
    }

    // notice user purchase(Internal)
    static void purchaseInternal(Context context, int price,
            String partnersOrderId, PurchaseDialogListener listener) {
        // Unfinished orders are replayed before the new order id and listener replace the previous
        // ones, so an earlier purchase's listener is dropped even if that purchase had not
        // finished.
        BeldelinOrderListUtil orderListUtil = BeldelinOrderListUtil
                .getInstance(context);
        orderListUtil.doUnFinishedPurchase();

        Beldelin.setPartenersOrderId(partnersOrderId);
        Beldelin.purchaseDialogListener = listener;

        // Example: price 0 and order A1 add &price=0&partnersOrderId=A1, then the klsso as token
        // and the device's SIM operator, network type and network country.
        String url = BeldelinConf.getConf().getMobileMainUrl().buildUrl("debug,gamecode,location,lang,pid,rid,width,height,v,uname", 
                "&price=" + price, 
                "&partnersOrderId=" + partnersOrderId, 
                "&token=" + BeldelinConf.getParam("klsso"),
                "&simOperator=" + BeldelinUtil.getLocalSimOperator(context),
                "&typeName=" + BeldelinUtil.getLocalNetwordTypeName(context),
                "&networkCountryIso=" + BeldelinUtil.getNetworkCountryIso(context));

        // Each available channel adds its own flag, so with only the alipay and BluePay SDKs
        // present the URL ends in &alipay=true&bluepay=true; upay is flagged from the manifest key
        // Upay.appkey alone, with no class check.
        if (isAlipayAvailable())
            url += "&alipay=true";
        if (isQqPayAvailable())
            url += "&qpay=true";
        if (isWeixinPayAvailable())
            url += "&weixinpay=true";
        if (!TextUtils.isEmpty(metaData.getString("Upay.appkey")))
            url += "&upay=true";
        if (isBluePayAvailable())
            url += "&bluepay=true";

        BeldelinUtil.logd("Beldelin", ":PAYMENT_URL:" + url);

        // The page opens from the toast handler, so this method returns before it appears.
        BeldelinToastUtil.handler.post(new PurchaseWebRunnable(context, url));
    }

    // show purchase history
    public static void showPurchaseHistory(Context context) {
        // Order ids stored for the current user and server are appended after &ids= once the URL
        // is built, in whatever text form getOrderIds returns.
        BeldelinOrderListUtil orderListUtil = BeldelinOrderListUtil
                .getInstance(context);
        String ordersId = orderListUtil.getOrderIds(Beldelin.getUserId(), Beldelin.getServerId());
        String url = BeldelinConf.getConf().getPayHistoryUrl()
                .buildUrl("debug,location,lang,pid,rid,width,height,v", "&token=", BeldelinConf.getParam("klsso"))
                + "&ids=" + ordersId;

        BeldelinUtil.logd("Beldelin", ":HISTORY_URL:" + url);

        BeldelinToastUtil.handler.post(new PurchaseHistoryRunnable(context, url));
    }

    // PurchaseClose
    public static void purchaseClose(String strRetMessage) {
        // Code 0 always takes the listener branch of the two-argument form.
        purchaseClose(0, strRetMessage);
    }

    // PurchaseClose(2)
    public static void purchaseClose(int retCode, String strRetMessage) {
        BeldelinUtil.logd("Beldelin", ":retCode:" + retCode + ":purchaseClose:"
                + strRetMessage);
        // Routing: 88888 with a proxy activity runs PurchaseCloseRunnable on that activity's UI
        // thread; 999 with a proxy activity runs PurchaseCloseMessageRunnable with the message,
        // skipped when the message is null; every other code, and 88888 or 999 without a proxy
        // activity, goes to purchaseDialogListener when one is set.
        if (retCode == 88888 && BeldelinProxy.getInstance().hasActivity()) {

            Activity beldelinProxyActivity = BeldelinProxy.getInstance().activityRef.get();
            // If the held activity reference yields null, the close is dropped without reaching
            // the listener.
            if (beldelinProxyActivity != null) {
                beldelinProxyActivity.runOnUiThread(new PurchaseCloseRunnable(beldelinProxyActivity));
            }

        } else if (retCode == 999 && BeldelinProxy.getInstance().hasActivity()) {

            Activity beldelinProxyActivity = BeldelinProxy.getInstance().activityRef.get();
            if (beldelinProxyActivity != null && strRetMessage != null) {
                beldelinProxyActivity.runOnUiThread(new PurchaseCloseMessageRunnable(strRetMessage, beldelinProxyActivity));
            }

        } else {
            if (Beldelin.purchaseDialogListener != null) {
                Beldelin.purchaseDialogListener.onComplete(retCode, strRetMessage);
            }
        }
    }

    public static void setPartenersOrderId(String PartenersOrderId) {
        // Stored as partnersOrderId, which getOrder reads back into the order's custom data.
        BeldelinConf.setParam("partnersOrderId", PartenersOrderId);
    }

    public static String getPartenersOrderId() {
        return BeldelinConf.getParam("partnersOrderId");
    }

    public static void setPayOrderExt(List<?> paramList) {
        // The list is serialized to JSON text here and later sent by getOrder as customDataExt1.
        BeldelinConf.setParam("payOrderExt", BeldelinUtil.listToJson(paramList));
    }

    public static BeldelinDataEntity getOrder(String payChannel) {
        // Runs the order request on the calling thread and wraps the reply; request failures don't
        // throw, because syncRequest returns a retcode -1 body instead.
        BeldelinConf.setParam("payChannel", payChannel);

        String channel = payChannel;

        // googleplay is replaced by the channel from BeldelinConf, so the pay proxy URL is built
        // for the configured store; other channel names are used as given.
        if("googleplay".equals(payChannel)) {
            channel = BeldelinConf.getConf().getChannel();
        }

        String url = getPayInterfaceUrl(channel, "/getorderid.php", "location,lang,pid,fromweb");

        // The alternate URL applies only when the channel is still googleplay after that swap and
        // the location is world-ru; it lists channel as a parameter instead of passing it as the
        // first argument.
        if ("googleplay".equals(channel)) {
            if ("world-ru".equals(getLocation())) {
                BeldelinConf.setParam("channel", channel);
                url = getPayInterfaceUrl("getorderid.php", "location,lang,pid,fromweb,channel");
            }
        }

        // fromweb is reset once the URL above has been built from it.
        BeldelinConf.setParam("fromweb", null);

        Bundle bundle = new Bundle();

        List<Object> customDataList = new ArrayList<Object>();
        // Each entry holds a key, the separator ":" and the value in one string for listToJson;
        // partner order A1 gives pay_partners_order_id":"A1.
        customDataList.add("uid\":\"" + Beldelin.getUserId());
        customDataList.add("uname\":\"" + Beldelin.getUname());
        customDataList.add("pid\":\"" + Beldelin.getProductId());
        customDataList.add("rid\":\"" + Beldelin.getServerId());
        customDataList.add("ac_id\":\"" + BeldelinConf.getParam("acid"));
        customDataList.add("package\":\"" + BeldelinConf.getParam("package"));
        customDataList.add("platform_domain\":\"" + BeldelinConf.getParam("domain"));
        customDataList.add("pay_partners_order_id\":\"" + Beldelin.getPartenersOrderId());
        bundle.putString("customData", BeldelinUtil.listToJson(customDataList));
        bundle.putString("customDataExt1", BeldelinConf.getParam("payOrderExt"));
        // uniqueIdentifier is the md5-based open UDID that initSdk stored.
        bundle.putString("uniqueIdentifier", BeldelinConf.getParam("openUDID"));
        bundle.putString("klsso", BeldelinConf.getParam("klsso"));
        bundle.putString("klperson", BeldelinConf.getParam("klperson"));

        return new BeldelinDataEntity(Beldelin.syncRequest(url, bundle, "POST"));
    }

    public static void getOrder(String payChannel, GetOrderListener listener) {
        // getOrder above blocks on the network; this overload starts a GetOrderThread with the
        // channel and listener and returns at once.
        new GetOrderThread(payChannel, listener).start();
    }

    // async request
    public static void asyncRequest(String requestUrl, Bundle params,
            String httpMethod, RequestListener listener) {
        // An empty URL is answered at once on the calling thread with an error text through
        // onComplete, not through one of the exception methods; a null URL makes equals throw
        // NullPointerException.
        if (requestUrl.equals("")) {
            BeldelinUtil.logd("Beldelin", ":Async Request Error:request url is empty.");
            listener.onComplete("Error:requestUrl is empty.");
            return;
        }

        // Returns before the request completes; the thread carries the parameters, method and
        // listener.
        new AsyncRequestThread(params, requestUrl, httpMethod, listener).start();
    }

    // sync request
    private static String syncRequest(String requestUrl, Bundle params,
            String httpMethod) {
        // The fallback body is built first, a JSON object with retcode -1 and the localized
        // request-error message, and it is returned for an empty URL and for every caught
        // exception.
        String errorInfo = "{\"retcode\":-1,\"retmsg\":\"" + BeldelinLang.getInstance().requestError() + "\"}";
        if (requestUrl.equals("")) {
            BeldelinUtil.logd("Beldelin", ":Sync Request Error: request url is empty.");
        } else {
            try {
                // mac and imei are merged into the caller's bundle itself before sending.
                params.putAll(BeldelinConf.getParams("mac,imei"));

                return BeldelinUtil.openUrl(requestUrl, httpMethod, params, "");
            } catch (MalformedURLException e) {
                BeldelinUtil.logd("Beldelin", ":MalformedURLException:" + e.getMessage());
            } catch (IOException e) {
                BeldelinUtil.logd("Beldelin", ":IOException:" + e.getMessage());
            } catch (Exception e) {
                BeldelinUtil.logd("Beldelin", e.getClass().getName() + ":" + e.getMessage());
            }
        }
        return errorInfo;
    }

    public static String getOpenUDID(Context context) {

        // get from imei
        String value = null;
        // Cascade: the device id (not tried when the location is cn-supercell), then the Android
        // id, then a device UUID when the value is still empty or equals either of two fixed
        // values. The chosen value is md5-hashed; if an exception occurs midway the value found so
        // far is kept, and a null result becomes the empty string.
        try {

            if (!"cn-supercell".equals(getLocation())) {
                value = BeldelinUtil.getLocalDeviceId(context);
            }

            if (value == null || value.equals("")) {
                value = BeldelinUtil.getLocalAndroidId(context);
            }

            if (value == null || "".equals(value)
                    || "9774d56d682e549c".equals(value)
                    || "00499901064000".equals(value)) {
                value = BeldelinUtil.getDeviceUuid(context);
            }

        } catch (Exception ex) {
        }
        return value == null ? "" : BeldelinUtil.md5(value);
    }

    // logout
    public static void logout(Context context) {

        // delete user
        setUser(null);

        // After the user is cleared, the saved bind account is blanked, WebView cookies are
        // removed and each third-party SDK is asked to log out, with each step failing on its own
        // without stopping the next.
        BindDialog.saveAccount(context, "", "");

        try {
            // delete cookie
            CookieSyncManager.createInstance(context);
            // CookieSyncManager.getInstance needs the createInstance call above; any failure in
            // the cookie block is logged and logout continues.
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeAllCookie();
            CookieSyncManager.getInstance().sync();
        } catch (Exception e) {
            BeldelinUtil.logd("Beldelin", "logout:" + e.getMessage());
        }

        // Third Party Logout
        facebookLogout(context);
        // The logout helpers each check for their SDK and log instead of throwing when it is
        // missing.
        googlePlusLogout(context);
        naverLogout(context);
        vmgLogout(context);
        weixinLogout(context);
        qqLogout(context);
    }

    // getFacebookIntent
    static Intent getFacebookIntent(Context context) {
        // Returns null when the Facebook app id from the manifest is empty or the SDK's
        // AccessToken class can't load; otherwise the intent for the bridge activity. Every caller
        // treats null as SDK not available.
        String fbAppid = BeldelinConf.getParam("fbappid");
        if (fbAppid.equals("")) {
            return null;
        }

        // check facebook sdk
        try {
            Class.forName("com.facebook.AccessToken");
        } catch (Exception e) {
            return null;
        }

        return BeldelinUtil.getIntent(context, "com.beldelin.platform.android.facebook.FBActivity");
    }

    public static void facebookAppLogin(Context context, LoginListener listener) {
        // Devices below API level 15 report 110 and a missing bridge reports 100. Otherwise the
        // callback is registered with BeldelinActivityUtil and the returned value travels to the
        // bridge activity as an extra with act=login.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            listener.onComplete(110, BeldelinLang.getInstance().notSupport(), null);
            return;
        }

        Intent facebookIntent = getFacebookIntent(context);
        if (facebookIntent == null) {
            BeldelinUtil.logd("Beldelin", "facebookSDK not available");
            listener.onComplete(100, "Please add facebookSDK.", null);
            return;
        }

        facebookIntent.putExtra("act", "login");
        facebookIntent.putExtra("callback", BeldelinActivityUtil.addCallback(new FacebookLoginCallback(listener, context)));

        context.startActivity(facebookIntent);
    }

    // Facebook
    public static void facebookPublishFeed(Context context, String link, DialogListener listener) {
        // Unlike login, a missing SDK only shows a toast and the listener is never called.
        Intent facebookIntent = getFacebookIntent(context);
        if (facebookIntent == null) {
            BeldelinUtil.logd("Beldelin", "facebookSDK not available");
            BeldelinToastUtil.showMessage(context, "Please add facebookSDK.");
            return;
        }

        Bundle params = new Bundle();
        params.putString("share_link", link);

        // act selects what the bridge activity does; share_link travels inside the params bundle
        // extra.
        facebookIntent.putExtra("act", "feed");
        facebookIntent.putExtra("callback", BeldelinActivityUtil.addCallback(listener));
        facebookIntent.putExtra("params", params);

        context.startActivity(facebookIntent);
    }

    @Deprecated
    public static void facebookPublishFeed(Context context, String name,
            String caption, String link, String picture, DialogListener listener) {
        // Only link and listener are used; name, caption and picture are dropped.
        Beldelin.facebookPublishFeed(context, link, listener);
    }

    // facebookSendRequest
    public static void facebookSendRequest(Context context, String message,
            String title, FbInviteListener listener) {

        // Same pattern as facebookPublishFeed, with act=request and the message and title in the
        // params bundle.
        Intent facebookIntent = getFacebookIntent(context);
        if (facebookIntent == null) {
            BeldelinUtil.logd("Beldelin", "facebookSDK not available");
            BeldelinToastUtil.showMessage(context, "Please add facebookSDK.");
            return;
        }

        Bundle params = new Bundle();
        params.putString("request_message", message);
        params.putString("request_title", title);

        facebookIntent.putExtra("act", "request");
        facebookIntent.putExtra("callback", BeldelinActivityUtil.addCallback(listener));
        facebookIntent.putExtra("params", params);

        context.startActivity(facebookIntent);
    }

    public static void facebookSendRequestByIds(Context context, String message, String title, List<String> ids, FbInviteListener listener) {
        Intent facebookIntent = getFacebookIntent(context);
        if (facebookIntent == null) {
            BeldelinUtil.logd("Beldelin", "facebookSDK not available");
            BeldelinToastUtil.showMessage(context, "Please add facebookSDK.");
            return;
        }

        Bundle params = new Bundle();
        params.putString("request_message", message);
        params.putString("request_title", title);

        String req = "";
        // Joins ids with commas and no trailing comma: [a, b, c] gives a,b,c, and an empty list
        // sends the empty string.
        for (int i = 0; i < ids.size(); i++) {
            req += i == ids.size() - 1 ? ids.get(i) : ids.get(i) + ",";
        }

        params.putString("request_to", req);

        facebookIntent.putExtra("act", "request");
        facebookIntent.putExtra("callback", BeldelinActivityUtil.addCallback(listener));
        facebookIntent.putExtra("params", params);

        context.startActivity(facebookIntent);
    }

    public static void facebookGetInvitableFriends (Context context, RequestListener listener, int limit, String after, String before) {
        Intent facebookIntent = getFacebookIntent(context);
        if (facebookIntent == null) {
            BeldelinUtil.logd("Beldelin", "facebookSDK not available");
            BeldelinToastUtil.showMessage(context, "Please add facebookSDK.");
            return;
        }

        Bundle params = new Bundle();
        // A limit of -1 means no limit is sent; empty before and after cursors are left out as
        // well.
        if (limit != -1) {
        params.putInt("limit", limit);
        }
        if (!TextUtils.isEmpty(before)) {
            params.putString("before", before);
        }
        if (!TextUtils.isEmpty(after)) {
            params.putString("after", after);
        }
        facebookIntent.putExtra("callback", BeldelinActivityUtil.addCallback(listener));
        facebookIntent.putExtra("act", "getInvitableFriends");
        facebookIntent.putExtra("params", params);

        context.startActivity(facebookIntent);
    }

    public static void facebookGetFriends (Context context, RequestListener listener, int limit, String after, String before) {
        Intent facebookIntent = getFacebookIntent(context);
        if (facebookIntent == null) {
            BeldelinUtil.logd("Beldelin", "facebookSDK not available");
            BeldelinToastUtil.showMessage(context, "Please add facebookSDK.");
            return;
        }

        Bundle params = new Bundle();
        if (limit != -1) {
        params.putInt("limit", limit);
        }
        if (!TextUtils.isEmpty(before)) {
            params.putString("before", before);
        }
        if (!TextUtils.isEmpty(after)) {
            params.putString("after", after);
        }
        facebookIntent.putExtra("callback", BeldelinActivityUtil.addCallback(listener));
        facebookIntent.putExtra("act", "getFriends");
        facebookIntent.putExtras(params);

        context.startActivity(facebookIntent);
    }

    public static void facebookGetFriendsByNamePrefix(Context context, RequestListener listener, String namePrefix, int limit, int startIndex) {
        Intent facebookIntent = getFacebookIntent(context);
        if (facebookIntent == null) {
            BeldelinUtil.logd("Beldelin", "facebookSDK not available");
            BeldelinToastUtil.showMessage(context, "Please add facebookSDK.");
            return;
        }

        Bundle params = new Bundle();
        params.putString("namePrefix", namePrefix);
        // limit and offset are always sent here, with startIndex as the offset.
        params.putInt("limit", limit);
        params.putInt("offset", startIndex);
        facebookIntent.putExtra("callback", BeldelinActivityUtil.addCallback(listener));
        facebookIntent.putExtra("act", "getFriendsByNamePrefix");
        facebookIntent.putExtra("params", params);

        context.startActivity(facebookIntent);
    }

    public static void facebookGetUserInfos(Context context, RequestListener listener) {
        Intent facebookIntent = getFacebookIntent(context);
        if (facebookIntent == null) {
            BeldelinUtil.logd("Beldelin", "facebookSDK not available");
            BeldelinToastUtil.showMessage(context, "Please add facebookSDK.");
            return;
        }

        // Only the act and the callback are sent; no params bundle is attached.
        facebookIntent.putExtra("callback", BeldelinActivityUtil.addCallback(listener));
        facebookIntent.putExtra("act", "getUserInfos");
        context.startActivity(facebookIntent);
    }

    public static void facebookLogout(Context context) {
        // Both classes must load before the bridge's static fbLogout is called; any failure is
        // only logged.
        try {
            Class<?> AccessToken = Class.forName("com.facebook.AccessToken");
            Class<?> BeldelinFbSdk = Class.forName("com.beldelin.platform.android.facebook.BeldelinFbSdk");

            if (BeldelinFbSdk != null && AccessToken != null) {
                BeldelinFbSdk.getDeclaredMethod("fbLogout").invoke(BeldelinFbSdk);
            }
        } catch (Exception e) {
            BeldelinUtil.logd("Beldelin", "FBActivity not available");
        }

    }

    // downloadApk
    public static void downloadApk(final Context context, String url, String apkName, final boolean isUpgrade, DownloadListener listener) {

        // app name
        String appName = BeldelinUtil.getApplicationName(context);

        // package name
        String packageName = context.getPackageName();

        // version code
        int versionCode = BeldelinUtil.getApplicationVersionCode(context) + 1;

        ((Activity) context).runOnUiThread(new DownloadApkRunnable(isUpgrade, listener, context, appName, packageName, versionCode, url, apkName));
    }

    // check GoogleSdk
    static boolean isGoogleAvailable(Context context) {
        // Needs both the games APP_ID manifest entry and the GoogleApiClient class; doLogin,
        // googlePlusLogout and showConfigNotice rely on this check.
        String appId = BeldelinUtil.getMetadata(context, "com.google.android.gms.games.APP_ID");
        if (appId == null) {
            return false;
        }

        try {
            Class.forName("com.google.android.gms.common.api.GoogleApiClient");
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    public static void googlePlusLogin(Context context, LoginListener listener) {
        // The manifest value old selects the old login check; any other value, or none, passes
        // false.
        boolean useOldLoginCheck = "old".equals(Beldelin.metaData.get("GoogleSdk.loginType"));
        Beldelin.googleAppLogin(context, listener, useOldLoginCheck);
    }

    public static void googleAppLogin(Context context, LoginListener listener, boolean useOldLoginCheck) {
        // login is looked up as a declared method, possibly non-public, hence setAccessible, and
        // is called statically with a wrapped listener. Any failure, including an exception thrown
        // inside login itself, reports 100.
        try {
            Class<?> GoogleSdk = Class.forName("com.beldelin.platform.android.google.GoogleSdk");

            Class<?>[] paramTypes = { Context.class, LoginListener.class, boolean.class };
            Method method = GoogleSdk.getDeclaredMethod("login", paramTypes);
            method.setAccessible(true);

            method.invoke(GoogleSdk, context, wrapLoginListener(context, listener), useOldLoginCheck);
        } catch (Exception e) {
            e.getMessage();
            listener.onComplete(100, "GoogleSdk not available", null);
            BeldelinUtil.logd("Beldelin", "GoogleSdk not available");
        }
    }

    // googlePlus LogOut
    public static void googlePlusLogout(Context context) {
        try {
            // Returns silently when isGoogleAvailable fails; otherwise the static logout is
            // called.
            if (!isGoogleAvailable(context)) {
                return;
            }

            Class<?> GoogleSdk = Class.forName("com.beldelin.platform.android.google.GoogleSdk");
            GoogleSdk.getDeclaredMethod("logout").invoke(GoogleSdk);
        } catch (Exception e) {
            BeldelinUtil.logd("Beldelin", "GoogleSdk not available:" + e.getMessage());
        }
    }

    // Inherit Login
    public static void inheritLogin(Context context, String uname, String pass, LoginListener listener) {
        // Sends the open UDID as deviceId, with the name and an md5 of the password.
        Bundle params = BeldelinConf.getParams("pid");
        params.putString("deviceId", getOpenUDID(context));
        params.putString("uname", uname);
        params.putString("pass", BeldelinUtil.md5(pass));

        Beldelin.asyncRequest(BeldelinConf.getConf().getInheritUrl().buildUrl("location,lang,pid"), params, "POST", new InheritLoginCallback(context, listener));
    }

    public static void setInherit(Context context, String pass, String rpass, RequestDataListener listener) {

        // Reports -100 without a request when no one is logged in; both passwords go as md5
        // digests with pid and klsso.
        if (!isLogin()) {
            listener.onComplete(-100, "User not login", null);
            return;
        }

        Bundle params = BeldelinConf.getParams("pid,klsso");
        params.putString("pass", BeldelinUtil.md5(pass));
        params.putString("rpass", BeldelinUtil.md5(rpass));

        Beldelin.asyncRequest(BeldelinConf.getConf().getSetInheritUrl().buildUrl("location,lang,pid"), params, "POST", new SetInheritCallback(listener));
    }

    // auto login
    public static void autoPlay(Context context, String autoName, LoginListener listener) {

        // Reports -100 for a null context or an empty autoName, and -110 when
        // BeldelinUtil.getAutoId yields nothing.
        if (context == null || autoName == null || autoName.equals("")) {
            listener.onComplete(-100, "Error params.", null);
            return;
        }

        String openUDID = BeldelinUtil.getAutoId(context);

        if (openUDID == null || openUDID.equals("")) {
            listener.onComplete(-110, BeldelinLang.getInstance().notSupport(), null);
            return;
        }

        // Example: auto id abc123def456 and autoName slot1 give the user name
        // abc123def456_slot1@auto and the password abc123def4, the first ten characters of the id.
        String userName = openUDID + "_" + autoName + "@auto";
        String password = openUDID.substring(0, 10);

        Beldelin.login(context, userName, password, new AutoPlayLoginCallback(context, userName, password, listener));
    }

    // get InheritPwd
    public static void getInheritPwd(Context context, RequestDataListener listener) {
        // Delegates with an empty usercode.
        Beldelin.getInheritPwd(context, "", listener);
    }

    public static void getInheritPwd(Context context, String usercode, RequestDataListener listener) {

        // Reports -100 when not logged in; otherwise the auto id is sent encrypted with
        // BeldelinUtil.publicKey rather than as plain text.
        if (!isLogin()) {
            listener.onComplete(-100, "User not login", null);
            return;
        }

        Bundle params = BeldelinConf.getParams("pid,klsso");
        params.putString("usercode", usercode);
        params.putString("deviceId", BeldelinUtil.encryptByPublic(BeldelinUtil.getAutoId(context), BeldelinUtil.publicKey));

        Beldelin.asyncRequest(BeldelinConf.getConf().getNewSetInheritUrl().buildUrl("location,lang,pid"), params, "POST", new GetInheritPwdCallback(listener));
    }

    // set InheritPwd
    public static void setInheritByPwd(Context context, String pwd, LoginListener listener) {
        // Delegates with an empty usercode.
        Beldelin.setInheritByPwd(context, pwd, "", listener);
    }

    public static void setInheritByPwd(Context context, String pwd, String usercode, LoginListener listener) {

        Bundle params = BeldelinConf.getParams("pid");

        // The device id is encrypted only when a verify-code URL is configured, otherwise sent as
        // plain text; the password is always encrypted with the public key rather than hashed.
        if (TextUtils.isEmpty(BeldelinConf.getConf().getVerifyCodeUrl().buildUrl())) {
            params.putString("deviceId", BeldelinUtil.getAutoId(context));
        } else {
            params.putString("deviceId", BeldelinUtil.encryptByPublic(BeldelinUtil.getAutoId(context), BeldelinUtil.publicKey));
        }

        params.putString("pass", BeldelinUtil.encryptByPublic(pwd, BeldelinUtil.publicKey));
        params.putString("usercode", usercode);

        Beldelin.asyncRequest(BeldelinConf.getConf().getNewInheritUrl().buildUrl("location,lang,pid,u,u2"), params, "POST", new SetInheritByPwdCallback(context, listener));
    }

    // user auto verifyCode
    public static void getUserCode(Context context, GetUserCodeListener listener) {
        // The verify-code URL carries the encrypted auto id after &r=.
        String url = BeldelinConf.getConf().getVerifyCodeUrl().buildUrl("&r=", BeldelinUtil.encryptByPublic(BeldelinUtil.getAutoId(context), BeldelinUtil.publicKey));
        BeldelinUtil.logd("Beldelin", "codeUrl:" + url);

        // The previous captcha bitmap is recycled before a new one is requested, so a bitmap
        // handed to an earlier listener must not be drawn after this call.
        if (Beldelin.codeBitmap != null && !Beldelin.codeBitmap.isRecycled()) {
            Beldelin.codeBitmap.recycle();
            Beldelin.codeBitmap = null;
        }

        // One cached pool is created on first use and serves all later captcha requests.
        if (Beldelin.executor == null) {
            Beldelin.executor = Executors.newCachedThreadPool();
        }

        Beldelin.executor.execute(new UserCodeRequestTask(url, listener));
    }

    // sdk APP login (UI)
    public static void appLogin(Context context, LoginListener listener) {
        // Posts AppLoginRunnable to the toast handler, handing the listener over unwrapped.
        BeldelinToastUtil.handler.post(new AppLoginRunnable(context, listener));
    }

    // weibo
    public static void weiboLogin(Context context, LoginListener listener) {
        try {
            // The control class is constructed reflectively with the wrapped listener and started
            // through BeldelinActivityUtil; any failure reports -10.
            BeldelinActivityUtil.start(context,
                    (BeldelinActivityControl) Class.forName("com.beldelin.platform.android.weibo.WeiboControl")
                            .getConstructor(LoginListener.class).newInstance(wrapLoginListener(context, listener)));

        } catch (Exception e) {
            listener.onComplete(-10, "Weibo Sdk not available", null);
            BeldelinUtil.logd("Beldelin", "weibo SDK not available");
        }
    }

    // qq
    public static void qqLogin(Context context, LoginListener listener) {
        // Works like weiboLogin after a presence check on the SDK class; a missing class throws
        // and reports -10.
        try {

            if (Class.forName("com.tencent.tauth.Tencent") == null)
                return;

            BeldelinActivityUtil.start(context,
                    (BeldelinActivityControl) Class.forName("com.beldelin.platform.android.opensdk.QQSdkIAP")
                            .getConstructor(LoginListener.class).newInstance(wrapLoginListener(context, listener)));

        } catch (Exception e) {
            listener.onComplete(-10, "QQ open Sdk not available", null);
            BeldelinUtil.logd("Beldelin", "QQ open SDK not available."
                    + e.getMessage());
        }
    }

    // qq logout
    public static void qqLogout(Context context) {
        // context is cast to Activity for the static logout call; failures, a failed cast
        // included, are only logged.
        try {

            if (Class.forName("com.tencent.tauth.Tencent") == null)
                return;

            Class<?> QQSdkIAP = Class
                    .forName("com.beldelin.platform.android.opensdk.QQSdkIAP");
            java.lang.reflect.Method logout = QQSdkIAP.getMethod("logout", Activity.class);
            logout.invoke(QQSdkIAP, (Activity) context);

        } catch (Exception e) {
            BeldelinUtil.logd("Beldelin", "qq sdk not available. " + e.toString());
        }
    }

    // appPay
    public static void appPay(Context context, String subject, int fee) {
        // When no one is logged in, a toast is shown and purchaseClose is called with code 0,
        // which goes to purchaseDialogListener; otherwise AppPayRunnable is posted.
        if (!isLogin()) {
            BeldelinToastUtil.showMessage(context, "请登录账号");
            purchaseClose("用户未登录");
            return;
        }
        BeldelinToastUtil.handler.post(new AppPayRunnable(context, subject, fee));
    }

    // NaverLogin

    static boolean isNaverLoginAvailable(Context context) {
        // True only when the manifest has naver.client_id and the SDK's login activity class both
        // loads and resolves in the manifest.
        String clientId = BeldelinUtil.getMetadata(context, "naver.client_id");

        if (clientId == null) {
        	return false;
        }

        // check api OAuthLoginActivity
        try {
        	
            Class<?> OAuthLoginActivity = Class.forName("com.nhn.android.naverlogin.ui.OAuthLoginActivity");
            Intent naverIntent = new Intent(context, OAuthLoginActivity);

            if (context.getPackageManager()
                    .queryIntentActivities(naverIntent, PackageManager.MATCH_DEFAULT_ONLY)
                    .size() > 0) {
                return true;
            }
        } catch (ClassNotFoundException e) {
            BeldelinUtil.logd("Beldelin", e.getMessage());
        }

         return false;
    }

    public static void naverLogin(Context context, LoginListener listener) {
        // context must be an Activity; a failed cast, a missing class or an exception inside the
        // call reports -10.
        try {
            Class<?> NaverLoginIAP = Class.forName("com.beldelin.platform.android.naver.NaverLoginIAP");
            java.lang.reflect.Method naverLogin = NaverLoginIAP.getDeclaredMethod("naverLogin", Activity.class, LoginListener.class);
            naverLogin.setAccessible(true);
            naverLogin.invoke(NaverLoginIAP, (Activity) context, wrapLoginListener(context, listener));

        } catch (Exception e) {
            listener.onComplete(-10, "Naver Sdk not available", null);
            BeldelinUtil.logd("Beldelin", "NaverLoginSdk not available" + e.getMessage());
        }
    }

    public static void naverLogout(Context context) {
        try {
            // Logout runs only when isNaverLoginAvailable passes and the OAuthLogin class loads;
            // failures are only logged.
            if (!isNaverLoginAvailable(context)) {
                return;
            }

            Class.forName("com.nhn.android.naverlogin.OAuthLogin");
            Class<?> NaverLoginIAP = Class.forName("com.beldelin.platform.android.naver.NaverLoginIAP");
            java.lang.reflect.Method naverLogout = NaverLoginIAP.getDeclaredMethod("naverLogout", Context.class);
            naverLogout.invoke(NaverLoginIAP, context);

        } catch (Exception e) {
            BeldelinUtil.logd("Beldelin", "NaverLoginSdk not available");
        }
    }

    static boolean isVmgAvailable(Context context) {
        // Needs the Beldelin.vmg.clientId manifest entry and the stub class; Class.forName throws
        // when the class is absent, landing in the catch.
        String clientId = BeldelinUtil.getMetadata(context, "Beldelin.vmg.clientId");

        if (clientId == null) {
            return false;
        }

        try {
            Class<?> BeldelinProxyStubImpl4vmg = Class.forName("com.beldelin.platform.android.gamecenter.vmg.BeldelinProxyStubImpl4vmg");
            if (BeldelinProxyStubImpl4vmg != null) {
                return true;
            }
        } catch (ClassNotFoundException e) {
            BeldelinUtil.logd("Beldelin", e.getMessage());
        }

         return false;
    }

    // VMG
    public static void vmgLogin(Context context, LoginListener listener) {
        try {
            // Creates the stub reflectively and initializes it on the activity; VmgLoginCallback
            // receives the stub, context and listener, and the login continues there.
            BeldelinProxyStub stub = (BeldelinProxyStub) Class
                    .forName("com.beldelin.platform.android.gamecenter.vmg.BeldelinProxyStubImpl4vmg")
                    .newInstance();

            stub.init((Activity) context, new VmgLoginCallback(stub, context, listener));
        } catch (Exception e) {
            listener.onComplete(-10, "VMG Sdk not available", null);
            BeldelinUtil.logd("Beldelin", "VMGLoginSdk not available"
                    + e.getMessage());

        }
    }

    public static void vmgLogout(Context context) {
        try {

            if (!isVmgAvailable(context)) {
                return;
            }

            Class<?> BeldelinProxyStubImpl4vmg = Class.forName("com.beldelin.platform.android.gamecenter.vmg.BeldelinProxyStubImpl4vmg");

            java.lang.reflect.Method logout = BeldelinProxyStubImpl4vmg.getDeclaredMethod("logout", Context.class);

            // logout is called as an instance method, so a new stub instance is created for the
            // call.
            logout.invoke(BeldelinProxyStubImpl4vmg.newInstance(), context);

        } catch (Exception e) {
            BeldelinUtil.logd("Beldelin", "VMGLoginSdk not available");
        }
    }


    // dianhun
    public static void dianhunLogin(Context context, LoginListener listener) {
        try {
            // Same pattern as vmgLogin with its own stub class and callback; any failure reports
            // -10.
            BeldelinProxyStub stub = (BeldelinProxyStub) Class
                    .forName("com.beldelin.platform.android.gamecenter.dianhun.BeldelinProxyStubImpl4dianhun")
                    .newInstance();

            stub.init((Activity) context, new DianhunLoginCallback(stub, context, listener));
        } catch (Exception e) {
            listener.onComplete(-10, "dianhun jar not available", null);
            BeldelinUtil.logd("Beldelin", "dianhun jar not available"
                    + e.getMessage());

        }
    }

    // dianhun2
    public static void dianhun2Login(Context context, LoginListener listener) {
        try {
            // Same pattern as vmgLogin with its own stub class and callback; any failure reports
            // -10.
            BeldelinProxyStub stub = (BeldelinProxyStub) Class
                    .forName("com.beldelin.platform.android.gamecenter.dianhun2.BeldelinProxyStubImpl4dianhun2")
                    .newInstance();

            stub.init((Activity) context, new Dianhun2LoginCallback(stub, context, listener));
        } catch (Exception e) {
            listener.onComplete(-10, "dianhun2 jar not available", null);
            BeldelinUtil.logd("Beldelin", "dianhun2 jar not available"
                    + e.getMessage());

        }
    }

    public static void vkWebLogin(Context context, LoginListener listener) {
        // The page is served from the connect host of the stored domain with u and u2, plus a ref
        // holding the URL-encoded passport URL that carries &vk=true.
        String url = "http://connect." + BeldelinConf.getParam("domain")
                + "/?act=login.vkontakte&u=" + BeldelinConf.getParam("u")
                + "&u2=" + BeldelinConf.getParam("u2") + "&ref=" + URLEncoder.encode(
                        BeldelinConf.getConf().getWebPassportUrl().buildUrl("location,lang,pid,u,u2,width,height,v", "&vk=true"));

        BeldelinToastUtil.handler.post(new VkWebLoginRunnable(context, url, listener));
    }

    // weixin
    public static void weixinLogin(Context context, LoginListener listener) {
        try {

            // Requires the SDK class, then reaches the singleton through instance() and calls
            // doLogin with a wrapped listener; any failure reports -10.
            Class.forName("com.tencent.mm.opensdk.openapi.IWXAPI");
            Class<?> WeixinSdk = Class.forName("com.beldelin.platform.android.weixin.WeixinSdk");
            Object obj = WeixinSdk.getMethod("instance").invoke(WeixinSdk);
            java.lang.reflect.Method doLogin = WeixinSdk.getMethod("doLogin", Context.class, LoginListener.class);
            doLogin.invoke(obj, context, Beldelin.wrapLoginListener(context, listener));

        } catch (Exception e) {
            listener.onComplete(-10, "IWXAPI not available", null);
            BeldelinUtil.logd("Beldelin", "weixin sdk not available" + e.getMessage());
        }
    }

    public static void weixinLogout(Context context) {
        try {
            // Same lookup as weixinLogin, calling logout; failures are only logged.
            Class.forName("com.tencent.mm.opensdk.openapi.IWXAPI");
            Class<?> WeixinSdk = Class.forName("com.beldelin.platform.android.weixin.WeixinSdk");
            Object obj = WeixinSdk.getMethod("instance").invoke(WeixinSdk);
            java.lang.reflect.Method logout = WeixinSdk.getMethod("logout", Context.class);
            logout.invoke(obj, context);

        } catch (Exception e) {
            BeldelinUtil.logd("Beldelin", "weixin sdk not available" + e.getMessage());
        }
    }

    // show notices about missing manifest configuration
    static void showConfigNotice(Context context) {
        // Unless Beldelin.notShowConfigNotice is true, toasts a debug-mode notice, a notice when
        // BeldelinActivity is not declared in the manifest, and, when the Google SDK is present, a
        // notice for each missing SERVER_CLIENTID or GoogleSdk.loginType entry.
        if (!metaData.getBoolean("Beldelin.notShowConfigNotice")) {
            if (isDebug()) {
                BeldelinToastUtil.showMessage(context, "\u60a8\u6b63\u5728\u4f7f\u7528DEBUG\u6a21\u5f0f");
            }

            // check BeldelinActivity declaration
            List<ResolveInfo> activities = context.getPackageManager()
                    .queryIntentActivities(new Intent(context, BeldelinActivity.class), PackageManager.MATCH_DEFAULT_ONLY);
            // A null list skips the notice; only an empty one triggers it.
            if (activities != null && activities.size() <= 0) {
                BeldelinToastUtil.showMessage(context,
                        "\u8bf7\u5728AndroidManifest.xml\u4e2d\u6dfb\u52a0\u914d\u7f6e\n<activity android:name=\"com.beldelin.platform.android.BeldelinActivity\"\nandroid:configChanges=\"orientation|screenSize|locale|layoutDirection\"\nandroid:theme=\"@style/android:Theme.Translucent.NoTitleBar.Fullscreen\"/>");
            }

            // check GoogleSdk meta data
            if (isGoogleAvailable(context)) {
                if (!metaData.containsKey("com.google.android.gms.games.SERVER_CLIENTID")) {
                    BeldelinToastUtil.showMessage(context,
                            "\u8bf7\u5728AndroidManifest.xml\u4e2d\u6dfb\u52a0\u914d\u7f6e\n<meta-data android:name=\"com.google.android.gms.games.SERVER_CLIENTID\"\n android:value=\"@string/server_clientid\"/>\n\u7528\u4e8eGoogleSdk\u7684\u767b\u5f55");
                }
                if (!metaData.containsKey("GoogleSdk.loginType")) {
                    BeldelinToastUtil.showMessage(context,
                            "\u8bf7\u5728AndroidManifest.xml\u4e2d\u6dfb\u52a0\u914d\u7f6e\n<meta-data android:name=\"GoogleSdk.loginType\" android:value=\"new|old|two\"/>\n\u7528\u4e8e\u8bbe\u7f6eGoogleSdk\u7684\u767b\u5f55\u65b9\u5f0f");
                }
            }
        }
    }

    // listeners

    public interface LoginListener {
        /**
         * Codes sent from this class: 100 for a missing Facebook or Google SDK, 110 for an
         * unsupported device, -10 for a missing channel SDK, -100 and -110 for autoPlay input
         * errors, each with a null entity.
         */
        void onComplete(int code, String msg, BeldelinEntity entity);
    }

    public interface RegistListener {
        /**
         * autoRegist reports 110 with a null entity when no open UDID is available.
         */
        void onComplete(int code, String msg, BeldelinEntity entity);
    }

    public interface BindListener {
        /**
         * showBeldelinBindDialog reports -1 with a null entity when no one is logged in.
         */
        void onComplete(int code, String msg, BeldelinEntity entity);
    }

    public interface LogoutListener {
        void onLogout(Object reason);
    }

    public interface initCallback {
        void onComplete(int code, String msg);
    }

    public interface ExitCallback {
        // the channel closed the game itself
        void onComplete();

        // the channel shows no exit dialog: the game asks the user
        void onNodialog();
    }

    public interface DialogListener {
        /**
         * showUserCenter sends -1 for a missing URL and -10 when there is no login.
         */
        void onComplete(int code, String msg);
    }

    public interface PurchaseDialogListener {
        /**
         * Receives purchaseClose results for every code except the two routed to the proxy
         * activity when one is held.
         */
        void onComplete(int code, String msg);
    }

    public interface PurchaseListener {
        void onComplete(int code, String orderId);
    }

    public interface ChangePwdListener {
        void onComplete(int code, String msg);
    }

    public interface DownloadListener {
        void onComplete(int code, String msg);
    }

    public interface FbInviteListener {
        void onComplete(int code, String msg);
    }

    public interface GetOrderListener {
        void onComplete(int code, String msg, BeldelinDataEntity data);
    }

    // data: the reply's "data" as text
    public interface RequestDataListener {
        /**
         * setInherit and getInheritPwd report -100 with null data when no one is logged in.
         */
        void onComplete(int code, String msg, String data);
    }

    // serverList: the reply's "data" (the JSON array of servers) as text
    public interface GetServerListListener {
        void onComplete(int code, String msg, String serverList);
    }

    // bitmap: the captcha image, also kept in codeBitmap
    public interface GetUserCodeListener {
        void onComplete(int code, String msg, Bitmap bitmap);
    }

    public interface UserInfoListener {
        void callBack(int code, String action, String report);
    }

    public interface RequestListener {
        /**
         * asyncRequest calls onComplete with an error text for an empty URL, so onComplete may
         * carry that text instead of a server reply.
         */
        void onComplete(String response);

        void onIOException(IOException e);

        void onFileNotFoundException(FileNotFoundException e);

        void onMalformedURLException(MalformedURLException e);
    }

}
