package com.beldelin.platform.android.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.beldelin.platform.android.BeldelinActivity;

import java.util.HashMap;

/**
 * Hands objects to the SDK's activities through their intents: addCallback keeps an object under
 * a key (the intent's "callback" extra) until the activity takes it with takeCallback.
 */
public class BeldelinActivityUtil {

    private static final HashMap<String, Object> callbacks = new HashMap<String, Object>();
    private static int nextKey = 0;

    public static synchronized String addCallback(Object callback) {
        String key = "callback" + (nextKey++);
        callbacks.put(key, callback);
        return key;
    }

    public static synchronized Object takeCallback(String key) {
        return key == null ? null : callbacks.remove(key);
    }

    // runs control in BeldelinActivity
    public static void start(Context context, BeldelinActivityControl control) {
        Intent intent = new Intent(context, BeldelinActivity.class).putExtra("callback", addCallback(control));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void startActivity(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }
}
