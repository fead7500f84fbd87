/*
 * Wraps HelpshiftTitan.callbackHandler and a newly made Handler in an am object and passes it to
 * com.helpshift.util.a.c.a.a, dropping any exception.
 */
package com.sellerex.titan;

import android.os.Handler;

final class InitHandlerTask implements Runnable {
    @Override
    public final void run() {
        try {
            final Handler handler = HelpshiftTitan.callbackHandler;
            // The no-argument Handler binds to the calling thread's Looper and throws if that
            // thread has none; that throw is swallowed by the catch below.
            final Handler newHandler = new Handler();
            com.helpshift.util.a.c.a.a(new com.helpshift.support.am(handler, newHandler));
        } catch (Exception e) {
            return;
        }
    }
}
