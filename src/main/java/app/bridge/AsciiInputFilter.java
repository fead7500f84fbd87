/*
 * Rejects any edit whose inserted text holds a character at or above 128, so only ASCII text gets
 * into the field.
 */
package app.bridge;

import android.text.InputFilter;
import android.text.Spanned;

public final class AsciiInputFilter implements InputFilter {
    @Override
    public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        for (int i = start; i < end; i++) {
            // One such character rejects the whole insertion, e.g. pasting "café" is dropped
            // because é is 233.
            if (source.charAt(i) >= 128)
                return "";
        }
        return null;
    }
}
