/*
 * Opens a new date picker dialog from the fragment each time the view is tapped.
 */
package com.helpshift.support.conversation;

import android.view.View;

class OpenDialogClickListener implements View.OnClickListener {
    final ConversationReplyBinder fragment;

    OpenDialogClickListener(ConversationReplyBinder fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.createDatePickerDialog().show();
    }
}
