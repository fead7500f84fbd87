/*
 * Posts each toast and each progress-dialog change to a Handler on the main looper, so callers on
 * any thread can use them. The one static progressDialog is the shared state. Posts on the same
 * Handler run in order, so a hide posted after a show closes that show's dialog.
 */
package com.beldelin.platform.android;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Toasts and the one progress dialog of the SDK, always on the main thread.
 */
public class BeldelinToastUtil {

    public static Handler handler = new Handler(Looper.getMainLooper());

    private static ProgressDialog progressDialog;

    public static void showMessage(final Context context, final String message) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, message, Toast.LENGTH_LONG).show();
            }
        });
    }

    // replaces a dialog still showing
    public static void showProgressDialog(final Context context, final String title, final String message) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Closes any earlier dialog first; without this its reference would be overwritten
                // and it would stay on screen.
                dismiss();
                try {
                    // Not cancelable by the user (last argument false), so it closes only through
                    // a hide or a later show; a failure is logged and leaves progressDialog null.
                    progressDialog = ProgressDialog.show(context, title, message, true, false);
                } catch (Exception e) {
                    BeldelinUtil.logd("BeldelinToastUtil", "showProgressDialog:" + e.getMessage());
                }
            }
        });
    }

    public static void hideProgressDialog() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        });
    }

    private static void dismiss() {
        if (progressDialog != null) {
            try {
                progressDialog.dismiss();
            } catch (Exception e) {
                BeldelinUtil.logd("BeldelinToastUtil", "hideProgressDialog:" + e.getMessage());
            }
            // Cleared even when dismiss throws, so the next call does not retry the same dialog.
            progressDialog = null;
        }
    }
}
