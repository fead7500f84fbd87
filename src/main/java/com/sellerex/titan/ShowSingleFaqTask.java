/*
 * Sets HelpshiftTitan.setShowingSupport(true), then passes com.helpshift.util.a.c.a.c an av object
 * built from the current GameApp, the FAQ id and the converted request; exceptions are dropped,
 * and the flag is set before the call.
 */
package com.sellerex.titan;

import com.helpshift.support.b_2;

final class ShowSingleFaqTask implements Runnable {
    final String faqId;
    final b_2 request;

    ShowSingleFaqTask(final String faqId, final b_2 request) {
        this.faqId = faqId;
        this.request = request;
    }

    @Override
    public final void run() {
        try {
            HelpshiftTitan.setShowingSupport(true);
            com.helpshift.util.a.c.a.c(new com.helpshift.support.av(GameApp.getInstance(), faqId, com.helpshift.support.n.d.a(request)));
        } catch (Exception e) {
            return;
        }
    }
}
