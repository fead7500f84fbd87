/*
 * Launches GameApp and checks that the engine library is loaded, the GL stage sits in the
 * key-intercepting root layout, and the engine heard create before resume; it also checks that
 * runOnView runs its task on a thread other than the test's.
 */
package com.sellerex.titan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;

import java.util.List;

import app.bridge.KeyInterceptLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Before
    public void setUp() throws Exception {
        EngineLog.clear();
    }

    @Test
    public void launchLoadsTheEngineAndShowsTheStage() throws Exception {
        GameApp app = Robolectric.buildActivity(GameApp.class).setup().get();

        assertSame(app, GameApp.getInstance());
        assertTrue(GameApp.isNativeLibraryLoaded());
        View stage = app.findViewById(R.id.stage);
        assertTrue(stage instanceof GL2JNISurfaceView);
        assertSame(app.rootLayout, stage.getParent());
        assertTrue(app.rootLayout instanceof KeyInterceptLayout);
        assertEquals("Titan", app.gameName);
        List<String> calls = EngineLog.lines();
        // nOnCreate must be the first engine call and nOnResume must come after it.
        assertTrue(calls.toString(), calls.indexOf("GameApp.nOnCreate()") == 0 && calls.indexOf("GameApp.nOnResume()") > 0);
    }

    @Test
    public void runOnViewRunsOnTheRenderThread() throws Exception {
        GameApp app = Robolectric.buildActivity(GameApp.class).setup().get();
        // A one-element array lets the lambda hand back the thread it ran on.
        final Thread[] ran = new Thread[1];
        app.runOnView(() -> ran[0] = Thread.currentThread());
        // Polls for up to five seconds, 500 steps of 10 ms.
        for (int i = 0; i < 500 && ran[0] == null; i++) {
            Thread.sleep(10);
        }
        assertTrue(ran[0] != null && ran[0] != Thread.currentThread());
    }
}
