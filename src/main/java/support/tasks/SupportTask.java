/*
 * Mode 0 appends a timestamped breadcrumb to the list kept by configManager.a, and mode 1 stores a
 * language value there. Any other mode handles a new push token for the user manager: it stores
 * the token, marks it unsynced and may queue a register task. That task is queued only for a new,
 * non-blank token when user data exist and the user is active. Breadcrumb writes hold the
 * configManager lock, so appends from this task do not interleave.
 */
package support.tasks;

import androidx.appcompat.app.j_2;

import com.google.android.libraries.play.games.internal.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

import app.bridge.DeferredValueTask;
import core.GameContext;

public final class SupportTask implements Runnable {
    public final GameContext owner;
    public final String value;

    public final int mode;

    public SupportTask(GameContext owner, String value, int mode) {
        this.mode = mode;

        this.owner = owner;
        this.value = value;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                // The read, append and write of the breadcrumb list all happen under this lock, so
                // two runs cannot both read the old list and drop an entry.
                synchronized (this.owner.configManager) {
                    try {
                        String note = this.value;

                        // Locale.ENGLISH keeps the timestamp digits and text the same on every
                        // device locale; the time is UTC, as the 'Z' says.
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ENGLISH);
                        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
                        String date = sdf.format(new Date());
                        JSONArray tempOldArray = ((j_2) this.owner.configManager.a).getBreadcrumbs();
                        // A note is cut to its first 5000 characters before trimming, so no stored
                        // note exceeds 5000.
                        if (note.length() > 5000) {
                            note = note.substring(0, 5000);
                        }

                        JSONObject newObj = new JSONObject();
                        // Each entry holds the note under "a" and its UTC time under "d".
                        newObj.put("a", note.trim());
                        newObj.put("d", date);

                        tempOldArray.put(newObj);
                        int len = tempOldArray.length();
                        // Keep only the latest 100 breadcrumbs
                        if (len > 100) {
                            JSONArray newArray = new JSONArray();
                            // Example: appending to 100 stored entries gives len 101, so i runs
                            // from 1 to 100 and only the oldest entry, at index 0, is dropped.
                            for (int i = len - 100; i <= 100; i++) {
                                newArray.put(tempOldArray.getJSONObject(i));
                            }
                            tempOldArray = newArray;
                        }
                        String breadcrumbs = tempOldArray.toString();
                        ((j_2) this.owner.configManager.a).putString("breadcrumbs",
                                Utils.isBlank(breadcrumbs) ? new JSONArray().toString() : breadcrumbs);
                    } catch (Exception e) {
                        // On any failure nothing is written, so the stored breadcrumbs stay as
                        // they were.
                        Logger.error("ConfigMangr", "Error pushing BreadCrumbs", e);
                    }
                }
                break;
            case 1:
                ((j_2) this.owner.configManager.a).putString("language", this.value);
                break;
            default:
                String pushToken = this.value;

                j_2 udManagerStore = this.owner.userManager.store;
                boolean pushTokenChanged = false;
                String oldToken = udManagerStore.getPushToken();
                // Work is done when no token is stored, the token differs, or the last sync is not
                // confirmed; the same already-synced token changes nothing.
                if (Utils.isBlank(oldToken)
                        || !oldToken.equals(pushToken)
                        || !this.owner.userManager.isPushTokenSynced()) {
                    pushTokenChanged = true;
                }

                if (pushTokenChanged) {
                    boolean newRegisterEvent = false;
                    oldToken = udManagerStore.getPushToken();
                    // A register event needs a token that passes Utils.isNotBlank and differs from the stored
                    // one; repeating the same token only resets the sync flag.
                    if (Utils.isNotBlank(pushToken)
                            && !pushToken.equals(oldToken)) {
                        newRegisterEvent = true;
                    }

                    ((j_2) this.owner.userManager.pushTokenManager.store).putString("current_push_token", pushToken);
                    // The token is marked unsynced even when no register task follows, so a later
                    // call with the same token is processed again.
                    this.owner.userManager.save(Boolean.FALSE, "push_token_synced");
                    Map userData = this.owner.userManager.getActiveUserData();
                    // Anonymous user data are used when there is no active user; if both are empty
                    // the token is still stored, but nothing is queued.
                    if (Utils.isEmpty(userData)) {
                        userData = this.owner.userManager.getAnonymousUserData();
                    }
                    if (!Utils.isEmpty(userData)) {
                        if (newRegisterEvent && this.owner.userManager.isActive()) {
                            this.owner.userManager.taskHolder.dispatcher
                                    .execute(new DeferredValueTask(15, this.owner.userManager, pushToken));
                        }
                    }
                }
                break;
        }
    }
}
