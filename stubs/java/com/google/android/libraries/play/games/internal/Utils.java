package com.google.android.libraries.play.games.internal;

import android.app.NotificationManager;
import android.content.Context;
import android.view.View;

import java.lang.reflect.Method;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for an R8-merged helper class of the app's build (string, map, view and reflection
 * helpers): only the members that this program calls.
 */
public final class Utils {
    private Utils() {
    }

    /**
     * Calls a static method by reflection; a class or method that is missing, or a call that
     * throws, is printed and ignored.
     */
    public static Object invokeStatic(String className, String methodName, Object[] args, Class<?>[] types) {
        try {
            Method method = Class.forName(className).getMethod(methodName, types);
            return method.invoke(null, args);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The notification manager, or null when the context gives none.
     */
    public static NotificationManager getNotificationManager(Context context) {
        try {
            return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * True for null, empty or blank text.
     */
    public static boolean isBlank(String text) {
        return text == null || text.trim().length() == 0;
    }

    /**
     * True for null or empty maps.
     */
    public static boolean isEmpty(Map map) {
        return map == null || map.isEmpty();
    }

    /**
     * True for text that is not blank.
     */
    public static boolean isNotBlank(String text) {
        return !isBlank(text);
    }

    /**
     * True when the text is a JSON object or array.
     */
    public static boolean isJson(String text) {
        if (isBlank(text)) {
            return false;
        }
        try {
            new JSONObject(text);
            return true;
        } catch (JSONException e) {
            try {
                new JSONArray(text);
                return true;
            } catch (JSONException e2) {
                return false;
            }
        }
    }

    /**
     * Shows the view when show is true, else removes it from the layout; a null view is ignored.
     */
    public static void setVisible(View view, boolean show) {
        if (view != null) {
            view.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }
}
