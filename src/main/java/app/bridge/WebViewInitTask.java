package app.bridge;

import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.sellerex.titan.GameApp;
import com.sellerex.titan.TitanWebView;

/**
 * A Runnable creating the container views and the WebView when they do not exist yet.
 */
public final class WebViewInitTask implements Runnable
{
    public final TitanWebView webView;
    public final GameApp context;
    public final TitanWebView chromeView;
    public final boolean debugEnabled;

    /**
     * debug enables contents debugging for every WebView in the process, not just this one.
     */
    public WebViewInitTask(final TitanWebView webViewParam, final GameApp app, final TitanWebView chromeViewParam, final boolean debug) {
        this.webView = webViewParam;
        this.context = app;
        this.chromeView = chromeViewParam;
        this.debugEnabled = debug;
    }

    @Override
    public final void run() {
        // Running this twice does nothing the second time because webView is already set, so the
        // containers are never added twice.
        final TitanWebView titanWebView = this.webView;

        // If WebView not yet created, perform initialization flow
        if (titanWebView.webView == null) {
            final GameApp ctx = this.context;

            // remember whether the activity is in landscape
            final int currentOrientation = ctx.getResources().getConfiguration().orientation;
            // paused is true when the activity is in landscape at creation time. WebViewSlideTask
            // and WebViewLayoutTask check it together with initFlag to choose the rotated
            // handling.
            titanWebView.paused = currentOrientation == Configuration.ORIENTATION_LANDSCAPE;

            // create container layout and add to activity
            titanWebView.container = new FrameLayout(ctx);
            final FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            titanWebView.container.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            // The container is added before createWebView and stays in place even if no WebView
            // gets created.
            ctx.getWindow().addContentView(titanWebView.container, containerParams);

            // prepare Chrome client wrapper and create the actual WebView
            titanWebView.chromeClient = titanWebView.new TitanWebChromeClient(this.chromeView);
            titanWebView.createWebView();

            // only continue when webView successfully created
            final View webViewView = titanWebView.webView;
            if (webViewView != null) {
                // attach global layout listener (keyboard behaviour)
                webViewView.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardLayoutListener(titanWebView));

                // create a second container and hide it initially
                titanWebView.customViewContainer = new FrameLayout(ctx);
                final ViewGroup.MarginLayoutParams customParams = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                // Starts as GONE, so it takes up no layout space until it is made visible.
                titanWebView.customViewContainer.setVisibility(View.GONE);
                customParams.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
                ctx.getWindow().addContentView(titanWebView.customViewContainer, customParams);

                // enable debugging if requested
                if (this.debugEnabled) {
                    // Nothing here turns debugging off again; once enabled, it stays on.
                    WebView.setWebContentsDebuggingEnabled(true);
                }
            }
        }
    }

}
