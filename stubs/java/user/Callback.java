package user;

import app.bridge.DeferredActionTask;
import androidx.appcompat.app.j_2;
import androidx.appcompat.widget.i0_2;
import androidx.appcompat.widget.p2;

import com.google.android.libraries.play.games.internal.Utils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import platform.Platform;
import threading.TaskHolder;

/**
 * Stand-in for the support SDK's user manager (not served): the active (logged-in) and anonymous
 * users, the push token's sync flag and the unread counts, all kept in the SDK's store.
 */
public class Callback {
    public final j_2 store;
    public final PushTokenManager pushTokenManager;
    public final TaskHolder taskHolder;
    public final i0_2 stateHandler;
    public final Platform platform;
    /** The unread count fetcher. */
    public final p2 status;
    /** The chat page that shows now, if any. */
    public volatile WeakReference scriptHostRef = new WeakReference<>(null);

    public Callback(j_2 store, PushTokenManager pushTokenManager, TaskHolder taskHolder, i0_2 stateHandler, Platform platform, j_2 client) {
        this.store = store;
        this.pushTokenManager = pushTokenManager;
        this.taskHolder = taskHolder;
        this.stateHandler = stateHandler;
        this.platform = platform;
        this.status = new p2(1, store, this, client, null, null, null);
    }

    public void save(Object value, String key) {
        store.put(key, value);
    }

    public boolean isPushTokenSynced() {
        return store.getBoolean("push_token_synced");
    }

    public HashMap getActiveUserData() {
        return toMap(store.getString("active_user"));
    }

    /**
     * The anonymous user's ids; a new anonymous user is made when there is none.
     */
    public HashMap getAnonymousUserData() {
        if (Utils.isBlank(store.getString("anon_user_id_map"))) {
            resetAnonymousUser();
        }
        return toMap(store.getString("anon_user_id_map"));
    }

    public void resetAnonymousUser() {
        HashMap ids = new HashMap<>();
        ids.put("anonymous_id", UUID.randomUUID().toString());
        store.putString("anon_user_id_map", new JSONObject(ids).toString());
    }

    /**
     * True while a user is logged in.
     */
    public boolean isActive() {
        return !Utils.isEmpty(getActiveUserData());
    }

    /**
     * True once the web chat has given the route for push tokens.
     */
    public boolean isReady() {
        return Utils.isNotBlank(store.getString("push_token_sync_route"));
    }

    /**
     * The request params of the active user, or of the anonymous user when none is logged in.
     */
    public HashMap params() {
        HashMap data = getActiveUserData();
        if (Utils.isEmpty(data)) {
            data = getAnonymousUserData();
        }
        return buildUserParams(data);
    }

    /**
     * The user's data as request params, with the device id and the platform id.
     */
    public HashMap buildUserParams(Map data) {
        HashMap params = new HashMap<>();
        if (data != null) {
            for (Object entry : data.entrySet()) {
                Map.Entry pair = (Map.Entry) entry;
                params.put(String.valueOf(pair.getKey()), String.valueOf(pair.getValue()));
            }
        }
        String deviceId = store.getString("hs_did");
        if (Utils.isBlank(deviceId)) {
            deviceId = UUID.randomUUID().toString();
            store.putString("hs_did", deviceId);
        }
        params.put("did", deviceId);
        params.put("platform-id", store.getString("platform_id"));
        return params;
    }

    /**
     * The count of pushes received while the support screens were hidden.
     */
    public int getUnreadCount() {
        return store.getInt("push_unread_count");
    }

    /**
     * The last fetched count plus the pushes received since.
     */
    public int unreadCount() {
        return store.getInt("unread_count") + getUnreadCount();
    }

    /**
     * The user changed: the unread count and push token are synced again on the dispatcher.
     */
    public void execute() {
        taskHolder.dispatcher.execute(new DeferredActionTask(19, this));
    }

    private static HashMap toMap(String json) {
        HashMap map = new HashMap<>();
        if (Utils.isJson(json)) {
            try {
                JSONObject object = new JSONObject(json);
                Iterator<String> keys = object.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    map.put(key, object.get(key));
                }
            } catch (JSONException e) {
                // an unreadable user is no user
            }
        }
        return map;
    }
}
