package com.beldelin.platform.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * purchaseClose with code 999: the payment's message shows in a dialog on the game's activity;
 * when the user closes it, the purchase's listener hears the code and the message.
 */
final class PurchaseCloseMessageRunnable implements Runnable, DialogInterface.OnDismissListener {

    private final String message;
    private final Activity activity;

    PurchaseCloseMessageRunnable(String message, Activity activity) {
        this.message = message;
        this.activity = activity;
    }

    @Override
    public void run() {
        BeldelinToastUtil.hideProgressDialog();
        AlertDialog dialog = new AlertDialog.Builder(activity).setMessage(message)
                .setPositiveButton(android.R.string.ok, null).create();
        dialog.setOnDismissListener(this);
        dialog.show();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (Beldelin.purchaseDialogListener != null) {
            Beldelin.purchaseDialogListener.onComplete(999, message);
        }
    }
}
