/*
 * Handles a click by queuing a StartConversationAction for the fragment's presenter, then clearing
 * the presenter's attachment; clicks while the presenter reports work in progress do nothing.
 */
package com.helpshift.support.conversation;

import android.view.View;

import com.helpshift.conversation.dto.ConversationAttachment;
import com.helpshift.conversation.handler.NewConversationPresenter;
import com.helpshift.conversation.handler.StartConversationAction;

class SubmitClickListener implements View.OnClickListener {

    final NewConversationFragment host;

    SubmitClickListener(NewConversationFragment fragment) {
        host = fragment;
    }

    @Override
    public void onClick(View v) {
        NewConversationPresenter presenter = host.presenter;
        if (!presenter.progressState.inProgress) {
            presenter.executor.execute(new StartConversationAction(presenter));
            // The attachment is cleared only when the start action was queued, never on an ignored
            // click.
            presenter.updateAttachment((ConversationAttachment) null);
        }
    }

}
