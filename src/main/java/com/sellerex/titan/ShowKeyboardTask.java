package com.sellerex.titan;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

/**
 * Opens the keyboard dialog with the given text, or brings the open one back, and shows the soft
 * keyboard for its field.
 */
final class ShowKeyboardTask implements Runnable {
    private final GameApp app;
    private final boolean singleLine;
    private final String text;

    ShowKeyboardTask(GameApp app, boolean singleLine, String text) {
        this.app = app;
        this.singleLine = singleLine;
        this.text = text;
    }

    @Override
    public void run() {
        KeyboardDialog dialog = VirtualKeyboardHandler.keyboardDialog;
        if (dialog == null) {
            dialog = new KeyboardDialog(app, singleLine, text);
            VirtualKeyboardHandler.keyboardDialog = dialog;
        }
        dialog.show();
        VirtualKeyboardHandler.visible = true;
        dialog.editText.requestFocus();
        InputMethodManager inputMethodManager = (InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.showSoftInput(dialog.editText, 0);
        }
    }
}
