/*
 * Sets HelpshiftTitan.setShowingSupport(true), then passes com.helpshift.util.a.c.a.c an an object
 * built from the current GameApp, the section id and the request converted by n.d.a; exceptions
 * are dropped.
 */
package com.sellerex.titan;

import com.helpshift.support.b_2;

final class ShowFaqSectionTask implements Runnable {
    final String sectionId;
    final b_2 request;

    ShowFaqSectionTask(final String sectionId, final b_2 request) {
        this.sectionId = sectionId;
        this.request = request;
    }

    @Override
    public final void run() {
        try {
            // The flag is set before the call below, so it is already true if building or posting
            // that object throws.
            HelpshiftTitan.setShowingSupport(true);
            com.helpshift.util.a.c.a.c(new com.helpshift.support.an(GameApp.getInstance(), sectionId, com.helpshift.support.n.d.a(request)));
        } catch (Exception e) {
            return;
        }
    }
}
