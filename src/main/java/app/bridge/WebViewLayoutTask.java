/*
 * Makes the WebView and its parent visible and places the WebView at the given rectangle, dividing
 * game coordinates by the game view's scale. First it saves the activity's soft input mode in
 * softInputMode, which WebViewActionTask kind 4 later restores, and when trackVisibleDisplayFrame
 * is set it switches the window to pan mode. When initFlag and paused are both set
 * (WebViewInitTask sets paused when the activity was in landscape), the activity is forced to
 * sensor portrait, the stage view is hidden, and width with height and x with y are swapped.
 */
package app.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.sellerex.titan.GameApp;
import com.sellerex.titan.R;
import com.sellerex.titan.TitanWebView;

/**
 * Shows the WebView and lays it out at the given position and size.
 */
public final class WebViewLayoutTask implements Runnable
{
    public final TitanWebView view;
    public final int x;
    public final int y;
    public final int w;
    public final int h;

    public WebViewLayoutTask(final TitanWebView view, final int x, final int y, final int w, final int h) {
        this.view = view;
        this.x = x;
        this.y = y;
        this.w = w;
        this.h = h;
    }

    @Override
    public final void run() {
        final TitanWebView view = this.view;

        final Context context = view.webView.getContext();
        int softInputMode = 0;

        // If the WebView's context is not an Activity, mode 0 is saved.
        if (context instanceof Activity) {
            softInputMode = ((Activity)context).getWindow().getAttributes().softInputMode;
        }

        view.softInputMode = softInputMode;

        if (view.trackVisibleDisplayFrame) {
            // Only the adjust bits are replaced and the state bits are kept; for example 0x12
            // (adjust resize, state hidden) becomes 0x22 (adjust pan, state hidden).
            view.setWindowSoftInputMode(softInputMode & ~WindowManager.LayoutParams.SOFT_INPUT_MASK_ADJUST | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }

        view.webView.setVisibility(View.VISIBLE);
        ((View)view.webView.getParent()).setVisibility(View.VISIBLE);

        final ViewGroup.LayoutParams layoutParams = view.webView.getLayoutParams();

        // Only margin-based params can carry a position; with any other kind, nothing is sized or
        // placed.
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            final ViewGroup.MarginLayoutParams layoutParams2 = (ViewGroup.MarginLayoutParams)layoutParams;
            final float scaleX = GameApp.getInstance().getView().getScaleX();
            final float scaleY = GameApp.getInstance().getView().getScaleY();
            if (view.initFlag && view.paused) {
                GameApp.getInstance().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                final View viewById = GameApp.getInstance().getWindow().findViewById(R.id.stage);
                if (viewById != null) {
                    viewById.setVisibility(View.INVISIBLE);
                }
                view.webView.setSystemUiVisibility(5894);
                // The axes are swapped for the forced portrait case; for example w 800, h 400, x
                // 10, y 20 with both scales 0.5 give width 800, height 1600, left 40, top 20.
                layoutParams2.width = (int)(this.h / scaleY);
                layoutParams2.height = (int)(this.w / scaleX);
                layoutParams2.leftMargin = (int)(this.y / scaleY);
                layoutParams2.topMargin = (int)(this.x / scaleX);
            }
            else {
                // Normal case: with scale 2, w 800 and x 100 give width 400 and left margin 50;
                // the int cast truncates toward zero.
                layoutParams2.width = (int)(this.w / scaleX);
                layoutParams2.height = (int)(this.h / scaleY);
                layoutParams2.leftMargin = (int)(this.x / scaleX);
                layoutParams2.topMargin = (int)(this.y / scaleY);
            }
            // The applied params are also kept on the TitanWebView in layoutParams.
            view.layoutParams = layoutParams2;
            view.webView.setLayoutParams(layoutParams2);
        }
    }
}
