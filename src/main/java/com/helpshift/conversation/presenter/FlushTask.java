/*
 * UI task that forwards a refresh to the presenter's view when a view is attached.
 */
package com.helpshift.conversation.presenter;

import com.helpshift.common.core.Task;

class FlushTask extends Task {
    final StatePresenter owner;

    FlushTask(StatePresenter owner) {
        this.owner = owner;
    }

    @Override
    public final void execute() {
        if (owner.view != null) {
            owner.view.onRefresh();
        }
    }
}
