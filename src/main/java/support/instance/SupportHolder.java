/*
 * Lazily creates one shared SupportCore under a lock on INSTANCE, so concurrent callers all
 * receive the same object.
 */
package support.instance;

import android.content.Context;

import support.SupportCore;

public final class SupportHolder {
    public static final SupportHolder INSTANCE = new SupportHolder();

    public SupportCore support = null;

    public static SupportCore getSupport(Context context) {
        SupportCore support;
        synchronized (INSTANCE) {
            if (INSTANCE.support == null) {

                // Uses the application context when one exists; only the first caller's context is
                // ever used.
                if (context.getApplicationContext() != null){
                    context = context.getApplicationContext();
                }
                INSTANCE.support = new SupportCore(context, 0);
            }
            support = INSTANCE.support;
        }

        return support;
    }
}
