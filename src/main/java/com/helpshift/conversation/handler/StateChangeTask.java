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
        // Dispatches on which property instance changed. optionFlag refreshes both the option
        // state and the input mode, and an unknown property does nothing.
        if (state == owner.canSync) {
            owner.applyInputMode();
        } else if (state == owner.visibleFlag) {
            owner.applyConnectivity();
        } else if (state == owner.stateFlag) {
            owner.applyConnectivity();
        } else if (state == owner.optionFlag) {
            owner.applyOptionState();
            owner.applyInputMode();
        } else if (state == owner.pollStatus) {
            owner.applyPollState();
        } else if (state == owner.resolvedFlag) {
            owner.applyAttachmentState();
        } else if (state == owner.statusHolder) {
            owner.applyStatusEnum();
        } else if (state == owner.statusEnum) {
            owner.applyResolution();
        }
    }
}
