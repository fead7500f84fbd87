/*
 * Carries out one event signalled by the web chat, chosen by eventType, when run. Events 0, 4, 5
 * and the default reach the chat fragment through a weak reference and do nothing if it has been
 * collected. Events 1 and 2 call callbacks held by the bridge handler, and 3 clears stored
 * anonymous-user entries. Event 5 is the page-loaded path: it hides the overlays, resets the
 * unread counts, and then pushes migration logs, initial data, orientation, network state and load
 * time into the page.
 */
package app.webchat;

import android.app.NotificationManager;
import android.content.Context;

import androidx.appcompat.app.j_2;
import androidx.appcompat.widget.p2;

import com.google.android.libraries.play.games.internal.Utils;
import com.helpshift.activities.HSMainActivity;

import user.Callback;
import core.GameContext;
import support.tasks.Logger;

import java.lang.ref.WeakReference;

import org.json.JSONArray;
import org.json.JSONObject;

public final class WebchatEventTask implements Runnable {
    public final int eventType;
    public final p2 target;

    public WebchatEventTask(p2 bridgeHandler, int eventType) {
        this.eventType = eventType;
        this.target = bridgeHandler;
    }

    @Override
    public final void run() {
        ChatFragmentBase chatFragmentBase;
        ChatFragment fragment;
        j_2 userStore;
        String migrationLogs;
        switch (this.eventType) {
            case 0:
                chatFragmentBase = (ChatFragmentBase) ((WeakReference) this.target.g).get();
                if (chatFragmentBase != null) {
                    fragment = (ChatFragment) chatFragmentBase;
                    Logger.error("HSChatFragment", "Received onUserAuthenticationFailure event", null);
                    // Shows the error view over a hidden loading view; any value outside 0 to 5
                    // takes the default branch, which sets the same two views.
                    Utils.setVisible(fragment.errorView, true);
                    Utils.setVisible(fragment.loadingView, false);
                }
                break;
            case 1:
                ((Callback) this.target.d).execute();
                break;
            case 2:
                ((Callback) this.target.c).save(Boolean.TRUE, "push_token_synced");
                break;
            case 3:
                userStore = ((Callback) this.target.c).store;
                ((j_2) userStore.target).remove("anon_user_id_map");
                userStore.putString("anon_user_data", "{}");
                break;
            case 4:
                chatFragmentBase = (ChatFragmentBase) ((WeakReference) this.target.g).get();
                if (chatFragmentBase != null) {
                    fragment = (ChatFragment) chatFragmentBase;
                    Logger.debug("HSChatFragment", "onWebchatClosed", null);
                    // Closing is routed through the activity's back-press handling and is skipped
                    // when no activity is attached.
                    if (fragment.parentActivity != null) {
                        ((HSMainActivity) fragment.parentActivity).onBackPressed();
                    }
                }
                break;
            case 5:
                chatFragmentBase = (ChatFragmentBase) ((WeakReference) this.target.g).get();
                if (chatFragmentBase != null) {
                    fragment = (ChatFragment) chatFragmentBase;
                    Logger.debug("HSChatFragment", "onWebchatLoaded", null);
                    Utils.setVisible(fragment.loadingView, false);
                    Utils.setVisible(fragment.errorView, false);
                    Context context = fragment.getContext();
                    if (context != null) {
                        Logger.debug("AppUtil", "Cancelling notification", null);
                        NotificationManager notificationManager = Utils.getNotificationManager(context);
                        if (notificationManager != null) {
                            // Cancels only the notification posted under this exact tag and id
                            // pair.
                            notificationManager.cancel("hsft_notification_tag", 121);
                        }
                    }
                    // Both unread counters are reset to zero each time the page reports it has
                    // loaded.
                    GameContext.instance.userManager.save(0, "unread_count");
                    GameContext.instance.userManager.save(0, "push_unread_count");
                    JSONArray logs;
                    JSONObject sdkMigrationLog;
                    String jsCommand;
                    migrationLogs = "";
                    // The log is built only when the synced flag is unset and the state is neither
                    // 0 nor 1, e.g. state 2 builds a FAILED entry. This code reads the flag but
                    // never sets it.
                    if (!GameContext.instance.migrationData.preferences.getBoolean("mig_log_synced_with_webchat", false)) {
                        int state = GameContext.instance.migrationData.preferences.getInt("migration_state", 0);
                        if (!(state == 1 || state == 0)) {
                            try {
                                String serializedLogs = GameContext.instance.migrationData.preferences.getString("error_logs", "");
                                // A blank stored value becomes an empty array so that the
                                // JSONArray parse does not fail.
                                if (Utils.isBlank(serializedLogs)) {
                                    serializedLogs = "[]";
                                }
                                logs = new JSONArray(serializedLogs);
                                sdkMigrationLog = new JSONObject();
                                sdkMigrationLog.put("migration_state", "FAILED");
                                sdkMigrationLog.put("did", GameContext.instance.migrationData.storage.getString("hs_did"));
                                sdkMigrationLog.put("logs", logs);
                                migrationLogs = sdkMigrationLog.toString();
                            } catch (Exception e) {
                                // the migration log is simply not sent when it can't be built
                            }
                        }
                    }
                    if (Utils.isNotBlank(migrationLogs)) {
                        // JSONObject.quote turns the log into a quoted, escaped JavaScript string
                        // literal, so the page receives the whole object as one string argument.
                        jsCommand = "Helpshift('sdkxMigrationLog', " + JSONObject.quote(migrationLogs) + " ) ";
                        fragment.runScript(jsCommand, null);
                    }
                    // These steps run on every load, after the migration log, so the page gets
                    // current data, orientation and online state even after a reload.
                    fragment.sendInitialData(fragment.initialData);
                    fragment.sendOrientation(fragment.getResources().getConfiguration().orientation);
                    fragment.sendNetworkState(GameContext.instance.networkMonitor.isOnline() ? "online" : "offline");
                    // The load time is sent only when one has been recorded on the fragment.
                    if (Utils.isNotBlank(fragment.nativeLoadTime)) {
                        fragment.runScript("Helpshift('nativeLoadTime','" + fragment.nativeLoadTime + "');", null);
                    }
                }
                break;
            default:
                chatFragmentBase = (ChatFragmentBase) ((WeakReference) this.target.g).get();
                if (chatFragmentBase != null) {
                    fragment = (ChatFragment) chatFragmentBase;
                    Logger.error("HSChatFragment", "Received onWebchatError event", null);
                    Utils.setVisible(fragment.errorView, true);
                    Utils.setVisible(fragment.loadingView, false);
                    break;
                }
                break;
        }
    }
}
