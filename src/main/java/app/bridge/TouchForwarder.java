/*
 * Touch listener with two modes: action 0 treats detector as a KeyboardDialog and re-dispatches
 * the touch to the game view, and any other action passes it to a GestureDetector.
 */
package app.bridge;

import android.graphics.Matrix;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.sellerex.titan.GameApp;
import com.sellerex.titan.KeyboardDialog;

public final class TouchForwarder implements View.OnTouchListener {
    public final Object detector;
    public final int action;

    public TouchForwarder(final int action, final Object detector) {
        this.action = action;
        this.detector = detector;
    }

    @Override
    public final boolean onTouch(final View v, final MotionEvent event) {
        switch (this.action) {
            case 0:
                final KeyboardDialog dialog = (KeyboardDialog)this.detector;
                final MotionEvent rawEvent = MotionEvent.obtainNoHistory(event);
                // Starting from raw screen coordinates and subtracting the view's screen position
                // gives view-local coordinates, e.g. a touch at raw (500, 900) on a view placed at
                // (0, 80) arrives at (500, 820).
                rawEvent.setLocation(event.getRawX(), event.getRawY());
                final int[] windowArray = new int[2];
                final GameApp activity = dialog.app;
                activity.getView().getLocationOnScreen(windowArray);
                final Matrix matrix = new Matrix();
                matrix.setTranslate(-windowArray[0], -windowArray[1]);
                rawEvent.transform(matrix);
                return activity.getView().dispatchTouchEvent(rawEvent);
            default:
                // Send events to GestureDetector
                return ((GestureDetector)this.detector).onTouchEvent(event);
        }
    }
}
