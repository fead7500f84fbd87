/*
 * Applies the alpha captured at construction to the TitanWebView's inner WebView; 0 is fully
 * transparent and 1 fully opaque.
 */
package app.bridge;

import com.sellerex.titan.TitanWebView;

/**
 * Sets the alpha of the WebView.
 */
public final class WebViewAlphaTask implements Runnable
{
    public final TitanWebView view;
    public final float alpha;
    public WebViewAlphaTask(final TitanWebView titanWebView, final float alpha) {
        this.view = titanWebView;
        this.alpha = alpha;
    }

    @Override
    public final void run() {
        view.webView.setAlpha(this.alpha);
    }
}
