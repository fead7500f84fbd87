/*
 * Hands the stored GameApp and string to d_2.a when run and swallows any exception; the app
 * reference is the one captured at construction, not looked up at run time.
 */
package com.sellerex.titan;

import com.helpshift.d_2;

final class HelpshiftShowTask implements Runnable {
    final GameApp app;
    final String value;

    HelpshiftShowTask(final GameApp app, final String value) {
        this.app = app;
        this.value = value;
    }

    @Override
    public final void run() {
        try {
            d_2.a(app, value);
        } catch (Exception e) {
            return;
        }
    }
}
