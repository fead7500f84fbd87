/*
 * Launches GameApp under Robolectric and checks its CrashSight crash reporting: the reporter's
 * settings after launch, the delayed process kill and the test crash.
 */
package app.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.os.Process;

import com.sellerex.titan.GameApp;
import com.uqm.crashsight.crashreport.CrashReport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class CrashReporterTest {
    @Before
    public void setUp() {
        // Cleared before each launch, so a value set afterwards proves that this launch configured
        // the reporter.
        CrashReport.appId = null;
        Robolectric.buildActivity(GameApp.class).setup();
    }

    @Test
    public void theLaunchStartsTheCrashReporter() {
        assertEquals("YOUR_CRASHSIGHT_APP_ID", CrashReport.appId);
        assertEquals("https://android.crashsight.qq.com/pb/async", CrashReport.serverUrl);
    }

    @Test
    public void theProcessIsKilledThreeSecondsLater() throws Exception {
        // After 500 ms the log already announces the kill but the process still lives; the loop
        // then waits up to 40 × 100 ms, so the kill must land within about 4.5 s of the call.
        GameApp.killProcessDelayed();
        Thread.sleep(500);
        assertTrue(ShadowLog.getLogsForTag("CrashSight").stream().anyMatch(log -> log.msg.equals("Exit application by kill process after 3000ms")));
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        for (int i = 0; i < 40 && !ShadowProcess.wasKilled(Process.myPid()); i++) {
            Thread.sleep(100);
        }
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void theTestCrashThrowsOnTheUiThread() {
        // The crash comes out as an exception from the call itself, caught here on the test's own
        // thread.
        RuntimeException crash = assertThrows(RuntimeException.class, GameApp::testCrash);
        assertTrue(crash.getMessage().startsWith("This Crash create for Test!"));
    }
}
