package com.beldelin.platform.android;

import static com.beldelin.platform.android.ChannelRun.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.sellerex.titan.EngineLog;
import com.sellerex.titan.beldelin.GameAppBeldelin;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

/**
 * The game's switch of account (GameAppBeldelin.reLogin) with a channel, for each kind of channel
 * re-login: a logout, then the channel's own login; only a logout, on which the game opens the
 * login; a login without a logout. Each ends on one new login, which the game and the platform
 * share, with the loading view gone; a re-login that brings none leaves the game's own. The channel's account is made from the same input, so the
 * new login is the same account in a new session.
 */
// the platform stand-in's https side runs on the JDK's TLS
@ConscryptMode(ConscryptMode.Mode.OFF)
@RunWith(RobolectricTestRunner.class)
public class ChannelSwitchTest {
    @After
    public void tearDown() {
        ChannelRun.reset();
    }

    private static boolean loading(GameAppBeldelin game) {
        ViewGroup content = game.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof ProgressBar && content.getChildAt(i).getVisibility() == View.VISIBLE) {
                return true;
            }
        }
        return false;
    }

    // the game logs in through the channel, then switches; a second login would come within the wait
    private static void switchAccount(String channel) throws Exception {
        ChannelRun.start(channel);
        EngineLog.clear();
        GameAppBeldelin game = Robolectric.buildActivity(GameAppBeldelin.class).setup().get();
        await(() -> game.loggedIn && !loading(game));
        String first = game.ssoToken;

        game.reLogin();
        await(() -> game.loggedIn && !game.ssoToken.isEmpty() && !loading(game));
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotEquals(first, game.ssoToken);
        assertEquals(Beldelin.getKLSSO(), game.ssoToken);
        assertEquals(Beldelin.getUserId(), game.userId);
        assertEquals(Beldelin.getUname(), game.userName);
        assertFalse(loading(game));
    }

    @Test
    public void aLogoutThenTheChannelsLoginEndsOnOneNewLogin() throws Exception {
        switchAccount("caohua");
        assertTrue(EngineLog.lines().contains("GameApp.nSetBeldelinSwitchAccountRequested()"));
    }

    @Test
    public void onAReLoginThatOnlyLogsOutTheGameOpensTheLogin() throws Exception {
        switchAccount("mohunhui");
        assertTrue(EngineLog.lines().contains("GameApp.nSetBeldelinSwitchAccountRequested()"));
    }

    @Test
    public void aLoginWithoutALogoutIsTaken() throws Exception {
        switchAccount("coolpadpay");
    }

    // douyu2 does not switch: no login comes, and the game keeps its own
    @Test
    public void aReLoginThatBringsNoLoginKeepsTheGamesLogin() throws Exception {
        ChannelRun.start("douyu2");
        GameAppBeldelin game = Robolectric.buildActivity(GameAppBeldelin.class).setup().get();
        await(() -> game.loggedIn && !loading(game));
        String first = game.ssoToken;

        game.reLogin();
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(game.loggedIn);
        assertEquals(first, game.ssoToken);
        assertEquals(Beldelin.getUserId(), game.userId);
    }
}
