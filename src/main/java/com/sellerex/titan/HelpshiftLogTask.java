/*
 * Holds a title, a message and a tag and passes them, in that order, to a_2.a when run; any
 * exception is caught and dropped, so a failed call leaves no trace for the caller.
 */
package com.sellerex.titan;

import com.helpshift.a_2;

final class HelpshiftLogTask implements Runnable {
    final String title;
    final String message;
    final String tag;

    HelpshiftLogTask(final String title, final String message, final String tag) {
        this.title = title;
        this.message = message;
        this.tag = tag;
    }

    @Override
    public final void run() {
        try {
            a_2.a(title, message, tag);
        } catch (Exception e) {
            return;
        }
    }
}
