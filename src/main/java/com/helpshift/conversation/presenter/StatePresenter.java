/*
 * Applies the progress and retry widgets to a SetupRenderer. It registers itself as listener on
 * both widgets, and each change is queued as a ViewUpdateTask through runOnUI. While view is null
 * the apply methods return early; setView and clearView are synchronized.
 */
package com.helpshift.conversation.presenter;

import com.helpshift.common.core.Domain;
import com.helpshift.conversation.flow.setup.SetupRenderer;
import com.helpshift.widget.ProgressWidget;
import com.helpshift.widget.RetryWidget;
import com.helpshift.widget.Widget;
import com.helpshift.widget.WidgetListener;

public class StatePresenter implements WidgetListener {

    SetupRenderer view;
    Domain taskQueue;
    ProgressWidget progress;
    RetryWidget retry;

    StatePresenter(Domain taskQueue, ProgressWidget progress, RetryWidget retry) {
        this.taskQueue = taskQueue;
        this.progress = progress;
        this.retry = retry;
        progress.listener = this;
        retry.listener = this;
    }

    public final synchronized void clearView() {
        this.view = null;
    }

    @Override
    public final void onChanged(Widget state) {
        taskQueue.runOnUI(new ViewUpdateTask(this, state));
    }

    void applyProgress() {
        if (view == null)
            return;

        // A local copy is used so the rest of the method works on the view read here.
        SetupRenderer view = this.view;
        if (progress.visible) {
            view.showProgressBar();
            view.showProgressDescription();
        } else
            view.hideProgress();
    }

    void applyRetry() {
        if (view == null)
            return;

        SetupRenderer view = this.view;
        if (retry.visible) {
            // A visible retry widget also forces progress visible, which fires onChanged and
            // queues another ViewUpdateTask to apply progress.
            progress.setVisible(true);
            view.onSetupStarted();
        } else
            view.onSetupNotStarted();
    }

    final void notifyReady() {
        taskQueue.runOnUI(new NotifyReadyTask(this));
    }

    final synchronized void setView(SetupRenderer view) {
        this.view = view;
    }

    public final void reset() {
        taskQueue.runOnUI(new ResetTask(this));
    }
}
