package unread;

import androidx.appcompat.app.j_2;
import androidx.appcompat.widget.i0_2;
import androidx.appcompat.widget.p2;

import java.util.HashMap;

import threading.TaskHolder;
import user.Callback;

/**
 * Stand-in for the support SDK's unread count handler (not served): posts the stored count to the
 * game's listener, or has its fetcher get a new one.
 */
public class UnreadCounter {
    public final j_2 store;
    public final Callback userManager;
    public final TaskHolder taskHolder;
    /** The fetcher. */
    public final p2 response;
    public final i0_2 listener;

    public UnreadCounter(Callback userManager, i0_2 listener) {
        this.store = userManager.store;
        this.userManager = userManager;
        this.taskHolder = userManager.taskHolder;
        this.response = userManager.status;
        this.listener = listener;
    }

    public void postCachedCount() {
        HashMap map = new HashMap<>();
        map.put("count", userManager.unreadCount());
        map.put("fromCache", true);
        listener.dispatchEvent("receivedUnreadMessageCount", map);
    }
}
