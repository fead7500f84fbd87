package com.sellerex.titan;

import android.app.Dialog;

/**
 * Closes the account-ID window if it is open; its dismiss listener then tells the engine.
 */
public final class IdCloseWindowTask implements Runnable {
    public final SupercellId supercellId;

    public IdCloseWindowTask(SupercellId supercellId) {
        this.supercellId = supercellId;
    }

    @Override
    public final void run() {
        Dialog window = supercellId.window;
        if (window != null) {
            window.dismiss();
        }
    }
}
