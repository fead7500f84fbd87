/*
 * Returns at most one entry, the most recent recorded exit reason for the named package; pid 0
 * matches any process.
 */
package app.bridge;

import android.app.ActivityManager;

import java.util.List;

public abstract class ProcessExitReasons {
    public static List getExitReasons(final ActivityManager activityManager, final String s) {
        return activityManager.getHistoricalProcessExitReasons(s, 0, 1);
    }
}
