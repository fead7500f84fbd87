package androidx.appcompat.app;

import android.content.SharedPreferences;

import com.google.android.libraries.play.games.internal.Utils;
import com.sellerex.titan.HelpshiftTitan;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;

import androidx.appcompat.widget.i0_2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import errors.ErrorCode;
import errors.NetworkException;
import http.NetworkResponse;
import network.NetworkClient;

/**
 * Stand-in for an R8-merged class of the support SDK and the app's build (one class for several
 * small roles, chosen by kind): only the kinds and members that this program uses.
 * kind 0 = the SDK's key-value store on SharedPreferences (target = the SharedPreferences)
 * kind 1 = a manager's view of the store (target = the kind-0 store it reads and writes)
 * kind 5 = the push token request's callback (target = the user manager whose sync flag it sets)
 * kind 6 = the game's listener of support events (target = the PushNotificationTask that set it up)
 * kind 7 = the network client (target = the kind-0 store that holds the network headers)
 */
public final class j_2 implements NetworkClient {
    public final int kind;
    public final Object target;

    public j_2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    public SharedPreferences prefs() {
        return kind == 0 ? (SharedPreferences) target : ((j_2) target).prefs();
    }

    /**
     * The stored text, or "" when there is none.
     */
    public String getString(String key) {
        return prefs().getString(key, "");
    }

    public void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public void remove(String key) {
        prefs().edit().remove(key).apply();
    }

    public long getLong(String key) {
        return prefs().getLong(key, 0L);
    }

    public void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public boolean getBoolean(String key) {
        return prefs().getBoolean(key, false);
    }

    /**
     * Stores a Boolean or an Integer under key.
     */
    public void put(String key, Object value) {
        SharedPreferences.Editor editor = prefs().edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            editor.putInt(key, (Integer) value);
        }
        editor.apply();
    }

    public int getInt(String key) {
        return prefs().getInt(key, 0);
    }

    /**
     * The stored breadcrumbs; an empty array when there are none or they can't be read.
     */
    public JSONArray getBreadcrumbs() {
        String breadcrumbs = getString("breadcrumbs");
        if (Utils.isNotBlank(breadcrumbs)) {
            try {
                return new JSONArray(breadcrumbs);
            } catch (JSONException e) {
                // unreadable breadcrumbs start a new array
            }
        }
        return new JSONArray();
    }

    public void setBreadcrumbs(JSONArray breadcrumbs) {
        putString("breadcrumbs", breadcrumbs.toString());
    }

    /**
     * The stored push token, or "".
     */
    public String getPushToken() {
        return getString("current_push_token");
    }

    /**
     * The object under key, or null when there is none.
     */
    public static JSONObject getObject(String key, JSONObject object) {
        return object.optJSONObject(key);
    }

    /**
     * Kind 6: hands a support event to the game.
     */
    public void onEvent(String name, Map data) {
        HelpshiftTitan.onSupportEvent(name, data);
    }

    /**
     * Kind 7: sends the request over HTTP with the stored network headers. Kind 1 requests post
     * their parameters as a form, others add them to the URL. A 401 answer is an auth error.
     */
    @Override
    public NetworkResponse send(i0_2 request) throws NetworkException {
        String route = (String) request.target;
        if (Utils.isBlank(route)) {
            throw new NetworkException(ErrorCode.NETWORK_FAILURE, "No route for the request", null);
        }
        HttpURLConnection connection = null;
        try {
            String query = encode(request.params);
            boolean post = request.kind == 1;
            String url = post || query.length() == 0 ? route : route + (route.indexOf('?') < 0 ? "?" : "&") + query;
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            String headers = ((j_2) target).getString("network_headers");
            if (Utils.isJson(headers)) {
                JSONObject object = new JSONObject(headers);
                Iterator<String> keys = object.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    connection.setRequestProperty(key, object.getString(key));
                }
            }
            if (post) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = connection.getOutputStream();
                out.write(query.getBytes("UTF-8"));
                out.close();
            }
            int status = connection.getResponseCode();
            String body = read(status >= 400 ? connection.getErrorStream() : connection.getInputStream());
            if (status == 401) {
                boolean hasToken = request.params != null && request.params.containsKey("user_auth_token");
                throw new NetworkException(hasToken ? ErrorCode.INVALID_AUTH_TOKEN : ErrorCode.AUTH_TOKEN_NOT_PROVIDED,
                        "Auth error " + status, null);
            }
            return new NetworkResponse(status, body);
        } catch (IOException | JSONException e) {
            throw new NetworkException(ErrorCode.NETWORK_FAILURE, "Request failed", e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static String encode(Map params) throws UnsupportedEncodingException {
        StringBuilder query = new StringBuilder();
        if (params != null) {
            for (Object entry : params.entrySet()) {
                Map.Entry pair = (Map.Entry) entry;
                if (query.length() > 0) {
                    query.append('&');
                }
                query.append(URLEncoder.encode(String.valueOf(pair.getKey()), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(pair.getValue()), "UTF-8"));
            }
        }
        return query.toString();
    }

    private static String read(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int count;
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
        in.close();
        return out.toString("UTF-8");
    }
}
