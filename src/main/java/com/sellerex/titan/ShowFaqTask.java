/*
 * Sets HelpshiftTitan.setShowingSupport(true), then passes com.helpshift.util.a.c.a.c an ao object
 * built from the current GameApp and the request converted by n.d.a, dropping any exception.
 */
package com.sellerex.titan;

import com.helpshift.support.b_2;

final class ShowFaqTask implements Runnable {
    final b_2 request;

    ShowFaqTask(final b_2 request) {
        this.request = request;
    }

    @Override
    public final void run() {
        try {
            HelpshiftTitan.setShowingSupport(true);
            com.helpshift.util.a.c.a.c(new com.helpshift.support.ao(GameApp.getInstance(), com.helpshift.support.n.d.a(request)));
        } catch (Exception e) {
            return;
        }
    }
}
