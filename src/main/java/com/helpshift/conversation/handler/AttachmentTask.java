/*
 * A task that, when run, hands a click on an admin attachment message to that message's own
 * handleClick, passing the view held by the owner's conversation manager.
 */
package com.helpshift.conversation.handler;

import com.helpshift.common.core.Task;
import com.helpshift.conversation.flow.BaseConversationManager;
import com.helpshift.conversation.flow.messages.AdminAttachmentMessage;
import com.helpshift.conversation.flow.messages.AdminImageAttachmentMessage;
import com.helpshift.conversation.flow.messages.AttachmentMessage;

class AttachmentTask extends Task {
    final ConversationViewModel owner;
    final AttachmentMessage attachment;

    AttachmentTask(ConversationViewModel owner, AttachmentMessage attachment) {
        this.owner = owner;
        this.attachment = attachment;
    }

    @Override
    public final void execute() {
        // The manager's view is read at run time, so the click goes to whatever view is attached
        // when the task runs.
        BaseConversationManager manager = owner.conversationManager;
        AttachmentMessage attachment = this.attachment;
        // Only the two admin attachment types are handled; any other type falls through the switch
        // and the task does nothing.
        switch (attachment.type) {
            case ADMIN_ATTACHMENT:
                ((AdminAttachmentMessage) attachment).handleClick(manager.view);
                break;
            case ADMIN_IMAGE_ATTACHMENT:
                ((AdminImageAttachmentMessage) attachment).handleClick(manager.view);
                break;
        }
    }
}
