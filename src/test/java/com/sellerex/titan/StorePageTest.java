/*
 * Checks GameApp.showStorePage: it opens the store page for a result and answers true, refuses a
 * second page while one is open, and tells the engine storePageClosed(true) once the user comes
 * back. When no app can show the page, the engine hears storePageClosed(false) at once and a new
 * page can be opened right away.
 */
package com.sellerex.titan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class StorePageTest {
    private static final String PAGE = "market://details?id=com.sellerex.titan";
    private GameApp app;

    @Before
    public void setUp() throws Exception {
        EngineLog.clear();
        app = Robolectric.buildActivity(GameApp.class).setup().get();
    }

    private boolean show() {
        boolean shown = GameApp.showStorePage(PAGE);
        // Idling runs what showStorePage posted, so the started intent can be inspected at once.
        shadowOf(Looper.getMainLooper()).idle();
        return shown;
    }

    @Test
    public void theEngineHearsWhenTheUserIsBack() throws Exception {
        assertTrue(show());
        ShadowActivity.IntentForResult started = shadowOf(app).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_VIEW, started.intent.getAction());
        assertEquals(PAGE, started.intent.getDataString());
        // The page is started for a result with request code 990001.
        assertEquals(990001, started.requestCode);
        // While the page is open, a second call answers false.
        assertFalse(show());

        // Any result, here a cancel, counts as the user being back: the engine hears
        // storePageClosed(true) exactly once, and a new page may then be shown.
        shadowOf(app).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        assertEquals(1, EngineLog.lines().stream().filter("GameApp.storePageClosed(true)"::equals).count());
        assertTrue(show());
    }

    @Test
    public void withoutAStoreAppTheEngineHearsAtOnce() throws Exception {
        // With checkActivities on, starting an intent that no activity resolves fails, as on a
        // device with no store app; show still answers true, but the engine hears false at once
        // and nothing is left open.
        shadowOf(app.getApplication()).checkActivities(true);
        assertTrue(show());
        assertTrue(EngineLog.lines().contains("GameApp.storePageClosed(false)"));
        assertTrue(show());
    }
}
