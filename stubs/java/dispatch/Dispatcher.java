package dispatch;

import android.os.Handler;

/**
 * Stand-in for the support SDK's task dispatcher (not served): runs each task in turn on the
 * SDK's worker thread.
 */
public class Dispatcher {
    public final Handler handler;

    public Dispatcher(Handler handler) {
        this.handler = handler;
    }

    public void execute(Runnable task) {
        handler.post(task);
    }
}
