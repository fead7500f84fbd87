/*
 * Runnable that opens a support screen through Logger with a map of options: action 0 shows a
 * conversation and any other action shows the FAQ list. Both branches set HelpshiftTitan.isShowing
 * before the call and swallow any exception the call throws, so the flag stays true even when
 * opening fails.
 */
package app.bridge;

import com.sellerex.titan.GameApp;
import com.sellerex.titan.HelpshiftTitan;

import java.util.HashMap;
import java.util.Map;

import support.tasks.Logger;

public final class HelpshiftMapTask implements Runnable {
    public final Map data;
    public final int action;
    public HelpshiftMapTask(final HashMap<String, Object> data, final int action) {
        this.action = action;
        this.data = data;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                try {
                    HelpshiftTitan.isShowing = true;
                    Logger.showConversation(GameApp.getInstance(), this.data);
                } catch (Exception ignored) {
                    // Ignored
                }
                break;
            default:
                try {
                    HelpshiftTitan.isShowing = true;
                    Logger.showFaqs(GameApp.getInstance(), this.data);
                } catch (Exception ignored) {
                    // Ignored
                }
                break;
        }
    }
}
