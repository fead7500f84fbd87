/*
 * Adds input-driven reply handling on top of ChatViewBinder. showOptions reconfigures the message
 * field for a TextInput (label, hint, keyboard type, optional skip bubble) or hides the reply box
 * for an OptionsInput. showReplyField undoes those changes back to the plain chat field. The class
 * also shows input validation errors, a three-state network error footer and a date picker dialog
 * prefilled from the field's text. The skip, retry and dismiss listener classes hold this binder
 * and call back into it or its listener.
 */
package com.helpshift.support.conversation;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.RecyclerView.ItemDecoration;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.helpshift.R;
import com.helpshift.common.StringUtils;
import com.helpshift.common.util.DateFormatter;
import com.helpshift.conversation.flow.ExtendedConversationView;
import com.helpshift.conversation.flow.messages.input.Input;
import com.helpshift.conversation.flow.messages.input.OptionsInput;
import com.helpshift.conversation.flow.messages.input.TextInput;
import com.helpshift.support.fragments.ConversationActionListener;
import com.helpshift.util.CoreProvider;
import com.helpshift.util.ViewUtil;

import java.text.ParseException;
import java.util.Calendar;

public class ConversationReplyBinder extends ChatViewBinder implements ExtendedConversationView {
    LinearLayout skipBubbleContainer;
    TextView skipBubbleText;
    TextView errorText;
    /**
     * Created on the first shown skip bubble and then reused, so it can be removed and re-added
     * without piling up copies.
     */
    ItemDecoration labelDecoration;
    LinearLayout networkErrorFooter;

    ConversationReplyBinder(Context context, RecyclerView recyclerView, View rootView,
                             View startLoadingView, ChatViewListener listener,
                             View scrollJumpContainer, View newMessageIndicator,
                             ConversationActionListener actionListener) {
        super(context, recyclerView, rootView, startLoadingView, listener, scrollJumpContainer,
                newMessageIndicator, actionListener);
        skipBubbleText = (TextView) rootView.findViewById(R.id.skipBubbleTextView);
        skipBubbleContainer = (LinearLayout) rootView.findViewById(R.id.skipOuterBubble);
        errorText = (TextView) rootView.findViewById(R.id.errorReplyTextView);
        networkErrorFooter = (LinearLayout) rootView.findViewById(R.id.networkErrorFooter);
    }

    @Override
    public final void showOptions(Input options) {
        // A null input resets the plain chat hint and returns before the padding update at the
        // end.
        if (options == null) {
            resetInputToChatHint();
            return;
        }

        if (options instanceof TextInput) {
            TextInput textInput = (TextInput) options;

            // Undoes a date mode left from an earlier input, in which touch focus was off and taps
            // opened a dialog.
            messageEditText.setFocusableInTouchMode(true);
            messageEditText.setOnClickListener(null);

            // Handle reply box label
            if (!TextUtils.isEmpty(textInput.label)) {
                // The label layout is only shown here; showReplyField hides it again, but a later
                // input without a label does not.
                LinearLayout labelLayout = (LinearLayout) rootView.findViewById(R.id.replyBoxLabelLayout);
                labelLayout.setVisibility(View.VISIBLE);

                TextView labelText = (TextView) replyBoxView.findViewById(R.id.replyFieldLabel);
                labelText.setText(textInput.label);
            }

            // Handle hint
            String hint = TextUtils.isEmpty(textInput.hint) ? "" : textInput.hint;
            messageEditText.setHint(hint);

            // Handle input type
            int inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE;
            switch (textInput.inputType) {
                case 1:
                    inputType = InputType.TYPE_CLASS_TEXT |
                            InputType.TYPE_TEXT_FLAG_MULTI_LINE;
                    break;
                case 2:
                    inputType = InputType.TYPE_CLASS_TEXT |
                            InputType.TYPE_TEXT_FLAG_MULTI_LINE |
                            InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS;
                    break;
                case 3:
                    inputType = InputType.TYPE_CLASS_NUMBER |
                            InputType.TYPE_NUMBER_FLAG_DECIMAL |
                            InputType.TYPE_TEXT_FLAG_MULTI_LINE;
                    break;
                case 4:
                    // 0 is TYPE_NULL, so no soft keyboard appears; the field loses touch focus,
                    // and a tap runs OpenDialogClickListener instead.
                    inputType = 0;
                    super.hideSoftKeyboard();
                    messageEditText.setFocusableInTouchMode(false);
                    messageEditText.setOnClickListener(new OpenDialogClickListener(this));
                    break;
                default:
                    // An unknown type falls back to the chat hint, overriding the hint set above.
                    // The multi-line text type from before the switch is then applied.
                    resetInputToChatHint();
                    break;
            }
            messageEditText.setInputType(inputType);

            // The skip bubble appears only for an optional input that has a skip label.
            if (!textInput.required && !TextUtils.isEmpty(textInput.skipLabel)) {
                skipBubbleText.setText(textInput.skipLabel);
                ViewUtil.tintBackground(rootView.getContext(), skipBubbleText.getBackground(), R.attr.hs__selectableOptionColor);
                ViewUtil.tintBackground(rootView.getContext(), skipBubbleContainer.getBackground(),
                        android.R.attr.windowBackground);
                skipBubbleContainer.setVisibility(View.VISIBLE);
                // The decoration is removed before being added, so repeated calls leave one copy
                // on the list.
                recyclerView.removeItemDecoration(labelDecoration);
                if (labelDecoration == null) {
                    labelDecoration = new BottomSpacingDecoration(this);
                }
                recyclerView.addItemDecoration(labelDecoration);
            } else {
                hideSkipBubble();
            }

            replyBoxView.setVisibility(View.VISIBLE);
        } else if (options instanceof OptionsInput) {
            // An options input replaces the reply box, so the box is hidden along with the
            // keyboard.
            hideReplyField();
            super.hideSoftKeyboard();
        }
        // Also runs after hideReplyField zeroed the padding, so every non-null input ends with the
        // 12dp bottom padding.
        updateBottomPadding();
    }

    @Override
    public final void hideSkipBubble() {
        skipBubbleContainer.setVisibility(View.GONE);
        // Also drops the bottom spacing that showOptions added for the bubble.
        recyclerView.removeItemDecoration(labelDecoration);
    }

    @Override
    public final void showInputValidationError(int inputType) {
        Configuration configuration = rootView.getResources().getConfiguration();
        // Orientation picks both the message text and the way it is shown.
        boolean isLandscape = configuration.orientation == Configuration.ORIENTATION_LANDSCAPE;

        String errorMessage = "";
        Resources r = context.getResources();
        // Only types 2, 3 and 4 have messages; any other value shows an empty message.
        switch (inputType) {
            case 2:
                errorMessage = isLandscape
                        ? r.getString(R.string.hs__landscape_email_input_validation_error)
                        : r.getString(R.string.hs__email_input_validation_error);
                break;
            case 3:
                errorMessage = isLandscape
                        ? r.getString(R.string.hs__landscape_number_input_validation_error)
                        : r.getString(R.string.hs__number_input_validation_error);
                break;
            case 4:
                errorMessage = isLandscape
                        ? r.getString(R.string.hs__landscape_date_input_validation_error)
                        : r.getString(R.string.hs__date_input_validation_error);
                break;
        }
        // Landscape shows a cancellable dialog. Portrait uses the inline error text that
        // hideInputValidationError hides.
        if (isLandscape) {
            AlertDialog.Builder builder = new AlertDialog.Builder(rootView.getContext());
            builder.setTitle(r.getString(R.string.hs__landscape_input_validation_dialog_title));
            builder.setCancelable(true);
            builder.setMessage(errorMessage);
            // DismissDialogListener cancels the dialog when OK is tapped.
            builder.setPositiveButton(android.R.string.ok, new DismissDialogListener(this));

            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        } else {
            errorText.setText(errorMessage);
            errorText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void hideInputValidationError() {
        errorText.setVisibility(View.GONE);
    }

    @Override
    public final void showNetworkErrorFooter(int errorType) {
        networkErrorFooter.setVisibility(View.VISIBLE);
        TextView networkErrorFooterText =
                (TextView) networkErrorFooter.findViewById(R.id.networkErrorFooterText);
        TextView networkErrorFooterTryAgainText =
                (TextView) networkErrorFooter.findViewById(R.id.networkErrorFooterTryAgainText);
        ProgressBar progressbar =
                (ProgressBar) networkErrorFooter.findViewById(R.id.networkErrorProgressBar);
        ImageView networkErrorIcon =
                (ImageView) networkErrorFooter.findViewById(R.id.networkErrorIcon);
        // The icon is reset to visible and the progress bar to gone first, so each type starts
        // from the error look. Any type other than 0, 1 or 2 leaves the texts as they were.
        networkErrorIcon.setVisibility(View.VISIBLE);
        ViewUtil.setTintedImage(context, networkErrorIcon, R.drawable.hs__network_error, R.attr.hs__errorTextColor);
        progressbar.setVisibility(View.GONE);

        Resources r = context.getResources();

        switch (errorType) {
            case 0:
                networkErrorFooterText
                        .setText(r.getString(R.string.hs__network_error_pre_issue_creation));
                networkErrorFooterTryAgainText.setVisibility(View.VISIBLE);
                // The leading space separates the retry text from the status message.
                networkErrorFooterTryAgainText.setText(" " + r.getString(R.string.hs__tap_to_retry));
                networkErrorFooterTryAgainText.setOnClickListener(new RetryClickListener(this,
                        networkErrorFooterText, r, networkErrorFooterTryAgainText,
                        networkErrorIcon, progressbar));
                break;
            case 1:
                // Type 1 only states that there is no internet and offers no retry.
                networkErrorFooterTryAgainText.setVisibility(View.GONE);
                networkErrorFooterText.setText(r.getString(R.string.hs__no_internet_error));
                break;
            case 2:
                networkErrorFooterText
                        .setText(r.getString(R.string.hs__network_reconnecting_error));
                networkErrorFooterTryAgainText.setVisibility(View.GONE);
                networkErrorIcon.setVisibility(View.GONE);
                // Type 2 swaps the error icon for the progress bar while reconnecting.
                progressbar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void hideNetworkErrorFooter() {
        networkErrorFooter.setVisibility(View.GONE);
    }


    private void resetInputToChatHint() {
        // Also used by showOptions for null and unknown inputs.
        messageEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        messageEditText.setHint(R.string.hs__chat_hint);
    }

    @Override
    public final void showReplyField() {
        super.showReplyField();
        // Undoes everything showOptions may have set: label, date mode, hint, input type and skip
        // bubble.
        LinearLayout labelLayout = (LinearLayout) rootView.findViewById(R.id.replyBoxLabelLayout);
        labelLayout.setVisibility(View.GONE);
        messageEditText.setFocusableInTouchMode(true);
        messageEditText.setOnClickListener(null);
        resetInputToChatHint();
        hideSkipBubble();
    }

    @Override
    public final void hideReplyField() {
        super.hideReplyField();
        // hideSkipBubble also removes the bubble's list decoration.
        hideSkipBubble();
    }

    @Override
    public final void setupListeners() {
        super.setupListeners();
        // Adds the skip bubble's tap handler, which forwards to the listener's onSkipClicked.
        skipBubbleText.setOnClickListener(new SkipClickListener(this));
    }

    final DatePickerDialog createDatePickerDialog() {
        DatePickerListener onDateSetListener = new DatePickerListener(this);

        // Starts at the current date. Text in the field is parsed with the "EEEE, MMMM dd, yyyy"
        // pattern in the provider's locale, and empty text or a parse failure keeps the current
        // date.
        Calendar calendar = Calendar.getInstance();
        try {
                String userInput = messageEditText.getText().toString();
                if (!StringUtils.isEmpty(userInput)) {
                    calendar.setTime(DateFormatter.getFormatter("EEEE, MMMM dd, yyyy",
                            CoreProvider.getInstance().getLocaleProvider().getLocale()).parse(userInput));
                }
        } catch (ParseException ignored) {
        }

        // Calendar.MONTH is zero-based, which is also what DatePickerDialog expects, so the value
        // passes through unchanged.
        return new DatePickerDialog(rootView.getContext(), onDateSetListener,
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
    }

}
