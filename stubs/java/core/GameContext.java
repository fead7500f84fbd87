package core;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;

import androidx.appcompat.app.j_2;
import androidx.appcompat.widget.i0_2;
import androidx.appcompat.widget.p2;

import com.google.android.libraries.play.games.internal.Utils;
import com.helpshift.activities.HSMainActivity;

import dispatch.Dispatcher;
import platform.AndroidPlatform;
import threading.TaskHolder;
import unread.UnreadCounter;
import user.Callback;
import user.PushTokenManager;

/**
 * Stand-in for the support SDK's context (not served): the one instance that install makes, with
 * the SDK's worker thread, its store on SharedPreferences, the config and user managers, the
 * unread counter and the push alert.
 */
public class GameContext {
    public static volatile GameContext instance;
    public static final Session session = new Session();

    /** Runs the SDK's tasks one after the other on its own thread. */
    public final Handler worker;
    public volatile boolean loggingEnabled;
    /** True while a support screen is on screen. */
    public volatile boolean uiVisible;
    public final p2 configManager;
    public final Callback userManager;
    public final UnreadCounter unreadCounter;
    public final Notifier notifier;
    public final Migration migrationData;
    public final NetworkMonitor networkMonitor;

    public GameContext(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        HandlerThread thread = new HandlerThread("support-worker");
        thread.start();
        worker = new Handler(thread.getLooper());
        Dispatcher dispatcher = new Dispatcher(worker);

        j_2 store = new j_2(0, app.getSharedPreferences("support_sdk_store", Context.MODE_PRIVATE));
        j_2 client = new j_2(7, store);
        i0_2 events = new i0_2(0, store, null);
        configManager = new p2(0, store, null, null, null, null, null);
        userManager = new Callback(new j_2(1, store), new PushTokenManager(store, events, client, dispatcher),
                new TaskHolder(dispatcher), events, new AndroidPlatform(app), client);
        unreadCounter = new UnreadCounter(userManager, events);
        notifier = new Notifier(app);
        migrationData = new Migration(app.getSharedPreferences("support_sdk_migration", Context.MODE_PRIVATE), store);
        networkMonitor = new NetworkMonitor(app);
        session.storage = userManager;
    }

    public static boolean isInstalled() {
        return instance != null;
    }

    /**
     * What the support screens share: the user manager's store, whether the chat is being opened
     * from the help center, and the game's events listener.
     */
    public static final class Session {
        public volatile Callback storage;
        public volatile boolean opening;
        public volatile j_2 holder;
    }

    /**
     * The state of the move from the SDK's older version: its own preferences and the store.
     */
    public static final class Migration {
        public final SharedPreferences preferences;
        public final j_2 storage;

        Migration(SharedPreferences preferences, j_2 storage) {
            this.preferences = preferences;
            this.storage = storage;
        }
    }

    public static final class NetworkMonitor {
        private final Context context;

        NetworkMonitor(Context context) {
            this.context = context;
        }

        public boolean isOnline() {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
            return info != null && info.isConnected();
        }
    }

    /**
     * The push alert: a notification (tag "hsft_notification_tag", id 121) that opens the chat.
     */
    public final class Notifier {
        private final Context context;

        Notifier(Context context) {
            this.context = context;
        }

        public void show(String alert, boolean autoCancel) {
            NotificationManager manager = Utils.getNotificationManager(context);
            if (manager == null || Utils.isBlank(alert)) {
                return;
            }
            CharSequence title = context.getApplicationInfo().loadLabel(context.getPackageManager());
            Notification.Builder builder;
            if (Build.VERSION.SDK_INT >= 26) {
                manager.createNotificationChannel(new NotificationChannel("support", title, NotificationManager.IMPORTANCE_DEFAULT));
                builder = new Notification.Builder(context, "support");
            } else {
                builder = new Notification.Builder(context);
            }
            Intent intent = new Intent(context, HSMainActivity.class);
            intent.putExtra("SERVICE_MODE", "WEBCHAT_SERVICE_FLAG");
            intent.putExtra("source", "notification");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            int flags = PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= 23 ? PendingIntent.FLAG_IMMUTABLE : 0);
            int icon = context.getApplicationInfo().icon;
            builder.setSmallIcon(icon != 0 ? icon : android.R.drawable.ic_dialog_info)
                    .setContentTitle(title)
                    .setContentText(alert)
                    .setAutoCancel(autoCancel)
                    .setContentIntent(PendingIntent.getActivity(context, 121, intent, flags));
            manager.notify("hsft_notification_tag", 121, builder.build());
        }
    }
}
