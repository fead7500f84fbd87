/*
 * UI task that hides the progress and retry widgets, then tells the attached view, if any, to
 * reset.
 */
package com.helpshift.conversation.presenter;

import com.helpshift.common.core.Task;

class ResetTask extends Task {
    final StatePresenter owner;

    ResetTask(StatePresenter owner) {
        this.owner = owner;
    }

    @Override
    public final void execute() {
        owner.progress.setVisible(false);
        owner.retry.setVisible(false);
        if (owner.view != null) {
            owner.view.onReset();
        }
    }
}
