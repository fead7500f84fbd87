/*
 * Runnable that routes one string to a support or keyboard action chosen by an action code. Codes
 * 0 to 2 act only once GameContext.isInstalled() is true. They log, then post a SupportTask to
 * GameContext's worker with a sub-code: 2 for the push token, 0 for a breadcrumb and 1 for the
 * language. They drop any exception. Any other code writes the text into the open keyboard
 * dialog's field, or stores it in KeyboardDialog.pendingText when there is no dialog or field.
 */
package app.bridge;

import android.text.Editable;

import com.google.android.libraries.play.games.internal.Utils;
import com.sellerex.titan.KeyboardDialog;

import core.GameContext;
import support.tasks.Logger;
import support.tasks.SupportTask;

public final class HelpshiftTextTask implements Runnable {
    public final String text;
    public final int action;
    public HelpshiftTextTask(final String text, final int action) {
        this.action = action;
        this.text = text;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                try {
                    if (GameContext.isInstalled()) {
                        // Only whether the token is blank is logged, not the token itself.
                        Logger.log("Helpshift", "Registering push token, token is empty?- " + Utils.isBlank(this.text), null);
                        GameContext instance = GameContext.instance;
                        instance.worker.post(new SupportTask(instance, this.text, 2));
                    }
                }
                catch (Exception ignored) {
                    // Ignored
                }
                break;
            case 1:
                try {
                    if (GameContext.isInstalled()) {
                        Logger.log("Helpshift", "leaveBreadCrumb() is called with action " + this.text, null);
                        // The breadcrumb is logged but not posted when Utils.isBlank(text) is true.
                        if (!Utils.isBlank(this.text)) {
                            GameContext instance = GameContext.instance;
                            instance.worker.post(new SupportTask(instance, this.text, 0));
                        }
                    }
                }
                catch (Exception ignored) {
                    // Ignored
                }
                break;
            case 2:
                try {
                    if (GameContext.isInstalled()) {
                        Logger.log("Helpshift", "setLanguage() is called for language - " + this.text, null);
                        GameContext instance = GameContext.instance;
                        instance.worker.post(new SupportTask(instance, this.text, 1));
                    }
                }
                catch (Exception ignored) {
                    // Ignored
                }
                break;
            default:
                KeyboardDialog dialog = KeyboardDialog.instance;
                if (dialog != null) {
                    KeyboardEditText field = dialog.editText;
                    if (field != null) {
                        // keyboardVisible is raised around the replace so TextChangeWatcher, which
                        // sends nothing while this flag is set, does not send this set text back
                        // onward.
                        field.keyboardVisible = true;
                        Editable text = field.getEditableText();
                        // The whole content is replaced, e.g. a field holding "abc" given "xy"
                        // ends up holding "xy".
                        text.replace(0, text.length(), this.text);
                        field.keyboardVisible = false;
                        // Returning here keeps pendingText untouched when the text already went
                        // into the field.
                        return;
                    }
                }
                KeyboardDialog.pendingText = this.text;
                break;
        }
    }
}
