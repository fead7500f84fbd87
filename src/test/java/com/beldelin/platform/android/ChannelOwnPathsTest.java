/*
 * Covers channels whose jobs differ from the shared flow, all driven through ChannelRun's static
 * helpers. start(channel) yields the BeldelinProxy, and init or login brings it to a ready or
 * logged-in state. Listener callbacks land in events as strings such as "pay 0", and await is
 * handed a condition to wait for. ChannelRun.reset runs after every test, since activity, events
 * and server are shared statics. The xianlai test taps its payment chooser through find and
 * choose, then submits the platform web page. The yijie test sets manifest meta-data and advances
 * the looper past the splash delay.
 */
package com.beldelin.platform.android;

import static com.beldelin.platform.android.ChannelRun.activity;
import static com.beldelin.platform.android.ChannelRun.await;
import static com.beldelin.platform.android.ChannelRun.events;
import static com.beldelin.platform.android.ChannelRun.heard;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beldelin.platform.android.gamecenter.xianlai.BeldelinProxyStubImpl4xianlai;
import com.beldelin.platform.android.gamecenter.yijie.YijieSplashActivity;
import com.bytedance.ttgame.rocketapi.RocketCn;
import com.sellerex.titan.Platform;
import com.sellerex.titan.beldelin.GameAppBeldelin;
import com.snowfish.cn.ganga.helper.SFOnlineSplashActivity;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The channels whose jobs take a path of their own: xianlai (no channel SDK: its payment chooser
 * opens the web payment page), yijie's splash (it opens the game's activity), nvsgames' logout
 * and server id (the game's calls reach the channel), jingyou's config (an asset), the re-logins
 * that report to their own listener, xiao7's prices and nvsgames' failed login.
 */
// the platform stand-in's https side runs on the JDK's TLS
@ConscryptMode(ConscryptMode.Mode.OFF)
@RunWith(RobolectricTestRunner.class)
public class ChannelOwnPathsTest {
    @After
    public void tearDown() {
        // Runs after each test so the next start does not inherit this test's channel state.
        ChannelRun.reset();
    }

    /**
     * Depth-first search for the first TextView whose text equals the given string exactly;
     * returns null when no view in the tree matches.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        // The instanceof check in the loop condition lets non-group views skip the loop and fall
        // through to null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    // taps a button of the payment chooser that the purchase opened
    private static void choose(String button) throws Exception {
        // getShownDialogs also lists dialogs already dismissed, so the isShowing filter picks the
        // chooser of the current purchase rather than one left from an earlier purchase.
        await(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof BeldelinProxyStubImpl4xianlai.XLPaymentDialog && d.isShowing()));
        Dialog chooser = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof BeldelinProxyStubImpl4xianlai.XLPaymentDialog && d.isShowing())
                .findFirst().get();
        find(chooser.getWindow().getDecorView(), button).performClick();
        // A tap on any chooser button must dismiss the chooser.
        assertFalse(chooser.isShowing());
    }

    @Test
    public void xianlaiInitsAtOnceAndLeavesTheExitToTheGame() throws Exception {
        BeldelinProxy proxy = ChannelRun.start("xianlai");
        // Only init, no login: exit already works at this point.
        ChannelRun.init(proxy);

        proxy.exit(activity, ChannelRun.exit);
        assertTrue(events.toString(), events.contains("exit nodialog"));
    }

    // the xianlai account's game id (gid) comes with its platform login
    @Test
    public void xianlaiPaysOnThePaymentPageItsChooserOpens() throws Exception {
        BeldelinProxy proxy = ChannelRun.start("xianlai");
        ChannelRun.init(proxy);
        // Logs in to the platform with the channel's account JSON; its listener records "account
        // <code>".
        Beldelin.thirdPartyLogin(activity, "{\"uid\":\"x7\"}", "xianlai", false, (code, msg, user) -> events.add("account " + code));
        await(() -> events.contains("account 0"));
        // A server id is set before the purchases.
        Beldelin.initServer("1001001");

        proxy.purchase(activity, "gems", 600, 10, "P1", ChannelRun.pay);
        // The "×" close button reports the purchase with code 2.
        choose("×");
        assertTrue(events.toString(), events.contains("pay 2"));

        proxy.purchase(activity, "gems", 600, 10, "P2", ChannelRun.pay);
        // The 支付宝 button loads the payment page in the platform's web view. Its URL must carry
        // payChannel=1 and this purchase's order id P2.
        choose("支付宝");
        String page = shadowOf(Platform.webView()).getLastLoadedUrl();
        assertTrue(page, page.startsWith("https://pay.payment-host.example/proxy/xianlai/index.php?payChannel=1&") && page.contains("&poid=P2&"));
        // Submitting the page with empty input must answer with the close link carrying retcode=0,
        // which reaches the purchase listener as "pay 0".
        assertTrue(Platform.submit(Platform.webView(), "").startsWith("beldelin://close?retcode=0"));
        await(() -> events.contains("pay 0"));
    }

    // jingyou's orders carry the ids of the asset jygame/config/jy_config.json
    @Test
    public void jingyouOrdersCarryTheIdsOfItsConfig() throws Exception {
        BeldelinProxy proxy = ChannelRun.start("jingyou");
        ChannelRun.login(proxy);

        proxy.purchase(activity, "gems", 600, 10, "P1", ChannelRun.pay);
        await(() -> heard("pay "));
        // Compared as a whole string, so key order and quoting matter: the price in fen, then the
        // app and channel ids.
        assertEquals("{\"price\":\"600\",\"app_id\":\"1001\",\"channel_id\":\"1\"}", BeldelinConf.getParam("payOrderExt"));
    }

    @Test
    public void yijiesSplashOpensTheGamesActivity() {
        Application app = RuntimeEnvironment.getApplication();
        // Names the game's activity in the manifest meta-data under Beldelin.cp.activity, which
        // the splash is expected to open.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData
                .putString("Beldelin.cp.activity", GameAppBeldelin.class.getName());
        Activity splash = Robolectric.buildActivity(YijieSplashActivity.class).setup().get();
        // Nothing has been started right after setup.
        assertNull(shadowOf(splash).peekNextStartedActivity());

        // Advancing the looper by the splash's own duration runs its delayed step.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SFOnlineSplashActivity.SPLASH_MS));
        Intent game = shadowOf(splash).getNextStartedActivity();
        assertEquals(GameAppBeldelin.class.getName(), game.getComponent().getClassName());
        // The splash finishes itself once the game's activity is started.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void nvsgamesKeepsTheServerIdAndLogsOutOfTheChannel() throws Exception {
        BeldelinProxy proxy = ChannelRun.start("nvsgames");
        ChannelRun.login(proxy);

        proxy.setChannelServerId("1001002");
        // The id is persisted in the beldelin_nvsgames preferences under serverId.
        assertEquals("1001002", BeldelinUtil.readPrefs(activity, "beldelin_nvsgames", "serverId"));
        proxy.logout(activity);
        await(() -> events.contains("logout"));
        assertFalse(Beldelin.isLogin());
        // Both the platform session and the channel SDK's session end.
        assertFalse(RocketCn.getInstance().isLogin());
    }

    // a re-login reports its new login to the listener that it is given
    @Test
    public void aReLoginReportsToTheListenerItIsGiven() throws Exception {
        // Four channels in one test. For each, exactly one "login 0" must be present, showing the
        // re-login's result went to the listener given here and not to the original login
        // listener.
        for (String channel : new String[] { "xiao7", "yijie", "maowan", "tt" }) {
            BeldelinProxy proxy = ChannelRun.start(channel);
            ChannelRun.login(proxy);

            proxy.reLogin(activity, (code, msg, entity) -> events.add("relogin " + code));
            await(() -> events.contains("relogin 0"));
            assertEquals(channel + " " + events, 1, events.stream().filter("login 0"::equals).count());
        }
    }

    // xiao7 prices its orders in yuan with the fen kept, and a purchase before any role info fails
    @Test
    public void xiao7PricesInYuanAndFailsAPurchaseWithoutARole() throws Exception {
        BeldelinProxy proxy = ChannelRun.start("xiao7");
        ChannelRun.login(proxy);
        Beldelin.initServer("1001001");

        proxy.purchase(activity, "gems", 1999, 10, "P1", ChannelRun.pay);
        // No role info has been submitted yet, so the purchase fails with -1.
        await(() -> events.contains("pay -1"));

        proxy.submitRoleInfo(activity, ChannelRun.role());
        proxy.purchase(activity, "gems", 1999, 10, "P2", ChannelRun.pay);
        await(() -> events.contains("pay -2"));
        // 1999 fen is written as 19.99 yuan in the order's extra data.
        assertTrue(BeldelinConf.getParam("payOrderExt"), BeldelinConf.getParam("payOrderExt").contains("\"game_price\":\"19.99\""));
    }

    // nvsgames: a platform login that fails reaches the game as a failed login
    @Test
    public void nvsgamesReportsAFailedPlatformLogin() throws Exception {
        BeldelinProxy proxy = ChannelRun.start("nvsgames");
        ChannelRun.init(proxy);
        // Stopped after init, so the platform part of the login can't reach the server.
        ChannelRun.server.stop();

        proxy.doLogin(activity, ChannelRun.login);
        await(() -> events.contains("login -1"));
        assertFalse(Beldelin.isLogin());
    }
}
