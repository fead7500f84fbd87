/*
 * Passes the stored name to a_2.a, with null for the other two arguments, when run, and silently
 * drops any exception the call throws.
 */
package com.sellerex.titan;

import com.helpshift.a_2;

final class HelpshiftLoginTask implements Runnable {
    final String name;

    HelpshiftLoginTask(final String name) {
        this.name = name;
    }

    @Override
    public final void run() {
        try {
            a_2.a(name, null, null);
        } catch (Exception e) {
            return;
        }
    }
}
