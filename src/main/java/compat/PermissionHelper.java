package compat;

import android.app.Activity;
import android.os.Build;

/**
 * Runtime permission requests for the API levels that have them (23 and later); below that the
 * manifest's permissions are granted at install and there is nothing to ask.
 */
public final class PermissionHelper {
    /** Guards the permission requests. */
    public static final Object lock = new Object();

    private PermissionHelper() {
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        if (Build.VERSION.SDK_INT >= 23) {
            synchronized (lock) {
                activity.requestPermissions(permissions, requestCode);
            }
        }
    }
}
