package app.bridge;

import android.content.Context;
import android.widget.EditText;

import com.sellerex.titan.GameApp;
import com.sellerex.titan.VirtualKeyboardHandler;

public final class KeyboardEditText extends EditText
{
    /**
     * Created once, when the class loads.
     */
    public static final MiscActionTask FILTER;
    public boolean keyboardVisible;

    public KeyboardEditText(final Context context) {
        super(context);
        this.setOnEditorActionListener(new KeyboardActionListener(this, 1));
        this.setOnKeyListener(new VirtualKeyboardKeyListener());
        this.addTextChangedListener(new TextChangeWatcher(this));
    }

    // Selection indices are converted from UTF-16 units to code point counts before forwarding
    @Override
    public final void onSelectionChanged(final int start, final int end) {
        super.onSelectionChanged(start, end);
        final GameApp instance = GameApp.getInstance();
        final CharSequence text = this.getText();
        // Example: for the text "a😀b" with start 3, beforeStart holds 3 chars. The surrogate pair
        // counts once, so startCount = 2.
        final String beforeStart = text.subSequence(0, start).toString();
        final int length = beforeStart.length();
        int i = 0;
        int startCount = 0;
        while (i < length) {
            i += Character.charCount(beforeStart.codePointAt(i));
            startCount++;
        }
        int endCount;
        // When the selection is collapsed, startCount is reused instead of counting again.
        if (end == start) {
            endCount = startCount;
        } else {
            final String beforeEnd = text.subSequence(0, end).toString();
            final int length2 = beforeEnd.length();
            int i2 = 0;
            endCount = 0;
            while (i2 < length2) {
                i2 += Character.charCount(beforeEnd.codePointAt(i2));
                endCount++;
            }
        }
        // Kind 0 of SelectionChangeTask forwards these counts to inputSelectionChanged.
        instance.runOnView(new SelectionChangeTask(startCount, endCount, 0, this));
    }

    @Override
    public final void onWindowFocusChanged(final boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            final boolean visible = VirtualKeyboardHandler.visible;
            // The keyboard is shown again only if this field has focus and the handler still marks
            // the keyboard as visible.
            if (this.hasFocus() && visible) {
                VirtualKeyboardHandler.showKeyboard();
            }
            final GameApp instance = GameApp.getInstance();
            // getInstance may return null. In that case focus handling and the UI flag refresh are
            // skipped.
            if (instance != null) {
                instance.handleFocusGained();
                VirtualKeyboardHandler.updateUIFlags();
            }
        }
    }

    static {
        FILTER = new MiscActionTask(1);
    }
}
