/*
 * Static bridge between the engine and the on-screen keyboard dialog: the engine's show, hide,
 * text and limit calls post tasks to the UI thread or go to KeyboardDialog's static methods, while
 * text and key events come back through the native methods. The last single-line flag and initial
 * text are kept, so showKeyboard() with no arguments reopens the keyboard with the same setup.
 */
package com.sellerex.titan;

import android.text.InputFilter;

import java.io.UnsupportedEncodingException;

import app.bridge.AsciiInputFilter;
import app.bridge.HideKeyboardTask;

public class VirtualKeyboardHandler {
	public static KeyboardDialog keyboardDialog;
	/**
	 * Cleared by dismissKeyboard at once, before the hide task has run.
	 */
	public static boolean visible;
	private static boolean singleLine;
	private static String initialText;
	/**
	 * -1 means no length limit; a filterFlag of 0 turns on the ASCII filter.
	 */
	private static int maxLength = -1;
	private static int filterFlag = 1;

	private static final InputFilter sanitizeFilter = new AsciiInputFilter();

	public static void showKeyboard() {
		showKeyboard(singleLine, initialText);
	}

	public static void showKeyboard(final boolean isSingleLine, final String text) {
		final GameApp app = GameApp.getInstance();
		singleLine = isSingleLine;
		initialText = text;

        app.runOnUiThread(new ShowKeyboardTask(app, isSingleLine, text));
	}

	protected static void dismissKeyboard(boolean withAnimation, boolean resetFocus) {
		if (VirtualKeyboardHandler.keyboardDialog != null) {
			final GameApp app = GameApp.getInstance();
			// The hide task is posted only when a dialog exists, but visible is cleared either
			// way.
			app.runOnUiThread(new HideKeyboardTask(withAnimation, resetFocus));
		}
		visible = false;
	}

	public static void hideKeyboard() {
		dismissKeyboard(false, true);
	}


	public static void setText(final byte[] message) {
		try {
			// UTF-8 is always supported in Java, so the catch below is not reached in practice.
			final String text = new String(message, "UTF-8");

			KeyboardDialog.setText(text);
		} catch (UnsupportedEncodingException ex) {
            GameApp.debuggerException(ex);
		}
	}

	public static void setMaxTextLength(int maxLength, int filterFlag) {
		// Example: maxLength 20 with filterFlag 0 gives two filters, a length filter of 20
		// followed by the ASCII filter; maxLength -1 with filterFlag 1 gives an empty array.
		final int additionalFilters = (filterFlag == 0 ? 1 : 0);
		final int filterCount = (maxLength < 0 ? 0 : 1) + additionalFilters;

		VirtualKeyboardHandler.maxLength = maxLength;
		VirtualKeyboardHandler.filterFlag = filterFlag;

		InputFilter[] filters = new InputFilter[filterCount];
		int filterIndex = 0;
		// IME options: action done, no extract UI, no fullscreen; force ASCII when sanitizing
		int updateFlagsValue = 301989894;
		if (maxLength >= 0) {
			filters[filterIndex++] = new InputFilter.LengthFilter(maxLength);
		}
		if (filterFlag == 0) {
			filters[filterIndex++] = sanitizeFilter;
			// Sanitizing selects the second IME options value instead of the first.
			updateFlagsValue = -1845493754;
		}

		KeyboardDialog.setFilters(filters);
		KeyboardDialog.setImeOptions(updateFlagsValue);
	}

	public static void updateUIFlags() {
		// Does nothing while no dialog exists.
		if (VirtualKeyboardHandler.keyboardDialog != null) {
			VirtualKeyboardHandler.keyboardDialog.updateUIFlags();
		}
	}

	public static float getKeyboardSize(int size) {
		return KeyboardDialog.getKeyboardSize(size);
	}


	native public static String getFontPath(String fontName);
	native public static void inputTextChanged(String inputText);
	native public static void inputSelectionChanged(int start, int end);
	native public static void inputOkPressed();
	native public static void inputEscPressed();
	native public static void inputKeyboardDismissed();
	native public static void keyboardSizeChanged(float x, float y);
}
