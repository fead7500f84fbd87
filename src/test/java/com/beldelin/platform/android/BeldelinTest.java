/*
 * Exercises the platform SDK through Beldelin, BeldelinProxy and BeldelinConf against the server
 * Platform.start runs: init, accounts (register, login, device and per-name automatic accounts,
 * password change, binding), the server list and role, URL building and region configs, failed
 * logins, the user center, the ad report and web payment. Each Reply is awaited for the SDK's
 * answer, and the server's state is polled where it updates later.
 */
package com.beldelin.platform.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.sellerex.titan.Platform;
import com.sellerex.titan.Platform.Reply;

import java.time.Duration;
import java.util.Map;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.PlatformServer;

/**
 * The SDK's jobs through its public calls, as the game makes them, against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class BeldelinTest {
    private PlatformServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        server = Platform.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A listener left by an earlier test is dropped, and init runs with a throwaway Reply, so
        // every test starts after an init call.
        BeldelinProxy.getInstance().logoutListener = null;
        BeldelinProxy.getInstance().init(activity, new Reply());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private BeldelinEntity regist(String name, String password) throws Exception {
        Reply r = new Reply();
        Beldelin.regist(activity, name, password, r);
        // Blocks until the SDK answers, then returns the user it reported.
        return r.await().user;
    }

    private Reply login(String name, String password) throws Exception {
        Reply r = new Reply();
        Beldelin.login(activity, name, password, r);
        return r.await();
    }

    @Test
    public void initReadsTheManifestAndEndsShortlyAfter() throws Exception {
        Reply r = new Reply();
        BeldelinProxy.getInstance().init(activity, r);

        // The code comes at once from reading the manifest (location test, product id 1001), but
        // isInitialized turns true only after 500 ms of main looper time.
        assertEquals(0, (int) r.code);
        assertEquals("test", Beldelin.getLocation());
        assertEquals("1001", Beldelin.getProductId());
        assertFalse(Beldelin.isInitialized);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(Beldelin.isInitialized);
    }

    @Test
    public void phoneRegisterLogsTheNewUserIn() throws Exception {
        BeldelinEntity user = regist("alice", "pw1");

        assertEquals("alice", user.getUname());
        assertTrue(Beldelin.isLogin());
        assertEquals(user.getUserId(), Beldelin.getUserId());
    }

    @Test
    public void phoneLoginLogsTheAccountIn() throws Exception {
        String uid = regist("bob", "pw1").getUserId();
        Beldelin.logout(activity);
        // Clearing the stored user makes the uid read below come from this login alone.
        activity.getSharedPreferences("BeldelinUser", 0).edit().clear().commit();

        Reply r = login("bob", "pw1");
        assertEquals(0, (int) r.code);
        assertEquals(uid, r.user.getUserId());
        assertEquals("bob", Beldelin.getUname());
        // the SDK's after-login work ran: the last user is recorded
        assertEquals(uid, activity.getSharedPreferences("BeldelinUser", 0).getString("uid", null));
    }

    @Test
    public void autoRegistMakesTheDeviceAccountOnceAndThenLogsItIn() throws Exception {
        Reply first = new Reply();
        Beldelin.autoRegist(activity, first);
        // The first account is awaited before logout, so the second call finds it already made;
        // both end with the same user id under the device's openUDID plus @mobile.
        first.await();
        Beldelin.logout(activity);
        Reply second = new Reply();
        Beldelin.autoRegist(activity, second);

        assertEquals(0, (int) first.await().code);
        assertEquals(0, (int) second.await().code);
        assertEquals(Beldelin.getOpenUDID(activity) + "@mobile", second.user.getUname());
        assertEquals(first.user.getUserId(), second.user.getUserId());
    }

    @Test
    public void autoPlayMakesAnAccountPerGameNameOnThisDevice() throws Exception {
        Reply first = new Reply();
        Beldelin.autoPlay(activity, "hero", first);
        first.await();
        Reply second = new Reply();
        Beldelin.autoPlay(activity, "hero", second);
        second.await();
        Reply other = new Reply();
        // hero twice yields one account and mage a second one: the account follows the device and
        // the game name, its user name ending in _hero@auto for hero.
        Beldelin.autoPlay(activity, "mage", other);

        assertEquals(0, (int) first.code);
        assertTrue(first.user.getUname().endsWith("_hero@auto"));
        assertEquals(first.user.getUserId(), second.await().user.getUserId());
        assertNotEquals(first.user.getUserId(), other.await().user.getUserId());
    }

    @Test
    public void changePasswordReplacesTheOldOne() throws Exception {
        regist("carol", "old");
        Reply r = new Reply();
        Beldelin.changePassword(activity, "carol", "old", "new", r);

        assertEquals(0, (int) r.await().code);
        assertEquals(0, (int) login("carol", "new").code);
        // Any non-zero code counts as refusal of the old password.
        assertNotEquals(0, (int) login("carol", "old").code);
    }

    @Test
    public void bindDialogBindsTheEnteredAccount() throws Exception {
        Reply auto = new Reply();
        // A device account must exist first; binding gives it the entered name and password, so
        // logging in as erin later returns the device account's user id.
        Beldelin.autoRegist(activity, auto);
        auto.await();
        Reply r = new Reply();
        Beldelin.showBeldelinBindDialog(activity, r);
        BindDialog dialog = (BindDialog) ShadowDialog.getLatestDialog();
        dialog.nameView.setText("erin");
        // The third child of the name field's parent is then clicked as the dialog's confirm
        // button.
        dialog.passwordView.setText("pw3");
        ((ViewGroup) dialog.nameView.getParent()).getChildAt(2).performClick();

        assertEquals(0, (int) r.await().code);
        assertFalse(dialog.isShowing());
        assertEquals(auto.user.getUserId(), login("erin", "pw3").user.getUserId());
    }

    // the server list, asked for until the server's state meets the condition
    private JSONArray servers(String key, int index, String value) throws Exception {
        // Asks with refresh up to 50 times until the entry at index has key equal to value; if
        // that never happens the last list is returned and the caller's assertion fails.
        JSONArray servers = null;
        for (int i = 0; i < 50 && (servers == null || !servers.getJSONObject(index).getString(key).equals(value)); i++) {
            Reply list = new Reply();
            Beldelin.getServerList(activity, list, true);
            servers = new JSONArray(list.await().data);
        }
        return servers;
    }

    @Test
    public void serverListAndInitServer() throws Exception {
        regist("frank", "pw");
        // Right after registering, server 1 is not yet the last one played; once initServer picks
        // it, the list of three marks it last.
        String rid = servers("last", 1, "false").getJSONObject(1).getString("rid");
        Beldelin.initServer(rid);

        assertEquals(rid, Beldelin.getServerId());
        assertEquals(3, servers("last", 1, "true").length());
        assertEquals("true", servers("last", 1, "true").getJSONObject(1).getString("last"));
    }

    @Test
    public void roleInfoReachesThePlatform() throws Exception {
        regist("hank", "pw");
        // Waits until server 0 shows no role, then picks it; the submitted role name later appears
        // in that entry.
        Beldelin.initServer(servers("role", 0, "").getJSONObject(0).getString("rid"));
        Bundle role = new Bundle();
        role.putString("roleId", "7");
        role.putString("roleName", "Hero");
        BeldelinProxy.getInstance().submitRoleInfo(activity, role);

        assertEquals("Hero", servers("role", 0, "Hero").getJSONObject(0).getString("role"));
    }

    @Test
    public void buildUrlExpandsParamNamesAndAppendsTheRest() {
        BeldelinConf.setParam("rid", "s 1");

        // Each name in the comma list becomes name=value from the params, URL-encoded (s 1 becomes
        // s+1); none adds nothing; the remaining arguments are appended as they are. An empty base
        // address yields an empty string whatever follows.
        assertEquals("http://h.example/?act=a&location=test&rid=s+1&ref=x",
                BeldelinConf.createUrl("http://h.example/?act=a").buildUrl("location,none,rid", "&ref=", "x"));
        assertEquals("http://h.example/p?pid=1001&lang=cn", BeldelinConf.createUrl("http://h.example/p").buildUrl("pid,lang"));
        assertEquals("", BeldelinConf.createUrl("").buildUrl("pid,lang", "&ref=x"));
    }

    @Test
    public void initConfPicksTheConfigOfTheLocation() {
        assertTrue(BeldelinConf.getConf() instanceof DefaultEnvConf);
        assertEquals("1000", BeldelinConf.getParam("acid"));
        // world-sgp picks its own config with acid 1001; an unknown location such as world-mars
        // gets the world-us config and reports world-us; an empty location leaves a config whose
        // phone login address is empty.
        BeldelinConf.setParam("location", "world-sgp");
        BeldelinConf.initConf();
        assertTrue(BeldelinConf.getConf() instanceof WorldSgpConf);
        assertEquals("1001", BeldelinConf.getParam("acid"));
        BeldelinConf.setParam("location", "world-mars");
        BeldelinConf.initConf();
        assertTrue(BeldelinConf.getConf() instanceof WorldUsConf);
        assertEquals("world-us", Beldelin.getLocation());
        BeldelinConf.setParam("location", "");
        BeldelinConf.initConf();
        assertEquals("", BeldelinConf.getConf().getPhoneLoginUrl().buildUrl("pid,lang"));
    }

    // the regions' addresses that take a password or a login go over https; each inherit step of
    // tw-upgame sends the action of its own name
    @Test
    public void loginAddressesUseHttpsAndInheritStepsSendTheirOwnActions() {
        // Seven region configs, five addresses each.
        for (BeldelinConf conf : new BeldelinConf[] {new JpConfig(), new KrConfig(), new MalaysiaConfig(),
                new RuConf(), new RussiaConf(), new PortalConf(), new TaiwanGoogleConf()}) {
            for (ServiceUrl url : new ServiceUrl[] {conf.getPhoneLoginUrl(), conf.getPhoneRegisterUrl(),
                    conf.getPhoneChangePwdUrl(), conf.getThirdPartyLoginUrl(), conf.getWebPassportUrl()}) {
                assertTrue(url.getUrl(), url.getUrl().startsWith("https://"));
            }
        }
        BeldelinConf tw = new TaiwanGoogleConf();
        assertTrue(tw.getSetInheritUrl().getUrl().contains("act=user.setinherit&"));
        assertTrue(tw.getNewInheritUrl().getUrl().contains("act=user.newinherit&"));
        assertTrue(tw.getNewSetInheritUrl().getUrl().contains("act=user.newsetinherit&"));
    }

    @Test
    public void failedLoginsReachTheListenerWithoutAUser() throws Exception {
        regist("ivan", "right");
        Beldelin.logout(activity);
        Reply wrong = login("ivan", "wrong");
        Reply page = new Reply();
        // A login link from the page with retcode 0 but no user details still ends with -1 and
        // nobody logged in.
        Beldelin.doLogin(activity, page);
        Platform.go(Platform.webView(), "beldelin://login?retcode=0&retmsg=ok");
        // Stopping the server here makes the last login below fail with the SDK's network-error
        // message.
        server.stop();

        assertEquals(2, (int) wrong.code);
        assertEquals("wrong password", wrong.msg);
        assertNull(wrong.user);
        assertEquals(-1, (int) page.code);
        assertFalse(Beldelin.isLogin());
        assertEquals(BeldelinLang.getInstance().networkError(), login("ivan", "right").msg);
    }

    @Test
    public void anEmptyUserNameIsRefusedBeforeAnyRequest() throws Exception {
        Reply auto = new Reply();
        // An empty game name is refused with -100; the bind dialog with an empty name shows a
        // toast, stays open and never calls its listener, so bind.code stays null.
        Beldelin.autoPlay(activity, "", auto);
        regist("judy", "pw");
        Reply bind = new Reply();
        Beldelin.showBeldelinBindDialog(activity, bind);
        BindDialog dialog = (BindDialog) ShadowDialog.getLatestDialog();
        dialog.passwordView.setText("pw");
        ((ViewGroup) dialog.nameView.getParent()).getChildAt(2).performClick();
        // Idling runs anything the click posted before the checks read it.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(-100, (int) auto.code);
        assertEquals("请输入账号和密码", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertNull(bind.code);
    }

    @Test
    public void userCenterOpensTheUsersPage() throws Exception {
        regist("gina", "pw");
        Reply r = new Reply();
        Beldelin.showUserCenter(activity, r);
        shadowOf(Looper.getMainLooper()).idle();
        WebView page = Platform.webView();

        assertTrue(shadowOf(page).getLastLoadedUrl().contains("act=usercenter.main"));
        // tapSdkLink follows the page's SDK link; a close link ends the user center with code 0.
        assertTrue(Platform.tapSdkLink(page).startsWith("beldelin://close"));
        assertEquals(0, (int) r.code);
    }

    @Test
    public void theAdReportCarriesTheStoresReferrerAndTheAppId() throws Exception {
        // The install-referrer broadcast is delivered once the looper idles, before initAd sends
        // the report.
        activity.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER")
                .putExtra("referrer", "utm_source=river&utm_campaign=spring"));
        shadowOf(Looper.getMainLooper()).idle();
        Beldelin.initAd(activity, "ad-app-31");
        // The report reaches the server asynchronously, so the server is polled for up to 500 × 10
        // ms.
        for (int i = 0; i < 500 && server.getAdReports().isEmpty(); i++) {
            Thread.sleep(10);
        }

        Map<String, String> report = server.getAdReports().get(0);
        assertEquals("utm_source=river&utm_campaign=spring", report.get("referrer"));
        assertEquals("ad-app-31", report.get("appid"));
        assertEquals(Beldelin.getOpenUDID(activity), report.get("openudid"));
    }

    @Test
    public void webPaymentPaysOnThePageAndEndsInPurchaseClose() throws Exception {
        regist("kate", "pw");
        Reply r = new Reply();
        BeldelinProxy.getInstance().purchase(activity, "gem100", "Gems", 600, 10, "p1", r);
        shadowOf(Looper.getMainLooper()).idle();
        WebView page = Platform.webView();

        assertTrue(shadowOf(page).getLastLoadedUrl().contains("act=mobile.main"));
        // The page address carries the price, the game's order id passed to purchase and the
        // logged-in user's SSO token.
        assertTrue(shadowOf(page).getLastLoadedUrl().contains("&price=600&partnersOrderId=p1&token=" + Beldelin.getKLSSO()));
        // Submitting the page returns the close link it followed; retcode 0 reaches the Reply and
        // the payment dialog is gone.
        String close = Platform.submit(page, "");
        assertTrue(close.startsWith("beldelin://close?retcode=0"));
        assertEquals(0, (int) r.code);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
