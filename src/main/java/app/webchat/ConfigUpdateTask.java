/*
 * Applies one payload string pushed from the web chat, with opType choosing which stored setting
 * it updates when run. Type 0 hands the payload to the host activity as page config, 1 saves it as
 * page data, 2 merges its keys into the JSON kept under local_storage_data, and 3 removes keys
 * from that JSON. Type 4 copies selected routes and objects into a store, and any other value
 * reads an issueExists flag. Payload and type are fixed at construction, so each task performs
 * exactly one update.
 */
package app.webchat;

import androidx.appcompat.app.j_2;
import androidx.appcompat.widget.p2;

import com.google.android.libraries.play.games.internal.Utils;
import com.helpshift.activities.HSMainActivity;

import user.Callback;
import support.tasks.Logger;

import java.lang.ref.WeakReference;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ConfigUpdateTask implements Runnable {
    /**
     * Selects the branch in run; any value outside 0 to 4 falls to the default branch.
     */
    public final int opType;
    public final p2 holder;
    public final String payload;

    public ConfigUpdateTask(p2 bridgeHandler, String payload, int opType) {
        this.opType = opType;
        this.holder = bridgeHandler;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (this.opType) {
            case 0: {
                // The fragment is reached through a weak reference and may already be collected,
                // in which case the config is dropped without any log.
                ChatFragmentBase chatFragmentBase = (ChatFragmentBase) ((WeakReference) this.holder.g).get();
                if (chatFragmentBase != null) {
                    ChatFragment fragment = (ChatFragment) chatFragmentBase;
                    if (fragment.parentActivity != null) {
                        ((HSMainActivity) fragment.parentActivity).setPageConfig(this.payload);
                    }
                }
                return;
            }
            case 1:
                ((p2) this.holder.b).savePageData("webchat", this.payload);
                return;
            case 2: {
                // merges the received keys into the stored local storage data
                Object localStore = ((p2) this.holder.b).a;
                // Blank or non-JSON payloads are ignored, leaving the stored data unchanged.
                if (!Utils.isBlank(this.payload) && Utils.isJson(this.payload)) {
                    try {
                        String storedData = ((j_2) localStore).getString("local_storage_data");
                        // With nothing stored yet, the payload is saved as it is. Otherwise each
                        // top-level key of the payload overwrites or adds to the stored object,
                        // e.g. stored {a:1,b:2} plus payload {b:3,c:4} gives {a:1,b:3,c:4}. Nested
                        // objects are replaced whole rather than merged.
                        if (Utils.isNotBlank(storedData)) {
                            JSONObject update = new JSONObject(this.payload);
                            JSONObject merged = new JSONObject(storedData);
                            Iterator<String> keys = update.keys();
                            while (keys.hasNext()) {
                                String key = keys.next();
                                merged.put(key, update.get(key));
                            }
                            ((j_2) localStore).putString("local_storage_data", merged.toString());
                        } else {
                            ((j_2) localStore).putString("local_storage_data", this.payload);
                        }
                    } catch (JSONException e) {
                        // The write comes only after both strings parse, so a parse failure leaves
                        // the stored string exactly as it was.
                        Logger.error("ConfigMangr", "error in storing local storage data", e);
                    }
                }
                return;
            }
            case 3: {
                // removes the keys listed under "data" from the stored local storage data
                p2 configManager = (p2) this.holder.b;
                if (!Utils.isBlank(this.payload) && Utils.isJson(this.payload)) {
                    Object localStore = configManager.a;
                    String storedData = ((j_2) localStore).getString("local_storage_data");
                    // When nothing is stored there is nothing to delete, so no write happens.
                    if (!Utils.isBlank(storedData)) {
                        try {
                            // The payload must hold a "data" array of key names, e.g.
                            // {"data":["a"]} applied to stored {a:1,b:2} leaves {b:2}. Names not
                            // present are skipped. A payload without that array throws before any
                            // write, so the stored data stays unchanged.
                            JSONArray keysToDelete = new JSONObject(this.payload).getJSONArray("data");
                            JSONObject stored = new JSONObject(storedData);
                            for (int i = 0; i < keysToDelete.length(); i++) {
                                String key = keysToDelete.getString(i);
                                if (stored.has(key)) {
                                    stored.remove(key);
                                }
                            }
                            ((j_2) localStore).putString("local_storage_data", stored.toString());
                        } catch (JSONException e) {
                            Logger.error("ConfigMangr", "error in deleting local storage data", e);
                        }
                    }
                }
                return;
            }
            case 4: {
                j_2 dataManager = (j_2) this.holder.e;
                if (!Utils.isBlank(this.payload) && Utils.isJson(this.payload)) {
                    try {
                        JSONObject object = new JSONObject(this.payload);
                        String pollingRoute;
                        try {
                            // A missing polling_route is logged and treated as blank, so nothing
                            // is written and any earlier stored route is kept.
                            pollingRoute = object.getString("polling_route");
                        } catch (JSONException e) {
                            Logger.error("genricDataMngr",
                                    "Error in reading the json value for key ".concat("polling_route"), e);
                            pollingRoute = "";
                        }
                        boolean hasPollingRoute = Utils.isNotBlank(pollingRoute);
                        Object store = dataManager.target;
                        if (hasPollingRoute) {
                            ((j_2) store).putString("polling_route", pollingRoute);
                        }
                        // Read the same way as the polling route; a missing or blank value leaves
                        // the stored one in place.
                        String pushTokenSyncRoute = "";
                        try {
                            pushTokenSyncRoute = object.getString("push_token_sync_route");
                        } catch (JSONException e) {
                            Logger.error("genricDataMngr",
                                    "Error in reading the json value for key ".concat("push_token_sync_route"), e);
                        }
                        if (Utils.isNotBlank(pushTokenSyncRoute)) {
                            ((j_2) store).putString("push_token_sync_route", pushTokenSyncRoute);
                        }
                        // Each of these three objects is written as its JSON string only when
                        // present; absent keys leave earlier values untouched.
                        JSONObject networkHeaders = j_2.getObject("network_headers", object);
                        if (networkHeaders != null) {
                            ((j_2) store).putString("network_headers", networkHeaders.toString());
                        }
                        JSONObject notificationContent = j_2.getObject("notification_content", object);
                        if (notificationContent != null) {
                            ((j_2) store).putString("notification_content", notificationContent.toString());
                        }
                        JSONObject userDataKeyMapping = j_2.getObject("user_data_key_mapping", object);
                        if (userDataKeyMapping != null) {
                            ((j_2) store).putString("user_data_key_mapping", userDataKeyMapping.toString());
                        }
                    } catch (Exception e) {
                        // Any other exception, from parsing the payload or from a write, stops the
                        // remaining writes, while earlier writes in this branch stay applied.
                        Logger.error("genricDataMngr", "Unable to parse the generic sdk data", e);
                    }
                }
                return;
            }
            default:
                try {
                    // A payload that is not JSON lands in the catch and nothing is saved; a JSON
                    // payload without issueExists saves false.
                    JSONObject object = new JSONObject(this.payload);
                    ((Callback) this.holder.c).save(object.optBoolean("issueExists", false), "show_chat_icon_in_helpcenter");
                } catch (Exception e) {
                    Logger.error("wbEvntHndlr", "error in getting the issue exist flag", e);
                }
                return;
        }
    }
}
