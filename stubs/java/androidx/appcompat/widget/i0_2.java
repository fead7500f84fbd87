package androidx.appcompat.widget;

import androidx.appcompat.app.j_2;

import java.util.HashMap;
import java.util.Map;

import core.GameContext;
import support.tasks.Logger;

/**
 * Stand-in for an R8-merged class of the support SDK (one class for several small roles, chosen
 * by kind): only the kinds and members that this program uses.
 * kind 0 = the SDK's events dispatcher and user state handler (target = the SDK's store); events
 *          go to the game's listener that install set in GameContext.session.holder
 * kind 1 = a POST request, kind 2 = a GET request (target = the route, params = the parameters)
 */
public final class i0_2 {
    public final int kind;
    public final Object target;
    public final Map params;

    public i0_2(int kind, Object target, Map params) {
        this.kind = kind;
        this.target = target;
        this.params = params;
    }

    /**
     * Hands the event to the game's listener; without one it is only logged.
     */
    public void dispatchEvent(String name, Map data) {
        j_2 listener = GameContext.session.holder;
        if (listener == null) {
            Logger.debug("EvntDsptchr", "No events listener for " + name, null);
            return;
        }
        listener.onEvent(name, data);
    }

    /**
     * Reports that the server refused the user's authentication, with the reason.
     */
    public void authenticationFailed(String reason) {
        HashMap data = new HashMap<>();
        data.put("reason", reason);
        dispatchEvent("authenticationFailed", data);
    }

    /**
     * After a login, the new user has no push token to register.
     */
    public void logNoPushToken() {
        Logger.debug("UsrMngr", "No push token to register for the new user", null);
    }

    /**
     * Before a login switches the user, drops the old user's unread counts and the last fetch
     * time, so the new user's count is fetched at the next request.
     */
    public void clearUnreadCounts() {
        j_2 store = (j_2) target;
        store.put("unread_count", 0);
        store.put("push_unread_count", 0);
        store.remove("last_unread_count_api_access");
    }
}
