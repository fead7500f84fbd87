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
    private SetupManager conversation;
    public StatePresenter presenter;
    public final ProgressWidget progress;
    private final RetryWidget startFlag;
    private Platform context;

    public ConversationFlow(final Platform context, Domain taskQueue, SetupManager conversation, SetupRenderer view) {
        this.context = context;
        this.conversation = conversation;
        ProgressWidget pending = new ProgressWidget();
        // Progress starts visible only when setup is already IN_PROGRESS.
        boolean isConvRequestInProgress = conversation.getState() == SetupState.IN_PROGRESS;
        pending.setVisible(isConvRequestInProgress);
        progress = pending;
        startFlag = new RetryWidget();
        presenter = new StatePresenter(taskQueue, progress, startFlag);
        presenter.setView(view);
        // Weak reference, so the setup manager does not keep this flow alive.
        this.conversation.listener = new WeakReference<SetupStateListener>(this);
        taskQueue.getRefreshListeners().register(this);
    }

    @Override
    public final void onRefresh() {
        StatePresenter presenter = this.presenter;
        presenter.taskQueue.runOnUI(new FlushTask(presenter));
    }

    @Override
    public final void onStateChanged(SetupState state) {
        // While offline, any state resets both widgets. Online: NON_STARTED and FAILED show retry,
        // IN_PROGRESS shows progress, and COMPLETED notifies the view.
        if (!context.isOnline()) {
            presenter.reset();
        } else {
            switch (state) {
                case NON_STARTED:
                case FAILED:
                    startFlag.setVisible(true);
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

    /**
     * Pushes both widget states to the view directly, then reports completion or starts setup
     * again.
     */
    public final void resume() {
        StatePresenter presenter = this.presenter;
        presenter.applyUpdate();
        presenter.applyStatus();
        if (conversation.getState() == SetupState.COMPLETED) {
            presenter.notifyReady();
        } else {
            conversation.startSetup();
        }
    }
}
