/*
 * Closes the virtual keyboard dialog. It hides the soft input for the dialog's edit field, clears
 * focus, reports the dismissal if asked, restores system UI visibility now and again after a
 * delay, then dismisses the dialog. VirtualKeyboardHandler.keyboardDialog is cleared whenever it
 * was set, even if the input method service or edit field is missing, so a second run does
 * nothing.
 */
package app.bridge;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.sellerex.titan.GameApp;
import com.sellerex.titan.KeyboardDialog;
import com.sellerex.titan.VirtualKeyboardHandler;

public final class HideKeyboardTask implements Runnable {
    public final boolean dismissed;
    public final boolean keepFocus;

    public HideKeyboardTask(final boolean dismissed, final boolean keepFocus) {
        this.dismissed = dismissed;
        this.keepFocus = keepFocus;
    }

    @Override
    public final void run() {
        KeyboardDialog dialog = VirtualKeyboardHandler.keyboardDialog;
        if (dialog != null) {
            final GameApp activity = dialog.app;
            InputMethodManager inputMethodManager = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null && dialog.editText != null) {
                inputMethodManager.hideSoftInputFromWindow(dialog.editText.getWindowToken(), 0);
                dialog.editText.clearFocus();

                // The dismissal is reported only for dismissed true and keepFocus false, e.g. the
                // back key path passes (true, false).
                if (dismissed && !keepFocus) {
                    VirtualKeyboardHandler.inputKeyboardDismissed();
                }

                activity.setSystemUiVisibility();
                activity.setSystemUiVisibilityDelayed(2000L);

                dialog.dismiss();
            }
            VirtualKeyboardHandler.keyboardDialog = null;
        }
    }
}
