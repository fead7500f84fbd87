/*
 * Computes the top, bottom, left and right insets that content must avoid and passes them to
 * GameApp.setSafeMargins, converted into the game view's scaled coordinates. On API 30 and later
 * they come from the combined status bar and display cutout insets. Below that, only a
 * DisplayCutout's safe insets are used, and with no cutout all four values stay 0.
 */
package app.bridge;

import android.graphics.Insets;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.WindowInsets;

import com.sellerex.titan.GameApp;

/**
 * A Runnable setting the safe margins.
 */
public final class SafeMarginsTask implements Runnable
{
    public final GameApp app;
    public final DisplayCutout cutout;
    public final WindowInsets insets;

    public SafeMarginsTask(final GameApp app, final WindowInsets insets, final DisplayCutout cutout) {
        this.app = app;
        this.insets = insets;
        this.cutout = cutout;
    }

    @Override
    public final void run() {
        // getClass throws NullPointerException here when app is null, before any inset is read.
        app.getClass();
        int bottom = 0;
        int top = 0;
        int left = 0;
        int right = 0;

        if (Build.VERSION.SDK_INT >= 30) {
            final Insets systemInsets = this.insets.getInsets(WindowInsets.Type.statusBars() | WindowInsets.Type.displayCutout());
            bottom = systemInsets.bottom;
            top = systemInsets.top;
            left = systemInsets.left;
            right = systemInsets.right;
        } else if (this.cutout != null) {
            bottom = this.cutout.getSafeInsetBottom();
            top = this.cutout.getSafeInsetTop();
            left = this.cutout.getSafeInsetLeft();
            right = this.cutout.getSafeInsetRight();
        }

        final float scaleX = this.app.getView().getScaleX();
        final float scaleY = this.app.getView().getScaleY();
        // Each inset is multiplied by the view's scale and truncated; for example, a top inset of
        // 96 with scaleY 0.5 becomes 48. The arguments are passed in the order bottom, top, left,
        // right.
        GameApp.setSafeMargins((int) (bottom * scaleY), (int) (top * scaleY), (int) (left * scaleX), (int) (right * scaleX));
    }
}
