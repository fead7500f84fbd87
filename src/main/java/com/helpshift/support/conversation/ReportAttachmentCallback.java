/*
 * Receives the file picked for a message field. It queues a SendAttachmentTask on the pre-issue
 * view model's executor, with the message's local and server ids and the file path.
 */
package com.helpshift.support.conversation;

import com.helpshift.common.StringUtils;
import com.helpshift.conversation.flow.messages.ConversationMessage;
import com.helpshift.conversation.handler.PreIssueConversationView;
import com.helpshift.conversation.handler.SendAttachmentTask;
import com.helpshift.support.fragments.AttachmentPickedListener;

class ReportAttachmentCallback implements AttachmentPickedListener {
    final ConversationFragment fragment;
    final ConversationMessage issue;
    /**
     * Holds the field id that ConversationFragment.onMessageFieldUpdated passes in; an empty value
     * means nothing is sent.
     */
    final String userInput;

    ReportAttachmentCallback(ConversationFragment fragment, ConversationMessage issue, String userInput) {
        this.fragment = fragment;
        this.issue = issue;
        this.userInput = userInput;
    }

    @Override
    public final void onAttachmentPicked(String filePath) {
        PreIssueConversationView view = (PreIssueConversationView) fragment.viewModel;
        if (!StringUtils.isEmpty(userInput)) {
            Long localId = issue.localId;
            String serverId = issue.serverId;
            view.executor.submit(new SendAttachmentTask(view, localId, serverId, filePath, userInput));
        }
    }
}
