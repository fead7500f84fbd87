package app.bridge;

import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;

import com.sellerex.titan.GameApp;

/**
 * A listener to update safe margins related to display cutouts, status bars and either android 30+ or lower
 */
public final class WindowInsetsListener implements View.OnApplyWindowInsetsListener
{
    public final GameApp app;
    public WindowInsetsListener(final GameApp app) { this.app = app; }

    @Override
    public final WindowInsets onApplyWindowInsets(final View v, final WindowInsets insets)
    {
        final GameApp app = this.app;
        app.getClass();

        // The cutout may be null; SafeMarginsTask falls back to zero margins in that case.
        DisplayCutout displayCutout = insets.getDisplayCutout();
        final SafeMarginsTask safeMarginsTask = new SafeMarginsTask(app, insets, displayCutout);
        // Margins are computed later through runOnView. The insets are returned unchanged so child
        // views still receive them.
        app.runOnView(safeMarginsTask);

        return insets;
    }
}
