/*
 * A Runnable whose mode, fixed by the constructor, selects one of three jobs, with fields typed
 * Object and cast in run to match that mode. Modes 0 and 1 copy the GameContext logging flag into
 * a config map and pass it to Logger.configure. They then start HSMainActivity, showing either a
 * FAQ section or a single FAQ named by sectionId. Any other mode casts payload to NetworkClient
 * and sends the request held in owner. It then records whether the push token synced and reports
 * auth-token errors to the PushTokenManager's events.
 */
package support.tasks;

import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.j_2;
import androidx.appcompat.widget.i0_2;

import com.helpshift.activities.HSMainActivity;
import com.sellerex.titan.GameApp;

import java.util.Map;

import user.Callback;
import user.PushTokenManager;
import core.GameContext;
import errors.ErrorCode;
import errors.NetworkException;
import http.NetworkResponse;
import network.NetworkClient;

public final class ActionTask implements Runnable {
    public final Object payload;
    public final Object owner;
    public final Object context;
    public final Object sectionId;

    public final boolean proactive;

    public final int mode;

    /**
     * Fixes mode at 2; flag goes to proactive, which decides in run whether the result is saved or
     * only logged.
     */
    public ActionTask(PushTokenManager pushTokenManager, j_2 client,  i0_2 request, boolean flag, j_2 userStore) {
        mode = 2;

        sectionId = pushTokenManager;
        payload = client;
        owner = request;
        proactive = flag;
        context = userStore;
    }

    /**
     * With mode 0 or 1, run opens a help screen; any other value takes the network branch of run.
     */
    public ActionTask(Map map, GameContext gameContext, GameApp app, String id, int mode) {
        this.mode = mode;

        payload = map;
        owner = gameContext;
        context = app;
        sectionId = id;

        proactive = false;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                Map map = (Map) payload;
                // The flag is written into the caller's own map before Logger.configure reads it,
                // so that map is changed in place.
                map.put("enableLogging", ((GameContext) owner).loggingEnabled);
                Logger.configure(map);

                Intent intent = new Intent((Context) context, HSMainActivity.class);
                intent.putExtra("SERVICE_MODE", "HELP_CENTER_SERVICE_FLAG");
                intent.putExtra("HELPCENTER_MODE", "FAQ_SECTION");
                intent.putExtra("FAQ_SECTION_ID", (String) sectionId);
                intent.putExtra("source", "api");

                // A proactive launch replaces the "api" source and adds FLAG_ACTIVITY_NEW_TASK,
                // which Android requires when an activity is started from a non-activity context.
                if (proactive) {
                    intent.putExtra("source", "proactive");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }

                ((Context) context).startActivity(intent);
                break;
            case 1:
                // Same steps as case 0, but sectionId is sent as the publish id of one FAQ.
                Map map1 = (Map) payload;
                map1.put("enableLogging", ((GameContext) owner).loggingEnabled);
                Logger.configure(map1);

                Intent intent1 = new Intent((Context) context, HSMainActivity.class);
                intent1.putExtra("SERVICE_MODE", "HELP_CENTER_SERVICE_FLAG");
                intent1.putExtra("HELPCENTER_MODE", "SINGLE_FAQ");
                intent1.putExtra("SINGLE_FAQ_PUBLISH_ID", (String) sectionId);
                intent1.putExtra("source", "api");

                if (proactive) {
                    intent1.putExtra("source", "proactive");
                    intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }

                ((Context) context).startActivity(intent1);
                break;
            default:
                try {
                    NetworkClient networkClient = (NetworkClient) payload;
                    NetworkResponse networkResponse = networkClient.send((i0_2) owner);

                    // Only a status in [200, 300) counts as synced: 204 saves true, while 301 or
                    // 404 save false.
                    if (!proactive) {
                        ((Callback) ((j_2) context).target).save(
                                networkResponse.statusCode < 200 || networkResponse.statusCode >= 300 ? false : true,
                                "push_token_synced");
                        break;
                    }
                } catch (NetworkException e) {
                    // A failed send saves the flag as false; only the two auth-token error codes
                    // are also reported as authentication failures.
                    if (!proactive) {
                        ((Callback) ((j_2) context).target).save(false, "push_token_synced");

                        if (e.error == ErrorCode.INVALID_AUTH_TOKEN) {
                            ((i0_2) ((PushTokenManager) sectionId).events).authenticationFailed("invalid user auth token");
                        } else if (e.error == ErrorCode.AUTH_TOKEN_NOT_PROVIDED) {
                            ((i0_2) ((PushTokenManager) sectionId).events).authenticationFailed("missing user auth token");
                        }
                    } else {
                        // With proactive set, the failure is only logged and no sync state is
                        // saved.
                        Logger.error("pshTknManagr", "Network error for deregister push token request", e);
                    }
                    return;
                }
                break;
        }
    }
}
