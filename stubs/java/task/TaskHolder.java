package task;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import java.lang.ref.WeakReference;

import app.helpcenter.ui.DispatchRunnable;

/**
 * Stand-in for the support SDK's help center script bridge (not served): each call of the page
 * posts its DispatchRunnable to the main thread. hostRef holds the help center fragment weakly,
 * callback is the user manager.
 */
public class TaskHolder {
    public final WeakReference hostRef;
    public final Object callback;
    private final Handler main = new Handler(Looper.getMainLooper());

    public TaskHolder(WeakReference hostRef, Object callback) {
        this.hostRef = hostRef;
        this.callback = callback;
    }

    @JavascriptInterface
    public void userChanged() {
        main.post(new DispatchRunnable(this, 0));
    }

    @JavascriptInterface
    public void requestWebchatData() {
        main.post(new DispatchRunnable(this, 1));
    }

    @JavascriptInterface
    public void closeHelpcenter() {
        main.post(new DispatchRunnable(this, 2));
    }

    @JavascriptInterface
    public void openWebchat() {
        main.post(new DispatchRunnable(this, 3));
    }

    @JavascriptInterface
    public void helpcenterLoading() {
        main.post(new DispatchRunnable(this, 4));
    }
}
