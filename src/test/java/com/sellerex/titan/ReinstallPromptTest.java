/*
 * Checks the prompt GameApp shows when no engine library is loaded: its message and its OK and
 * Uninstall buttons. OK only finishes the activity; Uninstall starts the system's details screen
 * for this app's package and then finishes. Each test builds and sets up its own GameApp and takes
 * the dialog shown last.
 */
package com.sellerex.titan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Runs in a JVM whose library path holds no engine (pom.xml, execution without-engine).
 */
@RunWith(RobolectricTestRunner.class)
public class ReinstallPromptTest {
    /**
     * Idling first lets a dialog posted during setup be shown before the latest AlertDialog is
     * taken.
     */
    private AlertDialog launch(GameApp app) {
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    @Test
    public void missingEngineShowsTheReinstallPrompt() {
        GameApp app = Robolectric.buildActivity(GameApp.class).setup().get();
        AlertDialog dialog = launch(app);

        assertFalse(GameApp.isNativeLibraryLoaded());
        // Without the engine the app holds no view, and the prompt is what is on screen.
        assertNull(app.getView());
        assertTrue(dialog.isShowing());
        String message = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        assertEquals("Titan could not start because a part of it is missing. Please uninstall Titan and install it again.", message);
        assertEquals("OK", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals("Uninstall", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
    }

    @Test
    public void okFinishes() {
        GameApp app = Robolectric.buildActivity(GameApp.class).setup().get();
        launch(app).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(app.isFinishing());
        // OK starts no other activity; it only finishes.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void uninstallOpensTheAppsSettingsAndFinishes() {
        GameApp app = Robolectric.buildActivity(GameApp.class).setup().get();
        launch(app).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        // The settings intent points at this app through a package: URI built from its package
        // name.
        assertEquals("package:com.sellerex.titan", settings.getDataString());
        assertTrue(app.isFinishing());
    }
}
