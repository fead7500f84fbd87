package com.sellerex.titan;

import android.app.Dialog;

import app.bridge.SupercellIdDismissTask;

/**
 * Opens the account-ID window, a plain dialog, unless it is open already. When it goes, closed
 * by the user or by IdCloseWindowTask, the listener's windowDidDismiss runs on the engine thread.
 */
public final class IdOpenWindowTask implements Runnable {
    public final SupercellId supercellId;
    public final SupercellId listener;

    public IdOpenWindowTask(SupercellId supercellId, SupercellId listener) {
        this.supercellId = supercellId;
        this.listener = listener;
    }

    @Override
    public final void run() {
        if (supercellId.window != null) {
            return;
        }
        final GameApp app = GameApp.getInstance();
        Dialog window = new Dialog(app);
        window.setOnDismissListener(dialog -> {
            supercellId.window = null;
            app.runOnView(new SupercellIdDismissTask(listener, 0));
        });
        supercellId.window = window;
        window.show();
    }
}
