/*
 * Runs the same five jobs against 22 channels, one parameter row per channel. Each row gives the
 * expected behaviour for re-login, for exit and for whether the channel SDK receives role info.
 * setUp starts the row's channel through ChannelRun. Each test drives one job via the proxy and
 * checks the recorded events, ChannelSdk log lines or the platform's purchase list. tearDown
 * resets ChannelRun.
 */
package com.beldelin.platform.android;

import static com.beldelin.platform.android.ChannelRun.activity;
import static com.beldelin.platform.android.ChannelRun.await;
import static com.beldelin.platform.android.ChannelRun.events;
import static com.beldelin.platform.android.ChannelRun.heard;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.beldelin.platform.widget.BeldelinDialog;

import java.security.Permission;
import java.util.Arrays;
import java.util.Collection;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import stubs.channel.Player;

/**
 * Each channel's jobs through BeldelinProxy as the game calls it, with the channel named in the
 * manifest: login (the channel's SDK, then the platform), re-login, role info, purchase and exit.
 * relogin: what a re-login brings (a new login, only a logout for the game to act on, or nothing);
 * exit: how the channel closes the game (quit: the game hears of it, then the channel ends the
 * process); roleToSdk: the channel's SDK takes the role.
 */
// the platform stand-in's https side runs on the JDK's TLS
@ConscryptMode(ConscryptMode.Mode.OFF)
@RunWith(ParameterizedRobolectricTestRunner.class)
public class ChannelProxyTest {
    @After
    public void tearDown() {
        ChannelRun.reset();
    }


    /**
     * Each run is named after its channel (column 0). The columns are channel, re-login outcome,
     * exit style and whether role info reaches the SDK.
     */
    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static Collection<Object[]> channels() {
        return Arrays.asList(new Object[][] {
                { "caohua", "login", "complete", true },
                { "coolpadpay", "login", "nodialog", false },
                { "douyin", "login", "nodialog", false },
                { "douyu2", "none", "complete", false },
                { "jingyou", "login", "finish", true },
                { "ju", "login", "nodialog", false },
                { "kwai", "login", "nodialog", false },
                { "leidian", "login", "complete", true },
                { "leishen", "logout", "nodialog", true },
                { "luyiba", "login", "dialog", true },
                { "maowan", "login", "nodialog", true },
                { "mohunhui", "logout", "dialog", true },
                { "mumu", "logout", "complete", true },
                { "nubia", "login", "quit", false },
                { "nvsgames", "login", "complete", false },
                { "qianmian", "login", "nodialog", true },
                { "samsung", "login", "complete", false },
                { "tt", "login", "complete", true },
                { "xiao7", "login", "complete", false },
                { "yijie", "login", "complete", true },
                { "yinhu", "login", "complete", true },
                { "yxm", "login", "complete", true },
        });
    }

    private final String channel;
    private final String relogin;
    private final String exit;
    private final boolean roleToSdk;
    private BeldelinProxy proxy;

    public ChannelProxyTest(String channel, String relogin, String exit, boolean roleToSdk) {
        this.channel = channel;
        this.relogin = relogin;
        this.exit = exit;
        this.roleToSdk = roleToSdk;
    }

    @Before
    public void setUp() throws Exception {
        proxy = ChannelRun.start(channel);
    }

    @Test
    public void logsInThroughTheChannelAndThePlatform() throws Exception {
        ChannelRun.login(proxy);

        // The manifest's channel picks the stub, whose class name ends in BeldelinProxyStubImpl4
        // followed by the channel name.
        assertTrue(proxy.stub.getClass().getName().endsWith("BeldelinProxyStubImpl4" + channel));
        assertFalse(ChannelRun.user.getKLSSO().isEmpty());
        // The login's KLSSO is non-empty and is the one Beldelin now holds.
        assertEquals(ChannelRun.user.getKLSSO(), Beldelin.getKLSSO());
    }

    @Test
    public void reLogin() throws Exception {
        ChannelRun.login(proxy);
        // Cleared so only events from the re-login are checked.
        events.clear();

        proxy.reLogin(activity, ChannelRun.login);
        if ("none".equals(relogin)) {
            // With nothing to await, it waits 300 ms and drains the main looper so a late callback
            // would still show before events are asserted empty.
            Thread.sleep(300);
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(events.toString(), events.isEmpty());
        } else {
            // "login" rows expect "login 0"; "logout" rows expect a "logout" event.
            await(() -> events.contains("login".equals(relogin) ? "login 0" : "logout"));
        }
    }

    @Test
    public void roleInfoReachesTheChannel() throws Exception {
        ChannelRun.login(proxy);
        Beldelin.initServer("1001001");

        proxy.submitRoleInfo(activity, ChannelRun.role());
        // Rows marked true need a ChannelSdk log line containing "Hero"; rows marked false need
        // none.
        assertEquals(roleToSdk, ShadowLog.getLogsForTag("ChannelSdk").stream().anyMatch(log -> log.msg.contains("Hero")));
    }

    @Test
    public void aPurchaseIsUnpaidUntilThePlayerPays() throws Exception {
        ChannelRun.login(proxy);
        Beldelin.initServer("1001001");
        proxy.submitRoleInfo(activity, ChannelRun.role());

        // Player.pays is not set, so the first purchase must get some answer but neither "pay 0"
        // nor a paid event.
        proxy.purchase(activity, "gems60", "60 gems", 600, 10, "P1", ChannelRun.pay);
        await(() -> heard("pay "));
        assertFalse(events.toString(), events.contains("pay 0") || heard("paid"));

        events.clear();
        Player.pays = true;
        proxy.purchase(activity, "gems60", "60 gems", 600, 10, "P2", ChannelRun.pay);
        await(() -> events.contains("pay 0"));
        // the channel's paid notice paid the second order, which carries the game's order id
        JSONArray paid = ChannelRun.purchases();
        assertEquals(paid.toString(), 1, paid.length());
        // Only the second order was paid, and its partnersorderid is the game's order id P2.
        assertEquals("P2", paid.getJSONObject(0).getString("partnersorderid"));
    }

    @Test
    public void exitClosesTheGameAsTheChannelDoes() throws Exception {
        ChannelRun.init(proxy);

        proxy.exit(activity, ChannelRun.exit);
        // Chooses what to wait for by the row's exit style. "dialog" taps the confirm button and
        // expects "exit complete", "finish" expects the activity to finish, and "quit" expects a
        // process exit. Any other value expects the event "exit <value>", e.g. "exit nodialog".
        if ("dialog".equals(exit)) {
            await(() -> ShadowDialog.getLatestDialog() instanceof BeldelinDialog);
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            await(() -> events.contains("exit complete"));
        } else if ("finish".equals(exit)) {
            await(() -> activity.isFinishing());
        } else if ("quit".equals(exit)) {
            // Allows every permission but turns System.exit into a SecurityException carrying the
            // status. Since await(() -> false) never succeeds on its own, the assertion passes
            // only when exit(0) is thrown through it.
            System.setSecurityManager(new SecurityManager() {
                @Override
                public void checkPermission(Permission perm) {
                }

                @Override
                public void checkExit(int status) {
                    throw new SecurityException("exit " + status);
                }
            });
            try {
                assertEquals("exit 0", assertThrows(SecurityException.class, () -> await(() -> false)).getMessage());
            } finally {
                // Restored in finally so the manager does not outlive this test if the assertion
                // fails.
                System.setSecurityManager(null);
            }
            // The game must have heard "exit complete" before the channel ended the process.
            assertTrue(events.toString(), events.contains("exit complete"));
        } else {
            await(() -> events.contains("exit " + exit));
        }
    }
}
