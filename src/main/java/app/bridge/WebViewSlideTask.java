/*
 * Animates the WebView with a TranslateAnimation from (left, top) to (right, bottom), given in
 * game coordinates, divided by the game view's scale and run over duration seconds. The final
 * offset is kept after the animation ends, and a WebViewAnimationListener hides the WebView at the
 * end when show is true. When initFlag and paused are both set, no animation runs: show true hides
 * the WebView at once and show false does nothing.
 */
package app.bridge;

import android.view.animation.TranslateAnimation;

import com.sellerex.titan.GameApp;
import com.sellerex.titan.TitanWebView;

/**
 * Slides the WebView with a translate animation and optionally hides it afterwards.
 */
public final class WebViewSlideTask implements Runnable
{
    public final TitanWebView view;
    public final boolean show;
    public final float left;
    public final float right;
    public final float top;
    public final float bottom;
    public final float duration;
    public WebViewSlideTask(final TitanWebView view, final boolean show, final float left, final float right, final float top, final float bottom, final float duration) {
        this.view = view;
        this.show = show;
        this.left = left;
        this.right = right;
        this.top = top;
        this.bottom = bottom;
        this.duration = duration;
    }

    @Override
    public final void run()
    {
        final TitanWebView view = this.view;
        final boolean show = this.show;
        final boolean initFlag = view.initFlag;
        if (initFlag && view.paused) {
            if (show) {
                view.hideWebView();
            }
            return;
        }
        final float scaleX = GameApp.getInstance().getView().getScaleX();
        final float scaleY = GameApp.getInstance().getView().getScaleY();
        // Each offset is divided by the scale and then truncated to int when the animation is
        // built; for example, left 100 with scaleX 0.5 gives 200 pixels.
        final float fromX = this.left / scaleX;
        final float toX = this.right / scaleX;
        final float fromY = this.top / scaleY;
        final float toY = this.bottom / scaleY;
        final float duration = this.duration;
        final TranslateAnimation translateAnimation = new TranslateAnimation((int)fromX, (int)toX, (int)fromY, (int)toY);
        // duration is in seconds; 0.25 becomes 250 ms.
        translateAnimation.setDuration((int)(duration * 1000.0f));
        // Fill-after keeps the WebView drawn at the end offset, but its layout position itself
        // does not change.
        translateAnimation.setFillAfter(true);
        translateAnimation.setAnimationListener(new WebViewAnimationListener(view, show));
        view.webView.startAnimation(translateAnimation);
    }
}
