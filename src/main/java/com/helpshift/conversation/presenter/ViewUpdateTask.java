package com.helpshift.conversation.presenter;

import com.helpshift.common.core.Task;
import com.helpshift.widget.Widget;

class ViewUpdateTask extends Task {
    final StatePresenter owner;
    final Widget event;

    ViewUpdateTask(StatePresenter owner, Widget event) {
        this.owner = owner;
        this.event = event;
    }

    @Override
    public final void execute() {
        // Matches by identity against the presenter's two widgets. Any other widget is ignored.
        if (event == owner.pending) {
            owner.applyUpdate();
        } else if (event == owner.uiState) {
            owner.applyStatus();
        }
    }
}
