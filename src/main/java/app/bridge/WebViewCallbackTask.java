/*
 * Runnable that relays one page event for url to client.listener: action 0 reports the page
 * finished, 1 reports it started, and any other value reports a received error.
 */
package app.bridge;

import com.sellerex.titan.TitanWebView.TitanWebViewClient;

public final class WebViewCallbackTask implements Runnable {
    public final TitanWebViewClient client;
    public final String url;
    public final int action;

    public WebViewCallbackTask(final TitanWebViewClient client, final String url, final int action) {
        this.action = action;
        this.client = client;
        this.url = url;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                client.listener.onPageFinished(this.url);
                break;
            case 1:
                client.listener.onPageStarted(this.url);
                break;
            default:
                client.listener.onReceivedError(this.url);
                break;
        }
    }
}
