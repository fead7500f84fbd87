/*
 * Turns the platform purchase dialog's completion into a PurchaseDialogResult tagged with the
 * product id. It queues that result on the manager and asks the manager to process its queued
 * results, then sets the manager's pollDelay to 10000.
 */
package app.beldelin;

import com.beldelin.platform.android.Beldelin;
import com.sellerex.titan.beldelin.PurchaseManagerBeldelin;

public final class PurchaseDialogCallback implements Beldelin.PurchaseDialogListener {
    public final PurchaseManagerBeldelin manager;
    public final String productId;

    public PurchaseDialogCallback(PurchaseManagerBeldelin purchaseManagerBeldelin, String str) {
        this.manager = purchaseManagerBeldelin;
        this.productId = str;
    }

    @Override
    public final void onComplete(int i, String str) {
        PurchaseManagerBeldelin purchaseManagerBeldelin = this.manager;
        purchaseManagerBeldelin.getClass();
        PurchaseDialogResult purchaseDialogResult = new PurchaseDialogResult();
        purchaseDialogResult.productId = this.productId;
        purchaseDialogResult.code = i;
        // A null message keeps the result's default empty string, so readers never see null here.
        if (str != null) {
            purchaseDialogResult.message = str;
        }
        purchaseManagerBeldelin.dialogResults.add(purchaseDialogResult);
        purchaseManagerBeldelin.processDialogResults();
        purchaseManagerBeldelin.pollDelay = 10000;
    }
}
