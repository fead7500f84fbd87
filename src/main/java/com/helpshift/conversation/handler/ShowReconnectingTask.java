/*
 * UI task queued on a poll failure. It calls showNetworkErrorFooter with the argument 2 on the
 * extended renderer and does nothing if no renderer is attached.
 */
package com.helpshift.conversation.handler;

import com.helpshift.common.core.Task;
import com.helpshift.conversation.flow.ExtendedConversationView;

class ShowReconnectingTask extends Task {
    final PreIssueConversationView owner;

    ShowReconnectingTask(PreIssueConversationView owner) {
        this.owner = owner;
    }

    @Override
    public final void execute() {
        if (this.owner.renderer != null)
            ((ExtendedConversationView) owner.renderer)
                    .showNetworkErrorFooter(2);
    }
}
