/*
 * Sees key events before the input method does. On release of the back key it schedules a
 * HideKeyboardTask that reports dismissal, if a keyboard dialog exists, and it clears
 * VirtualKeyboardHandler.visible in either case.
 */
package app.bridge;

import android.content.Context;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

import com.sellerex.titan.GameApp;
import com.sellerex.titan.VirtualKeyboardHandler;

/**
 * Catches the back key before the IME to close the virtual keyboard
 */
public final class KeyInterceptLayout extends RelativeLayout {
    @Override
    public final boolean dispatchKeyEventPreIme(KeyEvent event) {
        if(event.getKeyCode() == KeyEvent.KEYCODE_BACK &&
                event.getAction() == KeyEvent.ACTION_UP) {
            if (VirtualKeyboardHandler.keyboardDialog != null) {
                GameApp.getInstance().runOnUiThread(new HideKeyboardTask(true, false));
            }

            VirtualKeyboardHandler.visible = false;
        }
        // The event is still passed on, so the back key is not consumed here.
        return super.dispatchKeyEventPreIme(event);
    }

    protected KeyInterceptLayout() {
        super(null);
    }

    public KeyInterceptLayout(Context context) {
        super(context);
    }
}
