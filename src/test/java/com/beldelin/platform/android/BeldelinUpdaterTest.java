/*
 * Exercises BeldelinUpdater under Robolectric against a PlatformServer started fresh for each test
 * and stopped afterwards. The check runs either at the end of the game's init or through a direct
 * checkUpdate call, whose Reply is awaited for its code. The version given to the server decides
 * whether an update prompt appears. prompt() pumps the main looper until that prompt replaces the
 * loading dialog. A tap on the prompt is judged by the Uri of the activity it starts and by
 * whether the game activity finishes.
 */
package com.beldelin.platform.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.sellerex.titan.Platform;
import com.sellerex.titan.Platform.Reply;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.PlatformServer;

/**
 * The update check, with the shipped manifest's autoUpdate (this package): at the end of init and
 * when the game asks, against the version the server stand-in is given.
 */
@RunWith(RobolectricTestRunner.class)
public class BeldelinUpdaterTest {
    /**
     * The download link handed to the server; a tap on the update button must start an activity
     * whose data is exactly this Uri.
     */
    private static final String APK = "http://dl.titan-game.example/titan.apk";
    private PlatformServer server;
    private Activity game;

    @Before
    public void setUp() throws Exception {
        server = Platform.start();
        game = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    // the game's init, whose end runs the update check
    private void init() {
        BeldelinProxy.getInstance().init(game, new Reply());
        // Runs the main-looper work that init posts, including tasks delayed up to half a second,
        // so the check at its end gets to start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /**
     * Up to 500 rounds, 10 ms apart (about 5 s), while no alert exists or the latest is the
     * ProgressDialog (a subclass of AlertDialog). After that it returns whatever is latest, even
     * null or still the loading dialog.
     */
    private AlertDialog prompt() throws InterruptedException {
        for (int i = 0; i < 500 && (ShadowAlertDialog.getLatestAlertDialog() == null
                || ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void checkUpdateReportsNoUpdateThenPromptsForTheNewVersion() throws Exception {
        init();
        Reply none = new Reply();
        BeldelinUpdater.getInstance().checkUpdate(game, none);
        // No version has been given to the server yet, so the check answers 0 and must have
        // dismissed its loading dialog.
        assertEquals(0, (int) none.await().code);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // A newer version "1.2" that is not forced, with the APK link and "Faster loading" as its
        // notes.
        server.setVersion(game.getPackageName(), "1.2", false, 1, APK, "Faster loading");
        BeldelinUpdater.getInstance().checkUpdate(game, new Reply());
        AlertDialog prompt = prompt();
        assertEquals("Faster loading", shadowOf(prompt).getMessage().toString());
        // The title ends with the version after a space.
        assertTrue(shadowOf(prompt).getTitle().toString().endsWith(" 1.2"));
        assertTrue(shadowOf(prompt).isCancelable());
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the click's posted work run before the started activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Uri.parse(APK), shadowOf(game).getNextStartedActivity().getData());
        // A non-forced update leaves the game running.
        assertFalse(game.isFinishing());
    }

    @Test
    public void aForcedUpdateCantBePutOffAndClosesTheGame() throws Exception {
        // Set before init so the check at the end of init finds the forced version; no direct
        // checkUpdate call is made.
        server.setVersion(game.getPackageName(), "2.0", true, 2, APK, "Required");
        init();
        AlertDialog prompt = prompt();

        assertFalse(shadowOf(prompt).isCancelable());
        // The put-off button is hidden, so updating is the only choice.
        assertEquals(View.GONE, prompt.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Uri.parse(APK), shadowOf(game).getNextStartedActivity().getData());
        // After a forced update the game activity is closed.
        assertTrue(game.isFinishing());
    }

    @Test
    public void aFailedRequestReportsTwoAndClosesTheLoadingDialog() throws Exception {
        init();
        // Stopped after init, so init itself succeeded but the check's request can't reach the
        // server and reports 2.
        server.stop();
        Reply failed = new Reply();
        BeldelinUpdater.getInstance().checkUpdate(game, failed);

        assertEquals(2, (int) failed.await().code);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
