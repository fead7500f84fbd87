/*
 * Runs GameAppBeldelin against a stub platform server that is started before each test and stopped
 * after it. The tests drive the platform's login web page through the Platform helpers and the
 * main looper. After setUp, the login page is loaded and there is no game view yet. logIn submits
 * the form and idles the looper so the login listener finishes. Tests then check the fields that
 * listener sets, the engine calls recorded in EngineLog, and the exit path through the back menu
 * and its confirm dialog.
 */
package com.sellerex.titan.beldelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.Process;
import android.webkit.WebView;
import android.widget.ListView;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinEntity;
import com.beldelin.platform.android.BeldelinProxy;
import com.sellerex.titan.EngineLog;
import com.sellerex.titan.Platform;
import com.sellerex.titan.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import stubs.server.PlatformServer;

/**
 * The launcher's platform jobs: init and login before the game, re-login, logout and exit.
 */
@RunWith(RobolectricTestRunner.class)
public class GameAppBeldelinTest {
    private PlatformServer server;
    private GameAppBeldelin game;

    @Before
    public void setUp() throws Exception {
        EngineLog.clear();
        // The record of killed processes is shared across tests, so it is cleared for wasKilled to
        // reflect only this test.
        ShadowProcess.clearKilledProcesses();
        server = Platform.start();
        game = Robolectric.buildActivity(GameAppBeldelin.class).setup().get();
        // Idling lets the activity's startup show the login page before any test looks for it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    // the user's part on the login page that shows
    private WebView logIn(String name, String mode) throws Exception {
        WebView page = Platform.webView();
        Platform.submit(page, "username=" + name + "&password=pw&mode=" + mode);
        // Idling runs the login callbacks the submit posted, so the game's fields are set by the
        // time this returns.
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    @Test
    public void theGameStartsAfterTheWebLogin() throws Exception {
        WebView page = Platform.webView();
        // The first page shown is the platform's passport page, identified by the
        // act=webpassport.main query.
        assertTrue(shadowOf(page).getLastLoadedUrl().contains("act=webpassport.main"));
        // The game has no view until someone logs in.
        assertNull(game.getView());

        logIn("player", "regist");
        assertTrue(game.loggedIn);
        assertEquals("player", game.userName);
        // The game keeps the platform's current KLSSO token as its own.
        assertEquals(Beldelin.getKLSSO(), game.ssoToken);
        assertTrue(game.findViewById(R.id.stage) != null);
        // The engine's create call comes only after the login.
        EngineLog.await("GameApp.nOnCreate()");
    }

    @Test
    public void reLoginSwitchesTheAccount() throws Exception {
        WebView first = logIn("first", "regist");
        game.reLogin();
        shadowOf(Looper.getMainLooper()).idle();

        // A fresh login page must appear for the second account, separate from the first page.
        assertNotSame(first, logIn("second", "regist"));
        // Switching accounts must leave no dialog showing.
        assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(Dialog::isShowing));
        assertTrue(EngineLog.lines().contains("GameApp.nSetBeldelinSwitchAccountRequested()"));
        assertTrue(game.switchAccountRequested);
        assertEquals("second", game.userName);
        assertTrue(game.loggedIn);
    }

    @Test
    public void logoutClearsTheUserAndOpensTheLogin() throws Exception {
        WebView first = logIn("player", "regist");
        BeldelinProxy.getInstance().logout(game);
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(Beldelin.isLogin());
        assertFalse(game.loggedIn);
        // Logout resets the token to "", not null.
        assertEquals("", game.ssoToken);
        assertTrue(EngineLog.lines().contains("GameApp.nSetBeldelinSwitchAccountRequested()"));
        assertNotSame(first, Platform.webView());
    }

    @Test
    public void onlyTheFirstSuccessfulLoginIsTaken() throws Exception {
        // A failed or cancelled callback leaves the token empty.
        game.loginListener.onComplete(-1, "cancel", null);
        assertEquals("", game.ssoToken);
        logIn("player", "regist");
        String sso = game.ssoToken;
        BeldelinEntity other = new BeldelinEntity();
        other.setKLSSO("other");
        other.setUname("other");
        // A second successful callback carrying another entity must leave the first login's token
        // and name in place.
        game.loginListener.onComplete(0, "", other);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(sso, game.ssoToken);
        assertEquals("player", game.userName);
    }

    @Test
    public void exitAsksTheUserThenEndsTheGame() throws Exception {
        logIn("player", "regist");
        game.onBackPressed();
        ((ListView) game.menuView).performItemClick(null, 1, 1);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // The confirm dialog's title is checked word for word.
        assertEquals("您确定要退出游戏吗？", shadowOf(confirm).getTitle().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(game.isFinishing());
        // Confirming both finishes the activity and kills the app's own process.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
