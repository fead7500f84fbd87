/*
 * Performs one WebView operation chosen by kind; because both fields are final, each instance
 * always does the same thing. Every numbered branch except the default reaches the Android WebView
 * through the TitanWebView's webView field, so that field must be set before run.
 */
package app.bridge;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.sellerex.titan.GameApp;
import com.sellerex.titan.TitanWebView;

/**
 * Consolidated Runnable handling simple WebView actions:
 * kind 0 = hides the view and clears the WebView
 * kind 1 = reloads
 * kind 2 = sets the touch listener
 * kind 3 = goes back
 * kind 4 = hides the WebView locally and restores the soft input mode
 * any other kind = hideNative
 */
public final class WebViewActionTask implements Runnable
{
    public final int kind;
    public final TitanWebView view;
    public WebViewActionTask(final TitanWebView titanWebView, final int k) {
        this.kind = k;
        this.view = titanWebView;
    }

    @Override
    public final void run()
    {
        TitanWebView view = this.view;
        switch (this.kind) {
            case 0:
                // Teardown order: after hiding, history and cache are cleared (true also removes
                // disk files), about:blank replaces the current page, memory is released, and
                // finally the parent container is set to GONE.
                view.hide();
                view.webView.clearHistory();
                view.webView.clearCache(true);
                view.webView.loadUrl("about:blank");
                view.webView.freeMemory();
                ((View)view.webView.getParent()).setVisibility(View.GONE);
                break;
            case 1:
                view.webView.reload();
                break;
            case 2:
                // Installs a new WebViewTouchListener of kind 1 on each run, replacing any earlier
                // touch listener.
                view.webView.setOnTouchListener(new WebViewTouchListener(1, view));
                break;
            case 3:
                view.webView.goBack();
                break;
            case 4: {
                // Alpha 0 plus INVISIBLE, rather than GONE, keeps the WebView's layout space. The
                // keyboard is then dismissed for its window, focus is dropped, system UI
                // visibility is applied now and again after 2000 ms, and the softInputMode saved
                // by WebViewLayoutTask is restored.
                view.webView.setAlpha(0.0f);
                view.webView.setVisibility(View.INVISIBLE);
                final GameApp app = GameApp.getInstance();
                final InputMethodManager inputMethodManager = (InputMethodManager)app.getSystemService(Context.INPUT_METHOD_SERVICE);
                // getSystemService can return null, and in that case hiding the keyboard is
                // skipped.
                if (inputMethodManager != null) {
                    inputMethodManager.hideSoftInputFromWindow(view.webView.getWindowToken(), 0);
                }
                view.webView.clearFocus();
                app.setSystemUiVisibility();
                app.setSystemUiVisibilityDelayed(2000L);
                view.setWindowSoftInputMode(view.softInputMode);
                break;
            }
            default:
                view.hideNative();
                break;
        }
    }
}
