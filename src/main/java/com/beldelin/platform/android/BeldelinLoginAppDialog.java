package com.beldelin.platform.android;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The platform's page that a channel's login opens in the game: showRealName loads the real-name
 * page of the logged-in user in a full-screen dialog. The page hands its result on by going to
 * beldelin://close?retcode=...&retmsg=...&data=... (0: the user gave a real name; data, when
 * given, is the user as the platform now has it). The caller decides on the result and closes
 * the dialog.
 */
public class BeldelinLoginAppDialog extends Dialog {

    // the page is opened on the way to a login or purchase; the page is told
    public boolean isFromPurchase = false;

    private String url;
    private Beldelin.DialogListener listener;
    WebView webView;

    public BeldelinLoginAppDialog(Activity activity, String url) {
        super(activity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        this.url = url;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(getContext());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String address) {
                return handleUrl(address);
            }
        });
        setContentView(webView);
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    public void showRealName(Beldelin.DialogListener listener) {
        this.listener = listener;
        url = BeldelinConf.getConf().getRealNameUrl().buildUrl("location,lang,pid,uid,klsso,v", "&isFromPurchase=" + isFromPurchase);
        if (webView == null) {
            show();
        } else {
            webView.loadUrl(url);
        }
    }

    // true when the address is the SDK's and was taken here
    boolean handleUrl(String address) {
        Uri uri = Uri.parse(address);
        if (!BeldeLinLoginDialog.SCHEME.equals(uri.getScheme())) {
            return false;
        }
        int retcode = -1;
        try {
            retcode = Integer.parseInt(uri.getQueryParameter("retcode"));
        } catch (Exception e) {
            BeldelinUtil.logd("BeldelinLoginAppDialog", "retcode:" + uri.getQueryParameter("retcode"));
        }
        if (retcode == 0 && uri.getQueryParameter("data") != null) {
            ReplyCallback.loginUser(uri.getQueryParameter("data"));
        }
        if (listener != null) {
            listener.onComplete(retcode, uri.getQueryParameter("retmsg") == null ? "" : uri.getQueryParameter("retmsg"));
        }
        return true;
    }
}
