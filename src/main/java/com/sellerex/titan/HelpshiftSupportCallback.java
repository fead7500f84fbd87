/*
 * Keeps the shared HelpshiftTitan.sessionActive flag in step with two callbacks: a() sets it to
 * true and b() sets it to false, while a(action) only reads the action's name and discards it.
 */
package com.sellerex.titan;

class HelpshiftSupportCallback implements com.helpshift.support.aw {
    final HelpshiftHost owner;

    HelpshiftSupportCallback(final HelpshiftHost owner) {
        this.owner = owner;
    }

    @Override
    public final void a(final com.helpshift.k.a action) {
        action.name();
    }

    @Override
    public final void a() {
        HelpshiftTitan.sessionActive = true;
    }

    @Override
    public final void b() { HelpshiftTitan.sessionActive = false; }
}
