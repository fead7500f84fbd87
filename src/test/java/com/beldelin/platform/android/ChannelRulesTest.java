package com.beldelin.platform.android;

import static com.beldelin.platform.android.ChannelRun.activity;
import static com.beldelin.platform.android.ChannelRun.await;
import static com.beldelin.platform.android.ChannelRun.events;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;

import stubs.channel.Player;

/**
 * The rules under the channels' logins: a login the player leaves reaches no platform login, and an
 * account that needs a real name logs in only once it gave one on the platform's real-name page.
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
