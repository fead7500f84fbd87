package com.beldelin.platform.widget;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The SDK's waiting dialog: a spinner with a message, which the user cannot close.
 */
public class BeldelinProgressDialog extends ProgressDialog {

    public BeldelinProgressDialog(Context context, String message) {
        super(context);
        setMessage(message);
        setIndeterminate(true);
        setCancelable(false);
    }
}
