/*
 * Builds a NativeDialogManager fragment styled with the device default dialog theme from a title,
 * a message, three button labels and an ID. It shows the fragment through the app's fragment
 * manager and records it as the active dialog. Any exception from show goes to
 * GameApp.debuggerException.
 */
package app.bridge;

import android.app.FragmentManager;
import android.os.Bundle;

import com.sellerex.titan.GameApp;
import com.sellerex.titan.NativeDialogManager;

public final class NativeDialogTask implements Runnable {
    public final String title;
    public final String message;
    public final int dialogId;
    public final GameApp app;
    public final String positiveLabel;
    public final String neutralLabel;
    public final String negativeLabel;

    public NativeDialogTask(String title,
                     String message,
                     String positiveLabel,
                     String neutralLabel,
                     String negativeLabel,
                     int dialogId,
                     GameApp app)
    {
        this.title = title;
        this.message = message;
        this.positiveLabel = positiveLabel;
        this.neutralLabel =  neutralLabel;
        this.negativeLabel = negativeLabel;
        this.dialogId = dialogId;
        this.app = app;
    }

    @Override
    public final void run() {
        NativeDialogManager dialog = new NativeDialogManager();
        dialog.setStyle(0, android.R.style.Theme_DeviceDefault_Dialog);
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("message", message);
        // The positive, neutral and negative labels go under "button", "button2" and "button3", in
        // that order.
        args.putString("button", positiveLabel);
        args.putString("button2", neutralLabel);
        args.putString("button3", negativeLabel);
        args.putInt("id", dialogId);
        dialog.setArguments(args);
        // Not cancelable, so the back key or an outside touch does not close it.
        dialog.setCancelable(false);
        FragmentManager fm = app.getFragmentManager();
        try {
            dialog.show(fm, "NativeDialog");
            // activeDialog is set only after show returns without throwing, so a failed show
            // leaves the previous value in place.
            NativeDialogManager.activeDialog = dialog;
        }
        catch (Exception e) {
            GameApp.debuggerException(e);
        }
    }
}
