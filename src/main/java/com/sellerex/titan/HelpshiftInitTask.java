/*
 * Runs HelpshiftTitan.initialize() and hands any exception it throws to GameApp.debuggerException,
 * so nothing escapes run().
 */
package com.sellerex.titan;

final class HelpshiftInitTask implements Runnable {
    @Override
    public void run() {
        try {
            HelpshiftTitan.initialize();
        } catch (Exception ex) {
            GameApp.debuggerException(ex);
        }
    }
}
