package com.sellerex.titan;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

/**
 * Java side of a native web view. Public methods post their work to the UI thread, and native
 * methods report events back.
 */
public class TitanWebView {
    WebView webView;
    FullscreenChromeClient chromeClient;
    FrameLayout container;
    WebChromeClient.CustomViewCallback customViewCallback;
    long objPtr = 0;
    boolean backAvailable;

    /**
     * Always sets objPtr to 0 and returns 0. The value argument is ignored.
     */
    static long resetObjPtr(TitanWebView view, long value) {
        view.objPtr = 0L;
        return 0L;
    }

    public long getObjPtr() { return objPtr; }
    public void setObjPtr(long nativePtr) { objPtr = nativePtr; }

    /**
     * Static, so only one custom view is tracked across all instances.
     */
    static View customView;
    static FullscreenChromeClient customViewClient;

    public static boolean isInCustomView() {
        return (customView != null);
    }

    public static void hideCustomView() {
        if (customViewClient == null) {
            return;
        }

        customViewClient.onHideCustomView();
    }

    public void init(final boolean isFullscreen) {
        final GameApp app = GameApp.getInstance();
		app.runOnUiThread(new InitViewTask(this, app, this, isFullscreen));
    }

    public void close() { GameApp.getInstance().runOnUiThread(new CloseViewTask(this)); }

    public void loadURL(final String url) { GameApp.getInstance().runOnUiThread(new LoadUrlTask(this, url)); }

    public void loadHTML(final String html) { GameApp.getInstance().runOnUiThread(new LoadHtmlTask(this, html)); }

    public void eval(final String script) { GameApp.getInstance().runOnUiThread(new EvalScriptTask(this, script)); }

    public void show(final int x, final int y, final int width, final int height) {
		GameApp.getInstance().runOnUiThread(new ShowViewTask(this, x, y, width, height));
    }

    public void moveView(final float x, final float y, final float width, final float height, final float scaleX, final float scaleY, final float angle, final boolean visible) {
        final GameApp app = GameApp.getInstance();
        // Arguments are passed in x, width, y, height order. scaleX and scaleY are not passed on.
        app.runOnUiThread(new MoveViewTask(this, x, width, y, height, angle, visible, app));
    }

    /**
     * Runs on the caller's thread, unlike the other view methods.
     */
    public void slideUp(View view){
        view.setVisibility(View.VISIBLE);
    }

    public void setAlpha(float alpha) {
        GameApp.getInstance().runOnUiThread(new SetViewAlphaTask(this, alpha));
    }

    public void hide() { GameApp.getInstance().runOnUiThread(new HideViewTask(this)); }

    public boolean isVisible() {
        // webView is null until it is assigned, so calling this earlier throws.
        return (webView.getVisibility() == View.VISIBLE);
    }

    public void goBack() { GameApp.getInstance().runOnUiThread(new GoBackTask(this)); }

    public void reload() { GameApp.getInstance().runOnUiThread(new ReloadViewTask(this)); }

    /**
     * Returns the cached backAvailable flag; the WebView is not queried.
     */
    public boolean canGoBack() { return this.backAvailable; }

    native public void onPageStarted(String url);
    native public void onPageFinished(String url);
    native public void onReceivedError(String description);
    native public boolean shouldOverrideUrlLoading(String url);
    native public void hideNative();

    public void addSwipeRightRecognizer() {
        GameApp.getInstance().runOnUiThread(new AddSwipeRecognizerTask(this, this));
    }

    // Hides the soft keyboard and removes focus from the web view
    static void dismissKeyboard(TitanWebView view) {
        GameApp app = GameApp.getInstance();
        InputMethodManager inputManager = (InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputManager != null) {
            inputManager.hideSoftInputFromWindow(view.webView.getWindowToken(), 0);
        }
        view.webView.clearFocus();
        // Refreshes the UI now and again after 2000 ms.
        app.updateUi();
        app.updateUiDelayed(2000L);
    }

    native public void onSwipeRight();
}
