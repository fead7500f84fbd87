/*
 * Wraps the stored message in an ar object and passes it to com.helpshift.util.a.c.a.a when run;
 * any exception is ignored.
 */
package com.sellerex.titan;

final class MarkReadTask implements Runnable {
    final String message;

    MarkReadTask(final String message) {
        this.message = message;
    }

    @Override
    public final void run() {
        try {
            com.helpshift.util.a.c.a.a(new com.helpshift.support.ar(message));
        } catch (Exception e) {
            return;
        }
    }
}
