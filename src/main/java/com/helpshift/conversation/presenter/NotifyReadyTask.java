/*
 * UI task that tells the presenter's current view, if one is attached, that setup has completed.
 */
package com.helpshift.conversation.presenter;

import com.helpshift.common.core.Task;

class NotifyReadyTask extends Task {
    final StatePresenter owner;

    NotifyReadyTask(StatePresenter owner) {
        this.owner = owner;
    }

    @Override
    public final void execute() {
        if (owner.view != null) {
            owner.view.onSetupCompleted();
        }
    }
}
