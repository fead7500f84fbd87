/*
 * Tests Google sign-in through the platform's login, achievements and leaderboards against a
 * device that has Play services. Each test starts a platform server, builds a plain Activity as
 * the game, inits the proxy and signs out of both the platform and Games, so that no login is
 * carried in from an earlier test. The game's calls start BeldelinActivity, and signIn plays the
 * part Android and the user would: it launches that activity from the intent the game started and
 * answers its sign-in page. Assertions read the Reply objects, Beldelin's current user and the
 * static records kept by Games.
 */
package com.beldelin.platform.android.google;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.webkit.WebView;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinActivity;
import com.beldelin.platform.android.BeldelinProxy;
import com.google.android.gms.games.Games;
import com.sellerex.titan.Platform;
import com.sellerex.titan.Platform.Reply;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import stubs.server.PlatformServer;

/**
 * Google sign-in (then the platform's login), achievements and leaderboards, on a device with
 * Play services; the test plays the user's part on Google's sign-in page.
 */
@RunWith(RobolectricTestRunner.class)
public class GoogleSdkTest {
    /**
     * The package that setUp installs so the SDK finds Play services; the last test removes it to
     * make them absent.
     */
    private static final String SERVICES = "com.google.android.gms";
    private PlatformServer server;
    private Activity game;

    @Before
    public void setUp() throws Exception {
        // A new server for each test, stopped in tearDown.
        server = Platform.start();
        game = Robolectric.buildActivity(Activity.class).setup().get();
        BeldelinProxy.getInstance().init(game, new Reply());
        Beldelin.logout(game);
        Games.signOut(null);
        // A PackageInfo holding only the package name is enough for the shadow package manager to
        // list the package as installed.
        PackageInfo services = new PackageInfo();
        services.packageName = SERVICES;
        shadowOf(game.getPackageManager()).installPackage(services);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    // BeldelinActivity as Android starts it, and the user's choice on its sign-in page (null: cancel)
    private Activity signIn(String email) {
        // This reads the next activity the game started, so each signIn call takes the launch that
        // the preceding Beldelin or GoogleSdk call made.
        Activity host = Robolectric.buildActivity(BeldelinActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
        IntentForResult page = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(9001, page.requestCode);
        // With no email the page is cancelled and returns no data; otherwise it returns OK with
        // the email and display name as extras.
        shadowOf(host).receiveResult(page.intent, email == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK,
                email == null ? null : new Intent().putExtra("email", email).putExtra("displayName", "Ann"));
        // Idling runs the work that the result posts to the main thread before the host is
        // returned.
        shadowOf(Looper.getMainLooper()).idle();
        return host;
    }

    @Test
    public void signInLogsTheGoogleAccountInOnThePlatformUntilLogout() throws Exception {
        Reply login = new Reply();
        Beldelin.googlePlusLogin(game, login);
        assertTrue(signIn("ann@example.com").isFinishing());

        assertEquals(0, (int) login.await().code);
        assertTrue(login.user.getUname().contains("ann@example.com"));
        assertEquals(login.user.getUserId(), Beldelin.getUserId());
        Beldelin.logout(game);
        GoogleSdk.unlockAchievements(game, "again", new Reply());
        shadowOf(Looper.getMainLooper()).idle();
        // After logout, the achievement call cannot use the earlier sign-in and starts an activity
        // whose action is "connect".
        assertEquals("connect", shadowOf(game).getNextStartedActivity().getAction());
    }

    @Test
    public void theLoginPagesGoogleLinkSignsInAndACancelOpensThePageAgain() throws Exception {
        Reply login = new Reply();
        Beldelin.doLogin(game, login);
        WebView page = Platform.webView();
        Platform.tapSdkLink(page, "googleplus");
        // A cancelled sign-in from the login page opens a new page instance, and the game's
        // listener gets no code.
        signIn(null);
        WebView again = Platform.webView();
        assertNotSame(page, again);
        assertNull(login.code);

        Platform.tapSdkLink(again, "googleplus");
        signIn("ann@example.com");
        assertEquals(0, (int) login.await().code);
        assertTrue(login.user.getUname().contains("ann@example.com"));
        assertEquals(login.user.getKLSSO(), Beldelin.getKLSSO());
    }

    @Test
    public void achievementsAndLeaderboardsOfTheSignedInPlayer() throws Exception {
        // The unlock is asked for before anyone is signed in; its code is checked only after
        // signIn, so the call waits for the sign-in.
        Reply unlock = new Reply();
        GoogleSdk.unlockAchievements(game, "first_win", unlock);
        shadowOf(Looper.getMainLooper()).idle();
        signIn("ann@example.com");
        Reply score = new Reply();
        GoogleSdk.submitScore(game, "arena", 500, score);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, (int) unlock.code);
        assertEquals(0, (int) score.code);
        assertTrue(Games.Achievements.unlocked.contains("first_win"));
        assertEquals(500L, (long) Games.Leaderboards.scores.get("arena"));
        // Showing a leaderboard starts BeldelinActivity again, so it needs a second signIn before
        // the board is opened with the leaderboard id as an extra.
        GoogleSdk.showLeaderboards(game, "arena");
        Activity host = signIn("ann@example.com");
        IntentForResult board = shadowOf(host).getNextStartedActivityForResult();
        assertEquals("arena", board.intent.getStringExtra("com.google.android.gms.games.LEADERBOARD_ID"));
        shadowOf(host).receiveResult(board.intent, Activity.RESULT_OK, null);
        assertTrue(host.isFinishing());
    }

    @Test
    public void aCancelledSignInOrMissingServicesLogsNobodyIn() throws Exception {
        Reply cancelled = new Reply();
        Beldelin.googlePlusLogin(game, cancelled);
        assertTrue(signIn(null).isFinishing());
        // With the services package removed, the second login is answered with code 1 straight
        // away, without any sign-in page.
        shadowOf(game.getPackageManager()).removePackage(SERVICES);
        Reply unavailable = new Reply();
        Beldelin.googlePlusLogin(game, unavailable);

        assertEquals(-101, (int) cancelled.code);
        assertNull(cancelled.user);
        assertEquals(1, (int) unavailable.code);
        assertFalse(Beldelin.isLogin());
    }
}
