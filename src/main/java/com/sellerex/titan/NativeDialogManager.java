package com.sellerex.titan;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import app.bridge.DialogClickListener;

/**
 * The engine's alert dialog: the title, text and up to three buttons that NativeDialogTask puts
 * in its arguments. The pressed button goes back to the engine with the dialog's id.
 */
public class NativeDialogManager extends DialogFragment {
    public static NativeDialogManager activeDialog;
    public int currentDialog;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        currentDialog = args.getInt("id");
        DialogClickListener listener = new DialogClickListener(1, this);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), getTheme());
        builder.setTitle(args.getString("title"));
        builder.setMessage(args.getString("message"));
        // A button whose label is missing or empty is left out.
        if (hasLabel(args, "button")) {
            builder.setPositiveButton(args.getString("button"), listener);
        }
        if (hasLabel(args, "button2")) {
            builder.setNeutralButton(args.getString("button2"), listener);
        }
        if (hasLabel(args, "button3")) {
            builder.setNegativeButton(args.getString("button3"), listener);
        }
        return builder.create();
    }

    private static boolean hasLabel(Bundle args, String key) {
        String label = args.getString(key);
        return label != null && !label.isEmpty();
    }

    public static native void sendButtonResult(int dialogId, int button);
}
