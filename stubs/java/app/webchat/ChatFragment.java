/*
 * Shows a local page with only a heading and the source, whose inline script calls webchatLoaded
 * on the bridge itself, so the loaded event fires without any chat content from a server. The
 * bridge and the page config in initialData are set up only when GameContext.instance exists.
 * nativeLoadTime stops when the local page is handed to the web view, not when it finishes
 * loading, and the send methods post their scripts to the main thread.
 */
package app.webchat;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.widget.p2;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

import app.support.ParentActivity;
import core.GameContext;

/**
 * Stand-in for the support SDK's web chat fragment (not served; its page is the support server's).
 * A WebView shows which page was asked for (the chat and its source) and carries the script
 * bridge (p2 kind 2) whose calls post the web chat's event tasks. The stand-in page reports itself
 * loaded through the bridge; under a test, the test plays the page's part.
 */
public class ChatFragment extends ChatFragmentBase {
    public static final String BRIDGE = "SupportBridge";

    private final Handler main = new Handler(Looper.getMainLooper());

    public ParentActivity parentActivity;
    public WebView webView;
    public View loadingView;
    public View errorView;
    /** The config the page gets once loaded. */
    public String initialData;
    /** Milliseconds from the fragment's start to its page being asked for. */
    public String nativeLoadTime;
    private long createdAt;

    public static ChatFragment newInstance(String source) {
        ChatFragment fragment = new ChatFragment();
        Bundle arguments = new Bundle();
        arguments.putString("source", source);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        parentActivity = (ParentActivity) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        parentActivity = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        createdAt = SystemClock.elapsedRealtime();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(getActivity());
        webView = new WebView(getActivity());
        webView.getSettings().setJavaScriptEnabled(true);
        root.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        loadingView = new ProgressBar(getActivity());
        root.addView(loadingView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        ImageView error = new ImageView(getActivity());
        error.setImageResource(android.R.drawable.ic_dialog_alert);
        error.setVisibility(View.GONE);
        errorView = error;
        root.addView(errorView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        GameContext context = GameContext.instance;
        if (context != null) {
            p2 bridge = new p2(2, null, context.configManager, context.userManager, context.userManager,
                    context.userManager.store, new WeakReference<ChatFragmentBase>(this));
            webView.addJavascriptInterface(bridge, BRIDGE);
            initialData = context.configManager.getPageConfig(false).toString();
            context.userManager.scriptHostRef = new WeakReference<>(this);
        }
        String source = getArguments() == null ? "" : getArguments().getString("source", "");
        webView.loadDataWithBaseURL(null, "<html><body><h3>chat</h3><p>source: " + TextUtils.htmlEncode(source)
                + "</p><script>if (window." + BRIDGE + ") " + BRIDGE + ".webchatLoaded();</script></body></html>",
                "text/html", "UTF-8", null);
        nativeLoadTime = String.valueOf(SystemClock.elapsedRealtime() - createdAt);
        return root;
    }

    @Override
    public void onDestroyView() {
        GameContext context = GameContext.instance;
        if (context != null && context.userManager.scriptHostRef.get() == this) {
            context.userManager.scriptHostRef = new WeakReference<>(null);
        }
        super.onDestroyView();
    }

    /**
     * Runs the script in the page on the main thread; callback gets its result.
     */
    public void runScript(final String script, final ValueCallback callback) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (webView != null) {
                    webView.evaluateJavascript(script, callback);
                }
            }
        });
    }

    public void sendInitialData(String data) {
        runScript("Helpshift('initialData', " + JSONObject.quote(data == null ? "{}" : data) + ");", null);
    }

    public void sendOrientation(int orientation) {
        runScript("Helpshift('orientation', '" + (orientation == Configuration.ORIENTATION_LANDSCAPE ? "landscape" : "portrait") + "');", null);
    }

    public void sendNetworkState(String state) {
        runScript("Helpshift('networkState', '" + state + "');", null);
    }
}
