/*
 * Holds the widgets that describe the conversation screen's input controls and copies their state
 * onto a ConversationView. Widget changes arrive through onChanged, which queues a StateChangeTask
 * with runOnUI instead of touching the view directly. Each apply method reads one widget and calls
 * the matching show or hide on the view. Each of them returns early while view is null, so widget
 * state can change before a view is attached, and refreshAll pushes all of it once one is. The
 * paused flag only affects whether reply is enabled.
 */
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

public class BaseConversationView
        implements WidgetListener {
    /**
     * Schedules the StateChangeTask and PausedStateTask work that updates the view.
     */
    private Domain taskQueue;

    ButtonWidget canSync;
    public ConversationView view;
    ButtonWidget sendButton;
    TextInputWidget replyText;
    ButtonWidget replyField;
    ButtonWidget resolutionQuestion;
    FooterWidget footer;
    StatusWidget conversationUiState;
    IndicatorWidget scrollJumper;

    /**
     * Read by applyReplyEnabled and by OptionInputView's reply-field logic; set through setPaused.
     */
    protected boolean paused;

    BaseConversationView(Domain taskQueue) {
        this.taskQueue = taskQueue;
    }

    final void applyResolutionQuestion() {
        if (view == null)
            return;

        if (resolutionQuestion.enabled)
            view.showResolutionQuestion();
        else
            view.hideResolutionQuestion();
    }

    @Override
    public final void onChanged(Widget state) {
        taskQueue.runOnUI(new StateChangeTask(this, state));
    }

    final void applySendButton() {
        if (view == null)
            return;

        // The send button is visible exactly when the view's reply text is non-empty, and
        // setVisible is called only when the visibility actually flips.
        if (StringUtils.isEmpty(view.getReplyText())) {
            if (sendButton.visible)
                sendButton.setVisible(false);
        } else if (!sendButton.visible) {
            sendButton.setVisible(true);
        }

        if (view != null) {
            if (sendButton.visible) {
                view.showSendButton();
            } else {
                view.hideSendButton();
            }
        }
    }

    /**
     * Notifies only when the status really differs, so setting the same status twice fires no
     * change notification.
     */
    final void setConversationStatus(ConversationUiState status) {
        StatusWidget widget = this.conversationUiState;
        if (widget.state != status) {
            widget.state = status;
            widget.notifyChanged();
        }
    }

    final void applyFooter() {
        if (view == null)
            return;

        view.updateFooter(footer.state);
    }

    void applyConversationUiState() {
        if (view == null)
            return;

        view.updateConversationUiState(conversationUiState.state);
    }

    void applyScrollJumper() {
        if (view == null)
            return;

        // When visible, the active flag is passed on so the view can show the jumper in its active
        // or inactive form.
        IndicatorWidget state = scrollJumper;
        if (state.visible) {
            view.showScrollJumper(state.active);
        } else {
            view.hideScrollJumper();
        }
    }

    protected void applyReplyField() {
        if (view == null)
            return;

        if (replyField.enabled) view.showReplyField();
        else view.hideReplyField();
    }

    final void applyReplyEnabled() {
        if (view == null)
            return;

        // Reply is enabled only when canSync and replyField are both enabled and the screen is not
        // paused.
        if (canSync.enabled && replyField.enabled && !paused)
            view.enableReply();
        else
            view.disableReply();
    }

    /**
     * Pushes every widget's current state to the view in one pass; this is needed because the
     * apply methods do nothing while view is null.
     */
    public final void refreshAll() {
        applyReplyEnabled();
        applySendButton();
        applyReplyField();
        applyScrollJumper();
        applyResolutionQuestion();
        applyFooter();
        applyConversationUiState();
    }

    /**
     * Returns input to its default: free-text reply field on, resolution question off, no footer.
     */
    final void resetInput() {
        replyField.setEnabled(true);
        resolutionQuestion.setEnabled(false);
        footer.setState(ConversationFooterState.NONE);
    }

    /**
     * The flag is stored before the task is queued, so the PausedStateTask sees the new value when
     * it runs.
     */
    final void setPaused(boolean paused) {
        this.paused = paused;
        taskQueue.runOnUI(new PausedStateTask(this));
    }

    /**
     * Swaps the reply field and the resolution question for the given footer. For example,
     * PreIssueConversationView passes START_NEW_CONVERSATION once a bot-flow resolution is
     * accepted.
     */
    public final void setMode(ConversationFooterState mode) {
        replyField.setEnabled(false);
        resolutionQuestion.setEnabled(false);
        footer.setState(mode);
    }
}
