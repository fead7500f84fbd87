package com.beldelin.platform.android;

import static com.beldelin.platform.android.ChannelRun.activity;
import static com.beldelin.platform.android.ChannelRun.await;
import static com.beldelin.platform.android.ChannelRun.events;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.sellerex.titan.beldelin.GameAppBeldelin;
import com.sellerex.titan.beldelin.PurchaseManagerBeldelin;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import app.beldelin.PurchaseProductInfo;
import stubs.channel.Player;

/**
 * The rules under the channels' logins and payments: a login the player leaves reaches no platform
 * login, an account that needs a real name logs in only once it gave one on the platform's
 * real-name page, the debug platform's accounts log in, and a paid channel payment reaches the
 * game. A login that the channel or the platform refuses fails to the game, a re-login answers
 * the listener it is given, and the channels' orders carry what the purchase asks for.
 */
// the platform stand-in's https side runs on the JDK's TLS
@ConscryptMode(ConscryptMode.Mode.OFF)
@RunWith(RobolectricTestRunner.class)
public class ChannelRulesTest {
    @After
    public void tearDown() {
        ChannelRun.reset();
    }


    @Test
    public void aLeftChannelLoginFailsWithoutAPlatformLogin() throws Exception {
        for (String channel : new String[] { "caohua", "coolpadpay" }) {
            BeldelinProxy proxy = ChannelRun.start(channel);
            ChannelRun.init(proxy);
            Player.signsIn = false;

            proxy.doLogin(activity, ChannelRun.login);
            await(() -> events.contains("login -101"));
            assertFalse(Beldelin.isLogin());
            ChannelRun.reset();
        }
    }

    // the debug platform names the channel's account <id>_debug@<channel>, which xiao7 reads
    @Test
    public void xiao7LogsInOnTheDebugPlatform() throws Exception {
        BeldelinProxy proxy = ChannelRun.start("xiao7");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData
                .putBoolean("Beldelin.debugMode", true);

        ChannelRun.login(proxy);
        assertTrue(ChannelRun.user.getUname(), ChannelRun.user.getUname().endsWith("_debug@xiao7"));
    }

    // the game buys through leishen; the paid payment reaches the game through the channel's notice
    // to the platform and the game server
    @Test
    public void aPaidChannelPaymentReachesTheGame() throws Exception {
        ChannelRun.start("leishen");
        ActivityController<GameAppBeldelin> controller = Robolectric.buildActivity(GameAppBeldelin.class).setup();
        GameAppBeldelin game = controller.get();
        await(() -> game.loggedIn);
        Beldelin.initServer("1001001");
        BeldelinProxy.getInstance().submitRoleInfo(game, ChannelRun.role());
        PurchaseManagerBeldelin shop = game.purchaseManager;
        shop.addProduct(new PurchaseProductInfo(600, 10, "gem100", "Gems", "100 gems", "6.00", "CNY"));

        Player.pays = true;
        assertTrue(shop.purchase("gem100"));
        String order = shop.pendingOrderId;
        await(() -> !shop.purchases.isEmpty());
        assertEquals(order, shop.purchases.get(0).orderId);
        controller.pause().stop().destroy();
    }

    // a login to the channel as a new account that must give a real name; the real-name page it opens
    private static BeldelinLoginAppDialog realNamePage(String channel) throws Exception {
        BeldelinProxy proxy = ChannelRun.start(channel);
        ChannelRun.server.setRealNameRule("1");
        ChannelRun.init(proxy);

        proxy.doLogin(activity, ChannelRun.login);
        await(() -> ShadowDialog.getLatestDialog() instanceof BeldelinLoginAppDialog);
        return (BeldelinLoginAppDialog) ShadowDialog.getLatestDialog();
    }

    // the real-name page opens before the login reaches the game; its form is sent as the user would
    @Test
    public void anAccountThatNeedsARealNameLogsInOnceItGaveOne() throws Exception {
        BeldelinLoginAppDialog page = realNamePage("leidian");
        assertFalse(events.toString(), events.contains("login 0"));
        String url = shadowOf(page.webView).getLastLoadedUrl();
        HttpURLConnection form = (HttpURLConnection) new URL(url.replace("act=user.realname", "act=user.setrealname")).openConnection();
        form.setInstanceFollowRedirects(false);
        form.setDoOutput(true);
        try (OutputStream out = form.getOutputStream()) {
            out.write("name=Li&idcard=110101199001011234".getBytes("UTF-8"));
        }
        shadowOf(page.webView).getWebViewClient().shouldOverrideUrlLoading(page.webView, form.getHeaderField("Location"));

        await(() -> events.contains("login 0"));
        assertEquals("3", Beldelin.getUserEntity().getIndulge());
        assertFalse(page.isShowing());
    }

    @Test
    public void anAccountThatMustGiveARealNameAndDoesNotFailsToLogIn() throws Exception {
        BeldelinLoginAppDialog page = realNamePage("mohunhui");
        shadowOf(page.webView).getWebViewClient().shouldOverrideUrlLoading(page.webView, "beldelin://close?retcode=-1&retmsg=cancel");

        await(() -> events.contains("login -102"));
        assertTrue(events.toString(), !events.contains("login 0"));
        assertFalse(page.isShowing());
    }

    // a login reply of the platform for a channel's account with the channel session it keeps
    private static String loginReply(String uname, String thirdPartyData) throws Exception {
        JSONObject user = new JSONObject().put("uid", "10001").put("uname", uname).put("klsso", "k1").put("klperson", "p1")
                .put("indulge", "3").put("thirdPartyData", thirdPartyData);
        return new JSONObject().put("retcode", 0).put("retmsg", "login ok").put("data", user).toString();
    }

    private static final String REFUSED = "{\"retcode\":1,\"retmsg\":\"refused\",\"data\":\"\"}";

    private static boolean logged(String text) {
        return ShadowLog.getLogsForTag("ChannelSdk").stream().anyMatch(log -> log.msg.contains(text));
    }

    // the first role report after the switch enters the game with the new account
    @Test
    public void caohuaEntersTheGameWithTheAccountItSwitchedTo() throws Exception {
        BeldelinProxy proxy = ChannelRun.start("caohua");
        ChannelRun.login(proxy);
        Beldelin.initServer("1001001");
        proxy.submitRoleInfo(activity, ChannelRun.role());
        events.clear();

        proxy.reLogin(activity, ChannelRun.login);
        await(() -> events.contains("login 0"));
        ShadowLog.clear();
        proxy.submitRoleInfo(activity, ChannelRun.role());
        assertTrue(logged("CHSdk.enterGame"));
    }

    // the platform keeps no session end for this account: the purchase goes on to its order
    @Test
    public void coolpadpayBuysAfterALoginWithoutASessionEnd() throws Exception {
        BeldelinProxy proxy = ChannelRun.start("coolpadpay");
        ChannelRun.server.setThirdPartyLoginReply(loginReply("s1@coolpadpay", "{\"sid\":\"s1\",\"accessToken\":\"a1\",\"refreshToken\":\"r1\"}"));
        ChannelRun.login(proxy);
        Beldelin.initServer("1001001");

        proxy.purchase(activity, "gems", 600, 10, "P1", ChannelRun.pay);
        await(() -> ChannelRun.heard("pay "));
    }

    // 1999 fen is 19.99 yuan, also where the decimal separator is a comma
    @Test
    public void juPricesAPurchaseAlikeInEveryLocale() throws Exception {
        BeldelinProxy proxy = ChannelRun.start("ju");
        ChannelRun.login(proxy);
        Beldelin.initServer("1001001");
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            proxy.purchase(activity, "gems", 1999, 10, "P1", ChannelRun.pay);
            await(() -> ChannelRun.heard("pay "));
        } finally {
            Locale.setDefault(locale);
        }
        assertTrue(logged("JugameSDK.pay 19.99 "));
    }

    @Test
    public void aReLoginAnswersTheListenerItIsGiven() throws Exception {
        for (String channel : new String[] { "ju", "nubia" }) {
            BeldelinProxy proxy = ChannelRun.start(channel);
            ChannelRun.login(proxy);
            events.clear();

            proxy.reLogin(activity, (code, msg, entity) -> events.add("relogin " + code));
            await(() -> events.contains("relogin 0"));
            assertFalse(channel + events, events.contains("login 0"));
            ChannelRun.reset();
        }
    }

    // the switched-to account has given no real name yet either; the page opens again
    @Test
    public void qianmianReLoginAnswersItsListenerAfterTheRealNamePage() throws Exception {
        BeldelinLoginAppDialog page = realNamePage("qianmian");
        shadowOf(page.webView).getWebViewClient().shouldOverrideUrlLoading(page.webView, "beldelin://close?retcode=-1&retmsg=cancel");
        await(() -> events.contains("login -102"));

        BeldelinProxy.getInstance().reLogin(activity, (code, msg, entity) -> events.add("relogin " + code));
        await(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof BeldelinLoginAppDialog && d != page && d.isShowing()));
        BeldelinLoginAppDialog again = (BeldelinLoginAppDialog) ShadowDialog.getShownDialogs().stream()
                .filter(d -> d instanceof BeldelinLoginAppDialog && d != page).findFirst().get();
        shadowOf(again.webView).getWebViewClient().shouldOverrideUrlLoading(again.webView, "beldelin://close?retcode=-1&retmsg=cancel");
        await(() -> events.contains("relogin -102"));
    }

    // a user who left the real-name page logs in again and the platform refuses: the refusal
    // reaches the game and no real-name page opens
    @Test
    public void aRefusedLoginIsReportedWhereTheLastUserNeedsARealName() throws Exception {
        for (String channel : new String[] { "nubia", "leidian", "qianmian", "coolpadpay", "douyu2", "luyiba", "mohunhui" }) {
            BeldelinLoginAppDialog page = realNamePage(channel);
            shadowOf(page.webView).getWebViewClient().shouldOverrideUrlLoading(page.webView, "beldelin://close?retcode=-1&retmsg=cancel");
            await(() -> events.contains("login -102"));
            ChannelRun.server.setThirdPartyLoginReply(REFUSED);

            BeldelinProxy.getInstance().doLogin(activity, ChannelRun.login);
            await(() -> events.contains("login 1"));
            assertFalse(channel, ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof BeldelinLoginAppDialog && d.isShowing()));
            ChannelRun.reset();
        }
    }

    // the platform's login reply holds no open id of the channel's account, which its orders need
    @Test
    public void qianmianFailsALoginWithoutAnOpenId() throws Exception {
        BeldelinProxy proxy = ChannelRun.start("qianmian");
        ChannelRun.init(proxy);
        ChannelRun.server.setThirdPartyLoginReply(loginReply("q1@qianmian", "{}"));
        proxy.doLogin(activity, ChannelRun.login);
        await(() -> events.contains("login -1"));
    }

    // each purchase without a goods id names its own price as the product
    @Test
    public void qianmianNamesEachPurchasesOwnPrice() throws Exception {
        BeldelinProxy proxy = ChannelRun.start("qianmian");
        ChannelRun.login(proxy);
        Beldelin.initServer("1001001");

        proxy.purchase(activity, "gems", 600, 10, "P1", ChannelRun.pay);
        await(() -> ChannelRun.heard("pay "));
        events.clear();
        proxy.purchase(activity, "gems", 3000, 10, "P2", ChannelRun.pay);
        await(() -> ChannelRun.heard("pay "));
        assertTrue(logged("RocketCn.unionPay 3000 3000"));
    }

    // the platform refuses the sign that opens samsung's login, or gives none
    @Test
    public void samsungFailsALoginThatGetsNoSign() throws Exception {
        BeldelinProxy proxy = ChannelRun.start("samsung");
        ChannelRun.init(proxy);
        ChannelRun.server.setThirdPartyLoginReply(REFUSED);
        proxy.doLogin(activity, ChannelRun.login);
        await(() -> events.contains("login -102"));

        events.clear();
        ChannelRun.server.setThirdPartyLoginReply("{\"retcode\":0,\"retmsg\":\"ok\",\"retdata\":{}}");
        proxy.doLogin(activity, ChannelRun.login);
        await(() -> events.contains("login -102"));
    }

    // 100 fen matches none of the goods (600=1,3000=2): the order data stays JSON
    @Test
    public void samsungOrderDataForAPriceWithoutGoodsIsJson() throws Exception {
        BeldelinProxy proxy = ChannelRun.start("samsung");
        ChannelRun.login(proxy);
        Beldelin.initServer("1001001");

        proxy.purchase(activity, "gems", 100, 10, "P1", ChannelRun.pay);
        await(() -> ChannelRun.heard("pay "));
        assertTrue(new JSONObject(BeldelinConf.getParam("payOrderExt")).isNull("waresid"));
    }
}
