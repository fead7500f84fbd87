package app.bridge;

import android.content.pm.ActivityInfo;

import com.sellerex.titan.GameApp;
import com.sellerex.titan.VirtualKeyboardHandler;
import com.uqm.crashsight.crashreport.CrashReport;

/**
 * Consolidated Runnable handling various short GameApp actions:
 * kind 0 = locks the orientation when only portrait or only landscape rotations are allowed
 * kind 1 = initializes CrashSight crash reporting
 * kind 2 = measures the keyboard size
 * kind 3 = setSystemUiVisibility
 * any other kind = handleResume(false)
 */
public final class GameAppTask implements Runnable
{
    public final int kind;
    public final GameApp app;
    @Override
    public final void run()
    {
        switch (this.kind) {
            case 0:
                final int allowedScreenRotations = GameApp.getAllowedScreenRotations();
                // portraitAllowed is set when bit 0x1 or 0x2 is allowed, landscapeAllowed when 0x4
                // or 0x8 is. For example, a mask of 0x3 sets only portraitAllowed.
                final boolean portraitAllowed = (allowedScreenRotations & 0x1) != 0x0 || (allowedScreenRotations & 0x2) != 0x0;
                final boolean landscapeAllowed = (allowedScreenRotations & 0x4) != 0x0 || (allowedScreenRotations & 0x8) != 0x0;
                // An orientation is requested only when exactly one group is allowed. With both
                // groups or neither, the orientation is left as it is.
                if (portraitAllowed && !landscapeAllowed) {
                    app.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                }
                if (landscapeAllowed && !portraitAllowed) {
                    app.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                    break;

                }
                break;
            case 1:
                CrashReport.setServerUrl("https://android.crashsight.qq.com/pb/async");
                CrashReport.initCrashReport(app.getApplicationContext(), "YOUR_CRASHSIGHT_APP_ID", false);
                break;
            case 2:
                final int keyboardSize;
                // tryLock never blocks. If another thread holds the lock, this measurement is
                // skipped and keyboardSize keeps its previous value.
                if (app.keyboardSizeLock.tryLock()) {
                    keyboardSize = (int) VirtualKeyboardHandler.getKeyboardSize(app.rootLayout.getHeight());
                    app.keyboardSize = keyboardSize;
                    app.keyboardSizeLock.unlock();
                    break;

                }
                break;
            case 3:
                app.setSystemUiVisibility();
                break;
            default:
                app.handleResume(false);
                break;
        }
    }

    /**
     * Parameters come in the order (app, kind).
     */
    public GameAppTask(final GameApp app, final int kind) {
        this.kind = kind;
        this.app = app;
    }
}
