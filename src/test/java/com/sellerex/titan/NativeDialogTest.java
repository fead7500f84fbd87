/*
 * Checks that the dialog the engine asks for shows its message and button labels, and that a
 * pressed button reaches the engine as a sendButtonResult line in EngineLog carrying the dialog's
 * id 7. Each test starts with an empty log and a set-up GameApp. The show helper idles the main
 * looper before it reads NativeDialogManager.activeDialog, so the dialog is read only after the
 * posted work has made it.
 */
package com.sellerex.titan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NativeDialogTest {
    @Before
    public void setUp() throws Exception {
        // Clearing the log first keeps lines from an earlier test from satisfying a contains check
        // here.
        EngineLog.clear();
        Robolectric.buildActivity(GameApp.class).setup();
    }

    private AlertDialog show(String positive, String neutral, String negative) {
        GameApp.showNativeDialog("Update", "A new version is out.", positive, neutral, negative, 7);
        // Idling runs the work showNativeDialog posted to the main thread, so activeDialog is read
        // after the dialog exists.
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) NativeDialogManager.activeDialog.getDialog();
    }

    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Idling after the click runs anything the click posted, so its EngineLog line is there
        // when the test checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void thePressedButtonGoesBackToTheEngine() throws Exception {
        AlertDialog dialog = show("Now", "Later", "Never");

        assertTrue(dialog.isShowing());
        assertEquals("A new version is out.", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals("Now", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        // The positive button is reported as 1, together with the id 7 the dialog was opened with.
        assertTrue(EngineLog.lines().contains("NativeDialogManager.sendButtonResult(7, 1)"));
    }

    @Test
    public void eachButtonHasItsResult() throws Exception {
        // Two dialogs in a row share the id 7; the log keeps both results, so the checks below do
        // not depend on their order.
        click(show("Now", "Later", "Never"), DialogInterface.BUTTON_NEGATIVE);
        click(show("Now", "Later", "Never"), DialogInterface.BUTTON_NEUTRAL);

        assertTrue(EngineLog.lines().contains("NativeDialogManager.sendButtonResult(7, 2)"));
        assertTrue(EngineLog.lines().contains("NativeDialogManager.sendButtonResult(7, 0)"));
    }

    @Test
    public void missingLabelsLeaveTheirButtonsOutAndADismissalSendsNothing() throws Exception {
        // Both null and the empty string count as a missing label: the neutral and negative
        // buttons still exist but are GONE.
        AlertDialog dialog = show("OK", null, "");

        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getVisibility());
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        dialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        // A dismissal without a click must log no NativeDialogManager line at all; the assertion
        // message prints the log when it fails.
        assertTrue(EngineLog.lines().toString(), EngineLog.lines().stream().noneMatch(l -> l.startsWith("NativeDialogManager")));
    }
}
