package com.sellerex.titan;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinEntity;
import com.beldelin.platform.android.BeldelinUpdater;
import com.beldelin.platform.android.google.GoogleSdk;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.shadows.ShadowDialog;

import stubs.server.PlatformServer;

/**
 * The platform's side of a run: the server stand-in on a free port, reached through the JVM's
 * proxy setting, and the user's part on the platform's web pages in the SDK's dialog (Robolectric's
 * WebView loads no page): the page is fetched from the server, its form sent or its link to the
 * SDK followed, and the address the page goes to is handed to the dialog's WebViewClient.
 */
public final class Platform {

    // what an SDK listener got
    public static final class Reply implements Beldelin.LoginListener, Beldelin.RegistListener, Beldelin.BindListener,
            Beldelin.ChangePwdListener, Beldelin.DialogListener, Beldelin.GetServerListListener, Beldelin.initCallback,
            Beldelin.PurchaseDialogListener, GoogleSdk.Callback, BeldelinUpdater.Callback {
        public volatile Integer code;
        public String msg;
        public BeldelinEntity user;
        public String data;

        public void onComplete(int code, String msg, BeldelinEntity user) {
            this.user = user;
            onComplete(code, msg);
        }

        public void onComplete(int code, String msg, String data) {
            this.data = data;
            onComplete(code, msg);
        }

        public void onComplete(int code, String msg) {
            this.msg = msg;
            this.code = code;
        }

        // runs the app until the listener has heard, and what was posted before it heard
        public Reply await() throws InterruptedException {
            for (int i = 0; i < 500 && code == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            shadowOf(Looper.getMainLooper()).idle();
            return this;
        }
    }

    public static PlatformServer start() throws IOException {
        PlatformServer server = PlatformServer.start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        return server;
    }

    // the web view of the dialog shown last
    public static WebView webView() {
        return find(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    private static WebView find(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = find(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Fills in the page's form (fields: name=value&...) and sends it; returns where the server
     * sends the page, after handing it to the dialog (or the page's text when it stays).
     */
    public static String submit(WebView view, String fields) throws IOException {
        String url = shadowOf(view).getLastLoadedUrl();
        String page = read(open(url, null));
        Matcher action = Pattern.compile("<form[^>]*action=\"([^\"]*)\"").matcher(page);
        action.find();
        Matcher hidden = Pattern.compile("<input type=\"hidden\" name=\"([^\"]*)\" value=\"([^\"]*)\">").matcher(page);
        while (hidden.find()) {
            fields += "&" + hidden.group(1) + "=" + URLEncoder.encode(hidden.group(2), "UTF-8");
        }
        HttpURLConnection reply = open(URI.create(url).resolve(action.group(1).replace("&amp;", "&")).toString(), fields);
        String location = reply.getHeaderField("Location");
        if (location == null) {
            return read(reply);
        }
        go(view, location);
        return location;
    }

    // taps the page's link to the SDK (its close or result); returns the link
    public static String tapSdkLink(WebView view) throws IOException {
        return tapSdkLink(view, "");
    }

    // taps the page's link to the SDK with the action (close, googleplay, ...); returns the link
    public static String tapSdkLink(WebView view, String action) throws IOException {
        Matcher link = Pattern.compile("href=\"(beldelin://" + action + "[^\"]*)\"").matcher(read(open(shadowOf(view).getLastLoadedUrl(), null)));
        link.find();
        String address = link.group(1).replace("&amp;", "&");
        go(view, address);
        return address;
    }

    public static void go(WebView view, String address) {
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, address);
    }

    private static HttpURLConnection open(String url, String form) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setInstanceFollowRedirects(false);
        if (form != null) {
            conn.setDoOutput(true);
            try (OutputStream out = conn.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        conn.getResponseCode();
        return conn;
    }

    private static String read(HttpURLConnection conn) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = conn.getInputStream()) {
            in.transferTo(body);
        }
        return body.toString(StandardCharsets.UTF_8);
    }
}
