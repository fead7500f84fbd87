/*
 * Applies one observable property change to the owning view by matching the property instance by
 * reference against the owner's fields and calling the matching apply method, so the comparisons
 * depend on the owner keeping the same property objects.
 */
package com.helpshift.conversation.handler;

class StateChangeTask extends com.helpshift.common.tasks.Task {
    final BaseConversationView owner;
    final com.helpshift.observable.ObservableProperty state;
    StateChangeTask(BaseConversationView owner, com.helpshift.observable.ObservableProperty state) {
        this.owner = owner;
        this.state = state;
    }
    @Override
    public final void execute() {
        // Dispatches on which property instance changed. replyField refreshes both the reply
        // field and whether reply is enabled, and an unknown property does nothing.
        if (state == owner.canSync) {
            owner.applyReplyEnabled();
        } else if (state == owner.sendButton) {
            owner.applySendButton();
        } else if (state == owner.replyText) {
            owner.applySendButton();
        } else if (state == owner.replyField) {
            owner.applyReplyField();
            owner.applyReplyEnabled();
        } else if (state == owner.scrollJumper) {
            owner.applyScrollJumper();
        } else if (state == owner.resolutionQuestion) {
            owner.applyResolutionQuestion();
        } else if (state == owner.footer) {
            owner.applyFooter();
        } else if (state == owner.conversationUiState) {
            owner.applyConversationUiState();
        }
    }
}
