/*
 * Binds the conversation screen's views to the ConversationView calls of the flow layer. The
 * constructor finds the reply box, message field, send button and scroll-jump button under the
 * root view. showMessages then creates the ConversationAdapter, and every later method that
 * touches the adapter returns without effect until it exists. Adapter notifications shift message
 * positions by the adapter's header count, because a header item can sit at position 0. User
 * actions reach the host through the ChatViewListener in listener, which the Reply* listener
 * classes read at event time. Attachment events go to the ConversationActionListener instead.
 */
package com.helpshift.support.conversation;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import com.helpshift.R;
import com.helpshift.attachment.AttachmentHandler;
import com.helpshift.attachment.AttachmentOpenTask;
import com.helpshift.common.exception.ConversationErrorType;
import com.helpshift.common.exception.ConversationException;
import com.helpshift.conversation.flow.ConversationView;
import com.helpshift.conversation.flow.messages.ConversationMessage;
import com.helpshift.conversation.flow.messages.HeaderState;
import com.helpshift.conversation.flow.messages.ListState;
import com.helpshift.support.fragments.ConversationAction;
import com.helpshift.support.fragments.ConversationActionListener;
import com.helpshift.support.util.ErrorDisplayHelper;
import com.helpshift.support.util.KeyboardUtil;
import com.helpshift.support.util.StyleUtil;
import com.helpshift.util.CoreProvider;
import com.helpshift.util.FileUtil;
import com.helpshift.util.IntentUtil;
import com.helpshift.util.ViewUtil;

import java.io.File;
import java.util.List;

/**
 * Common view binder used for basic view initialization and attaching the adapter to the
 * recycler view.
 */
class ChatViewBinder implements ConversationView {

    /**
     * Read at event time by the send and text listeners, which null-check it, so clearListener
     * stops their forwarding.
     */
    protected ChatViewListener listener;
    View rootView;
    protected View replyBoxView;
    protected EditText messageEditText;
    ImageButton sendButton;
    /**
     * Null until showMessages runs; each other method that uses it checks for null first.
     */
    ConversationAdapter adapter;
    Context context;
    RecyclerView recyclerView;
    private View scrollJumpButton;
    private View scrollJumpContainer;
    private View progressView;
    private View newMessageIndicator;
    private ConversationActionListener actionListener;

    ChatViewBinder(Context context, RecyclerView recyclerView, View rootView, View progressView,
                   ChatViewListener listener, View scrollJumpContainer, View newMessageIndicator,
                   ConversationActionListener actionListener) {
        this.context = context;
        this.recyclerView = recyclerView;
        // Turning off change animations makes notifyItemChanged redraw a row in place instead of
        // cross-fading it; any other animator type is left as it is.
        RecyclerView.ItemAnimator animator = this.recyclerView.getItemAnimator();
        if (animator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
        }
        this.rootView = rootView;
        // The message field and send button are looked up inside this reply box view, so the
        // layout must nest them under it.
        this.replyBoxView = rootView.findViewById(R.id.relativeLayout1);
        this.messageEditText = (EditText) replyBoxView.findViewById(R.id.hs__messageText);
        this.sendButton = (ImageButton) replyBoxView.findViewById(R.id.hs__sendMessageBtn);
        this.scrollJumpButton = rootView.findViewById(R.id.scroll_jump_button);
        this.progressView = progressView;
        this.listener = listener;
        this.scrollJumpContainer = scrollJumpContainer;
        this.newMessageIndicator = newMessageIndicator;
        this.actionListener = actionListener;
    }

    @Override
    public void showMessages(List<ConversationMessage> messages) {
        // Replaces any earlier adapter; list and header state set on a previous adapter are not
        // passed to the new one.
        adapter = new ConversationAdapter(context, messages, listener);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        // Stacking from the end keeps the newest messages at the bottom, next to the reply box.
        layoutManager.setStackFromEnd(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void updateItemRange(int start, int itemCount) {
        if (adapter == null) {
            return;
        }
        // The header count is added because message positions start after the header. For example,
        // with one header row, inserting 2 messages at start 3 notifies adapter positions 4 and 5.
        adapter.notifyItemRangeInserted(start + adapter.getHeaderCount(), itemCount);
    }

    @Override
    public void scrollToRange(int positionStart, int itemCount) {
        if (adapter == null) {
            return;
        }
        // A range covering every message, such as (0, 10) with 10 messages, triggers a full
        // refresh. A partial range such as (2, 3) with one header row notifies positions 3 to 5 as
        // changed.
        if (positionStart == 0 && itemCount == adapter.getMessageCount()) {
            adapter.notifyDataSetChanged();
        } else {
            adapter.notifyItemRangeChanged(positionStart + adapter.getHeaderCount(), itemCount);
        }
    }

    @Override
    public void clear() {
        // Sends SCREENSHOT_ATTACHMENT with payload true to the action listener; hideLoading sends
        // the same action with false.
        dispatchAttachmentEvent(ConversationAction.SCREENSHOT_ATTACHMENT, true);
    }

    @Override
    public void hideLoading() {
        dispatchAttachmentEvent(ConversationAction.SCREENSHOT_ATTACHMENT, false);
    }

    @Override
    public void showSendButton() {
        sendButton.setEnabled(true);
        // 255 is fully opaque. 64 in hideSendButton is about a quarter, which gives the dimmed
        // disabled look.
        StyleUtil.setImageAlpha(sendButton, 255);
        StyleUtil.setEnabledTint(context, sendButton.getDrawable(), true);
    }

    @Override
    public void hideSendButton() {
        sendButton.setEnabled(false);
        StyleUtil.setImageAlpha(sendButton, 64);
        StyleUtil.setEnabledTint(context, sendButton.getDrawable(), false);
    }

    @Override
    public String getReplyText() {
        return messageEditText.getText().toString();
    }

    @Override
    public void setReplyText(String message) {
        messageEditText.setText(message);
    }

    @Override
    public void showProgressView() {
        // The soft keyboard is hidden through hideSoftKeyboard before the progress view appears.
        hideSoftKeyboard();
        progressView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgressView() {
        progressView.setVisibility(View.GONE);
    }

    @Override
    public void showReplyField() {
        // Restores the 12dp bottom padding that hideReplyField clears.
        updateBottomPadding();
        replyBoxView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideReplyField() {
        // Clears all padding, including the 12dp bottom gap, so the list runs to the bottom edge
        // while the reply box is gone.
        recyclerView.setPadding(0, 0, 0, 0);
        replyBoxView.setVisibility(View.GONE);
    }

    @Override
    public void showTitledMessage(String filePath, String type) {
        // When no file comes back, a FILE_NOT_FOUND snackbar is shown instead of an intent being
        // started.
        File file = FileUtil.getFileIfExists(filePath);
        if(file != null) {
            // We have the file handy
            Intent intent = IntentUtil.createViewIntent(context, file, type);
            startFileIntent(intent, file);
        } else {
            showErrorSnackbar(ConversationErrorType.FILE_NOT_FOUND);
        }
    }

    @Override
    public void showErrorWithTitle(String filePath, String type) {
        File file = FileUtil.getFileIfExists(filePath);
        if(file != null) {
            Intent intent;
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                intent = IntentUtil.createViewIntent(context, file, type);
            } else {
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.fromFile(file), type);
            }

            // We have the file handy
            startFileIntent(intent, file);
        } else {
            showErrorSnackbar(ConversationErrorType.FILE_NOT_FOUND);
        }
    }

    private void startFileIntent(Intent intent, File file) {
        PackageManager packageManager = context.getPackageManager();
        // Checking resolveActivity first avoids the ActivityNotFoundException that startActivity
        // throws when no app matches.
        ComponentName componentNameIfIntentResolves = intent.resolveActivity(packageManager);
        if (componentNameIfIntentResolves != null) {
            context.startActivity(intent);
        } else { // No activity is found to handle the intent. Fallback to the attachment handler if one is set.
            // Without a matching app, the file goes to an AttachmentOpenTask on the attachment
            // handler's executor when a delegate is set; otherwise the user sees
            // NO_APPS_FOR_OPENING_ATTACHMENT.
            AttachmentHandler attachmentHandler = CoreProvider.getInstance().getAttachmentHandler();
            if (attachmentHandler.delegate != null) {
                attachmentHandler.executor.execute(new AttachmentOpenTask(attachmentHandler, file));
            } else {
                showErrorSnackbar(ConversationErrorType.NO_APPS_FOR_OPENING_ATTACHMENT);
            }
        }
    }

    public void showErrorSnackbar(ConversationException ex) {
        // Shows the error as a snackbar anchored on the root view.
        ErrorDisplayHelper.show(ex, rootView);
    }

    @Override
    public void openUrl(String url) {
        // Uses the same resolve-then-start check as startFileIntent but has no attachment-handler
        // fallback, so a URL no app can handle only produces the error snackbar.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        PackageManager packageManager = context.getPackageManager();
        ComponentName componentNameIfIntentResolves = intent.resolveActivity(packageManager);
        if (componentNameIfIntentResolves != null) {
            context.startActivity(intent);
        } else {
            showErrorSnackbar(ConversationErrorType.NO_APPS_FOR_OPENING_ATTACHMENT);
        }
    }

    @Override
    public void showScreen(ListState screen) {
        if (adapter != null) {
            // Any state other than NONE, including null, hides the keyboard. Null is then stored
            // as NONE, and the whole list is rebound.
            if (screen != ListState.NONE) {
                hideSoftKeyboard();
            }
            adapter.listState = screen == null ? ListState.NONE : screen;
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showDialog(HeaderState dialog) {
        if (adapter != null) {
            // The header item lives at position 0 of the adapter
            if (dialog != null && adapter.headerState != dialog) {
                if (adapter.headerState == HeaderState.NONE) {
                    adapter.headerState = dialog;
                    adapter.notifyItemInserted(0);
                } else if (dialog == HeaderState.NONE) {
                    adapter.headerState = dialog;
                    adapter.notifyItemRemoved(0);
                } else {
                    adapter.headerState = dialog;
                    adapter.notifyItemChanged(0);
                }
            }
        }
    }

    @Override
    public void showCsatSubmittedToast() {
        ErrorDisplayHelper.showSnackbar(rootView, context.getResources().getString(R.string.hs__csat_submit_toast), 0);
    }

    @Override
    public void startPolling() {
        // Forwards to the listener's onReplyBoxOpened; does nothing once clearListener has run.
        if (listener != null) {
            listener.onReplyBoxOpened();
        }
    }

    @Override
    public void stopPolling() {
        if (adapter != null) {
            // stopPolling enables the adapter's indicator, and showRetry disables it.
            adapter.setIndicatorEnabled(true);
        }
    }

    @Override
    public void showRetry() {
        if (adapter != null) {
            adapter.setIndicatorEnabled(false);
        }
    }

    @Override
    public void hideRetry() {
        // Forwards to the listener's onMessagesChanged when a listener is set.
        if (listener != null) {
            listener.onMessagesChanged();
        }
    }

    @Override
    public void hideSoftKeyboard() {
        KeyboardUtil.hideKeyboard(context, messageEditText);
    }

    @Override
    public void refreshList() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public boolean isReplyBoxVisible() {
        // Only VISIBLE counts; INVISIBLE and GONE both read as hidden.
        return replyBoxView.getVisibility() == View.VISIBLE;
    }

    public void setupListeners() {
        // Each call adds another text watcher, while the editor-action and click listeners are
        // replaced, so this is meant to run once after construction.
        messageEditText.addTextChangedListener(new ReplyTextWatcher(this));
        messageEditText.setOnEditorActionListener(new ReplyEditorActionListener(this));
        sendButton.setOnClickListener(new ReplySendClickListener(this));
    }

    public void focusReplyBox() {
        messageEditText.requestFocus();
    }

    public void showSoftKeyboard() {
        KeyboardUtil.showKeyboard(context, messageEditText);
    }

    @Override
    public void showScrollJumper(boolean hasNewMessages) {
        scrollJumpContainer.setVisibility(View.VISIBLE);
        String contentDescription;
        // The new-message dot and the spoken content description change together, so screen
        // readers announce whether new messages are waiting.
        if (hasNewMessages) {
            newMessageIndicator.setVisibility(View.VISIBLE);
            contentDescription =
                    context.getString(R.string.hs__jump_button_with_new_message_voice_over);
        } else {
            newMessageIndicator.setVisibility(View.GONE);
            contentDescription = context.getString(R.string.hs__jump_button_voice_over);
        }
        scrollJumpButton.setContentDescription(contentDescription);
    }

    @Override
    public void hideScrollJumper() {
        scrollJumpContainer.setVisibility(View.GONE);
        newMessageIndicator.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        if (adapter == null) {
            return;
        }
        int itemCount = adapter.getItemCount();
        // Jumps to the last adapter row on resume. An empty adapter is skipped because itemCount -
        // 1 would be -1.
        if (itemCount > 0) {
            recyclerView.scrollToPosition(itemCount - 1);
        }
    }

    protected final void updateBottomPadding() {
        // 12dp is converted to pixels by screen density, for example 24px at density 2.0, and the
        // cast truncates it. Left, top and right padding are reset to 0.
        int padding = (int) ViewUtil.dpToPx(context, 12);
        recyclerView.setPadding(0, 0, 0, padding);
    }

    private void dispatchAttachmentEvent(ConversationAction action, boolean payload) {
        // Events are dropped when no action listener was given.
        if (actionListener != null) {
            actionListener.onConversationAction(action, payload);
        }
    }

    public void clearAdapterState() {
        if (adapter != null) {
            // Detaches the adapter's message listener; the adapter itself stays attached to the
            // RecyclerView.
            adapter.messageListener = null;
        }
    }

    public void clearListener() {
        // Afterwards the send and text listeners, startPolling and hideRetry no longer forward
        // anything.
        listener = null;
    }
}
