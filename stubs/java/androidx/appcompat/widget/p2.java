package androidx.appcompat.widget;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import androidx.appcompat.app.j_2;

import com.google.android.libraries.play.games.internal.Utils;

import java.lang.ref.WeakReference;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.webchat.ConfigUpdateTask;
import app.webchat.WebchatEventTask;
import errors.NetworkException;
import http.NetworkResponse;
import network.NetworkClient;
import support.tasks.Logger;
import user.Callback;

/**
 * Stand-in for an R8-merged class of the support SDK (one class for several small roles, chosen
 * by kind): only the kinds and members that this program uses.
 * kind 0 = the config manager (a = the SDK's store)
 * kind 1 = the unread count fetcher (a = the SDK's store, b = the user manager, c = the network
 *          client)
 * kind 2 = the web chat page's script bridge (b = the config manager, c and d = the user manager,
 *          e = the user manager's store, g = the chat fragment, held weakly); each call of the
 *          page posts its event task to the main thread
 */
public final class p2 {
    public final Object a;
    public final Object b;
    public final Object c;
    public final Object d;
    public final Object e;
    public final Object g;
    private final Handler main = new Handler(Looper.getMainLooper());

    public p2(int kind, Object a, Object b, Object c, Object d, Object e, WeakReference g) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
        this.g = g;
    }

    /**
     * Kind 1: fetches the user's unread count from the stored polling route and, on a 2xx answer
     * with a readable count, stores it and clears the count of pushes. Returns the HTTP status,
     * or 0 when nothing usable came back.
     */
    public int fetchUnreadCount() {
        Callback userManager = (Callback) b;
        i0_2 request = new i0_2(2, ((j_2) a).getString("polling_route"), userManager.params());
        try {
            NetworkResponse response = ((NetworkClient) c).send(request);
            if (response.statusCode >= 200 && response.statusCode < 300) {
                int count = new JSONObject(response.body).getInt("unread_count");
                userManager.save(count, "unread_count");
                userManager.save(0, "push_unread_count");
            }
            return response.statusCode;
        } catch (NetworkException | JSONException e) {
            Logger.error("rqUnrdCntHdlr", "Unread count not fetched", e);
            return 0;
        }
    }

    /**
     * Kind 0: stores the data that the page of that name keeps with the app.
     */
    public void savePageData(String page, String data) {
        ((j_2) a).putString(page, data);
    }

    /**
     * Kind 0: the config handed to a page: install values, language, the screen config, the
     * user, breadcrumbs and the page's stored data. helpcenter picks the help center's source.
     */
    public JSONObject getPageConfig(boolean helpcenter) {
        j_2 store = (j_2) a;
        JSONObject config = new JSONObject();
        try {
            config.put("source", helpcenter ? "helpcenter" : "webchat");
            config.put("platformId", store.getString("platform_id"));
            config.put("domain", store.getString("domain"));
            config.put("language", store.getString("language"));
            config.put("did", store.getString("hs_did"));
            config.put("breadcrumbs", store.getBreadcrumbs());
            putJson(config, "config", store.getString("api_config"));
            String user = store.getString("active_user");
            putJson(config, "user", Utils.isJson(user) ? user : store.getString("anon_user_id_map"));
            putJson(config, "localStorage", store.getString("local_storage_data"));
            putJson(config, "webchatData", store.getString("webchat"));
        } catch (JSONException e) {
            Logger.error("ConfigMangr", "Error building the page config", e);
        }
        return config;
    }

    private static void putJson(JSONObject config, String key, String json) throws JSONException {
        if (Utils.isJson(json)) {
            config.put(key, json.trim().startsWith("[") ? new JSONArray(json) : new JSONObject(json));
        }
    }

    @JavascriptInterface
    public void userAuthenticationFailed() {
        main.post(new WebchatEventTask(this, 0));
    }

    @JavascriptInterface
    public void userChanged() {
        main.post(new WebchatEventTask(this, 1));
    }

    @JavascriptInterface
    public void pushTokenSynced() {
        main.post(new WebchatEventTask(this, 2));
    }

    @JavascriptInterface
    public void clearAnonymousUser() {
        main.post(new WebchatEventTask(this, 3));
    }

    @JavascriptInterface
    public void webchatClosed() {
        main.post(new WebchatEventTask(this, 4));
    }

    @JavascriptInterface
    public void webchatLoaded() {
        main.post(new WebchatEventTask(this, 5));
    }

    @JavascriptInterface
    public void webchatError() {
        main.post(new WebchatEventTask(this, 6));
    }

    @JavascriptInterface
    public void updateConfig(String payload) {
        main.post(new ConfigUpdateTask(this, payload, 0));
    }

    @JavascriptInterface
    public void setWebchatData(String payload) {
        main.post(new ConfigUpdateTask(this, payload, 1));
    }

    @JavascriptInterface
    public void setLocalStorage(String payload) {
        main.post(new ConfigUpdateTask(this, payload, 2));
    }

    @JavascriptInterface
    public void removeLocalStorage(String payload) {
        main.post(new ConfigUpdateTask(this, payload, 3));
    }

    @JavascriptInterface
    public void setGenericSdkData(String payload) {
        main.post(new ConfigUpdateTask(this, payload, 4));
    }

    @JavascriptInterface
    public void setIssueExists(String payload) {
        main.post(new ConfigUpdateTask(this, payload, 5));
    }
}
