/*
 * Carries one key and value pair to d_2.a when run; exceptions are caught and dropped, so the
 * caller never learns whether the call took effect.
 */
package com.sellerex.titan;

import com.helpshift.d_2;

final class HelpshiftSetUserTask implements Runnable {
    final String key;
    final String value;

    HelpshiftSetUserTask(final String key, final String value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public final void run() {
        try {
            d_2.a(key, value);
        } catch (Exception e) {
            return;
        }
    }
}
