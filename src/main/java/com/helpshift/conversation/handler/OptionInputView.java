/*
 * Reply-field mediator that, while a bot question is pending, shows that question's own text or
 * option input instead of the plain reply field. PreIssueConversationView sets hasOptionSelection
 * and lastMessage while it processes messages.
 */
package com.helpshift.conversation.handler;

import com.helpshift.common.core.Domain;
import com.helpshift.conversation.flow.ExtendedConversationView;
import com.helpshift.conversation.flow.messages.AdminMessageWithTextInput;
import com.helpshift.conversation.flow.messages.Message;
import com.helpshift.conversation.flow.messages.OptionInputMessage;

class OptionInputView extends BaseConversationView {
    boolean hasOptionSelection;
    Message lastMessage;

    OptionInputView(Domain taskQueue) {
        super(taskQueue);
    }

    @Override
    protected final void applyReplyField() {
        if (view == null)
            return;

        Message lastMessage = this.lastMessage;
        // A structured input is shown only when a last message exists, bot input is pending and
        // the screen is not paused. Otherwise, or for any other message type, it falls back to the
        // plain reply field toggle.
        if (lastMessage != null && hasOptionSelection && !paused) {
            switch (lastMessage.type) {
                case ADMIN_TEXT_WITH_TEXT_INPUT:
                    final AdminMessageWithTextInput textInputMessage = (AdminMessageWithTextInput) lastMessage;
                    ((ExtendedConversationView) view)
                            .showTextInput(textInputMessage.input);
                    return;
                case OPTION_INPUT:
                    final OptionInputMessage optionInputMessage = (OptionInputMessage) lastMessage;
                    ((ExtendedConversationView) view)
                            .showOptionInput(optionInputMessage.input);
                    return;
            }
        }

        if (replyField.enabled) {
            view.showReplyField();
        } else {
            view.hideReplyField();
        }
    }
}
