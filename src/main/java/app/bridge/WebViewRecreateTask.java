/*
 * Replaces the outer TitanWebView's web view with a new one. It removes and destroys the old view,
 * calls createWebView, then reapplies any saved layout params and pending URL and sets the given
 * visibility.
 */
package app.bridge;

import com.sellerex.titan.TitanWebView;
import com.sellerex.titan.TitanWebView.TitanWebViewClient;

public final class WebViewRecreateTask implements Runnable {
    public final TitanWebViewClient client;
    public final int visibility;

    public WebViewRecreateTask(final TitanWebViewClient client, final int visibility) {
        this.client = client;
        this.visibility = visibility;
    }

    @Override
    public final void run() {
        final TitanWebView outer = client.outer;

        outer.container.removeView(outer.webView);
        outer.webView.destroy();
        outer.webView = null;

        // The lines below use outer.webView without a null check, so createWebView has to leave it
        // set.
        outer.createWebView();

        if (outer.layoutParams != null) {
            outer.webView.setLayoutParams(outer.layoutParams);
        }
        if (outer.pendingUrl != null) {
            outer.webView.loadUrl(outer.pendingUrl);
        }

        outer.webView.setVisibility(visibility);
    }
}
