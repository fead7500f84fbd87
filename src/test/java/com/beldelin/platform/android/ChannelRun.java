package com.beldelin.platform.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLog;

import stubs.channel.Player;
import stubs.server.PlatformServer;

/**
 * A run with a channel chosen: a new platform server stand-in on a free port (reached through the
 * JVM's proxy settings, http and https), the manifest's meta-data naming the channel, and the
 * game's calls to BeldelinProxy with listeners that note what they hear in events ("init 0",
 * "login 0", "pay -2", "paid 0", "logout", "exit nodialog", ...).
 */
final class ChannelRun {

    static PlatformServer server;
    static final List<String> events = Collections.synchronizedList(new ArrayList<String>());
    static BeldelinEntity user;
    static Activity activity;

    static final Beldelin.LoginListener login = (code, msg, entity) -> {
        user = entity;
        events.add("login " + code);
    };
    static final Beldelin.PurchaseDialogListener pay = (code, msg) -> events.add("pay " + code);
    static final Beldelin.ExitCallback exit = new Beldelin.ExitCallback() {
        @Override
        public void onComplete() {
            events.add("exit complete");
        }

        @Override
        public void onNodialog() {
            events.add("exit nodialog");
        }
    };

    static BeldelinProxy start(String channel) throws IOException {
        if (server != null) {
            server.stop();
        }
        server = PlatformServer.start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(server.getHttpsProxyPort()));
        HttpsURLConnection.setDefaultSSLSocketFactory(PlatformServer.tls().getSocketFactory());
        Player.signsIn = true;
        Player.pays = false;
        Application app = RuntimeEnvironment.getApplication();
        Bundle meta = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
        meta.putString("Beldelin.channel", channel);
        meta.putString("Beldelin.coolpad.appid", "7");
        meta.putString("Beldelin.samsung.appId", "3001");
        meta.putString("Beldelin.samsung.goods", "600=1,3000=2");
        Beldelin.metaData.clear();
        Beldelin.setUser(null);
        BeldelinProxy proxy = BeldelinProxy.getInstance();
        proxy.stub = null;
        proxy.logoutListener = reason -> events.add("logout");
        proxy.purchaseListener = (code, orderId) -> events.add("paid " + code);
        events.clear();
        user = null;
        ShadowLog.clear();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        return proxy;
    }

    // the game's activity ends; the next test class runs in this JVM without a channel
    static void reset() {
        if (BeldelinProxy.getInstance().stub != null) {
            BeldelinProxy.getInstance().onDestroy(activity);
        }
        BeldelinProxy.getInstance().stub = null;
        Beldelin.metaData.clear();
        Beldelin.setUser(null);
    }

    static void init(BeldelinProxy proxy) throws Exception {
        proxy.init(activity, (code, msg) -> events.add("init " + code));
        splash(proxy);
        await(() -> events.contains("init 0"));
    }

    // an activity that the channel's init starts for a result (a splash) runs until it closes; its
    // result goes to the proxy as the game's activity hands it on
    private static void splash(BeldelinProxy proxy) throws Exception {
        IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        if (started != null) {
            ActivityController<? extends Activity> splash = Robolectric.buildActivity(
                    Class.forName(started.intent.getComponent().getClassName()).asSubclass(Activity.class), started.intent).setup();
            await(() -> splash.get().isFinishing());
            splash.pause().stop().destroy();
            proxy.onActivityResult(activity, started.requestCode, shadowOf(splash.get()).getResultCode(), shadowOf(splash.get()).getResultIntent());
        }
    }

    static void login(BeldelinProxy proxy) throws Exception {
        init(proxy);
        proxy.doLogin(activity, login);
        await(() -> events.contains("login 0"));
    }

    static Bundle role() {
        Bundle role = new Bundle();
        role.putString("roleId", "r7");
        role.putString("roleName", "Hero");
        role.putString("roleLevel", "12");
        role.putString("vipLevel", "1");
        role.putString("zoneName", "S1");
        role.putString("roleBalance", "100");
        role.putLong("roleCTime", 1700000000L);
        role.putString("submitType", "enterServer");
        return role;
    }

    // the user's paid purchases not yet delivered, as the game server lists them to the game's poll
    static JSONArray purchases() throws Exception {
        Bundle form = new Bundle();
        form.putString("uid", user.getUserId());
        form.putString("token", user.getKLSSO());
        JSONObject reply = new JSONObject(BeldelinUtil.openUrl("http://pay.titan-game.example/purchases", "POST", form, ""));
        assertEquals(reply.toString(), 0, reply.getInt("retcode"));
        return reply.getJSONArray("data");
    }

    static boolean heard(String prefix) {
        synchronized (events) {
            for (String event : events) {
                if (event.startsWith(prefix)) {
                    return true;
                }
            }
        }
        return false;
    }

    // runs the main thread until done, up to ten seconds
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("events: " + events, done.getAsBoolean());
    }
}
