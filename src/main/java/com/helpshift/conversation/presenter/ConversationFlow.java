/*
 * Connects a SetupManager's setup state to a SetupRenderer through a StatePresenter and two
 * widgets, progress and retry. The constructor makes progress visible if setup is already in
 * progress, hands the view to the presenter, and registers this object both as the manager's setup
 * listener and as a refresh listener on the task queue. Setup state changes become widget
 * visibility changes, which the presenter applies to the view. resume reapplies both widgets, then
 * either signals ready or starts setup.
 */
package com.helpshift.conversation.presenter;

import com.helpshift.common.core.Domain;
import com.helpshift.common.platform.Platform;
import com.helpshift.conversation.flow.setup.SetupRenderer;
import com.helpshift.user.RefreshListener;
import com.helpshift.user.setup.SetupManager;
import com.helpshift.user.setup.SetupState;
import com.helpshift.user.setup.SetupStateListener;
import com.helpshift.widget.ProgressWidget;
import com.helpshift.widget.RetryWidget;

import java.lang.ref.WeakReference;

public class ConversationFlow implements RefreshListener, SetupStateListener {
    private SetupManager setupManager;
    public StatePresenter presenter;
    public final ProgressWidget progress;
    private final RetryWidget retry;
    private Platform platform;

    public ConversationFlow(final Platform platform, Domain taskQueue, SetupManager setupManager, SetupRenderer view) {
        this.platform = platform;
        this.setupManager = setupManager;
        ProgressWidget pending = new ProgressWidget();
        boolean isConvRequestInProgress = setupManager.getState() == SetupState.IN_PROGRESS;
        pending.setVisible(isConvRequestInProgress);
        progress = pending;
        retry = new RetryWidget();
        presenter = new StatePresenter(taskQueue, progress, retry);
        presenter.setView(view);
        // The manager holds only a WeakReference, so this object must be strongly referenced
        // elsewhere to keep receiving state changes.
        this.setupManager.listener = new WeakReference<SetupStateListener>(this);
        taskQueue.getRefreshListeners().register(this);
    }

    @Override
    public final void onRefresh() {
        StatePresenter presenter = this.presenter;
        presenter.taskQueue.runOnUI(new FlushTask(presenter));
    }

    @Override
    public final void onStateChanged(SetupState state) {
        // When offline, any state resets the presenter, hiding both widgets, instead of showing
        // retry or progress.
        if (!platform.isOnline()) {
            presenter.reset();
        } else {
            switch (state) {
                // Both a setup that never started and a failed one show the retry widget.
                case NON_STARTED:
                case FAILED:
                    retry.setVisible(true);
                    break;
                case IN_PROGRESS:
                    progress.setVisible(true);
                    break;
                case COMPLETED:
                    presenter.notifyReady();
                    break;
            }
        }
    }

    public final void resume() {
        StatePresenter presenter = this.presenter;
        presenter.applyProgress();
        presenter.applyRetry();
        // An already completed setup signals ready at once; any other state starts setup, whose
        // progress then arrives through onStateChanged.
        if (setupManager.getState() == SetupState.COMPLETED) {
            presenter.notifyReady();
        } else {
            setupManager.startSetup();
        }
    }
}
