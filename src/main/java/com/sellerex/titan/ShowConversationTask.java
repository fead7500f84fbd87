/*
 * Wraps the stored message in an as object and passes it to com.helpshift.util.a.c.a.a when run;
 * any exception is ignored.
 */
package com.sellerex.titan;

final class ShowConversationTask implements Runnable {
    final String message;

    ShowConversationTask(final String message) {
        this.message = message;
    }

    @Override
    public final void run() {
        try {
            com.helpshift.util.a.c.a.a(new com.helpshift.support.as(message));
        } catch (Exception e) {
            return;
        }
    }
}
