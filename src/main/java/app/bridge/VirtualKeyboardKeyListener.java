package app.bridge;

import android.view.KeyEvent;
import android.view.View;

import com.sellerex.titan.VirtualKeyboardHandler;

public final class VirtualKeyboardKeyListener implements View.OnKeyListener {
    @Override
    public final boolean onKey(final View v, final int keyCode, final KeyEvent event) {
        // Enter confirms and Escape reports escape; both are consumed on key down and key up but
        // fire on key down only. Other keys pass through.
        switch (keyCode) {
            case KeyEvent.KEYCODE_ENTER:
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    VirtualKeyboardHandler.inputOkPressed();
                }
                return true;
            case KeyEvent.KEYCODE_ESCAPE:
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    VirtualKeyboardHandler.inputEscPressed();
                }
                return true;
            default:
                return false;
        }
    }

}
