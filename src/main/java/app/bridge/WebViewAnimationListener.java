/*
 * Reacts only to the end of an animation: when hideAfter is set it calls hideWebView, otherwise it
 * does nothing. WebViewSlideTask passes its show flag as hideAfter, so a slide started with show
 * true ends by hiding the WebView.
 */
package app.bridge;

import android.view.animation.Animation;

import com.sellerex.titan.TitanWebView;

public final class WebViewAnimationListener implements Animation.AnimationListener
{
    public final TitanWebView view;
    public final boolean hideAfter;
    public WebViewAnimationListener(final TitanWebView view, final boolean hideAfter) {
        this.view = view;
        this.hideAfter = hideAfter;
    }

    @Override
    public final void onAnimationEnd(final Animation animation) {
        if (this.hideAfter) {
            this.view.hideWebView();
        }
    }

    /**
     * Repeat and start events are ignored.
     */
    @Override
    public final void onAnimationRepeat(final Animation animation) {
    }

    @Override
    public final void onAnimationStart(final Animation animation) {
    }
}
