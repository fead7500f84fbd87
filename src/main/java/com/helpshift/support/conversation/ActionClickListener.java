/*
 * Handles a click by queuing a ScreenshotAttachAction for the fragment's presenter on the
 * presenter's executor.
 */
package com.helpshift.support.conversation;

import android.view.View;

import com.helpshift.conversation.handler.NewConversationPresenter;
import com.helpshift.conversation.handler.ScreenshotAttachAction;

class ActionClickListener implements View.OnClickListener {

    final NewConversationFragment host;

    ActionClickListener(NewConversationFragment fragment) {
        host = fragment;
    }

    @Override
    public void onClick(View v) {
        NewConversationPresenter presenter = host.presenter;
        // Clicks are ignored while the presenter reports work in progress.
        if (!presenter.progressState.inProgress) {
            presenter.executor.execute(new ScreenshotAttachAction(presenter));
        }
    }

}
