/*
 * Static wrappers around Android calls that older platform versions lack, so callers reach them
 * through this one class; each method hands its arguments straight to the platform call.
 */
package compat;

import android.app.Notification;
import android.content.Context;
import android.os.LocaleList;
import android.view.PointerIcon;

import java.util.Locale;

public abstract class ApiHelper {
    /**
     * The helper takes the notification first, while the platform method takes the context first.
     */
    public static Notification.Builder recoverBuilder(Notification notification, Context context) {
        return Notification.Builder.recoverBuilder(context, notification);
    }

    public static LocaleList newLocaleList(Locale[] localeArray) {
        return new LocaleList(localeArray);
    }

    public static PointerIcon handPointerIcon(Context context) {
        return PointerIcon.getSystemIcon(context, PointerIcon.TYPE_HAND);
    }

    /**
     * Returns the list's first locale, the user's top preference.
     */
    public static Locale firstLocale(LocaleList localeList) {
        return localeList.get(0);
    }

    public static void setAllowGeneratedReplies(Notification.Action.Builder builder, boolean allow) {
        builder.setAllowGeneratedReplies(allow);
    }

    public static void clearRemoteInputHistory(Notification.Builder builder) {
        // Passing null clears any remote input history set on the builder.
        builder.setRemoteInputHistory((CharSequence[]) null);
    }
}
