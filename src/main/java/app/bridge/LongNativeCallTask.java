/*
 * Passes the timestamp captured at construction to A.c when run.
 */
package app.bridge;

import com.sellerex.titan.GameApp;

import ll.A;

public final class LongNativeCallTask implements Runnable
{
    public final GameApp app;
    public final long timestamp;
    public LongNativeCallTask(final GameApp app, final long timestamp) {
        this.app = app;
        this.timestamp = timestamp;
    }

    @Override
    public final void run()
    {
        // getClass is called only for its side effect: it throws NullPointerException when app is
        // null, before A.c runs.
        this.app.getClass();
        A.c(this.timestamp);
    }
}
