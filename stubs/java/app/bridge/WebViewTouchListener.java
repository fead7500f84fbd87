package app.bridge;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.sellerex.titan.TitanWebView;

/**
 * Stand-in for an R8-merged touch listener of the app's build: only the kind that this program
 * creates.
 * kind 1 = feeds the web view's touches to a swipe-right gesture detector
 */
public final class WebViewTouchListener implements View.OnTouchListener {
    public final int kind;
    public final Object owner;
    private TouchForwarder forwarder;

    public WebViewTouchListener(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (kind != 1) {
            return false;
        }
        if (forwarder == null) {
            TitanWebView webView = (TitanWebView) owner;
            forwarder = new TouchForwarder(1, new GestureDetector(view.getContext(), new SwipeGestureListener(webView)));
        }
        return forwarder.onTouch(view, event);
    }
}
