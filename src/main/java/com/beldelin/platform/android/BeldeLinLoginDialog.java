package com.beldelin.platform.android;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.lang.ref.WeakReference;

/**
 * The platform's web pages (login, user center, payment, history) in a full-screen dialog. A page
 * hands its result to the SDK by going to an address in the SDK's scheme:
 * beldelin://login?retcode=0&retmsg=...&data={the user, as in a login reply} (a login),
 * beldelin://close?retcode=...&retmsg=... (the page is done) and
 * beldelin://googleplay?productId=... (pay through Google Play for that product, or without one
 * for the product of the purchase in progress, BeldelinProxy.goodsID; the dialog closes and the
 * purchase's result comes from Google Play) and beldelin://googleplus (a login page's Google
 * sign-in: the dialog closes, the sign-in's login goes to the login's listener, and a failed
 * sign-in opens the login page again). A login dialog cannot be closed by the user; another
 * page closed by the user reports -1.
 */
public class BeldeLinLoginDialog extends Dialog implements DialogInterface.OnCancelListener {

    static final String SCHEME = "beldelin";
    // the login dialog shown last
    private static WeakReference<BeldeLinLoginDialog> login = new WeakReference<BeldeLinLoginDialog>(null);

    private final String url;
    // the context the dialog was opened on (the dialog's own context is a theme wrapper of it)
    private final Context owner;
    private Beldelin.LoginListener loginListener;
    Beldelin.DialogListener dialogListener;
    // the result is handed on once
    private boolean done = false;
    WebView webView;

    public BeldeLinLoginDialog(Context context, String url) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        this.url = url;
        this.owner = context;
    }

    // a login asked for on the activity while its login dialog shows opens no second one
    public void showLogin(Beldelin.LoginListener listener) {
        BeldeLinLoginDialog shown = login.get();
        if (shown != null && shown.owner == owner && shown.isShowing()) {
            return;
        }
        login = new WeakReference<BeldeLinLoginDialog>(this);
        loginListener = listener;
        setCancelable(false);
        show();
    }

    public void showWeb(Beldelin.DialogListener listener) {
        dialogListener = listener;
        setOnCancelListener(this);
        show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(getContext());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String address) {
                return handleUrl(address);
            }
        });
        setContentView(webView);
        BeldelinUtil.logd("BeldeLinLoginDialog", "load:" + url);
        webView.loadUrl(url);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        finish(-1, "cancel", null);
    }

    // true when the address is the SDK's and was taken here
    boolean handleUrl(String address) {
        Uri uri = Uri.parse(address);
        if (!SCHEME.equals(uri.getScheme())) {
            return false;
        }
        String action = uri.getHost();
        int retcode = -1;
        try {
            retcode = Integer.parseInt(uri.getQueryParameter("retcode"));
        } catch (Exception e) {
            BeldelinUtil.logd("BeldeLinLoginDialog", "retcode:" + uri.getQueryParameter("retcode"));
        }
        String retmsg = uri.getQueryParameter("retmsg") == null ? "" : uri.getQueryParameter("retmsg");
        if ("login".equals(action)) {
            BeldelinEntity user = retcode == 0 ? ReplyCallback.loginUser(uri.getQueryParameter("data")) : null;
            if (retcode == 0 && user == null) {
                retcode = -1;
                retmsg = BeldelinLang.getInstance().requestError();
            }
            finish(retcode, retmsg, user);
        } else if ("close".equals(action)) {
            finish(retcode, retmsg, null);
        } else if ("googleplay".equals(action) && owner instanceof Activity
                && !TextUtils.isEmpty(productId(uri))) {
            done = true;
            dismiss();
            Beldelin.googlePlayPurchase((Activity) owner, productId(uri));
        } else if ("googleplus".equals(action) && loginListener instanceof LoginListenerWrapper) {
            done = true;
            dismiss();
            final Beldelin.LoginListener game = ((LoginListenerWrapper) loginListener).listener;
            // googlePlusLogin wraps this listener, so the game's own one is handed on
            Beldelin.googlePlusLogin(owner, new Beldelin.LoginListener() {
                @Override
                public void onComplete(int code, String msg, BeldelinEntity user) {
                    if (code == 0) {
                        game.onComplete(code, msg, user);
                    } else {
                        new BeldeLinLoginDialog(owner, url).showLogin(loginListener);
                    }
                }
            });
        } else {
            BeldelinUtil.logd("BeldeLinLoginDialog", "unknown:" + address);
        }
        return true;
    }

    private static String productId(Uri uri) {
        String productId = uri.getQueryParameter("productId");
        return TextUtils.isEmpty(productId) ? BeldelinProxy.goodsID : productId;
    }

    private void finish(int retcode, String retmsg, BeldelinEntity user) {
        if (done) {
            return;
        }
        done = true;
        if (isShowing()) {
            dismiss();
        }
        if (loginListener != null) {
            loginListener.onComplete(retcode, retmsg, user);
        } else if (dialogListener != null) {
            dialogListener.onComplete(retcode, retmsg);
        }
    }
}
