/*
 * Drives BeldelinShare with a web image, a saved local image and images that can't be had,
 * checking the chooser intent the host activity starts, the width of the shared file and the code
 * each Reply receives. FileProvider's cache and the Platform server are reset around every test.
 */
package com.beldelin.platform.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;

import com.sellerex.titan.Platform;
import com.sellerex.titan.Platform.Reply;

import androidx.core.content.FileProvider;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import stubs.server.PlatformServer;

/**
 * Share: the image (downloaded from the server stand-in, or saved by the game) goes to the
 * system's chooser from BeldelinActivity, and the chooser's result to the game's listener.
 */
@RunWith(RobolectricTestRunner.class)
public class BeldelinShareTest {
    /**
     * Served by the server Platform.start runs; with that server stopped the download fails.
     */
    private static final String IMAGE = "http://img.titan-game.example/share/7.png";
    private PlatformServer server;
    private Activity game;

    @Before
    public void setUp() throws Exception {
        // FileProvider keeps the roots it read first: the files dirs of an earlier test
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // A new server for each test, stopped in tearDown.
        server = Platform.start();
        game = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    // BeldelinActivity as Android starts it for the share's thread (null when the listener hears first)
    private Activity host(Reply result) throws Exception {
        Intent started = null;
        // Up to 500 rounds of 10 ms, about five seconds, idling the main looper each time; the
        // loop ends early once an activity was started or the Reply already holds a code.
        for (int i = 0; i < 500 && started == null && result.code == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            started = shadowOf(game).getNextStartedActivity();
        }
        // Building BeldelinActivity from the started intent runs its setup, which starts the
        // chooser that image() inspects.
        return started == null ? null : Robolectric.buildActivity(BeldelinActivity.class, started).setup().get();
    }

    // the image that the host's chooser hands to the app picked
    private Bitmap image(Activity host) throws Exception {
        IntentForResult chooser = shadowOf(host).peekNextStartedActivityForResult();
        // The chooser wraps the send intent as EXTRA_INTENT; the shared file is then looked up in
        // the game's external Images directory under the URI's last path segment.
        assertEquals(115, chooser.requestCode);
        Intent send = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.beldelin.fileprovider", uri.getAuthority());
        return BitmapFactory.decodeFile(new File(game.getExternalFilesDir("Images"), uri.getLastPathSegment()).getPath());
    }

    @Test
    public void aWebImageGoesToTheChooserAndItsResultToTheListener() throws Exception {
        Reply result = new Reply();
        BeldelinShare.getInstance().shareWebImg(game, "Titan", "1234", IMAGE, 20, 40, 20, Color.RED, result);
        Activity host = host(result);

        // the server's image: four digits, 84 x 36
        assertEquals(84, image(host).getWidth());
        // Feeding RESULT_OK back to the host must reach the listener and finish the host.
        shadowOf(host).receiveResult(shadowOf(host).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        assertEquals(Activity.RESULT_OK, (int) result.code);
        assertTrue(host.isFinishing());
    }

    @Test
    public void anImageSavedInTheGamesDirIsShared() throws Exception {
        // The bitmap is 30 pixels wide, so the width read back from the shared file identifies it.
        String path = BeldelinShare.getInstance().saveImgInGameDir(game, Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888), "score");
        Reply result = new Reply();
        BeldelinShare.getInstance().shareLocalImg(game, "Titan", "", path, 20, 5, 5, Color.RED, result);

        assertTrue(path.endsWith("/Images/score.png"));
        assertEquals(30, image(host(result)).getWidth());
    }

    @Test
    public void anImageThatCantBeHadReportsMinusOneAndIsNotKept() throws Exception {
        // With the server down the download fails, and the missing path fails too; host returns
        // null for both because each Reply gets its code before any activity starts.
        server.stop();
        Reply failed = new Reply();
        BeldelinShare.getInstance().shareWebImg(game, "Titan", "", IMAGE, 20, 5, 5, Color.RED, failed);
        Reply missing = new Reply();
        BeldelinShare.getInstance().shareLocalImg(game, "Titan", "", "/nonexistent/img.png", 20, 5, 5, Color.RED, missing);
        assertNull(host(failed));
        assertNull(host(missing));
        assertEquals(Integer.valueOf(-1), failed.code);
        assertEquals(Integer.valueOf(-1), missing.code);

        // Restarting the server and sharing the same address again shows the failure left nothing
        // behind that blocks a later share.
        server = Platform.start();
        Reply again = new Reply();
        BeldelinShare.getInstance().shareWebImg(game, "Titan", "", IMAGE, 20, 5, 5, Color.RED, again);
        assertEquals(84, image(host(again)).getWidth());
    }
}
