/*
 * Sends one string to the WebView as a URL to load, HTML to display or JavaScript to run,
 * depending on kind; the field named url holds whichever of these it is.
 */
package app.bridge;

import android.webkit.WebView;

import com.sellerex.titan.TitanWebView;

/**
 * Consolidated Runnable handling WebView commands:
 * kind 0 = loads a URL
 * kind 1 = loads HTML data
 * any other kind = evaluates JavaScript
 */
public final class WebViewCommandTask implements Runnable
{
    public final int kind;
    public final TitanWebView view;
    public final String url;
    public WebViewCommandTask(final TitanWebView titanWebView, final String url, final int kind) {
        this.kind = kind;
        this.view = titanWebView;
        this.url = url;
    }

    @Override
    public final void run() {
        final String url = this.url;
        TitanWebView view = this.view;
        switch (this.kind) {
            case 0: {
                final WebView webView = view.webView;
                // Kind 0 does nothing when the WebView has not been created; otherwise the loaded
                // URL is also remembered in pendingUrl.
                if (webView != null) {
                    webView.loadUrl(url);
                    view.pendingUrl = url;
                    break;
                }
                else {
                    break;
                }
            }
            case 1: {
                // With a null encoding, loadData does not treat the string as base64, so
                // characters such as % or # in the HTML must be percent-encoded.
                view.webView.loadData(url, "text/html", null);
                break;
            }
            default: {
                // The null callback discards whatever value the script returns.
                view.webView.evaluateJavascript(url, null);
                return;
            }
        }
    }
}
