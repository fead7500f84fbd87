/*
 * Tests the game's on-screen keyboard dialog and what it reports to the engine, read back from the
 * engine log. setUp clears the log and the static keyboard state, then launches GameApp, so each
 * test opens a new dialog. open asks the handler to show the keyboard and idles the main looper,
 * which creates the dialog before its field is read.
 */
package com.sellerex.titan;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;

import java.util.Collections;

import app.bridge.AsciiInputFilter;
import app.bridge.KeyboardEditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class KeyboardTest {
    private GameApp app;

    @Before
    public void setUp() throws Exception {
        EngineLog.clear();
        // The handler and dialog are held in static fields that outlive a test in this JVM, so
        // they are cleared here.
        VirtualKeyboardHandler.keyboardDialog = null;
        KeyboardDialog.instance = null;
        // As the length test checks at its end, (-1, 1) leaves the field with no filters and
        // without the ASCII flag.
        VirtualKeyboardHandler.setMaxTextLength(-1, 1);
        app = Robolectric.buildActivity(GameApp.class).setup().get();
    }

    private KeyboardEditText open(String text) {
        VirtualKeyboardHandler.showKeyboard(true, text);
        shadowOf(Looper.getMainLooper()).idle();
        return VirtualKeyboardHandler.keyboardDialog.editText;
    }

    @Test
    public void typedTextSelectionAndOkReachTheEngine() throws Exception {
        KeyboardEditText field = open("Hi");

        assertTrue(VirtualKeyboardHandler.keyboardDialog.isShowing());
        assertTrue(VirtualKeyboardHandler.visible);
        assertEquals("Hi", field.getText().toString());
        field.append(" there");
        field.setSelection(1, 3);
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);

        // Engine calls come from the render thread, so the test waits for them; the setup text
        // "Hi" must not be reported as a change.
        EngineLog.await("VirtualKeyboardHandler.inputTextChanged(\"Hi there\")");
        EngineLog.await("VirtualKeyboardHandler.inputSelectionChanged(1, 3)");
        EngineLog.await("VirtualKeyboardHandler.inputOkPressed()");
        assertFalse(EngineLog.lines().contains("VirtualKeyboardHandler.inputTextChanged(\"Hi\")"));
    }

    @Test
    public void theEngineSetsTheTextWithoutHearingItBack() throws Exception {
        KeyboardEditText field = open("");
        // The engine hands the text over as UTF-8 bytes.
        VirtualKeyboardHandler.setText("Bonjour".getBytes("UTF-8"));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Bonjour", field.getText().toString());
        // The pause gives the render thread time to write an echo, if there were one, before the
        // test checks that none arrived.
        Thread.sleep(100);
        assertFalse(EngineLog.lines().toString(), EngineLog.lines().contains("VirtualKeyboardHandler.inputTextChanged(\"Bonjour\")"));
    }

    @Test
    public void escapeAndBackTellTheEngineAndBackClosesTheDialog() throws Exception {
        KeyboardEditText field = open("x");
        KeyboardDialog dialog = VirtualKeyboardHandler.keyboardDialog;
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ESCAPE));
        // The escape report is written before dispatchKeyEvent returns, so no wait is needed.
        assertTrue(EngineLog.lines().contains("VirtualKeyboardHandler.inputEscPressed()"));

        // Back on key up, sent through the pre-IME dispatch, closes the dialog, clears the
        // handler's fields and reports the dismissal once the main looper idles.
        dialog.getWindow().getDecorView().dispatchKeyEventPreIme(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(dialog.isShowing());
        assertNull(VirtualKeyboardHandler.keyboardDialog);
        assertFalse(VirtualKeyboardHandler.visible);
        assertTrue(EngineLog.lines().contains("VirtualKeyboardHandler.inputKeyboardDismissed()"));
    }

    @Test
    public void oneEnterOrEscapePressTellsTheEngineOnce() throws Exception {
        KeyboardEditText field = open("x");
        // Each key is sent as a down and an up event; only one of the pair may reach the engine.
        for (int key : new int[] {KeyEvent.KEYCODE_ENTER, KeyEvent.KEYCODE_ESCAPE}) {
            field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
            field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
        }

        assertEquals(1, Collections.frequency(EngineLog.lines(), "VirtualKeyboardHandler.inputOkPressed()"));
        assertEquals(1, Collections.frequency(EngineLog.lines(), "VirtualKeyboardHandler.inputEscPressed()"));
    }

    @Test
    public void hideKeyboardClosesWithoutADismissal() throws Exception {
        open("x");
        KeyboardDialog dialog = VirtualKeyboardHandler.keyboardDialog;
        // Closing from code, unlike back, does not report a dismissal.
        VirtualKeyboardHandler.hideKeyboard();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(dialog.isShowing());
        assertFalse(EngineLog.lines().contains("VirtualKeyboardHandler.inputKeyboardDismissed()"));
    }

    @Test
    public void theLengthLimitAndTheAsciiFilterHold() {
        // A limit of 5 with 0 as the second argument adds a length filter and the ASCII filter,
        // and forces ASCII input.
        VirtualKeyboardHandler.setMaxTextLength(5, 0);
        KeyboardEditText field = open("");
        InputFilter[] filters = field.getFilters();
        assertEquals(2, filters.length);
        assertTrue(filters[1] instanceof AsciiInputFilter);
        assertEquals(EditorInfo.IME_FLAG_FORCE_ASCII, field.getImeOptions() & EditorInfo.IME_FLAG_FORCE_ASCII);

        field.append("abcdefgh");
        field.append("é");
        // "abcdefgh" is cut to five characters, and "é" then adds nothing.
        assertEquals("abcde", field.getText().toString());

        // Taking the limits off applies on the main thread, so the looper is idled before the
        // filters are read.
        VirtualKeyboardHandler.setMaxTextLength(-1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertArrayEquals(new InputFilter[0], field.getFilters());
        assertEquals(0, field.getImeOptions() & EditorInfo.IME_FLAG_FORCE_ASCII);
    }

    @Test
    public void theKeyboardSizeReachesTheEngine() throws Exception {
        open("");
        shadowOf(Looper.getMainLooper()).idle();
        // Both sizes come out as floats, for example a width of 720 is written as "720.0".
        EngineLog.await("VirtualKeyboardHandler.keyboardSizeChanged(" + app.rootLayout.getWidth() + ".0, " + app.keyboardSize + ".0)");
    }
}
