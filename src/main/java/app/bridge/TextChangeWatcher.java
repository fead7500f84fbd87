/*
 * Watches the keyboard edit field and sends its new text through GameApp.runOnView in a
 * DeferredValueTask when the text differs from what it was before the edit. Edits made while
 * owner.keyboardVisible is set are not sent.
 */
package app.bridge;

import android.text.Editable;
import android.text.TextWatcher;

import com.sellerex.titan.GameApp;

public final class TextChangeWatcher implements TextWatcher {
    public final KeyboardEditText owner;
    public String lastText;

    public TextChangeWatcher(final KeyboardEditText owner) {
        this.owner = owner;
        this.lastText = "";
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        final String text = editable.toString();
        if (text.equals(lastText)) {
            return;
        }

        if (!this.owner.keyboardVisible) {
            GameApp.getInstance().runOnView(new DeferredValueTask(20, this, text));
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Snapshot that afterTextChanged compares against, e.g. typing "a" over a selected "a"
        // leaves equal strings and nothing is sent.
        lastText = s.toString();
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
