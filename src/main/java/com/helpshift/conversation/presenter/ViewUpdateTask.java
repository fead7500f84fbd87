package com.helpshift.conversation.presenter;

import com.helpshift.common.core.Task;
import com.helpshift.widget.Widget;

class ViewUpdateTask extends Task {
    final StatePresenter owner;
    final Widget widget;

    ViewUpdateTask(StatePresenter owner, Widget widget) {
        this.owner = owner;
        this.widget = widget;
    }

    /**
     * Widgets are matched by identity, and a widget that is neither progress nor retry is ignored.
     */
    @Override
    public final void execute() {
        if (widget == owner.progress) {
            owner.applyProgress();
        } else if (widget == owner.retry) {
            owner.applyRetry();
        }
    }
}
