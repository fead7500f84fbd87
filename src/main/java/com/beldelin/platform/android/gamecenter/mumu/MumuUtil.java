/*
 * String helpers for the mumu channel code: the builder overloads join their arguments into a new
 * StringBuilder, and the logd overloads build a message and pass it to BeldelinUtil.logd with the
 * given tag. The logd overloads that take a StringBuilder append to the caller's builder in place,
 * so it keeps the added text after the call.
 */
package com.beldelin.platform.android.gamecenter.mumu;

import android.content.Intent;

import com.beldelin.platform.android.BeldelinProxy;
import com.beldelin.platform.android.BeldelinUtil;

import java.util.ArrayList;

public abstract class MumuUtil {
    public static String metaDataString(BeldelinProxy beldelinProxy, String key) {
        // A null lookup result becomes the four-letter string "null" through String.valueOf, never
        // a null reference.
        return String.valueOf(beldelinProxy.getMetaData().get(key));
    }

    /**
     * target receives the builder's text after the append; the returned JSON comes from source,
     * not target.
     */
    public static String addToJson(StringBuilder stringBuilder, String text, ArrayList target, ArrayList source) {
        stringBuilder.append(text);
        target.add(stringBuilder.toString());
        return BeldelinUtil.listToJson(source);
    }

    /**
     * Arguments join in order with no separators: builder("a", 1, "b", 2, "c") gives "a1b2c"; a
     * null first throws NullPointerException from the StringBuilder constructor.
     */
    public static StringBuilder builder(String first, int n, String second, int n2, String third) {
        return new StringBuilder(first).append(n).append(second).append(n2).append(third);
    }

    /**
     * Unlike the other builder overloads, a null first is appended as "null" instead of throwing.
     */
    public static StringBuilder builder(String first, String second) {
        return new StringBuilder().append(first).append(second);
    }

    public static StringBuilder builder(String first, String second, String third, int n, String fourth) {
        return new StringBuilder(first).append(second).append(third).append(n).append(fourth);
    }

    public static void logd(String message, int n, String second, String third, String tag) {
        BeldelinUtil.logd(tag, new StringBuilder(message).append(n).append(second).append(third).toString());
    }

    public static void logd(String message, String second, String tag) {
        BeldelinUtil.logd(tag, new StringBuilder(message).append(second).toString());
    }

    /**
     * The int goes in before the two strings: a builder holding "x" with n 3, "y" and "z" logs
     * "x3yz".
     */
    public static void logd(StringBuilder stringBuilder, int n, String first, String second, String tag) {
        stringBuilder.append(n);
        stringBuilder.append(first);
        stringBuilder.append(second);
        BeldelinUtil.logd(tag, stringBuilder.toString());
    }

    /**
     * The intent is appended through its toString, or as "null" when it is null.
     */
    public static void logd(StringBuilder stringBuilder, Intent intent, String tag) {
        stringBuilder.append(intent);
        BeldelinUtil.logd(tag, stringBuilder.toString());
    }

    public static void logd(StringBuilder stringBuilder, String text, String tag) {
        stringBuilder.append(text);
        BeldelinUtil.logd(tag, stringBuilder.toString());
    }

}
