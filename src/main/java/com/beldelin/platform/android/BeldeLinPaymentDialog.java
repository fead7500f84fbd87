package com.beldelin.platform.android;

import android.content.Context;

/**
 * A payment page (a channel's own web payment) in the SDK's web dialog: the page's end, or the
 * user closing it, comes back as Beldelin.purchaseClose with the page's code. cancelable: the back
 * key may close the page (reported as -1).
 */
public class BeldeLinPaymentDialog extends BeldeLinLoginDialog {

    public BeldeLinPaymentDialog(Context context, String url, boolean cancelable) {
        super(context, url);
        dialogListener = Beldelin::purchaseClose;
        setOnCancelListener(this);
        setCancelable(cancelable);
    }
}
