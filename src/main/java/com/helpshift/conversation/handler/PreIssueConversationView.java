/*
 * Drives a bot-led conversation that can begin before any server issue exists. When the current
 * conversation has neither serverId nor preIssueId, setup asks the controller to create a
 * pre-issue and hears back through onPreIssueCreationSuccess or onPreIssueCreationFailure;
 * otherwise it reprocesses the stored messages. Each message batch goes through prepareMessages,
 * which calls processMessages to split the last bot message and to record lastMessage and
 * hasOptionSelection on the OptionInputView mediator. updateInputState then decides whether
 * progress shows and whether reply is disabled. View work is queued through domain.runOnUI, and
 * network work through runParallel or runSerial tasks.
 */
package com.helpshift.conversation.handler;

import com.helpshift.common.ListUtils;
import com.helpshift.common.StringUtils;
import com.helpshift.common.core.Domain;
import com.helpshift.common.exception.NetworkException;
import com.helpshift.common.exception.RootAPIException;
import com.helpshift.common.platform.Platform;
import com.helpshift.common.util.TimeUtil;
import com.helpshift.conversation.controller.ConversationController;
import com.helpshift.conversation.controller.PreIssueListener;
import com.helpshift.conversation.dto.IssueState;
import com.helpshift.conversation.flow.BaseConversationManager;
import com.helpshift.conversation.flow.Conversation;
import com.helpshift.conversation.flow.ExtendedConversationView;
import com.helpshift.conversation.flow.messages.AdminMessage;
import com.helpshift.conversation.flow.messages.AdminMessageWithOptionInput;
import com.helpshift.conversation.flow.messages.AdminMessageWithTextInput;
import com.helpshift.conversation.flow.messages.ConversationFooterState;
import com.helpshift.conversation.flow.messages.FaqListMessage;
import com.helpshift.conversation.flow.messages.FaqListMessageWithOptionInput;
import com.helpshift.conversation.flow.messages.Message;
import com.helpshift.conversation.flow.messages.MessageType;
import com.helpshift.conversation.flow.messages.OptionInputMessage;
import com.helpshift.conversation.flow.messages.UserMessage;
import com.helpshift.conversation.flow.messages.UserMessageState;
import com.helpshift.conversation.flow.messages.UserResponseMessageForOptionInput;
import com.helpshift.conversation.flow.messages.UserResponseMessageForTextInput;
import com.helpshift.conversation.flow.messages.input.InputOption;
import com.helpshift.conversation.flow.messages.input.TextInput;
import com.helpshift.logging.model.LogExtra;
import com.helpshift.util.Logger;
import com.helpshift.util.Pair;
import com.helpshift.widget.ConversationWidget;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Conversation model for bot-driven pre-issue flows. It splits bot messages carrying options into
 * a text message plus a separate option message. hasBotInput tracks whether bot input is pending.
 * botMessageHandled tracks whether the latest bot message was already handled.
 */
public class PreIssueConversationView extends ConversationViewModel
        implements PreIssueListener {

    public boolean botMessageHandled;
    public boolean hasBotInput;

    /**
     * fetchConversations and retryMessage start no network work while this is false;
     * onConnectionRestored sets it back to true.
     */
    public boolean isOnline = true;

    /**
     * When false, startNewConversation only restarts polling after the base reset.
     */
    private boolean isPreIssue;

    /**
     * Makes addMessages scroll to the bottom once per stretch of pending bot input; it is cleared
     * when no bot input is pending.
     */
    boolean loadingShown;

    /**
     * Set when a poll failure showed the reconnecting footer, so that the next successful poll
     * queues a RefreshViewTask once.
     */
    boolean retryPending;

    public PreIssueConversationView(Platform platform,
                                    Domain taskQueue,
                                    ConversationController conversationController,
                                    BaseConversationManager manager,
                                    ExtendedConversationView view,
                                    boolean isPreIssue,
                                    boolean useCachedData) {
        super(platform, taskQueue, conversationController, manager, view, useCachedData);
        this.isPreIssue = isPreIssue;
    }

    @Override
    protected final void initConversationWidget() {
        // The widget is bound to whichever conversation is current at init time.
        conversationWidget =
                new ConversationWidget(config,
                        conversationManager.getCurrentConversation(),
                        conversationController);
    }

    @Override
    protected final BaseConversationView createWidgetMediator(Domain taskQueue) {
        // Other methods cast widgetMediator to OptionInputView, so this must keep returning that
        // type.
        return new OptionInputView(taskQueue);
    }

    @Override
    protected final void initMessages() {
        super.initMessages();
        // A greeting is added only for a conversation with neither serverId nor preIssueId and
        // only if the configured greeting is non-empty.
        if (StringUtils.isEmpty(conversationManager.getCurrentConversation().serverId)
                && StringUtils.isEmpty(conversationManager.getCurrentConversation().preIssueId)) {
            String greetingMessage = config.getString("conversationGreetingMessage");
            if (!StringUtils.isEmpty(greetingMessage)) {
                // One timestamp string yields both the stored createdAt text and its epoch millis,
                // so the two agree.
                String createdAt = TimeUtil.getCurrentTimestamp(platform);
                long epochTime = TimeUtil.toEpochMillis(createdAt);
                AdminMessage greeting = new AdminMessage("", greetingMessage, createdAt, epochTime, "Bot");
                greeting.setDependencies(domain, platform);
                // Tying the greeting to the current conversation's localId keeps it with that
                // conversation.
                greeting.conversationLocalId = conversationManager.getCurrentConversation().localId;
                messageListManager.addItems(Collections.<Message>singletonList(greeting));
            }
        }
    }

    @Override
    protected final List<Message> buildMessageList(Conversation conversation) {
        Conversation currentConversation = conversationManager.getCurrentConversation();
        // Bot processing (splitting option messages, updating input state) runs only for the
        // current, active conversation; any other conversation is shown as a plain copy of its
        // messages.
        if (currentConversation.localId.equals(conversation.localId) && currentConversation.isActive()) {
            return processMessages(conversation.messages, false);
        }
        return new ArrayList<>(conversation.messages);
    }

    @Override
    public final void setupConversation() {
        super.setupConversation();
        // A brand-new local conversation must first be registered as a pre-issue. One that already
        // has an id only reprocesses its stored messages; the result is ignored because the call
        // is made for its effect on hasBotInput, lastMessage and input state.
        if (StringUtils.isEmpty(conversationManager.getCurrentConversation().serverId)
                && StringUtils.isEmpty(conversationManager.getCurrentConversation().preIssueId)) {
            fetchConversations();
        } else {
            prepareMessages(conversationManager.getCurrentConversation().messages);
        }
    }

    /**
     * When offline it reports failure at once through onPreIssueCreationFailure instead of calling
     * the controller. Otherwise it hides the keyboard, disables reply, shows progress and asks the
     * controller to create a pre-issue with this object as listener.
     */
    public final void fetchConversations() {
        if (!isOnline) {
            onPreIssueCreationFailure(new Exception("No internet connection."));
            return;
        }

        resetViewState();
        setProgressVisible(true);
        conversationController.createPreIssue(conversationManager, this);
    }

    /**
     * Stamps target one millisecond after previous, so the split option message sorts right after
     * its text part. For example, previous.epochTime 1000 gives a Date of 1001, which is formatted
     * and parsed back so createdAt and epochTime match.
     */
    private static void setTimestampAfter(Message target, Message previous) {
        Date date = new Date(previous.epochTime + 1);
        String ts = TimeUtil.dateFormat.format(date);
        long createdAt = TimeUtil.toEpochMillis(ts);
        target.setCreatedAt(ts);
        target.epochTime = createdAt;
    }

    /**
     * Removes every OPTION_INPUT message from the timeline. It scans a copy of items so removal
     * cannot disturb the loop, and null items count as empty.
     */
    private void updateOptionMessages() {
        if (messageListManager == null)
            return;

        MessageListManager timeline = messageListManager;
        List<Message> messages;
        if (timeline.items != null) {
            messages = new ArrayList<>(timeline.items);
        } else {
            messages = new ArrayList<>();
        }
        List<Message> optionsMessages = new ArrayList<>();
        if (!ListUtils.isEmpty(messages)) {
            for (Message message : messages) {
                if (message.type == MessageType.OPTION_INPUT) {
                    optionsMessages.add(message);
                }
            }
            messageListManager.removeItems(optionsMessages);
        }
    }

    public final void removeOptionInput(OptionInputMessage optionInput,
                                        InputOption oldState,
                                        boolean retry) {

        if (messageListManager == null)
            return;

        // The index must be read before removeItems, because afterwards the message is no longer
        // in items.
        int clickedIndex =
                messageListManager.items.indexOf(optionInput);

        messageListManager.removeItems(Collections.singletonList((Message) optionInput));
        // Scrolls to the item that sat just above the removed option bubble.
        renderer.scrollToRange(clickedIndex - 1, 1);

        resetReplyState();
        resetViewState();
        // The chosen option, the previous option state and the retry flag go to
        // CreateConversationTask, which runs in parallel.
        domain.runParallel(new CreateConversationTask(this, optionInput, oldState, retry));
    }

    /**
     * Called before each outgoing bot request in this class, so the user cannot type or see typing
     * while waiting.
     */
    private void resetViewState() {
        if (renderer != null) {
            renderer.hideSoftKeyboard();
        }
        replyWidget.setEnabled(false);
        hideTypingSpinner();
    }

    @Override
    public final void onPollFailure() {
        Logger.log("Helpshift_ConvsatnlVM",
                "On conversation inbox poll failure", null, (LogExtra[]) null);
        setProgressVisible(false);
        // The reconnecting footer shows only when the device is online, the latest bot message is
        // not yet handled, a bot question is pending or the conversation is in bot flow, and the
        // issue is still in progress.
        if (platform.isOnline()
                && !botMessageHandled
                && (hasBotInput || conversationManager.getCurrentConversation().isInBotFlow())
                && Conversation.isInProgressState(conversationManager.getCurrentConversation().issueState)) {
            domain.runOnUI(new ShowReconnectingTask(this));
            retryPending = true;
        }
    }

    @Override
    public final void onPollSuccess() {
        // Only a poll that follows a reconnecting notice triggers a refresh; the flag is cleared
        // so later polls do not.
        if (retryPending) {
            domain.runOnUI(new RefreshViewTask(this));
            retryPending = false;
        }
    }

    @Override
    public final void refreshReplyInput() {
        // Reruns OptionInputView.applyReplyField, which picks text input, option input or the
        // plain reply field.
        if (widgetMediator != null)
            widgetMediator.applyReplyField();
    }

    public final void setProgressVisible(boolean visible) {
        domain.runOnUI(new UpdateLoadingStateTask(this, visible));
    }

    /**
     * Works on a copy of the incoming collection and returns it, updating hasBotInput and copying
     * it into the mediator's hasOptionSelection. If the last bot message has the same id as the
     * mediator's lastMessage, it was already processed and only botMessageHandled is set.
     */
    private List<Message> processMessages(Collection<? extends Message> list, boolean hadBotInput) {
        List<Message> messages = new ArrayList<>(list);
        Conversation conversation =
                conversationManager.getCurrentConversation();
        hasBotInput = Conversation.hasBotInput(messages, hadBotInput);
        ((OptionInputView) widgetMediator).hasOptionSelection = hasBotInput;
        if (hasBotInput) {
            // The last bot message comes from the current conversation, not from the incoming
            // list.
            Message last = conversation.getLastBotMessage();
            Message lastMessage =
                    ((OptionInputView) widgetMediator).lastMessage;
            if (lastMessage != null && (last != null) && lastMessage.messageId.equals(last.messageId)) {
                botMessageHandled = true;
            } else {
                if ((last != null) &&
                        ((last.type == MessageType.ADMIN_TEXT_WITH_OPTION_INPUT) ||
                                (last.type == MessageType.FAQ_LIST_WITH_OPTION_INPUT))) {
                    // A combined message is split only if the incoming list actually contains it.
                    // For example, [user, botWithOptions] becomes [user, text part, option
                    // message], with the option message at index 2.
                    int index = messages.indexOf(last);
                    if (index != -1) {
                        Pair<Message, OptionInputMessage> splitPair;
                        if (last.type == MessageType.ADMIN_TEXT_WITH_OPTION_INPUT) {
                            splitPair = splitAdminOptions((AdminMessageWithOptionInput) last);
                        } else {
                            splitPair = splitFaqOptions((FaqListMessageWithOptionInput) last);
                        }
                        setTimestampAfter(splitPair.second, splitPair.first);
                        messages.remove(index);
                        messages.add(index, splitPair.first);
                        messages.add(index + 1, splitPair.second);
                        ((OptionInputView) widgetMediator).lastMessage =
                                splitPair.second;
                    }
                } else {
                    ((OptionInputView) widgetMediator).lastMessage = last;
                }

                // Older option bubbles already in the timeline are removed; the new one stays in
                // the returned list, which is added afterwards.
                if (last != null) {
                    updateOptionMessages();
                    botMessageHandled = true;
                } else {
                    botMessageHandled = false;
                }
            }
        } else {
            // With no pending bot input, the next bot message counts as not yet handled.
            botMessageHandled = false;
        }
        return messages;
    }

    @Override
    protected final void sendMessage(String message) {
        // Free text goes through the base path unless bot input is pending.
        resetReplyState();
        if (!hasBotInput) {
            super.sendMessage(message);
            return;
        }

        Message optionOrInputMessage =
                ((OptionInputView) widgetMediator).lastMessage;
        // While bot input is pending, only a text-input question accepts a typed reply. Any other
        // pending bot message goes to handleUnsupportedReply.
        if ((optionOrInputMessage != null)
                && (optionOrInputMessage instanceof AdminMessageWithTextInput)) {
            // Check message data
            TextInput inputData;
            final AdminMessageWithTextInput inputMessage =
                    (AdminMessageWithTextInput) optionOrInputMessage;
            inputData = inputMessage.input;

            // If the reply passes the question's validation, the error is hidden, input is reset
            // and cleared, and a SendIssueTask runs serially. If it fails, the reply text is kept
            // so the user can correct it.
            if (inputData.validate(message)) {
                ((ExtendedConversationView) renderer).hideInputValidationError();
                resetViewState();
                clearReplyText();
                domain.runSerial(new
                        SendIssueTask(this, message, inputMessage));
            } else {
                // Validation failure
                ((ExtendedConversationView) renderer)
                        .showInputValidationError(inputData.validationError);
            }
        } else {
            super.handleUnsupportedReply();
        }
    }

    @Override
    public final void retryMessage(Message message) {
        // Retries are dropped silently while offline.
        if (!isOnline)
            return;

        domain.runParallel(new
                PostMessageTask(this, message));
    }

    @Override
    public final void startNewConversation() {
        super.startNewConversation();
        // Screens that are not pre-issue screens only resume polling after the base reset.
        if (!isPreIssue) {
            renderer.startPolling();
            return;
        }

        // Reset
        BaseConversationView widgetMediator = this.widgetMediator;
        // Pre-issue screens hide the reply field, resolution question and footer until the chosen
        // conversation's state is applied.
        widgetMediator.replyField.setEnabled(false);
        widgetMediator.resolutionQuestion.setEnabled(false);
        widgetMediator.footer.setState(ConversationFooterState.NONE);

        ConversationController controller = conversationController;
        List<Conversation> conversations =
                controller.conversationDAO.readConversations(controller.user.localId.longValue());
        List<Conversation> rawConversations = new ArrayList<>();
        Conversation conversation = null;

        if (!conversations.isEmpty()) {
            for (Conversation conv : conversations) {
                // Conversations read from the DAO get platform, domain and user set before use.
                conv.setDependencies(controller.platform,
                        controller.domain,
                        controller.user);
                if (Conversation.isInProgressState(conv.issueState)) {
                    rawConversations.add(conv);
                }
            }
            // The latest in-progress stored conversation is reused along with its metadata; a new
            // one is created only when none is in progress.
            if (!rawConversations.isEmpty()) {
                conversation = ConversationController.getLatestConversation(rawConversations);
                conversation.setMetadata(
                        controller.conversationDAO.readConversationMeta(conversation.localId.longValue()));
            }
        }

        if (conversation == null) {
            conversation = conversationController.createNewConversation();
        }

        conversationManager.addConversation(conversation);

        // setupConversation runs before refreshAll and initMessages, so the conversation's state
        // is set up before widgets are pushed to the view and the greeting check runs.
        setupConversation();
        this.widgetMediator.refreshAll();
        initMessages();

        renderer.refreshList();
    }

    @Override
    public final void onSkipClick() {
        resetReplyState();

        final Message optionOrInputMessage =
                ((OptionInputView) widgetMediator).lastMessage;
        // Only a pending text-input question can be skipped, but the skip bubble is hidden in
        // every case.
        if (optionOrInputMessage instanceof AdminMessageWithTextInput) {
            scrollToBottom();
            resetViewState();
            // The pending question itself is handed to SendMessageRetryTask, which runs serially.
            domain.runSerial(new
                    SendMessageRetryTask(this, optionOrInputMessage));
        }

        ((ExtendedConversationView) renderer).hideSkipBubble();

    }

    /**
     * Builds a FaqListMessage and an OptionInputMessage from the same combined message and gives
     * each the domain and platform; returns null for null input.
     */
    private Pair<Message, OptionInputMessage> splitFaqOptions(FaqListMessageWithOptionInput faqOption) {
        if (faqOption == null)
            return null;

        Message message = new FaqListMessage(faqOption);
        OptionInputMessage options = new OptionInputMessage(faqOption);
        options.setDependencies(domain, platform);
        message.setDependencies(domain, platform);
        return new Pair<>(message, options);
    }

    /**
     * Same split for an admin text message: an AdminMessage for the text and an OptionInputMessage
     * for the choices.
     */
    private Pair<Message, OptionInputMessage> splitAdminOptions(AdminMessageWithOptionInput adminOption) {
        if (adminOption == null)
            return null;

        Message message = new AdminMessage(adminOption);
        OptionInputMessage options =
                new OptionInputMessage(adminOption);
        options.setDependencies(domain, platform);
        message.setDependencies(domain, platform);
        return new Pair<Message, OptionInputMessage>(message, options);
    }

    @Override
    public final void addMessages(Collection<? extends Message> list) {
        // The base class receives the already-split list. The view scrolls to the bottom once when
        // bot input first becomes pending and rearms when it clears.
        List<Message> messageList = prepareMessages(list);
        if (hasBotInput) {
            if (!loadingShown) {
                scrollToBottom();
                loadingShown = true;
            }
        } else {
            loadingShown = false;
        }
        super.addMessages(messageList);
    }

    @Override
    public final void updateMessage(Message message) {
        // Input state is recomputed before the base update. For example, a user reply that reaches
        // SENT can bring the progress indicator back.
        updateInputState();
        super.updateMessage(message);
    }

    @Override
    public final void onIssueStateChanged(IssueState state) {
        // Outside a bot flow the base handling applies, with reply kept disabled while a bot
        // question is pending.
        if (!conversationManager.getCurrentConversation().isInBotFlow()) {
            super.onIssueStateChanged(state);
            if (hasBotInput) {
                replyWidget.setEnabled(false);
            }
            return;
        }

        switch (state) {
            // Inside a bot flow only RESOLUTION_ACCEPTED is acted on: the footer switches to
            // start-new-conversation mode and the next bot message counts as unhandled. Input
            // state is recomputed for every state.
            case RESOLUTION_ACCEPTED:
                botMessageHandled = false;
                widgetMediator.setMode(ConversationFooterState.START_NEW_CONVERSATION);
                onResolutionAccepted();
                break;
        }

        updateInputState();
    }

    public final void onConnectionRestored() {
        isOnline = true;
        // With no server or pre-issue id yet, reconnecting retries pre-issue creation; otherwise
        // only input state is refreshed. The network error footer is hidden in both cases.
        if (StringUtils.isEmpty(conversationManager.getCurrentConversation().serverId) &&
                StringUtils.isEmpty(conversationManager.getCurrentConversation().preIssueId)) {
            fetchConversations();
        } else {
            updateInputState();
        }
        ((ExtendedConversationView) renderer).hideNetworkErrorFooter();
    }

    private void hideTypingSpinner() {
        typingIndicatorWidget.setEnabled(false);
    }

    @Override
    public final void onPreIssueCreationSuccess(long id) {
        refreshConversation();
    }

    @Override
    public final void refreshConversation() {
        // The resume refresh is queued onto the UI through runOnUI.
        domain.runOnUI(new ResumeRefreshTask(this));
    }

    @Override
    public final void onPreIssueCreationFailure(Exception exception) {
        Logger.log("Helpshift_ConvsatnlVM",
                "Error filing a pre-issue", exception);
        // The failure is logged and the status update is queued onto the UI.
        domain.runOnUI(new UpdateStatusTask(this));
    }

    /**
     * Compares bot input before and after processing. Outside a bot flow, when pending bot input
     * has just cleared, user input is re-enabled if the conversation allows it, old option bubbles
     * are removed, the typing indicator is turned on and ResetViewTask is queued. When bot input
     * has just appeared, user input is disabled. For example, hadBotInput true and a batch with no
     * bot question takes the first branch.
     */
    private List<Message> prepareMessages(Collection<? extends Message> list) {
        boolean hadBotInput = this.hasBotInput;
        List<Message> processedMessages = this.processMessages(list, hadBotInput);
        if (!conversationManager.getCurrentConversation().isInBotFlow()) {
            if (hadBotInput && !hasBotInput) {
                conversationManager.getCurrentConversation()
                        .setUserInputEnabled(conversationManager.getCurrentConversation().canEnableUserInput());
                updateOptionMessages();
                typingIndicatorWidget.setEnabled(true);
                domain.runOnUI(new ResetViewTask(this));
            } else if (hasBotInput && !hadBotInput) {
                conversationManager.getCurrentConversation()
                        .setUserInputEnabled(false);
            }
        }

        updateInputState();
        return processedMessages;
    }

    /**
     * Decides progress visibility. Resolution requested, resolution accepted or issue created
     * hides it. While a bot question is pending, reply is disabled. If that question is unhandled,
     * progress shows unless the last message is a user response to bot input in any state other
     * than SENT; if handled, progress is hidden.
     */
    private void updateInputState() {
        // Enable or disable message form input based on conversation status.
        IssueState status =
                conversationManager.getCurrentConversation().issueState;
        boolean progressVisibility = true;

        if (status == IssueState.RESOLUTION_REQUESTED
                || status == IssueState.RESOLUTION_ACCEPTED
                || status == IssueState.COMPLETED_ISSUE_CREATED) {
            progressVisibility = false;
        } else {
            if (hasBotInput) {
                replyWidget.setEnabled(false);
                if (!botMessageHandled) {
                    resetViewState();
                    if (messageListManager != null) {
                        Conversation conversation = conversationManager.getCurrentConversation();
                        int itemsSize = conversation.messages.size();
                        if (itemsSize > 0) {
                            Message message =
                                    conversation.messages.get(itemsSize - 1);

                            if (message instanceof UserResponseMessageForTextInput
                                    || message instanceof UserResponseMessageForOptionInput) {
                                UserMessage userMessage =
                                        ((UserMessage) message);
                                if (userMessage.state != UserMessageState.SENT) {
                                    progressVisibility = false;
                                }
                            }
                        }
                    }
                } else {
                    progressVisibility = false;
                }
            } else if (conversationManager.getCurrentConversation().isInBotFlow()) {
                resetViewState();
            } else {
                progressVisibility = false;
            }
        }
        setProgressVisible(progressVisibility);
    }

    // Shows the offline notice when a request failed for lack of network.
    static void handleNetworkException(PreIssueConversationView viewModel, RootAPIException exception) {
        // Acts only when the exception's type is a NetworkException and the platform reports
        // offline; other failures are left to callers.
        if (exception.exceptionType instanceof NetworkException && !viewModel.platform.isOnline()) {
            viewModel.domain.runOnUI(new NetworkErrorTask(viewModel));
        }
    }
}
