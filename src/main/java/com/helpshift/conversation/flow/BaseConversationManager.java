package com.helpshift.conversation.flow;

import com.helpshift.account.user.UserContext;
import com.helpshift.common.ListUtils;
import com.helpshift.common.StringUtils;
import com.helpshift.common.domain.Domain;
import com.helpshift.common.observable.ListObserver;
import com.helpshift.common.platform.PlatformContext;
import com.helpshift.config.model.SdkConfig;
import com.helpshift.conversation.flow.messages.Message;
import com.helpshift.conversation.handler.ConversationRenderer;
import com.helpshift.conversation.loader.ConversationLoadListener;
import com.helpshift.conversation.loader.ConversationLoader;
import com.helpshift.conversation.states.IssueState;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Shared logic for single and multi conversation modes. Subclasses decide which conversation is
 * current and how loaded conversations are merged.
 */
public abstract class BaseConversationManager
        implements StateChangeListener,
        LoadCallback,
        ConversationLoadListener {


    protected PlatformContext platformContext;

    protected Domain domain;

    protected UserContext userContext;

    protected ConversationLoader loader;

    private SdkConfig sdkConfig;

    public ConversationRenderer view;

    protected ConversationListener listener;

    /**
     * Lets only one fetch of older conversations run at a time. Every load callback clears it,
     * whether the load succeeds, fails or is cancelled.
     */
    private AtomicBoolean loading = new AtomicBoolean(false);

    public BaseConversationManager(PlatformContext platformContext,
            Domain domain, UserContext userContext,
            ConversationLoader loader) {
        this.platformContext = platformContext;
        this.domain = domain;
        this.userContext = userContext;
        this.loader = loader;

        // The config is captured once here. maybeCreateIssue and canRefresh both depend on its
        // isEnabled().
        sdkConfig = domain.getConfig();
    }

    public abstract void initialize();

    public final void setListener(ConversationListener listener) {
        this.listener = listener;
    }

    public final boolean isViewReady() {
        return view != null && view.hasPendingMessages();
    }

    public abstract void setCallback(ListObserver<Message> callback);

    public abstract void addConversation(Conversation conversation);

    public final void addMessage(Conversation conversation, ConversationDiff diff) {
        Conversation current = getCurrentConversation();
        // The state is captured before the update so a transition can be detected. Listeners hear
        // only real changes, not every message.
        IssueState oldState = current.state;
        current.addMessage(conversation, true, diff);
        if (this.view != null) {
            this.view.hideLoading();
        }
        IssueState newState = current.state;
        if (newState != oldState) {
            current.notifyChange();
            this.onStateChanged(newState);
        }
    }

    public final void replaceMessage(Conversation conversation, ConversationDiff diff) {
        Conversation current = getCurrentConversation();
        IssueState oldState = current.state;
        String oldType = current.type;
        current.replaceMessage(conversation, true, diff);
        if (this.view != null) {
            this.view.hideLoading();
        }
        // Turning a preissue into an issue here asks the listener to create the issue, subject to
        // the checks in maybeCreateIssue.
        if ("preissue".equals(oldType) && "issue".equals(current.type)) {
            this.maybeCreateIssue();
        }
        IssueState newState = current.state;
        if (newState != oldState) {
            current.notifyChange();
            this.onStateChanged(newState);
        }
    }

    public final boolean isSameConversation(Conversation conversation) {
        if (conversation == null) return false;
        Conversation current = getCurrentConversation();
        if (current == null) return false;
        // The server id wins when present, and the local id is compared only when there is no
        // server id. With neither set, nothing matches.
        if (!StringUtils.isEmpty(current.serverId)) {
            return current.serverId.equals(conversation.serverId);
        } else if (!StringUtils.isEmpty(current.localId)) {
            return current.localId.equals(conversation.localId);
        }
        return false;
    }

    @Override
    public final void onStateChanged(IssueState state) {
        if (this.view != null) {
            this.view.setStatus(state);
        }
    }

    public final void maybeCreateIssue() {
        Conversation conversation = getCurrentConversation();
        // Issue creation is requested only when there is a listener, the conversation is not
        // archived and the config is enabled.
        if (this.listener != null && !conversation.isArchived()
                && sdkConfig.isEnabled()) {
            this.listener.onIssueRequested(this, conversation.serverId);
        }
    }

    public final void notifyUpdate() {
        if (this.listener != null) {
            this.listener.onUpdate();
        }
    }

    public final boolean canRefresh() {
        return this.listener != null && this.listener.active && sdkConfig.isEnabled();
    }

    public abstract Conversation getCurrentConversation();

    public abstract void updateActiveState();

    @Override
    public final void setLoadingState(boolean loadable) {
        if (view != null) this.view.setInputEnabled(loadable);
    }

    public final void setView(ConversationRenderer view) {
        this.view = view;
        Conversation conversation = getCurrentConversation();
        // Requires a current conversation to exist; points it back at this manager.
        conversation.manager = this;
    }

    public final boolean isConnected() {
        return this.loader.isConnected();
    }

    public final List<ConversationSummary> getSummaries() {
        List<Conversation> conversations = getConversations();
        List<ConversationSummary> summaries = new ArrayList<>();
        // An empty conversation list yields an empty result rather than null.
        if (ListUtils.isEmpty(conversations)) return summaries;
        int size = conversations.size();
        for (int i = 0; i < size; i++) {
            Conversation conversation = conversations.get(i);
            // position is the index in getConversations(), e.g. the third conversation gets 2.
            summaries.add(new ConversationSummary(conversation.conversationId,
                    i, conversation.title, conversation.subtitle,
                    conversation.isArchived(), conversation.state, conversation.unread));
        }
        return summaries;
    }

    public abstract boolean isMultiConversation();

    public abstract List<Conversation> getConversations();

    public final void loadConversations() {
        // Only the caller that flips the flag starts a fetch. Later calls are dropped until a load
        // callback resets it.
        if (loading.compareAndSet(false, true)) {
            this.loader.fetchOlderConversations(getSummary(), this);
        }
    }

    @Override
    public final void onConversationsLoaded(List<Conversation> conversations, boolean main) {
        if (this.view != null) {
            this.view.hideTypingIndicator();
        }
        // Empty result: release the flag, skip merging and hand the view an empty list.
        if (ListUtils.isEmpty(conversations)) {
            loading.set(false);
            if (this.view != null) {
                this.view.setMessages(new ArrayList<>(), main);
            }
            return;
        }
        for (Conversation conversation : conversations) {
            conversation.load(this.platformContext, this.domain, this.userContext);
            // A display refresh is requested only for the conversation that is already current and
            // displayed.
            boolean refresh = isSameConversation(conversation) && getCurrentConversation().isDisplayed();
            conversation.setMessages(conversation.messages, refresh);
        }
        // Merging comes before the view update, and the flag is released last, so a new fetch
        // cannot start mid-merge.
        this.mergeConversations(conversations);
        if (this.view != null) {
            this.view.setMessages(conversations, main);
        }
        loading.set(false);
    }

    public abstract void mergeConversations(List<Conversation> conversations);

    @Override
    public final void onLoadFailed() {
        // Clearing the flag lets loadConversations run again after a failure.
        loading.set(false);
        if (view != null) {
            view.hideTypingIndicator();
        }
    }

    @Override
    public final void onLoadCancelled() {
        // Clearing the flag lets loadConversations run again after a cancel.
        loading.set(false);
        if (view != null) {
            view.clearInput();
        }
    }

    public abstract Long getConversationId();

    public abstract SummaryPair getSummary();

    /**
     * The name is the title. The preview is the first message's body, falling back to the title
     * when there are no messages. A null conversation gives null.
     */
    protected static SummaryPair buildSummary(Conversation conversation) {
        if (conversation == null) {
            return null;
        }
        String name = conversation.title;
        String preview = conversation.title;
        if (!ListUtils.isEmpty(conversation.messages)) {
            preview = conversation.messages.get(0).body;
        }
        return new SummaryPair(name, preview);
    }
}
