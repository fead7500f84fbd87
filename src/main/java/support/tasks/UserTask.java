/*
 * Mode 0 switches the logged-in user to the identity in data. It may first wipe the anonymous
 * user, then proceed only if data differs from the active user. In that case it deregisters the
 * old push token and resets the stored user data and breadcrumbs. It then cancels the
 * notification, saves the new user, pushes fresh config into an attached chat page and queues a
 * follow-up task. Other modes handle an incoming push: the unread count grows by one only while
 * the UI is not visible, and then the alert is shown.
 */
package support.tasks;

import android.app.NotificationManager;
import android.content.Context;

import androidx.appcompat.app.j_2;

import com.google.android.libraries.play.games.internal.Utils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import core.GameContext;
import app.webchat.ChatFragment;
import platform.AndroidPlatform;

public final class UserTask implements Runnable {
    public final GameContext owner;
    public final Map data;

    public final int mode;

    public UserTask(GameContext owner, HashMap data, int mode) {
        this.mode = mode;

        this.owner = owner;
        this.data = data;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                // The anonymous wipe happens before the empty-data check, so it runs even when the
                // login data is empty.
                boolean clearAnonymousUser = this.owner.userManager.store.getBoolean("clear_anonymous_user");
                if (clearAnonymousUser) {
                    j_2 udManagerStore = this.owner.userManager.store;
                    ((j_2) udManagerStore.target).remove("anon_user_id_map");
                    udManagerStore.putString("anon_user_data", "{}");
                    this.owner.userManager.resetAnonymousUser();
                }

                Map data = this.data;
                if (Utils.isEmpty(data)) {
                    Logger.error("UsrMngr", "Empty data for user login", null);
                } else {

                    HashMap activeUserData = this.owner.userManager.getActiveUserData();
                    // A login repeating the active user's data changes nothing; no active user, or
                    // different data, continues the switch.
                    if (Utils.isEmpty(activeUserData)
                            || !activeUserData.equals(data)) {

                        // With no active user, the anonymous user is the previous identity used
                        // for deregistration.
                        if (Utils.isEmpty(activeUserData)) {
                            activeUserData = this.owner.userManager.getAnonymousUserData();
                        }

                        this.owner.userManager.stateHandler.clearUnreadCounts();

                        // The old token is deregistered with params built from the previous user's
                        // data captured above, and only when its last sync succeeded.
                        if (this.owner.userManager.isPushTokenSynced()) {
                            this.owner.userManager.pushTokenManager.syncPushToken("unreg",
                                    this.owner.userManager.buildUserParams(activeUserData), true,
                                    new j_2(5, this.owner.userManager));
                        }

                        j_2 udManagerStore = this.owner.userManager.store;
                        ((j_2) udManagerStore.target).remove("active_user");
                        // Previous user's data and breadcrumbs are reset before the new user is
                        // stored.
                        udManagerStore.putString("active_user_data", "{}");
                        udManagerStore.setBreadcrumbs(new JSONArray());

                        Context context = ((AndroidPlatform) this.owner.userManager.platform).context;
                        Logger.debug("AppUtil", "Cancelling notification", null);

                        // Utils.getNotificationManager may give null; then no notification is cancelled and the login
                        // still continues.
                        NotificationManager notificationManager = Utils.getNotificationManager(context);
                        if (notificationManager != null) {
                            notificationManager.cancel("hsft_notification_tag", 121);
                        }

                        // The new user is saved as the JSON form of the login map.
                        udManagerStore.putString("active_user", new JSONObject(data).toString());

                        // The new config is sent by script only while scriptHostRef holds a chat
                        // page.
                        if (!(this.owner.userManager.scriptHostRef.get() == null)) {
                            ChatFragment chatFragment = (ChatFragment)
                                    this.owner.userManager.scriptHostRef.get();
                            String script = "window.helpshiftConfig = JSON.parse(JSON.stringify(" + GameContext.instance.configManager.getPageConfig(false).toString() + "));Helpshift('updateHelpshiftConfig')";
                            chatFragment.runScript(script, null);
                        }
                        this.owner.userManager.taskHolder.dispatcher
                                .execute(new app.bridge.DeferredActionTask(19, this.owner.userManager));
                    }
                }
                break;
            default:
                if (!this.owner.uiVisible) {
                    // For example, a stored count of 3 becomes 4 under "push_unread_count"; while
                    // the UI is visible it is left unchanged.
                    this.owner.userManager.save(1 + this.owner.userManager.getUnreadCount(), "push_unread_count");
                }
                // The alert text comes from the "alert" key of the push data.
                this.owner.notifier.show((String) this.data.get("alert"), true);
                break;
        }
    }
}
