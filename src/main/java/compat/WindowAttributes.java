package compat;

import android.os.Build;
import android.view.WindowManager;

/**
 * The window attributes that the engine sets: the display-cutout mode (one of
 * LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_*), which the window has from API 28.
 */
public final class WindowAttributes {
    private WindowAttributes() {
    }

    public static void apply(WindowManager.LayoutParams layoutParams, int value) {
        if (Build.VERSION.SDK_INT >= 28) {
            layoutParams.layoutInDisplayCutoutMode = value;
        }
    }
}
