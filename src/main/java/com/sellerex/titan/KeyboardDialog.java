package com.sellerex.titan;

import android.app.Dialog;
import android.graphics.Rect;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import app.bridge.GameAppTask;
import app.bridge.HelpshiftTextTask;
import app.bridge.KeyInterceptLayout;
import app.bridge.KeyboardEditText;
import app.bridge.TouchForwarder;

/**
 * The text input that the engine opens: a dialog at the bottom of the game holding one
 * KeyboardEditText above the soft keyboard. Touches elsewhere go on to the game view.
 */
public class KeyboardDialog extends Dialog implements ViewTreeObserver.OnGlobalLayoutListener {
    public static KeyboardDialog instance;
    /**
     * Text set while no field exists; the next dialog starts with it.
     */
    public static String pendingText;
    private static InputFilter[] filters = new InputFilter[0];
    private static int imeOptions = 301989894;

    public final GameApp app;
    public KeyboardEditText editText;
    private int lastKeyboardSize = -1;

    public KeyboardDialog(GameApp app, boolean singleLine, String text) {
        super(app, android.R.style.Theme_Translucent_NoTitleBar);
        this.app = app;
        instance = this;
        if (text != null) {
            pendingText = text;
        }
        editText = new KeyboardEditText(app);
        editText.setSingleLine(singleLine);
        editText.setFilters(filters);
        editText.setImeOptions(imeOptions);
        // The starting text is not sent back to the engine, which gave it.
        editText.keyboardVisible = true;
        editText.setText(pendingText == null ? "" : pendingText);
        editText.setSelection(editText.getText().length());
        editText.keyboardVisible = false;
        pendingText = null;

        KeyInterceptLayout root = new KeyInterceptLayout(app);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        root.addView(editText, params);
        root.setOnTouchListener(new TouchForwarder(0, this));
        root.getViewTreeObserver().addOnGlobalLayoutListener(this);
        setContentView(root);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    public static void setText(String text) {
        GameApp.getInstance().runOnUiThread(new HelpshiftTextTask(text, 3));
    }

    public static void setFilters(InputFilter[] newFilters) {
        filters = newFilters;
        final KeyboardDialog dialog = instance;
        if (dialog != null) {
            dialog.app.runOnUiThread(() -> dialog.editText.setFilters(newFilters));
        }
    }

    public static void setImeOptions(int options) {
        imeOptions = options;
        final KeyboardDialog dialog = instance;
        if (dialog != null) {
            dialog.app.runOnUiThread(() -> dialog.editText.setImeOptions(options));
        }
    }

    /**
     * The height of the soft keyboard: the part of the root height that the visible frame leaves
     * out.
     */
    public static float getKeyboardSize(int rootHeight) {
        KeyboardDialog dialog = instance;
        if (dialog == null || dialog.getWindow() == null) {
            return 0;
        }
        Rect frame = new Rect();
        dialog.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        return Math.max(0, rootHeight - frame.bottom);
    }

    public void updateUIFlags() {
        getWindow().getDecorView().setSystemUiVisibility(5894);
    }

    /**
     * Measures the keyboard on each layout and tells the engine when its size changed.
     */
    @Override
    public void onGlobalLayout() {
        new GameAppTask(app, 2).run();
        final int size = app.keyboardSize;
        if (size != lastKeyboardSize) {
            lastKeyboardSize = size;
            final float width = app.rootLayout.getWidth();
            app.runOnView(() -> VirtualKeyboardHandler.keyboardSizeChanged(width, size));
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (instance == this) {
            instance = null;
        }
    }
}
