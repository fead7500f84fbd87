/*
 * Keeps the WebView sized to the window's visible display frame, so that when that area changes
 * size the WebView is resized to match. It runs on every global layout pass of the view tree it is
 * attached to, and acts only while trackVisibleDisplayFrame is set on the TitanWebView.
 */
package app.bridge;

import android.graphics.Rect;
import android.view.Gravity;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.sellerex.titan.TitanWebView;

public final class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener
{
    public final TitanWebView view;
    public KeyboardLayoutListener(final TitanWebView webView) {
        this.view = webView;
    }

    @Override
    public final void onGlobalLayout() {
        if (this.view.trackVisibleDisplayFrame) {
            // The stored Rect's old size is read before getWindowVisibleDisplayFrame overwrites
            // it, so the last pass's frame is compared with the current one.
            final Rect bounds = this.view.bounds;
            final int height = bounds.height();
            final int width = bounds.width();
            this.view.container.getWindowVisibleDisplayFrame(bounds);
            final int height2 = bounds.height();
            final int width2 = bounds.width();
            // Only a change in size updates the params, so requestLayout is not called again on
            // every layout pass.
            if (height != height2 || width != width2) {
                final FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)this.view.webView.getLayoutParams();
                layoutParams.height = height2;
                layoutParams.width = width2;
                // The cast assumes the WebView's parent is a FrameLayout; TOP pins the resized
                // view to the parent's top edge.
                layoutParams.gravity = Gravity.TOP;
                this.view.webView.requestLayout();
            }
        }
    }
}
