/*
 * Checks the window that SupercellId.openWindow shows and how its closing reaches the engine as
 * one windowDidDismiss line. It covers both the user cancelling the window and the engine calling
 * close. A second openWindow while the window is shown returns the same dialog, and a second close
 * adds no further line.
 */
package com.sellerex.titan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SupercellIdTest {
    private final SupercellId id = new SupercellId();

    @Before
    public void setUp() throws Exception {
        EngineLog.clear();
        Robolectric.buildActivity(GameApp.class).setup();
    }

    private Dialog open() {
        id.openWindow("");
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * The sleep leaves 100 ms for a late second line to turn up before the lines are counted.
     */
    private long dismissals() throws Exception {
        Thread.sleep(100);
        return EngineLog.lines().stream().filter("SupercellId.windowDidDismiss()"::equals).count();
    }

    @Test
    public void theUserClosesTheWindow() throws Exception {
        Dialog window = open();
        assertTrue(window.isShowing());
        // Opening again while the window is shown reuses it instead of making a new one.
        assertSame(window, open());

        window.cancel();
        shadowOf(Looper.getMainLooper()).idle();
        EngineLog.await("SupercellId.windowDidDismiss()");
        assertEquals(1, dismissals());
    }

    @Test
    public void theEngineClosesTheWindow() throws Exception {
        Dialog window = open();
        id.close();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(window.isShowing());
        EngineLog.await("SupercellId.windowDidDismiss()");
        // Closing a window that is already closed must not report another dismissal.
        id.close();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, dismissals());
    }
}
