package android.support.v4.media;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ListAdapter;

import androidx.fragment.app.Fragment;

import com.google.android.libraries.play.games.internal.h3;
import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinConf;
import com.beldelin.platform.android.BeldelinProxy;
import com.beldelin.platform.android.BeldelinUtil;

import java.util.ArrayList;

public abstract class a_2 {
    /**
     * Always throws, whatever the argument, null included.
     */
    public static void A(Object object) {
        throw new ClassCastException();
    }

    /**
     * Maps a tag's boxed type to a code: Boolean 1, String 2, Long 3, Double 4. Any other type
     * throws AssertionError, and null throws NullPointerException from getClass().
     */
    public static int a(Object object) {
        int n;
        if (object instanceof String) {
            n = 2;
        } else if (object instanceof Boolean) {
            n = 1;
        } else if (object instanceof Long) {
            n = 3;
        } else if (object instanceof Double) {
            n = 4;
        } else {
            throw new AssertionError("invalid tag type: ".concat(String.valueOf(object.getClass())));
        }

        return n;
    }

    /**
     * Linear remap, for example f 3, offset 1, scale 2, base 10 gives (3 - 1) * 2 + 10 = 14.
     */
    public static float b(float f, float offset, float scale, float base) {
        return (f - offset) * scale + base;
    }

    /**
     * Appends to the caller's builder, so it still holds the parameter and suffix afterwards.
     */
    public static BeldelinConf.Url c(String key, StringBuilder builder, String suffix) {
        builder.append(BeldelinConf.getParam(key));
        builder.append(suffix);
        return BeldelinConf.u(builder.toString());
    }

    public static String d(BeldelinProxy beldelinProxy, String key) {
        // A null lookup result becomes the four-letter string "null" through String.valueOf, never
        // a null reference.
        return String.valueOf(beldelinProxy.getMetaData().get(key));
    }

    public static String e(String prefix, int n) {
        return new StringBuilder(prefix).append(n).toString();
    }

    public static String f(String prefix, Fragment fragment, String suffix) {
        return new StringBuilder(prefix).append(fragment).append(suffix).toString();
    }

    public static String g(String first, String second, String third) {
        return new StringBuilder(first).append(second).append(third).toString();
    }

    public static String h(StringBuilder stringBuilder) {
        stringBuilder.append(Beldelin.getServerId());
        return stringBuilder.toString();
    }

    public static String i(StringBuilder stringBuilder, String first, String second) {
        stringBuilder.append(first);
        stringBuilder.append(second);
        return stringBuilder.toString();
    }

    /**
     * target receives the builder's text after the append; the returned JSON comes from source,
     * not target.
     */
    public static String j(StringBuilder stringBuilder, String text, ArrayList target, ArrayList source) {
        stringBuilder.append(text);
        target.add(stringBuilder.toString());
        return BeldelinUtil.listToJson(source);
    }

    public static StringBuilder k(String first, int n, String second, int n2, String third) {
        return new StringBuilder(first).append(n).append(second).append(n2).append(third);
    }

    public static StringBuilder l(String first, String second) {
        return new StringBuilder().append(first).append(second);
    }

    public static StringBuilder m(String first, String second, String third) {
        return new StringBuilder(first).append(second).append(third);
    }

    public static StringBuilder n(String first, String second, String third, int n, String fourth) {
        return new StringBuilder(first).append(second).append(third).append(n).append(fourth);
    }

    /**
     * Adds the builder's text to target and returns a new builder seeded with next; the old
     * builder keeps its appended text.
     */
    public static StringBuilder o(StringBuilder stringBuilder, String text, ArrayList target, String next) {
        stringBuilder.append(text);
        target.add(stringBuilder.toString());
        return new StringBuilder(next);
    }

    /**
     * Throws only for a non-null argument; null returns normally.
     */
    public static void p(ListAdapter listAdapter) {
        if (listAdapter != null) {
            throw new ClassCastException();
        }
    }

    /**
     * Throws only for a non-null value; null returns normally.
     */
    public static void q(h3 value) {
        if (value != null) {
            throw new ClassCastException();
        }
    }

    public static void r(Exception exception, StringBuilder stringBuilder, String tag) {
        stringBuilder.append(exception.getMessage());
        BeldelinUtil.logd(tag, stringBuilder.toString());
    }

    /**
     * Throws only for a non-null argument; null returns normally.
     */
    public static void s(Object object) {
        if (object != null) {
            throw new ClassCastException();
        }
    }

    public static void t(String message, int n, String tag) {
        BeldelinUtil.logd(tag, new StringBuilder(message).append(n).toString());
    }

    public static void u(String message, int n, String second, String third, String tag) {
        BeldelinUtil.logd(tag, new StringBuilder(message).append(n).append(second).append(third).toString());
    }

    public static void v(String message, String second, String tag) {
        BeldelinUtil.logd(tag, new StringBuilder(message).append(second).toString());
    }

    public static void w(StringBuilder stringBuilder, int n, String first, String second, String tag) {
        stringBuilder.append(n);
        stringBuilder.append(first);
        stringBuilder.append(second);
        BeldelinUtil.logd(tag, stringBuilder.toString());
    }

    public static void x(StringBuilder stringBuilder, Intent intent, String tag) {
        stringBuilder.append(intent);
        BeldelinUtil.logd(tag, stringBuilder.toString());
    }

    public static void y(StringBuilder stringBuilder, String text, String tag) {
        stringBuilder.append(text);
        BeldelinUtil.logd(tag, stringBuilder.toString());
    }

    /**
     * True when the field's current text has length zero.
     */
    public static boolean z(EditText editText) {
        return TextUtils.isEmpty(editText.getText().toString());
    }
}
