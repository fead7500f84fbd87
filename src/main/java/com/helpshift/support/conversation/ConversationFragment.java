/*
 * Hosts a conversation. It builds a ConversationReplyBinder as renderer and a view model from
 * CoreProvider, then routes ChatViewListener and connectivity callbacks to that view model, cast
 * to PreIssueConversationView. While resumed, it listens for connectivity broadcasts. On each
 * resume it resets the network retry policy, records a REPORTED_ISSUE event when the conversation
 * has no issue id, and queues a conversation refresh. onResume and onPause must stay paired,
 * because the receiver is registered in one and unregistered in the other.
 */
package com.helpshift.support.conversation;

import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;

import com.helpshift.R;
import com.helpshift.analytics.AnalyticsEventType;
import com.helpshift.common.Domain;
import com.helpshift.common.RefreshScope;
import com.helpshift.common.RefreshScopeTask;
import com.helpshift.common.StringUtils;
import com.helpshift.conversation.flow.ConversationInfo;
import com.helpshift.conversation.flow.ExtendedConversationView;
import com.helpshift.conversation.flow.messages.ConversationMessage;
import com.helpshift.conversation.flow.messages.OptionInputMessage;
import com.helpshift.conversation.flow.messages.input.Option;
import com.helpshift.conversation.handler.PreIssueConversationView;
import com.helpshift.network.ConnectivityListener;
import com.helpshift.network.HSNetworkConnectivityReceiver;
import com.helpshift.support.fragments.ConversationHostFragment;
import com.helpshift.util.CoreProvider;

import java.util.HashMap;

public class ConversationFragment extends BaseConversationFragment implements ConnectivityListener {

    private HSNetworkConnectivityReceiver connectivityReceiver;
    private boolean showHistory;

    /**
     * The arguments are expected to hold the show_conv_history flag; a missing key reads as false.
     */
    public static ConversationFragment newInstance(Bundle bundle) {
        ConversationFragment fragment = new ConversationFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Set before super.onViewCreated, so the flag is in place if that setup calls
        // initViewModel.
        showHistory = getArguments().getBoolean("show_conv_history");
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected final void inflateReplyBoxView(View view) {
        ViewStub replyViewStub = (ViewStub) view.findViewById(R.id.replyBoxViewStub);
        // The layout resource must be set before inflate(), which replaces the stub with that
        // layout in the view tree.
        replyViewStub.setLayoutResource(R.layout.hs__conversational_labelledreplyboxview);
        replyViewStub.inflate();
    }

    @Override
    protected final void initViewModel() {
        // The cast holds only when renderer came from initRenderer, which builds a
        // ConversationReplyBinder, so the renderer must exist before this runs.
        viewModel = CoreProvider.getInstance().getConversationViewModel(showHistory, conversation,
                (ExtendedConversationView) renderer, retainedState);
    }

    @Override
    protected final void initRenderer(RecyclerView recyclerView, View startLoadingView, View scrollJumpContainer,
                                      View newMessageIndicator) {
        // The parent fragment is cast to ConversationHostFragment, so this fragment must be nested
        // inside one; the fragment itself serves as the binder's ChatViewListener.
        renderer = new ConversationReplyBinder(getContext(), recyclerView, getView(), startLoadingView,
                this, scrollJumpContainer, newMessageIndicator, (ConversationHostFragment) getParentFragment());
    }

    @Override
    public void onResume() {
        super.onResume();
        // A fresh receiver is registered on every resume and unregistered in onPause, so only one
        // registration is live at a time.
        connectivityReceiver = new HSNetworkConnectivityReceiver(getContext());
        connectivityReceiver.addListener(this);
        getActivity().registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        CoreProvider.getInstance().getDomain().networkState.retryPolicy.reset();

        ConversationInfo info = viewModel.conversationController.getActiveConversation();
        final String conversationId = info.issueId;
        final String preissueId = info.preIssueId;
        // With no issue id, REPORTED_ISSUE is recorded. The event carries preissue_id only when
        // one exists; otherwise the data map stays null.
        if (StringUtils.isEmpty(conversationId)) {
            HashMap<String, Object> data = null;
            if (!StringUtils.isEmpty(preissueId)) {
                data = new HashMap<>();
                data.put("preissue_id", preissueId);
            }

            viewModel.recordEvent(AnalyticsEventType.REPORTED_ISSUE, data);
        }

        Domain executors = CoreProvider.getInstance().getDomain();
        executors.serialExecutor.submit(new RefreshScopeTask(executors, RefreshScope.CONVERSATION));
    }

    @Override
    public void onPause() {
        // Must mirror onResume, because unregistering a receiver that was never registered throws
        // IllegalArgumentException.
        connectivityReceiver.removeListener(this);
        getActivity().unregisterReceiver(connectivityReceiver);
        super.onPause();
    }

    @Override
    public final void onOptionClicked(OptionInputMessage message, Option option, boolean isCustomPickerClick) {
        ((PreIssueConversationView) viewModel).removeOptionInput(message, option, isCustomPickerClick);
    }

    @Override
    public final void onMessageFieldUpdated(ConversationMessage message, String fieldId, String filePath) {
        // The field id travels as the callback's third argument; once a file is picked,
        // ReportAttachmentCallback sends it for this message.
        getSupportController().requestAttachment(fieldId, filePath,
                new ReportAttachmentCallback(this, message, fieldId));
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int after) {
        ((ExtendedConversationView) renderer).hideInputValidationError();
        super.onTextChanged(s, start, before, after);
    }

    /**
     * Fired by RetryClickListener from the tap-to-retry footer; asks the view model to fetch
     * conversations again.
     */
    @Override
    public final void onRetryRequested() {
        ((PreIssueConversationView) viewModel).fetchConversations();
    }

    @Override
    public final void onNetworkAvailable() {
        ((PreIssueConversationView) viewModel).onConnectionRestored();
    }

    @Override
    public final void onNetworkUnavailable() {
        PreIssueConversationView conversationView = (PreIssueConversationView) viewModel;
        conversationView.networkAvailable = false;
        conversationView.onNetworkStateChanged(false);
        // The no-internet footer (type 1) shows in two cases. Either the active conversation is
        // open and has no pre-issue id or unsynced messages, or messages are pending before a
        // sync. For example, an open conversation with a pre-issue id, synced messages and nothing
        // pending gets no footer.
        boolean openWithoutSync = conversationView.conversationController.getActiveConversation().isOpen()
                && (StringUtils.isEmpty(conversationView.conversationController.getActiveConversation().preIssueId)
                || !conversationView.messagesSynced);
        boolean pendingWithoutSync = conversationView.hasPendingMessages && !conversationView.messagesSynced;
        if (openWithoutSync || pendingWithoutSync) {
            // Shows the "no internet" footer
            ((ExtendedConversationView) conversationView.renderer).showNetworkErrorFooter(1);
        }
    }

    @Override
    public final void showLoading() {
        // Loading here means reloading the view model rather than showing a spinner.
        viewModel.reload();
    }

}
