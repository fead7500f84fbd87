/*
 * Runs the app as a whole and prints what it ends up showing. It starts the platform server
 * through Platform, which also points the JVM's HTTP proxy at it, launches the activity the
 * manifest's launch intent names, and, if a shown dialog holds a WebView, submits that page's form
 * as a new user. After stopping the server it prints the activity's view tree and then that of
 * each dialog still showing.
 */
package com.sellerex.titan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.PlatformServer;

/**
 * The start command's run (README): it starts the platform's server stand-in and the manifest's
 * launcher activity, logs in on the platform's login page as a new user (Platform plays the
 * page's part), and prints what the screen shows; the engine stand-in prints its own lines.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void run() throws Exception {
        PlatformServer server = Platform.start();
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The class is resolved from the manifest's launch intent, so the run starts whatever
        // activity the manifest names.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // After idling the main looper, the sleep leaves 200 ms for work on other threads before
        // the dialog is looked at.
        Thread.sleep(200);
        Dialog login = ShadowDialog.getLatestDialog();
        // Only a shown dialog that holds a WebView is taken as the login page; otherwise the run
        // goes straight to printing.
        if (login != null && login.isShowing() && Platform.webView() != null) {
            System.out.println("login page: " + shadowOf(Platform.webView()).getLastLoadedUrl());
            // The fields are sent together with the page's hidden inputs; submit returns the
            // redirect address it followed, or the page's text when the server sent no Location.
            System.out.println("page goes to: " + Platform.submit(Platform.webView(), "username=player1&password=secret1&mode=regist"));
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(200);
        }
        // The server is stopped before printing, so nothing printed below waits on it.
        server.stop();
        System.out.println("screen: " + launcher.getSimpleName());
        print(activity.getWindow().getDecorView(), "  ");
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                System.out.println("dialog:");
                print(dialog.getWindow().getDecorView(), "  ");
            }
        }
    }

    /**
     * Prints one line per visible view, depth first, indented two more spaces per level: the class
     * name, the id's resource name, and the quoted text of a non-empty TextView. A GONE view is
     * skipped with all its children.
     */
    private static void print(View view, String indent) {
        if (view.getVisibility() == View.GONE) {
            return;
        }
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        // Only ids above zero are printed, which also leaves out View.NO_ID, which is -1.
        if (view.getId() != View.NO_ID && view.getId() > 0) {
            try {
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException e) {
                line.append(" #").append(view.getId());
            }
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
