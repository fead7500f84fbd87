/*
 * Shows a local page with only a heading built from HELPCENTER_MODE (a section id, a FAQ id, or
 * "FAQs" for any other mode) and the source, so no help center content is fetched. The web view
 * stays hidden behind the spinner until that page finishes loading, and a script passed to
 * evaluate runs on the main thread but is dropped if the view has not been created yet.
 */
package app.helpcenter.ui;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.google.android.libraries.play.games.internal.Utils;

import java.lang.ref.WeakReference;

import app.support.ParentActivity;
import core.GameContext;
import task.TaskHolder;

/**
 * Stand-in for the support SDK's help center fragment (not served; its pages are the support
 * server's). A WebView shows which page was asked for (the FAQs, a FAQ section or one FAQ, and
 * the source) and carries the script bridge (task.TaskHolder) whose calls post DispatchRunnable.
 */
public class HelpcenterFragment extends Fragment implements HelpcenterHost {
    public static final String BRIDGE = "HelpcenterBridge";

    private final Handler main = new Handler(Looper.getMainLooper());

    public ParentActivity activity;
    public WebView webView;
    public View progressView;

    public static HelpcenterFragment newInstance(String mode, String sectionId, String faqId, String source) {
        HelpcenterFragment fragment = new HelpcenterFragment();
        Bundle arguments = new Bundle();
        arguments.putString("HELPCENTER_MODE", mode);
        arguments.putString("FAQ_SECTION_ID", sectionId);
        arguments.putString("SINGLE_FAQ_PUBLISH_ID", faqId);
        arguments.putString("source", source);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (ParentActivity) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        activity = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(getActivity());
        webView = new WebView(getActivity());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setVisibility(View.GONE);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                Utils.setVisible(progressView, false);
                Utils.setVisible(webView, true);
            }
        });
        root.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        progressView = new ProgressBar(getActivity());
        root.addView(progressView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        GameContext context = GameContext.instance;
        TaskHolder bridge = new TaskHolder(new WeakReference<HelpcenterHost>(this), context == null ? null : context.userManager);
        webView.addJavascriptInterface(bridge, BRIDGE);
        webView.loadDataWithBaseURL(null, "<html><body>" + page() + "</body></html>", "text/html", "UTF-8", null);
        return root;
    }

    /**
     * The asked-for page: the FAQs, a FAQ section or one FAQ, with the source.
     */
    private String page() {
        Bundle arguments = getArguments() == null ? new Bundle() : getArguments();
        String mode = arguments.getString("HELPCENTER_MODE", "");
        String title;
        if ("FAQ_SECTION".equals(mode)) {
            title = "FAQ section " + arguments.getString("FAQ_SECTION_ID", "");
        } else if ("SINGLE_FAQ".equals(mode)) {
            title = "FAQ " + arguments.getString("SINGLE_FAQ_PUBLISH_ID", "");
        } else {
            title = "FAQs";
        }
        return "<h3>" + TextUtils.htmlEncode(title) + "</h3><p>source: "
                + TextUtils.htmlEncode(arguments.getString("source", "")) + "</p>";
    }

    /**
     * Runs the script in the page on the main thread.
     */
    public void evaluate(final String script) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (webView != null) {
                    webView.evaluateJavascript(script, null);
                }
            }
        });
    }
}
