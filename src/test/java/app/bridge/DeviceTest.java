/*
 * Launches GameApp with an allowed-rotation mask set and checks what the activity hands to the
 * engine or the window: the orientation lock, system UI visibility, safe margins, display events,
 * cutout mode and keep-screen-on. EngineLog records the engine calls, so tests clear it and then
 * read or await its lines.
 */
package app.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.graphics.Insets;
import android.os.Looper;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;

import com.sellerex.titan.EngineLog;
import com.sellerex.titan.GameApp;

import java.time.Duration;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDisplayManager;

@RunWith(RobolectricTestRunner.class)
public class DeviceTest {
    /**
     * The system UI visibility the game is expected to keep on its decor view.
     */
    private static final int IMMERSIVE = 5894;
    private ActivityController<GameApp> game;
    private GameApp app;

    @Before
    public void setUp() throws Exception {
        EngineLog.clear();
        // Read during launch, so it must be set before setup; tearDown clears it so later tests
        // see no mask.
        System.setProperty("engine.allowedScreenRotations", "2");
        game = Robolectric.buildActivity(GameApp.class).setup();
        app = game.get();
    }

    @After
    public void tearDown() {
        System.clearProperty("engine.allowedScreenRotations");
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theLaunchLocksTheOrientationTheEngineAllows() throws Exception {
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, app.getRequestedOrientation());
        EngineLog.await("ll.A.c(");
    }

    @Test
    public void onlyOneGroupOfRotationsLocksTheOrientation() {
        // Each pair is a rotation mask and the orientation it should give; -1 (unspecified) means
        // no lock, for a mask mixing groups or for an empty one.
        int[][] cases = {{0x8, ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE}, {0x1 | 0x4, -1}, {0, -1}};
        for (int[] c : cases) {
            // Reset first, so a lock left by the previous case can't pass for this one.
            app.setRequestedOrientation(-1);
            System.setProperty("engine.allowedScreenRotations", String.valueOf(c[0]));
            // Running this task applies the new mask, as the assertion shows.
            new GameAppTask(app, 0).run();
            assertEquals("mask " + c[0], c[1], app.getRequestedOrientation());
        }
    }

    @Test
    public void systemUiAndResume() throws Exception {
        View decor = app.getWindow().getDecorView();
        assertEquals(IMMERSIVE, decor.getSystemUiVisibility());
        decor.setSystemUiVisibility(0);
        // Restoring is posted 1000 ms ahead, so nothing changes until the main looper's clock
        // moves that far.
        app.setSystemUiVisibilityDelayed(1000);
        assertEquals(0, decor.getSystemUiVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(IMMERSIVE, decor.getSystemUiVisibility());

        // Resume must reach the engine; the cleared flags are checked again once window focus
        // returns.
        game.pause();
        EngineLog.clear();
        decor.setSystemUiVisibility(0);
        game.resume();
        assertTrue(EngineLog.lines().contains("GameApp.nOnResume()"));
        game.windowFocusChanged(true);
        assertEquals(IMMERSIVE, decor.getSystemUiVisibility());
    }

    @Test
    public void safeMarginsGoToTheEngineInGameViewPixels() throws Exception {
        // Only the vertical scale is halved, so top 80 becomes 40 and bottom 10 becomes 5, while
        // left 30 and right 0 stay: the engine receives 5, 40, 30 and 0.
        app.getView().setScaleY(0.5f);
        WindowInsets insets = new WindowInsets.Builder()
                .setInsets(WindowInsets.Type.statusBars(), Insets.of(0, 80, 0, 0))
                .setInsets(WindowInsets.Type.displayCutout(), Insets.of(30, 0, 0, 10))
                .build();
        app.rootLayout.dispatchApplyWindowInsets(insets);
        EngineLog.await("GameApp.setSafeMargins(5, 40, 30, 0)");
    }

    @Test
    public void displayEventsGoToTheEngine() throws Exception {
        int id = ShadowDisplayManager.addDisplay("w800dp-h480dp");
        // Each idle lets the display listener's callback run on the main looper before the next
        // change.
        idle();
        ShadowDisplayManager.changeDisplay(id, "w480dp-h800dp");
        idle();
        ShadowDisplayManager.removeDisplay(id);
        idle();
        assertTrue(EngineLog.lines().containsAll(Arrays.asList(
                "GameApp.nOnDisplayAdded(" + id + ")", "GameApp.nOnDisplayChanged(" + id + ")", "GameApp.nOnDisplayRemoved(" + id + ")")));
    }

    @Test
    public void windowAttributesAndKeepScreenOn() {
        // Set through the static entry and read back from the activity's window.
        GameApp.setWindowAttributes(WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES);
        assertEquals(WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES, app.getWindow().getAttributes().layoutInDisplayCutoutMode);

        GameApp.setKeepScreenOn(true);
        assertTrue(app.getView().getKeepScreenOn());
        GameApp.setKeepScreenOn(false);
        assertFalse(app.getView().getKeepScreenOn());
    }
}
