/*
 * Mode 0 uses the GameContext's UnreadCounter to either post its cached unread count or start a
 * remote fetch, limited to one fetch per interval. Mode 1 sets keep-screen-on on a GL surface view
 * to the given flag, on whatever thread runs the task.
 */
package support.tasks;

import com.sellerex.titan.GL2JNISurfaceView;

import core.GameContext;
import unread.UnreadCounter;

public final class ScreenTask implements Runnable {
    public final Object target;
    public final boolean flag;

    public final int mode;

    public ScreenTask(GameContext gameContext) {
        mode = 0;

        flag = true;
        target = gameContext;
    }

    public ScreenTask(GL2JNISurfaceView view, boolean keepOn) {
        mode = 1;

        target = view;
        flag = keepOn;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                if (flag) {
                    UnreadCounter counter = ((GameContext) this.target).unreadCounter;
                    long now = System.currentTimeMillis();
                    long lastAccess = counter.store.getLong("last_unread_count_api_access");
                    // The interval is 60000 ms (one minute) for an active user and 300000 ms (five
                    // minutes) otherwise.
                    int interval = counter.userManager.isActive() ? 60000 : 300000;
                    // Fetch from remote at most once per interval
                    if (lastAccess != 0L && now - lastAccess < interval) {
                        counter.postCachedCount();
                    } else {
                        counter.store.putLong("last_unread_count_api_access", now);
                        Logger.debug("rqUnrdCntHdlr", "Fetching unread count from remote.", null);
                        counter.taskHolder.dispatcher
                                .execute(new app.bridge.DeferredActionTask(17, counter));
                    }
                } else {
                    ((GameContext) this.target).unreadCounter.postCachedCount();
                }
                break;
            default:
                ((GL2JNISurfaceView) target).setKeepScreenOn(this.flag);
                break;
        }
    }
}
