/*
 * Forwards each display add, change and remove callback from DisplayManager to the matching static
 * GameApp native method, passing the display ID through unchanged.
 */
package app.bridge;

import android.hardware.display.DisplayManager;

import com.sellerex.titan.GameApp;

public final class DisplayEventForwarder implements DisplayManager.DisplayListener {
    @Override
    public final void onDisplayAdded(int displayID) {
        GameApp.nOnDisplayAdded(displayID);
    }

    @Override
    public final void onDisplayChanged(int displayID) {
        GameApp.nOnDisplayChanged(displayID);
    }

    @Override
    public final void onDisplayRemoved(int displayID) {
        GameApp.nOnDisplayRemoved(displayID);
    }
}
