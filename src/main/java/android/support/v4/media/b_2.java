package android.support.v4.media;

import android.app.Notification;
import android.content.Context;
import android.os.LocaleList;
import android.view.PointerIcon;

import java.util.Locale;

public abstract class b_2 {
    public static Notification.Builder d(Notification notification, Context context) {
        return Notification.Builder.recoverBuilder(context, notification);
    }

    public static LocaleList i(Locale[] localeArray) {
        return new LocaleList(localeArray);
    }

    public static PointerIcon j(Context context) {
        // 1002 is PointerIcon.TYPE_HAND.
        return PointerIcon.getSystemIcon(context, 1002);
    }

    public static Locale m(LocaleList localeList) {
        return localeList.get(0);
    }

    public static void n(Notification.Action.Builder builder, boolean allow) {
        builder.setAllowGeneratedReplies(allow);
    }

    public static void o(Notification.Builder builder) {
        // Passing null clears any remote input history set on the builder.
        builder.setRemoteInputHistory((CharSequence[]) null);
    }
}
