/*
 * Runnable that opens a support screen through Logger for one key plus an options map. Action 0
 * shows a single FAQ, and any other action shows an FAQ section. Both branches set
 * HelpshiftTitan.isShowing first and drop any exception.
 */
package app.bridge;

import com.sellerex.titan.GameApp;
import com.sellerex.titan.HelpshiftTitan;

import java.util.HashMap;
import java.util.Map;

import support.tasks.Logger;

public final class HelpshiftStringMapTask implements Runnable {
    public final String key;
    public final Map data;
    /**
     * Only 0 is special; every other value, negative ones included, selects showFaqSection.
     */
    public final int action;

    public HelpshiftStringMapTask(final HashMap<String, Object> data, final String key, final int action) {
        this.action = action;
        this.key = key;
        this.data = data;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                try {
                    HelpshiftTitan.isShowing = true;
                    Logger.showSingleFaq(GameApp.getInstance(), this.key, this.data);
                } catch (Exception ignored) {
                    // Ignored
                }
                break;
            default:
                try {
                    HelpshiftTitan.isShowing = true;
                    Logger.showFaqSection(GameApp.getInstance(), this.key, this.data);
                } catch (Exception ignored) {
                    // Ignored
                }
                break;
        }
    }
}
