/*
 * Calls TimeAlarm.showNotification on the AsyncTask background thread, using the context, intent
 * and target class captured at construction. The String arguments passed to execute are ignored,
 * and the task produces no result.
 */
package app.bridge;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.sellerex.titan.TimeAlarm;

/**
 * An asynchronous task handling a local notification off the main thread.
 */
public final class LocalNotificationTask extends AsyncTask<String, Void, Void>
{
    public final Context context;
    public final Intent intent;
    public final Class targetClass;
    public LocalNotificationTask(final Context context, final Intent intent, final Class targetClass) {
        this.context = context;
        this.intent = intent;
        this.targetClass = targetClass;
    }

    @Override
    public final Void doInBackground(final String[] array) {
        TimeAlarm.showNotification(this.context, this.intent, this.targetClass);
        return null;
    }
}
