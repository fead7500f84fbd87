/*
 * Adapts the new conversation form's widgets for a presenter that only talks to
 * ConversationFormView. Field errors go onto the description, username and email TextInputLayouts,
 * preset values are written into the inputs with the cursor moved to the end, and a screenshot
 * preview card is filled in or hidden. Form progress, attachments, FAQ results and search clearing
 * are forwarded to the FormListener, while enabling or disabling the start and screenshot actions
 * is only reported to an optional ConversationActionListener. The class keeps no state beyond the
 * references passed to its constructor.
 */
package com.helpshift.support.conversation;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.helpshift.R;
import com.helpshift.common.exception.ConversationException;
import com.helpshift.conversation.dto.ConversationAttachment;
import com.helpshift.conversation.handler.ConversationFormView;
import com.helpshift.support.Faq;
import com.helpshift.support.actions.ConversationAction;
import com.helpshift.support.actions.ConversationActionListener;
import com.helpshift.support.files.FileSize;
import com.helpshift.support.util.BitmapLoader;
import com.helpshift.support.util.ErrorDisplay;
import com.helpshift.views.ToastFactory;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Implementation of new conversation <code>ConversationFormView</code> that
 * provides an interface for the presenter to alter the view
 */
public class NewConversationView implements ConversationFormView {

    private final Context context;
    private final TextInputLayout descriptionLayout;
    private final TextInputEditText descriptionInput;
    private final TextInputLayout usernameLayout;
    private final TextInputEditText usernameInput;
    private final TextInputLayout emailLayout;
    private final TextInputEditText emailInput;
    private final ProgressBar progressBar;
    private final ImageView screenshotImage;
    private final TextView screenshotName;
    private final TextView screenshotSize;
    private final ImageButton screenshotRemoveButton;
    private final CardView screenshotCard;
    /**
     * Receives the form-level calls this view does not handle itself: progress, attachments, FAQs
     * and search clearing.
     */
    private final FormListener formListener;
    private final View errorView;
    /**
     * May be null; notifyFormAction then drops enable and disable changes.
     */
    private final ConversationActionListener actionListener;

    NewConversationView(Context context,
                        TextInputLayout descriptionLayout,
                        TextInputEditText descriptionInput,
                        TextInputLayout usernameLayout,
                        TextInputEditText usernameInput,
                        TextInputLayout emailLayout,
                        TextInputEditText emailInput,
                        ProgressBar progressBar,
                        ImageView screenshotImage,
                        TextView screenshotName,
                        TextView screenshotSize,
                        CardView screenshotCard,
                        ImageButton screenshotRemoveButton,
                        View errorView,
                        FormListener formListener,
                        ConversationActionListener actionListener) {

        this.context = context;
        this.descriptionLayout = descriptionLayout;
        this.descriptionInput = descriptionInput;
        this.usernameLayout = usernameLayout;
        this.usernameInput = usernameInput;
        this.emailLayout = emailLayout;
        this.emailInput = emailInput;
        this.progressBar = progressBar;
        this.screenshotImage = screenshotImage;
        this.screenshotName = screenshotName;
        this.screenshotSize = screenshotSize;
        this.screenshotCard = screenshotCard;
        this.screenshotRemoveButton = screenshotRemoveButton;
        this.errorView = errorView;
        this.formListener = formListener;
        this.actionListener = actionListener;
    }

    /**
     * Converts the resource text to a plain String, so any styling in the resource is dropped.
     */
    private String getString(int resId) {
        return context.getText(resId).toString();
    }

    @Override
    public final void showDescriptionError() {
        setLayoutError(descriptionLayout, getString(R.string.hs__conversation_detail_error));
    }

    @Override
    public final void showDescriptionLengthError() {
        setLayoutError(descriptionLayout, getString(R.string.hs__description_invalid_length_error));
    }

    @Override
    public final void showInvalidDescriptionError() {
        setLayoutError(descriptionLayout, getString(R.string.hs__invalid_description_error));
    }

    /**
     * A null error both clears the message and turns the layout's error area off; see
     * setLayoutError.
     */
    @Override
    public final void clearDescriptionError() {
        setLayoutError(descriptionLayout, null);
    }

    @Override
    public final void showUsernameError() {
        setLayoutError(usernameLayout, getString(R.string.hs__username_blank_error));
    }

    /**
     * Shows the same blank-username message as showUsernameError.
     */
    @Override
    public final void showUsernameBlankError() {
        setLayoutError(usernameLayout, getString(R.string.hs__username_blank_error));
    }

    @Override
    public final void clearUsernameError() {
        setLayoutError(usernameLayout, null);
    }

    @Override
    public final void showEmailError() {
        setLayoutError(emailLayout, getString(R.string.hs__invalid_email_error));
    }

    /**
     * Shows the same message as showEmailError.
     */
    @Override
    public final void showInvalidEmailError() {
        setLayoutError(emailLayout, getString(R.string.hs__invalid_email_error));
    }

    @Override
    public final void clearEmailError() {
        setLayoutError(emailLayout, null);
    }

    /**
     * No widget is disabled here; the change is only reported to the action listener, if one is
     * set.
     */
    @Override
    public final void disableScreenshotAttachment() {
        notifyFormAction(ConversationAction.SCREENSHOT_ATTACHMENT, false);
    }

    @Override
    public final void enableScreenshotAttachment() {
        notifyFormAction(ConversationAction.SCREENSHOT_ATTACHMENT, true);
    }

    @Override
    public final void showScreenshot(@NonNull String filePath, String fileName, Long filesize) {
        // When the image cannot be loaded the method returns without touching the card, so any
        // earlier preview stays as it was.
        Bitmap bitmap = BitmapLoader.load(filePath, -1);
        if (bitmap != null) {
            screenshotImage.setImageBitmap(bitmap);
            screenshotName.setText(fileName != null ? fileName : "");
            String fileSizeHR = "";
            if (filesize != null) {
                // The size is formatted with Locale.US so a dot is the decimal separator on every
                // device; a value of 2.46 with the unit " MB" becomes "2.5 MB", while any other
                // unit gets no decimals, so 512.6 becomes 513 followed by that unit.
                FileSize fileSize = new FileSize(filesize);
                //round to one decimal place if mbs, else no decimal
                fileSizeHR = fileSize.unit.equals(" MB")
                        ? String.format(Locale.US, "%.1f", fileSize.value) + fileSize.unit
                        : String.format(Locale.US, "%.0f", fileSize.value) + fileSize.unit;
            }
            // A null size leaves the size label empty rather than keeping an older value.
            screenshotSize.setText(fileSizeHR);
            // The image, remove button and card are all made visible, the reverse of
            // hideScreenshot.
            screenshotImage.setVisibility(View.VISIBLE);
            screenshotRemoveButton.setVisibility(View.VISIBLE);
            screenshotCard.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void hideScreenshot() {
        // Name and size labels keep their text; the next showScreenshot overwrites them.
        screenshotCard.setVisibility(View.GONE);
        screenshotImage.setVisibility(View.GONE);
        screenshotRemoveButton.setVisibility(View.GONE);
    }

    @Override
    public final void setDescription(String description) {
        this.descriptionInput.setText(description);
        // The selection is set from the text actually held after setText, placing the cursor at
        // the end.
        this.descriptionInput.setSelection(this.descriptionInput.getText().length());
    }

    @Override
    public final void setUsername(String username) {
        this.usernameInput.setText(username);
        this.usernameInput.setSelection(this.usernameInput.getText().length());
    }

    @Override
    public final void setEmail(String email) {
        this.emailInput.setText(email);
        this.emailInput.setSelection(this.emailInput.getText().length());
    }

    @Override
    public final void showUsernameAndEmailInputs() {
        usernameInput.setVisibility(View.VISIBLE);
        emailInput.setVisibility(View.VISIBLE);
    }

    @Override
    public final void hideUsernameAndEmailInputs() {
        usernameInput.setVisibility(View.GONE);
        emailInput.setVisibility(View.GONE);
    }

    @Override
    public final void setEmailHint() {
        // Replaces the email input's hint with the text marking email as required.
        this.emailInput.setHint(getString(R.string.hs__email_required_hint));
    }

    @Override
    public final void enableStartNewConversation() {
        notifyFormAction(ConversationAction.START_NEW_CONVERSATION, true);
    }

    @Override
    public final void disableStartNewConversation() {
        notifyFormAction(ConversationAction.START_NEW_CONVERSATION, false);
    }

    @Override
    public final void hideFormProgress() {
        formListener.hideProgress();
    }

    @Override
    public final void showFormProgress() {
        formListener.showProgress();
    }

    @Override
    public final void showAttachment(ConversationAttachment attachment) {
        formListener.showAttachment(attachment);
    }

    @Override
    public final void showProgressBar() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public final void hideProgressBar() {
        // GONE rather than INVISIBLE, so the bar also gives up its layout space.
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public final void showConversationStartedToast() {
        Toast t = ToastFactory.create(context, R.string.hs__conversation_started_message, Toast.LENGTH_SHORT);
        // Centres the toast vertically with no offsets.
        t.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        t.show();
    }

    @Override
    public final void showFaqs(ArrayList<Faq> faqs) {
        formListener.showFaqs(faqs);
    }

    @Override
    public final void showError(ConversationException e) {
        // ErrorDisplay decides how the exception is presented inside errorView.
        ErrorDisplay.show(e, errorView);
    }

    @Override
    public final void clearSearch() {
        formListener.clearSearch();
    }

    /**
     * Turns the error area on only for non-empty text, so null or an empty string switches it off
     * before setError stores the value.
     */
    private static void setLayoutError(TextInputLayout inputLayout, CharSequence error) {
        inputLayout.setErrorEnabled(!TextUtils.isEmpty(error));
        inputLayout.setError(error);
    }

    /**
     * Used by the four enable and disable methods; does nothing when no action listener was given.
     */
    private void notifyFormAction(ConversationAction action, boolean enabled) {
        if (actionListener != null) {
            actionListener.onActionEnabledChanged(action, enabled);
        }
    }
}
