package app.bridge;

import android.view.KeyEvent;
import android.view.View;

import com.sellerex.titan.VirtualKeyboardHandler;

public final class VirtualKeyboardKeyListener implements View.OnKeyListener {
    @Override
    public final boolean onKey(final View v, final int keyCode, final KeyEvent event) {
        // Enter confirms and Escape reports escape; both are consumed and fire on key down and key
        // up. Other keys pass through.
        switch (keyCode) {
            case KeyEvent.KEYCODE_ENTER:
                VirtualKeyboardHandler.inputOkPressed();
                return true;
            case KeyEvent.KEYCODE_ESCAPE:
                VirtualKeyboardHandler.inputEscPressed();
                return true;
            default:
                return false;
        }
    }

}
