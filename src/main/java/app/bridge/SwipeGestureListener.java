/*
 * Watches fling gestures. When one moves far enough to the right and fast enough, it posts a
 * WebViewSwipeTask of kind 2 through GameApp.runOnView.
 */
package app.bridge;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.sellerex.titan.GameApp;
import com.sellerex.titan.TitanWebView;

/**
 * A gesture listener reacting to a fling to the right.
 */
public final class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener
{
    public final TitanWebView view;
    public SwipeGestureListener(final TitanWebView view) {
        this.view = view;
    }

    @Override
    public final boolean onFling(final MotionEvent e1, final MotionEvent e2, final float n, final float n2) {
        // Requires more than 120 pixels of rightward travel and an X velocity above 200 in either
        // sign; for example, a fling from x 10 to x 200 with velocity -300 still qualifies.
        if (e2.getX() - e1.getX() > 120.0f && Math.abs(n) > 200.0f) {
            GameApp.getInstance().runOnView(new WebViewSwipeTask(2, this));
        }
        // Returning false leaves the fling unconsumed, even when the task was posted.
        return false;
    }
}
