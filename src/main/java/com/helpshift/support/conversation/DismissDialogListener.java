/*
 * Closes the landscape validation dialog from showInputValidationError by cancelling it when its
 * OK button is tapped.
 */
package com.helpshift.support.conversation;

import android.content.DialogInterface;

class DismissDialogListener implements android.content.DialogInterface.OnClickListener {
    final ConversationReplyBinder owner;

    DismissDialogListener(ConversationReplyBinder owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
