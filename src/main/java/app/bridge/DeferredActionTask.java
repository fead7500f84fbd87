package app.bridge;

import user.Callback;

import com.google.android.libraries.play.games.internal.Utils;
import com.sellerex.titan.SupercellId;
import com.sellerex.titan.VirtualKeyboardHandler;
import com.sellerex.titan.beldelin.GameAppBeldelin;

import core.GameContext;

import java.util.HashMap;

import app.beldelin.BeldelinLogoutListener;

import support.tasks.Logger;

import unread.UnreadCounter;

/**
 * Deferred action runner. kind picks the action and target is its target, cast to the type that
 * action expects, so a mismatched pair fails with ClassCastException when run.
 */
public final class DeferredActionTask implements Runnable {
    public final int kind;
    public final Object target;

    public DeferredActionTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        Object object = this.target;
        // The value of kind selects which deferred action runs on the target.
        switch (this.kind) {
            // Any other kind does nothing.
            default: {
                return;
            }
            case 24: {
                GameAppBeldelin beldelin = ((BeldelinLogoutListener) object).game;
                String tag = GameAppBeldelin.TAG;
                beldelin.setActive(true);
                return;
            }
            case 23: {
                GameAppBeldelin beldelin = (GameAppBeldelin) object;
                GameAppBeldelin.reset(beldelin);
                beldelin.setActive(true);
                beldelin.start();
                return;
            }
            case 22: {
                ((SupercellId) object).objPtr = 0L;
                return;
            }
            case 21: {
                VirtualKeyboardHandler.inputOkPressed();
                return;
            }
            case 20: {
                try {
                    ((Runnable) object).run();
                    return;
                }
                catch (Exception exception) {
                    Logger.error("SfeWrpRnnble", "Error running operation", exception);
                    return;
                }
            }
            case 19: {
                Callback callback = (Callback) object;
                callback.status.fetchUnreadCount();
                // When the callback is not ready, only the status call above has run.
                if (!callback.isReady()) {
                    return;
                }
                String value = callback.store.getPushToken();
                if (Utils.isBlank(value)) {
                    callback.stateHandler.logNoPushToken();
                    return;
                }
                callback.pushTokenManager.syncPushToken(value, callback.params(), false, new androidx.appcompat.app.j_2(5, callback));
                return;
            }
            case 17: {
                try {
                    UnreadCounter task = (UnreadCounter) object;
                    int status = task.response.fetchUnreadCount();
                    // Only 2xx counts as a live result; for example, status 304 reports fromCache
                    // as true.
                    boolean success = status >= 200 && status < 300;
                    HashMap map = new HashMap<>();
                    map.put("count", task.userManager.unreadCount());
                    map.put("fromCache", !success);
                    task.listener.dispatchEvent("receivedUnreadMessageCount", map);
                    return;
                }
                catch (Exception exception) {
                    Logger.error("rqUnrdCntHdlr", "Error in fetching unread count from remote", exception);
                    return;
                }
            }
            case 15: {
                GameContext.session.holder = (androidx.appcompat.app.j_2) object;
                return;
            }
        }
    }
}
