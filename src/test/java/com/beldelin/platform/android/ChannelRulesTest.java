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

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;

import app.beldelin.PurchaseProductInfo;
import stubs.channel.Player;

/**
 * The rules under the channels' logins and payments: a login the player leaves reaches no platform
 * login, an account that needs a real name logs in only once it gave one on the platform's
 * real-name page, the debug platform's accounts log in, and a paid channel payment reaches the
 * game.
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
        BeldelinProxy proxy = ChannelRun.start("caohua");
        ChannelRun.init(proxy);
        Player.signsIn = false;

        proxy.doLogin(activity, ChannelRun.login);
        await(() -> events.contains("login -101"));
        assertFalse(Beldelin.isLogin());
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
}
