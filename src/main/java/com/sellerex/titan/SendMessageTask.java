/*
 * Wraps the stored message in an at object and passes it to com.helpshift.util.a.c.a.a when run;
 * any exception is ignored.
 */
package com.sellerex.titan;

final class SendMessageTask implements Runnable {
    final String message;

    SendMessageTask(final String message) {
        this.message = message;
    }

    @Override
    public final void run() {
        try {
            com.helpshift.util.a.c.a.a(new com.helpshift.support.at(message));
        } catch (Exception e) {
            return;
        }
    }
}
