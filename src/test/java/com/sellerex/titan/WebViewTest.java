/*
 * Drives TitanWebView directly, with a GameApp activity built first, and checks through
 * Robolectric's WebView shadow what each command did to the underlying WebView. It also checks
 * what the WebViewClient callbacks report to the engine through EngineLog. Every test calls init
 * before anything else; init's boolean selects full-screen mode, which only the landscape test
 * uses. The render-process tests cover replacement: after onRenderProcessGone and a main-looper
 * idle, a new WebView stands in for the destroyed one, with the same page, visibility and layout.
 */
package com.sellerex.titan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.Collections;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class WebViewTest {
    private static final String URL = "https://news.example/today";
    private GameApp app;
    private TitanWebView view;

    @Before
    public void setUp() throws Exception {
        // Cleared so that the awaits only see engine calls from this test.
        EngineLog.clear();
        app = Robolectric.buildActivity(GameApp.class).setup().get();
        view = new TitanWebView();
    }

    /**
     * Builds a minimal request for WebViewClient callbacks that need one: a main-frame GET with a
     * gesture, no redirect and no headers.
     */
    private static WebResourceRequest request(final String url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }

    @Test
    public void engineOpensAPageShowsItAndHearsItsEvents() throws Exception {
        view.init(false);
        view.loadURL(URL);
        // show takes x, y, width and height, which end up as the WebView's left margin 100, top
        // margin 50, width 600 and height 400.
        view.show(100, 50, 600, 400);
        WebView web = view.webView;

        assertEquals(URL, shadowOf(web).getLastLoadedUrl());
        assertEquals(View.VISIBLE, web.getVisibility());
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) web.getLayoutParams();
        assertEquals(600, params.width);
        assertEquals(400, params.height);
        assertEquals(100, params.leftMargin);
        assertEquals(50, params.topMargin);

        WebViewClient client = shadowOf(web).getWebViewClient();
        // The client callbacks are invoked by hand, as the WebView would invoke them during a
        // load.
        client.onPageStarted(web, URL, null);
        client.onPageFinished(web, URL);
        // Returning false lets the WebView load the next link itself; the engine is still told
        // about it.
        assertFalse(client.shouldOverrideUrlLoading(web, request("https://news.example/next")));
        EngineLog.await("TitanWebView.onPageStarted(\"" + URL + "\")");
        EngineLog.await("TitanWebView.onPageFinished(\"" + URL + "\")");
        EngineLog.await("TitanWebView.shouldOverrideUrlLoading(\"https://news.example/next\")");
    }

    @Test
    public void commandsReachTheWebView() {
        view.init(false);
        WebView web = view.webView;
        // The shadow is told there is history so that goBack has something to go back to.
        shadowOf(web).setCanGoBack(true);
        view.loadHTML("<p>hi</p>");
        view.eval("go()");
        view.setAlpha(0.5f);
        view.goBack();
        view.reload();
        // The asserts below check only position, width and rotation from these arguments: left 10,
        // top 20, width 200 and rotation 90.
        view.moveView(10, 20, 200, 100, 1, 1, 90, true);

        assertEquals("<p>hi</p>", shadowOf(web).getLastLoadData().data);
        assertEquals("go()", shadowOf(web).getLastEvaluatedJavascript());
        assertEquals(0.5f, web.getAlpha(), 0);
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertEquals(1, shadowOf(web).getReloadInvocations());
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) web.getLayoutParams();
        assertEquals(10, params.leftMargin);
        assertEquals(20, params.topMargin);
        assertEquals(200, params.width);
        assertEquals(90, web.getRotation(), 0);

        // hide only makes the WebView invisible; close hides the whole container, clears history
        // and loads about:blank.
        view.hide();
        assertEquals(View.INVISIBLE, web.getVisibility());
        view.close();
        assertEquals(View.GONE, view.container.getVisibility());
        assertTrue(shadowOf(web).wasClearHistoryCalled());
        assertEquals("about:blank", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void aLoadErrorAndASwipeRightReachTheEngine() throws Exception {
        view.init(false);
        // The swipe recognizer must be added before the touch events are dispatched, or the swipe
        // goes unseen.
        view.addSwipeRightRecognizer();
        WebView web = view.webView;
        // The engine is expected to receive the error's description, not its code.
        shadowOf(web).getWebViewClient().onReceivedError(web, request(URL), new WebResourceError() {
            public int getErrorCode() { return -2; }
            public CharSequence getDescription() { return "net::ERR_NAME_NOT_RESOLVED"; }
        });

        // A horizontal drag at y 100 from x 10 to x 300 over 40 ms, passing x 150, stands for a
        // right swipe.
        long start = SystemClock.uptimeMillis();
        web.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, 10, 100, 0));
        web.dispatchTouchEvent(MotionEvent.obtain(start, start + 20, MotionEvent.ACTION_MOVE, 150, 100, 0));
        web.dispatchTouchEvent(MotionEvent.obtain(start, start + 40, MotionEvent.ACTION_UP, 300, 100, 0));

        EngineLog.await("TitanWebView.onReceivedError(\"net::ERR_NAME_NOT_RESOLVED\")");
        EngineLog.await("TitanWebView.onSwipeRight()");
    }

    @Test
    public void aGoneRendererGetsANewWebViewWithThePage() {
        view.init(false);
        view.loadURL(URL);
        view.show(0, 0, 300, 300);
        WebView old = view.webView;

        // Returning true reports the crash as handled, so the app keeps running.
        assertTrue(shadowOf(old).getWebViewClient().onRenderProcessGone(old, null));
        // The replacement WebView is built from a task posted to the main looper, so the looper
        // must be idled first.
        shadowOf(Looper.getMainLooper()).idle();

        assertNotSame(old, view.webView);
        assertTrue(shadowOf(old).wasDestroyCalled());
        assertEquals(URL, shadowOf(view.webView).getLastLoadedUrl());
        assertEquals(View.VISIBLE, view.webView.getVisibility());
    }

    @Test
    public void aNewWebViewKeepsTheShownSizeAndPlace() {
        view.init(false);
        view.show(100, 50, 600, 400);
        WebView old = view.webView;
        // The container's params are captured here to show afterwards that the container keeps the
        // same object and only the new WebView is laid out again.
        ViewGroup.LayoutParams containerParams = view.container.getLayoutParams();

        shadowOf(old).getWebViewClient().onRenderProcessGone(old, null);
        shadowOf(Looper.getMainLooper()).idle();

        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.webView.getLayoutParams();
        assertEquals(600, params.width);
        assertEquals(400, params.height);
        assertEquals(100, params.leftMargin);
        assertEquals(50, params.topMargin);
        assertSame(containerParams, view.container.getLayoutParams());
    }

    @Test
    @Config(qualifiers = "land")
    public void aFullScreenViewInALandscapeGameShowsInPortraitInPlaceOfTheStage() {
        // true selects full-screen mode.
        view.init(true);
        view.show(0, 0, 800, 400);

        // The activity is expected to request orientation 7 and hide the game's stage while the
        // page shows.
        assertEquals(7, app.getRequestedOrientation());
        assertEquals(View.INVISIBLE, app.findViewById(R.id.stage).getVisibility());
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.webView.getLayoutParams();
        // The requested 800 by 400 is laid out swapped, as 400 wide by 800 high, to fit portrait.
        assertEquals(400, params.width);
        assertEquals(800, params.height);
        // a full-screen view pans the window; hiding it gives the window's own mode (unspecified) back
        assertEquals(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN, app.getWindow().getAttributes().softInputMode);
        view.hide();
        assertEquals(0, app.getWindow().getAttributes().softInputMode);
    }
}
