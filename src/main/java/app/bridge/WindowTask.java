/*
 * Runnable for two window actions chosen by code. Code 0 performs haptic feedback of type value on
 * the game view, ignoring the global haptic setting. Any other code applies value to the window's
 * layout params through WindowAttributes.apply.
 */
package app.bridge;

import android.view.HapticFeedbackConstants;
import android.view.Window;
import android.view.WindowManager;

import com.sellerex.titan.GameApp;

import compat.WindowAttributes;

public final class WindowTask implements Runnable {
    public final int value;
    public final int action;

    public WindowTask(final int value, final int action) {
        this.action = action;
        this.value = value;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                GameApp.getInstance().getView().performHapticFeedback(value, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
                break;
            default:
                Window window = GameApp.getInstance().getWindow();
                WindowManager.LayoutParams layoutParams = window.getAttributes();
                WindowAttributes.apply(layoutParams, value);
                // setAttributes is what hands the edited params back to the window; editing them
                // alone is not enough.
                window.setAttributes(layoutParams);
                break;
        }
    }
}
