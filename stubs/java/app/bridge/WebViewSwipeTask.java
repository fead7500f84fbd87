package app.bridge;

/**
 * Stand-in for an R8-merged runnable of the app's build: only the kind that this program creates.
 * kind 2 = tells the engine that the web view was swiped right
 */
public final class WebViewSwipeTask implements Runnable {
    public final int kind;
    public final Object owner;

    public WebViewSwipeTask(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void run() {
        if (kind == 2) {
            ((SwipeGestureListener) owner).view.onSwipeRight();
        }
    }
}
