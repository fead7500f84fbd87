package app.bridge;

import android.view.KeyEvent;
import android.widget.TextView;

import com.sellerex.titan.GameApp;

/**
 * Stand-in for an R8-merged editor-action listener of the app's build: only the kind that this
 * program creates.
 * kind 1 = the keyboard field's IME action confirms the input to the engine
 */
public final class KeyboardActionListener implements TextView.OnEditorActionListener {
    public final Object owner;
    public final int kind;

    public KeyboardActionListener(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        if (kind != 1) {
            return false;
        }
        GameApp.getInstance().runOnView(KeyboardEditText.FILTER);
        return true;
    }
}
