package com.helpshift.conversation.handler;

import com.helpshift.common.StringUtils;
import com.helpshift.common.core.Domain;
import com.helpshift.conversation.flow.ConversationView;
import com.helpshift.conversation.flow.messages.ConversationFooterState;
import com.helpshift.conversation.flow.messages.ConversationUiState;
import com.helpshift.widget.ButtonWidget;
import com.helpshift.widget.FooterWidget;
import com.helpshift.widget.IndicatorWidget;
import com.helpshift.widget.StatusWidget;
import com.helpshift.widget.TextInputWidget;
import com.helpshift.widget.Widget;
import com.helpshift.widget.WidgetListener;

/**
 * Holds the reply-area widgets and replays their changes to the conversation view on the UI
 * thread.
 */
public class BaseConversationView
        implements WidgetListener {
    private Domain taskQueue;

    ButtonWidget canSync;
    public ConversationView view;
    ButtonWidget visibleFlag;
    TextInputWidget stateFlag;
    ButtonWidget optionFlag;
    ButtonWidget resolvedFlag;
    FooterWidget statusHolder;
    StatusWidget statusEnum;
    IndicatorWidget pollStatus;

    protected boolean paused;

    BaseConversationView(Domain taskQueue) {
        this.taskQueue = taskQueue;
    }

    final void applyAttachmentState() {
        if (view == null)
            return;

        if (resolvedFlag.enabled)
            view.showResolutionQuestion();
        else
            view.hideResolutionQuestion();
    }

    @Override
    public final void onChanged(Widget state) {
        taskQueue.runOnUI(new StateChangeTask(this, state));
    }

    final void applyConnectivity() {
        if (view == null)
            return;

        // The send button follows whether the reply text is empty. setVisible is called only when
        // the state actually flips.
        if (StringUtils.isEmpty(view.getReplyText())) {
            if (visibleFlag.visible)
                visibleFlag.setVisible(false);
        } else if (!visibleFlag.visible) {
            visibleFlag.setVisible(true);
        }

        if (view != null) {
            if (visibleFlag.visible) {
                view.showSendButton();
            } else {
                view.hideSendButton();
            }
        }
    }

    /**
     * Notifies only on a real change, so setting the same status twice causes no UI update.
     */
    final void setConversationStatus(ConversationUiState status) {
        StatusWidget statusHolder = this.statusEnum;
        if (statusHolder.state != status) {
            statusHolder.state = status;
            statusHolder.notifyChanged();
        }
    }

    final void applyStatusEnum() {
        if (view == null)
            return;

        view.updateFooter(statusHolder.state);
    }

    void applyResolution() {
        if (view == null)
            return;

        view.updateConversationUiState(statusEnum.state);
    }

    void applyPollState() {
        if (view == null)
            return;

        IndicatorWidget state = pollStatus;
        if (state.visible) {
            final boolean on = state.active;
            view.showScrollJumper(on);
        } else {
            view.hideScrollJumper();
        }
    }

    protected void applyOptionState() {
        if (view == null)
            return;

        if (optionFlag.enabled) view.showReplyField();
        else view.hideReplyField();
    }

    final void applyInputMode() {
        if (view == null)
            return;

        // Reply is enabled only when canSync and optionFlag are both enabled and the screen is not
        // paused.
        if (canSync.enabled && optionFlag.enabled && !paused)
            view.enableReply();
        else
            view.disableReply();
    }

    /**
     * Pushes every widget state to the view in one pass.
     */
    public final void refreshAll() {
        applyInputMode();
        applyConnectivity();
        applyOptionState();
        applyPollState();
        applyAttachmentState();
        applyStatusEnum();
        applyResolution();
    }

    /**
     * Default footer: reply field enabled, resolution question off, footer NONE.
     */
    final void resetInput() {
        optionFlag.setEnabled(true);
        resolvedFlag.setEnabled(false);
        statusHolder.setState(ConversationFooterState.NONE);
    }

    /**
     * The flag is set before the task is queued, so the task reads the new value.
     */
    final void setPaused(boolean paused) {
        this.paused = paused;
        taskQueue.runOnUI(new PausedStateTask(this));
    }

    /**
     * Hides the reply field and resolution question and shows the given footer instead.
     */
    public final void setMode(ConversationFooterState mode) {
        optionFlag.setEnabled(false);
        resolvedFlag.setEnabled(false);
        statusHolder.setState(mode);
    }
}
