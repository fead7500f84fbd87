package com.sellerex.titan;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.hardware.display.DisplayManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import app.bridge.ClipboardOrLocationCallable;
import app.bridge.DisplayEventForwarder;
import app.bridge.GameAppTask;
import app.bridge.KeyInterceptLayout;
import app.bridge.LibraryNameList;
import app.bridge.LongNativeCallTask;
import app.bridge.MiscActionTask;
import app.bridge.NativeDialogTask;
import app.bridge.WindowInsetsListener;
import app.bridge.WindowTask;

import support.tasks.ScreenTask;

/**
 * The main activity. It loads the engine's native library, builds the game view and hands control
 * to the engine; the engine and the bridge classes reach the app through its static members.
 */
public class GameApp extends Activity {
    public static final String TAG = "GameApp";
    public static GameApp instance;
    private static boolean nativeLibraryLoaded;
    static final LibraryNameList features = new LibraryNameList();

    public String gameName;
    public KeyInterceptLayout rootLayout;
    private GL2JNISurfaceView view;
    public int keyboardSize;
    public final Lock keyboardSizeLock = new ReentrantLock();
    public final AtomicBoolean storePageShowing = new AtomicBoolean(false);
    public boolean inBackground;
    private boolean stopped;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ArrayList<OnActivityResultListener> activityResultListeners = new ArrayList<>();
    private final ArrayList<ActivityEventListener> activityEventListeners = new ArrayList<>();

    public interface OnActivityResultListener {
        void onActivityResult(int requestCode, int resultCode, Intent data);
    }

    public interface ShowStorePageListener {
        void onCompletion(boolean success);
    }

    /**
     * Receives the permission results of requests that a listener made through this activity.
     */
    public interface ActivityEventListener {
        void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    }

    public static GameApp getInstance() {
        return instance;
    }

    public static void debuggerException(Throwable t) {
        Log.e(TAG, "exception", t);
    }

    public static void debuggerWarning(String message) {
        Log.w(TAG, message);
    }

    public static boolean isFeatureEnabled(String feature) {
        return features.contains(feature);
    }

    public static boolean isNativeLibraryLoaded() {
        return nativeLibraryLoaded;
    }

    /**
     * Schedules a local notification: after the delay, TimeAlarm shows it with these values. A
     * later one with the same id replaces it.
     */
    public static void scheduleLocalNotification(int id, long delaySeconds, String title, String msg, String sound, String userId, String imageUrl, String channelId, String channelName, String channelDesc, int color) {
        Context context = instance.getApplicationContext();
        Intent intent = new Intent(context, TimeAlarm.class);
        intent.putExtra("id", id);
        intent.putExtra("title", title);
        intent.putExtra("msg", msg);
        intent.putExtra("sound", sound);
        intent.putExtra("userId", userId);
        intent.putExtra("imageURL", imageUrl);
        intent.putExtra("channelId", channelId);
        intent.putExtra("channelName", channelName);
        intent.putExtra("channelDesc", channelDesc);
        intent.putExtra("color", color);
        PendingIntent alarm = PendingIntent.getBroadcast(context, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delaySeconds * 1000, alarm);
    }

    /**
     * Cancels the scheduled local notification with this id, if there is one.
     */
    public static void cancelNotification(int id) {
        GameApp app = instance;
        if (app == null) {
            return;
        }
        Context context = app.getApplicationContext();
        PendingIntent alarm = PendingIntent.getBroadcast(context, id, new Intent(context, TimeAlarm.class), PendingIntent.FLAG_NO_CREATE);
        if (alarm != null) {
            ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(alarm);
            alarm.cancel();
        }
    }

    /**
     * The engine's alert dialog; the pressed button comes back through
     * NativeDialogManager.sendButtonResult.
     */
    public static void showNativeDialog(String title, String message, String positiveLabel, String neutralLabel, String negativeLabel, int dialogId) {
        GameApp app = instance;
        app.runOnUiThread(new NativeDialogTask(title, message, positiveLabel, neutralLabel, negativeLabel, dialogId, app));
    }

    /**
     * The engine's location entries. start returns the service, which the engine keeps and
     * passes back to stop and to open the location settings; locations reach the engine
     * through the service's natives.
     */
    public static LocationService startLocationUpdates() {
        LocationService service = new LocationService(instance);
        service.start();
        return service;
    }

    public static void stopLocationUpdates(LocationService service) {
        service.stop();
    }

    public static boolean openLocationSettings(LocationService service) {
        return service.openSettings();
    }

    /**
     * The clipboard's text, or "" when it holds none; read on the UI thread while the caller
     * waits.
     */
    public static String getClipboardText() {
        FutureTask<Object> task = new FutureTask<>(new ClipboardOrLocationCallable(0, instance));
        instance.runOnUiThread(task);
        try {
            return (String) task.get();
        } catch (Exception e) {
            debuggerException(e);
            return "";
        }
    }

    /**
     * Opens the store page at the URL; storePageClosed tells the engine when the user is back,
     * or false at once when no app can show it. Returns false while a store page is showing.
     */
    public static boolean showStorePage(final String url) {
        final GameApp app = instance;
        if (!app.storePageShowing.compareAndSet(false, true)) {
            return false;
        }
        app.runOnUiThread(() -> {
            StorePageResultListener resultListener = new StorePageResultListener(app, GameApp::storePageClosed);
            app.addActivityResultListener(resultListener);
            try {
                app.startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), 990001);
            } catch (ActivityNotFoundException e) {
                debuggerException(e);
                app.removeActivityResultListener(resultListener);
                app.storePageShowing.set(false);
                storePageClosed(false);
            }
        });
        return true;
    }

    /** Plays a HapticFeedbackConstants value, whatever the user's haptics setting. */
    public static void performHapticFeedback(int feedbackConstant) {
        instance.runOnUiThread(new WindowTask(feedbackConstant, 0));
    }

    /** Sets the window's display-cutout mode (compat.WindowAttributes). */
    public static void setWindowAttributes(int value) {
        instance.runOnUiThread(new WindowTask(value, 1));
    }

    public static void setKeepScreenOn(boolean keepOn) {
        instance.runOnUiThread(new ScreenTask(instance.view, keepOn));
    }

    /** Kills the process after three seconds; the wait runs on a thread of its own. */
    public static void killProcessDelayed() {
        new Thread(new MiscActionTask(2), "DelayedKill").start();
    }

    /** Crashes the UI thread on purpose, to try the crash reporter. */
    public static void testCrash() {
        instance.runOnUiThread(new MiscActionTask(3));
    }

    /**
     * Starts an HTTP request of the engine: a GET, or a POST of postData when it is given. The
     * result reaches the engine through NativeHTTPConnection's natives, with objPtr.
     */
    public static void openHTTPConnection(long objPtr, String url, String postData) {
        NativeHTTPClientManager.start(new NativeHTTPConnection(objPtr, url, postData));
    }

    public static native void storePageClosed(boolean success);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        new GameAppTask(this, 1).run();
        gameName = getString(R.string.app_name);
        try {
            System.loadLibrary("titan");
            nativeLibraryLoaded = true;
        } catch (UnsatisfiedLinkError e) {
            debuggerException(e);
            runOnUiThread(new UnsatisfiedLinkDialog(this));
            return;
        }
        startGame();
    }

    /**
     * Builds the game view and hands control to the engine. A launcher that must do something
     * first (the platform build's login) overrides this and calls it later.
     */
    protected void startGame() {
        rootLayout = new KeyInterceptLayout(this);
        view = new GL2JNISurfaceView(this);
        view.setId(R.id.stage);
        rootLayout.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(rootLayout);
        rootLayout.setOnApplyWindowInsetsListener(new WindowInsetsListener(this));
        ((DisplayManager) getSystemService(Context.DISPLAY_SERVICE)).registerDisplayListener(new DisplayEventForwarder(), handler);
        handler.post(new GameAppTask(this, 0));
        setSystemUiVisibility();
        nOnCreate();
        runOnView(new LongNativeCallTask(this, System.currentTimeMillis()));
    }

    @Override
    protected void onStart() {
        super.onStart();
        stopped = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        inBackground = false;
        // Without focus the UI flags would not take; handleFocusGained sets them when it comes.
        if (hasWindowFocus()) {
            handleResume(true);
        } else {
            new GameAppTask(this, 4).run();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        inBackground = true;
        if (view != null) {
            view.onPause();
            nOnPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        stopped = true;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            handleFocusGained();
        }
    }

    /**
     * Resumes the render surface and the engine; with updateUi the system UI flags are set again
     * as well.
     */
    public void handleResume(boolean updateUi) {
        if (updateUi) {
            setSystemUiVisibility();
        }
        if (view != null) {
            view.onResume();
            nOnResume();
        }
    }

    public void handleFocusGained() {
        setSystemUiVisibility();
    }

    public boolean isStopped() {
        return stopped;
    }

    public View getView() {
        return view;
    }

    /**
     * Runs the task on the engine's render thread.
     */
    public void runOnView(Runnable task) {
        if (view != null) {
            view.queueEvent(task);
        }
    }

    /**
     * Immersive full screen: layout stable, hide navigation, full screen, sticky.
     */
    public void setSystemUiVisibility() {
        getWindow().getDecorView().setSystemUiVisibility(5894);
    }

    public void setSystemUiVisibilityDelayed(long delayMillis) {
        handler.postDelayed(new GameAppTask(this, 3), delayMillis);
    }

    public void addActivityResultListener(OnActivityResultListener listener) {
        activityResultListeners.add(listener);
    }

    public void removeActivityResultListener(OnActivityResultListener listener) {
        activityResultListeners.remove(listener);
    }

    public void addActivityEventListener(ActivityEventListener listener) {
        activityEventListeners.add(listener);
    }

    public void removeActivityEventListener(ActivityEventListener listener) {
        activityEventListeners.remove(listener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A copy, because a listener may remove itself while it runs.
        for (OnActivityResultListener listener : new ArrayList<>(activityResultListeners)) {
            listener.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        for (ActivityEventListener listener : new ArrayList<>(activityEventListeners)) {
            listener.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private native void nOnCreate();
    private native void nOnPause();
    private native void nOnResume();
    public native void nSetBeldelinSwitchAccountRequested();
    public static native void setPushNotificationValues(int value, String title, String body);
    public static native int getAllowedScreenRotations();
    public static native void setSafeMargins(int bottom, int top, int left, int right);
    public static native void nOnDisplayAdded(int displayId);
    public static native void nOnDisplayChanged(int displayId);
    public static native void nOnDisplayRemoved(int displayId);
}
