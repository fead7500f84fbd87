/*
 * Runnable that calls windowDidDismiss on the stored SupercellId object. Every branch of the
 * switch, the default included, makes that same call, so the action value does not change the
 * result.
 */
package app.bridge;

import com.sellerex.titan.SupercellId;

public final class SupercellIdDismissTask implements Runnable {
    public final SupercellId supercellId;
    public final int action;

    public SupercellIdDismissTask(final SupercellId supercellId, final int action) {
        this.action = action;
        this.supercellId = supercellId;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                supercellId.windowDidDismiss();
                break;
            case 1:
                supercellId.windowDidDismiss();
                break;
            case 2:
                supercellId.windowDidDismiss();
                break;
            case 3:
                supercellId.windowDidDismiss();
                break;
            default:
                supercellId.windowDidDismiss();
                break;
        }
    }
}
