/*
 * Drives a WebView on behalf of the native engine: the public methods are called by the engine and
 * post tasks to the UI thread, and page events go back to the engine's native methods through
 * tasks posted with GameApp.runOnView. Most UI work is done by tasks from app.bridge, told apart
 * by an integer code. A page's full-screen view, such as a video, is tracked in static fields
 * shared by every instance, so only one can be shown at a time.
 */
package com.sellerex.titan;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import app.bridge.WebViewActionTask;
import app.bridge.WebViewAlphaTask;
import app.bridge.WebViewCallbackTask;
import app.bridge.WebViewCommandTask;
import app.bridge.WebViewInitTask;
import app.bridge.WebViewLayoutTask;
import app.bridge.WebViewRecreateTask;

public class TitanWebView {
    public WebView webView;
    public FullscreenChromeClient chromeClient;
    public FrameLayout container;
    public FrameLayout customViewContainer;
    /**
     * Set when a full-screen view is shown and called when it is hidden.
     */
    WebChromeClient.CustomViewCallback customViewCallback;
    public String pendingUrl;
    public ViewGroup.MarginLayoutParams layoutParams;
    public int softInputMode;
    /**
     * A full-screen view follows the visible frame above the soft keyboard, and in a landscape
     * game (paused) it is shown in portrait in place of the stage (initFlag).
     */
    public boolean trackVisibleDisplayFrame;
    public final Rect bounds = new Rect();
    public boolean paused;
    public boolean initFlag;
    /**
     * Pointer to this view's engine-side object; starts at 0 and is set through setObjPtr.
     */
    long objPtr = 0;
    /**
     * Cached result of WebView.canGoBack, refreshed at each finished page load, so canGoBack() can
     * answer without touching the WebView.
     */
    boolean backAvailable;

    /**
     * Ignores its value argument, zeroes the view's pointer and returns 0.
     */
    static long resetObjPtr(TitanWebView view, long value) {
        view.objPtr = 0L;
        return 0L;
    }

    public long getObjPtr() { return objPtr; }
    public void setObjPtr(long nativePtr) { objPtr = nativePtr; }

    /**
     * Shared by every instance: at most one full-screen view exists at a time, and
     * customViewClient is the client that showed it.
     */
    static View customView;
    static FullscreenChromeClient customViewClient;

    public static boolean isInCustomView() {
        return (customView != null);
    }

    /**
     * Does nothing when no full-screen view is shown; otherwise the client that showed it hides
     * it, which also clears both static fields.
     */
    public static void hideCustomView() {
        if (customViewClient == null) {
            return;
        }

        customViewClient.onHideCustomView();
    }

    /**
     * isFullscreen sets both initFlag and trackVisibleDisplayFrame; debuggable is read from the
     * FLAG_DEBUGGABLE bit and handed to WebViewInitTask.
     */
    public void init(final boolean isFullscreen) {
        final GameApp app = GameApp.getInstance();
        initFlag = isFullscreen;
        trackVisibleDisplayFrame = isFullscreen;
        boolean debuggable = (app.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
		app.runOnUiThread(new WebViewInitTask(this, app, this, debuggable));
    }

    /**
     * Action codes as used in this class: 0 close, 1 reload, 2 swipe-right recognizer, 3 back, 4
     * hide, and 5, which hideWebView posts to the engine.
     */
    public void close() { GameApp.getInstance().runOnUiThread(new WebViewActionTask(this, 0)); }

    /**
     * Command codes for WebViewCommandTask: 0 loads a URL, 1 loads HTML text, 2 evaluates a
     * script.
     */
    public void loadURL(final String url) { GameApp.getInstance().runOnUiThread(new WebViewCommandTask(this, url, 0)); }

    public void loadHTML(final String html) { GameApp.getInstance().runOnUiThread(new WebViewCommandTask(this, html, 1)); }

    public void eval(final String script) { GameApp.getInstance().runOnUiThread(new WebViewCommandTask(this, script, 2)); }

    public void show(final int x, final int y, final int width, final int height) {
		GameApp.getInstance().runOnUiThread(new WebViewLayoutTask(this, x, y, width, height));
    }

    public void moveView(final float x, final float y, final float width, final float height, final float scaleX, final float scaleY, final float angle, final boolean visible) {
        final GameApp app = GameApp.getInstance();
        // MoveViewTask takes x and width before y and height, then angle, visibility and the app;
        // scaleX and scaleY are not passed to it.
        app.runOnUiThread(new MoveViewTask(this, x, width, y, height, angle, visible, app));
    }

    /**
     * Only makes the view visible, with no animation.
     */
    public void slideUp(View view){
        view.setVisibility(View.VISIBLE);
    }

    public void setAlpha(float alpha) {
        GameApp.getInstance().runOnUiThread(new WebViewAlphaTask(this, alpha));
    }

    public void hide() { GameApp.getInstance().runOnUiThread(new WebViewActionTask(this, 4)); }

    /**
     * Reads webView on the calling thread, so the WebView must already have been created.
     */
    public boolean isVisible() {
        return (webView.getVisibility() == View.VISIBLE);
    }

    public void goBack() { GameApp.getInstance().runOnUiThread(new WebViewActionTask(this, 3)); }

    public void reload() { GameApp.getInstance().runOnUiThread(new WebViewActionTask(this, 1)); }

    /**
     * The answer is as of the last finished page load.
     */
    public boolean canGoBack() { return this.backAvailable; }

    /**
     * Implemented by the engine; the client below reaches them through posted tasks, except
     * shouldOverrideUrlLoading, which it calls directly.
     */
    native public void onPageStarted(String url);
    native public void onPageFinished(String url);
    native public void onReceivedError(String description);
    native public boolean shouldOverrideUrlLoading(String url);
    native public void hideNative();

    public void addSwipeRightRecognizer() {
        GameApp.getInstance().runOnUiThread(new WebViewActionTask(this, 2));
    }

    // Hides the soft keyboard and removes focus from the web view
    static void dismissKeyboard(TitanWebView view) {
        GameApp app = GameApp.getInstance();
        InputMethodManager inputManager = (InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputManager != null) {
            inputManager.hideSoftInputFromWindow(view.webView.getWindowToken(), 0);
        }
        view.webView.clearFocus();
        // Asks GameApp to reapply the system UI visibility now and again after 2000 ms.
        app.setSystemUiVisibility();
        app.setSystemUiVisibilityDelayed(2000L);
    }

    native public void onSwipeRight();

    /**
     * Creates the WebView in the container, hidden until it is shown. On a device without a
     * WebView it stays null.
     */
    public void createWebView() {
        GameApp app = GameApp.getInstance();
        try {
            webView = new WebView(app);
        } catch (RuntimeException e) {
            GameApp.debuggerException(e);
            return;
        }
        // JavaScript and DOM storage are on so eval scripts run and pages can use local storage.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Color 0 is fully transparent, so the game shows through wherever the page has no
        // background of its own.
        webView.setBackgroundColor(0);
        // chromeClient must be set before this call to take effect; container must exist too, as
        // the view is added to it below.
        webView.setWebViewClient(new TitanWebViewClient(this));
        webView.setWebChromeClient(chromeClient);
        // INVISIBLE rather than GONE keeps the view laid out at the container's full size while
        // hidden.
        webView.setVisibility(View.INVISIBLE);
        container.addView(webView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    // Sets the window's soft input mode on its attributes themselves: Window.setSoftInputMode
    // ignores 0 (unspecified)
    public void setWindowSoftInputMode(int mode) {
        WindowManager.LayoutParams attributes = GameApp.getInstance().getWindow().getAttributes();
        attributes.softInputMode = mode;
        GameApp.getInstance().getWindow().setAttributes(attributes);
    }

    /**
     * Hides the view on the Java side's own account and tells the engine.
     */
    public void hideWebView() {
        // Runs the hide task (code 4) at once on the calling thread, unlike hide(), which posts
        // the same code to the UI thread; code 5 then goes to the engine.
        new WebViewActionTask(this, 4).run();
        GameApp.getInstance().runOnView(new WebViewActionTask(this, 5));
    }

    /**
     * Reports the page's events to the engine, lets the engine take over links, and makes a new
     * WebView when the page's renderer is gone.
     */
    public static class TitanWebViewClient extends WebViewClient {
        /**
         * outer and listener are the same object; both names are used below.
         */
        public final TitanWebView outer;
        public final TitanWebView listener;

        public TitanWebViewClient(TitanWebView outer) {
            this.outer = outer;
            this.listener = outer;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Callback codes: 1 page started, 0 page finished, 2 error.
            GameApp.getInstance().runOnView(new WebViewCallbackTask(this, url, 1));
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Read here on the UI thread, where WebView methods must be called.
            outer.backAvailable = view.canGoBack();
            GameApp.getInstance().runOnView(new WebViewCallbackTask(this, url, 0));
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // Only main-frame errors reach the engine; a failed image or script inside the page is
            // not reported.
            if (request.isForMainFrame()) {
                GameApp.getInstance().runOnView(new WebViewCallbackTask(this, String.valueOf(error.getDescription()), 2));
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // Calls the native method directly on the WebView's thread and returns its answer;
            // true stops the WebView from loading the URL.
            return listener.shouldOverrideUrlLoading(request.getUrl().toString());
        }

        @Override
        public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
            // The recreate task carries the dead view's visibility; returning true tells the
            // system the app handled the crash, which would otherwise end the app's process.
            GameApp.getInstance().runOnUiThread(new WebViewRecreateTask(this, view.getVisibility()));
            return true;
        }
    }

    /**
     * Shows a page's full-screen view, such as a video, above the game, and hides it again.
     */
    static class FullscreenChromeClient extends WebChromeClient {
        final TitanWebView owner;

        FullscreenChromeClient(TitanWebView owner) {
            this.owner = owner;
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            // A second request while a full-screen view is shown is refused at once through its
            // own callback.
            if (customView != null) {
                callback.onCustomViewHidden();
                return;
            }
            customView = view;
            customViewClient = this;
            owner.customViewCallback = callback;
            // customViewContainer must exist before a page goes full screen.
            owner.customViewContainer.addView(view);
            owner.customViewContainer.setVisibility(View.VISIBLE);
        }

        @Override
        public void onHideCustomView() {
            if (customView == null) {
                return;
            }
            // The static fields are cleared before the page's callback runs, so the next show
            // request is accepted.
            owner.customViewContainer.removeView(customView);
            owner.customViewContainer.setVisibility(View.GONE);
            customView = null;
            customViewClient = null;
            owner.customViewCallback.onCustomViewHidden();
        }
    }

    /**
     * A non-static inner class that adds nothing to FullscreenChromeClient; it needs an enclosing
     * TitanWebView instance to be created.
     */
    public class TitanWebChromeClient extends FullscreenChromeClient {
        public TitanWebChromeClient(TitanWebView owner) {
            super(owner);
        }
    }
}
