/*
 * Receives alarm broadcasts and turns their extras into either a system notification or a message
 * to the running game. onReceive finds the launcher activity's class and hands the intent to
 * LocalNotificationTask; showNotification then works from the extras. While the app is absent or
 * in the background it builds a notification that opens that activity, with title, text, sound,
 * icons, color and channel taken from the extras; while the game is in the foreground it posts a
 * PushNotificationTask instead. Either way GameApp.cancelNotification is then called with the
 * extras' id. An image URL is fetched over HTTP on the calling thread, which Android does not
 * allow on the main thread.
 */
package com.sellerex.titan;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import app.bridge.LocalNotificationTask;
import app.bridge.PushNotificationTask;

public class TimeAlarm extends BroadcastReceiver {
    public static void showNotification(Context context, Intent intent, Class<?> cls) {
        // With no extras at all nothing happens, not even the cancel call at the end.
        Bundle extras = intent.getExtras();

        if(extras != null) {
            // Retrieve notification details from Intents
            String title = null;
            if(extras.containsKey("title")) {
                title = extras.getString("title");
            }

            String msg = extras.getString("msg");
            String sound = extras.getString("sound");
            // getInt returns 0 for a missing key, so an absent id is passed on as 0 and an absent
            // color leaves the builder's default.
            int notificationId = extras.getInt("id");
            String tag = extras.getString("userId");
            String imageUrl = extras.getString("imageURL");
            String channelId = extras.getString("channelId");
            String channelName = extras.getString("channelName");
            String channelDescription = extras.getString("channelDesc");
            int color = extras.getInt("color");

            // Show only when the app is not running or is in the background
            if(GameApp.getInstance() == null || GameApp.getInstance().inBackground) {
                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                if(notificationManager != null) {
                    final ApplicationInfo appInfo = context.getApplicationInfo();
                    final String packageName = context.getPackageName();
                    final Resources resources = context.getResources();
                    final ApplicationInfo applicationInfo = context.getApplicationInfo();
                    // The app label comes from a string resource named app_name, then from the
                    // manifest's label resource, then from the non-localized label.
                    int stringId = context.getResources().getIdentifier("app_name", "string", context.getPackageName());
                    if (stringId == 0) {
                        stringId = applicationInfo.labelRes;
                    }
                    String appLabel;
                    if (stringId != 0) {
                        appLabel = context.getString(stringId);
                    }
                    else {
                        appLabel = applicationInfo.nonLocalizedLabel.toString();
                    }

                    String notificationTitle = title;
                    // Below Android N (API 24) the app label replaces the title from the extras,
                    // so the sent title only shows from N on.
                    if(Build.VERSION.SDK_INT < Build.VERSION_CODES.N && appLabel != null) {
                        notificationTitle = appLabel;
                    }
                    if (notificationTitle == null){
                        notificationTitle = "";
                    }

                    // The launcher icon is the fallback small icon; an ic_notification drawable,
                    // when the package has one, replaces it below.
                    final int icon = appInfo.icon;
                    final Intent openI = new Intent(context, cls);
                    int notificationRequestCode;
                    // CLEAR_TOP with SINGLE_TOP brings an existing instance of the activity
                    // forward and delivers the intent to it rather than stacking a new one.
                    openI.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

                    // Request code derived from the user id, the title or the message
                    if(tag != null && !tag.isEmpty()) {
                        openI.putExtra("userId", tag);
                        // This code is also the notification id below, so a later notification for
                        // the same user id replaces the earlier one: two alarms with userId "p1"
                        // both get "p1".hashCode() and only the second stays visible.
                        notificationRequestCode = tag.hashCode();
                    } else if(!notificationTitle.isEmpty()) {
                        notificationRequestCode = notificationTitle.hashCode();
                    } else {
                        // With no user id, an empty title and no message, the code is 0.
                        notificationRequestCode = msg != null ? msg.hashCode() : 0;
                    }

                    // A missing channel id falls back to "default", which is then also the id of
                    // the channel created below on Android O and later.
                    if(channelId == null || channelId.isEmpty()) {
                        channelId = "default";
                    }

                    // With flags 0, an existing PendingIntent with the same request code and an
                    // equal intent is returned as it is; equality ignores extras, so the earlier
                    // extras stay.
                    PendingIntent contentIntent = PendingIntent.getActivity(context, notificationRequestCode, openI, 0);

                    // Grouping by package name puts all of this app's notifications in one group.
                    NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, channelId)
                            .setContentIntent(contentIntent)
                            .setSmallIcon(icon)
                            .setGroup(context.getPackageName())
                            .setAutoCancel(true);

                    try {
                        // getIdentifier returns 0 rather than throwing when no resource matches,
                        // so the zero check is what decides.
                        int smallIconId = resources.getIdentifier("ic_notification", "drawable", packageName);
                        if (smallIconId != 0) {
                            notificationBuilder.setSmallIcon(smallIconId);
                        }
                    }
                    catch (Resources.NotFoundException ex) {
                    }

                    // try network icon first
                    boolean networkIconSet = false;
                    // The download runs only for a non-empty URL; an IOException, including a
                    // 5-second connect or read timeout, just leaves networkIconSet false.
                    if (imageUrl != null && !imageUrl.isEmpty()) {
                        try {
                            byte[] iconBuf = downloadBytes(imageUrl);
                            // decodeByteArray returns null for data it cannot decode; then
                            // "ic_icon" is used instead.
                            Bitmap bitmap = BitmapFactory.decodeByteArray(iconBuf, 0, iconBuf.length);

                            notificationBuilder.setLargeIcon(bitmap);

                            networkIconSet = bitmap != null;
                        } catch (IOException e) {
                            String message = "Could not download image from " + imageUrl + ". Error: " + e.getLocalizedMessage();
                        }
                    }

                    // network icon was not loaded
                    if (!networkIconSet) {
                        try {
                            // The ic_icon drawable is the large-icon fallback and is skipped when
                            // the package has none.
                            int largeIconId = resources.getIdentifier("ic_icon", "drawable", packageName);
                            if (largeIconId != 0) {
                                notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(resources, largeIconId));
                            }
                        }
                        catch (Resources.NotFoundException ex) {
                        }
                    }

                    if (notificationTitle != null && !notificationTitle.isEmpty()) {
                        notificationBuilder.setContentTitle(notificationTitle);
                    }
                    // The message fills the collapsed text, the ticker and an expandable big-text
                    // style, so a long message can be read in full.
                    if (msg != null && !msg.isEmpty()) {
                        notificationBuilder.setContentText(msg);
                        notificationBuilder.setTicker(msg);
                        notificationBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText(msg));
                    }
                    Uri soundUri = null;
                    if (sound != null && !sound.isEmpty()) {
                        sound = sound.replaceAll("res/", "");
                        sound = sound.replaceAll("\\.wav", "\\.ogg");
                        sound = sound.replaceAll("\\.caf", "\\.ogg");
                        final String uriBase = context.getPackageName() + ".assetprovider";
                        soundUri = Uri.parse("content://" + uriBase + "/" + sound);
                        notificationBuilder.setSound(soundUri);
                    }

                    // Channels exist only from Android O (API 26); from then on the sound is the
                    // channel's, and it plays from the default importance up.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        // An empty channel name falls back to the app label, then to the system's
                        // untitled string.
                        if (channelName == null || channelName.isEmpty()) {
                            channelName = appLabel != null ? appLabel : context.getString(android.R.string.untitled);
                        }
                        // Creating a channel with an existing id does not change its sound or
                        // importance, so the first sound used with a channel id stays with it.
                        NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT);

                        if (channelDescription != null) {
                            channel.setDescription(channelDescription);
                        }
                        if (soundUri != null) {
                            channel.setSound(soundUri, Notification.AUDIO_ATTRIBUTES_DEFAULT);
                        }

                        notificationManager.createNotificationChannel(channel);
                    }

                    // A color of 0 is treated as unset, so fully transparent black cannot be
                    // chosen.
                    if(color != 0) {
                        notificationBuilder.setColor(color);
                    }

                    Notification notification = notificationBuilder.build();
                    // The default sound is added only when no custom sound was given; vibration
                    // and lights defaults are added in every case.
                    if (sound == null || sound.isEmpty()) {
                        notification.defaults |= Notification.DEFAULT_SOUND;
                    }
                    notification.defaults |= Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS;

                    notification.flags |= Notification.FLAG_AUTO_CANCEL;

                    notificationManager.notify(notificationRequestCode, notification);
                }
            } else {
                // In the game the engine gets the notification's values instead.
                GameApp.getInstance().runOnView(new PushNotificationTask(notificationId, title, 0, msg));
            }

            // Called with the extras' id in both branches, after the notification is shown or
            // handed to the game.
            GameApp.cancelNotification(notificationId);
        }
    }
    /**
     * Sends a GET with 5000 ms connect and read timeouts and returns the whole body; an HTTP error
     * status makes getInputStream throw IOException, and the stream is closed in finally on every
     * path.
     */
    private static byte[] downloadBytes(String url) throws IOException {
        InputStream is = null;
        try {
            URL urlUrl = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) urlUrl.openConnection();
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            conn.getDoInput();

            // Starts the query
            conn.connect();
            is = conn.getInputStream();

            return readStream(is);
        } finally {
            if (is != null) {
                is.close();
            }
        }
    }

    private static byte[] readStream(InputStream inputStream) throws IOException {
        // Read response into a buffered stream
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int readBytes;
        // Copies 16 KiB at a time until read returns -1; an empty body gives an empty array, which
        // decodes to a null bitmap and so falls back to ic_icon.
        byte[] buffer = new byte[16 * 1024];
        // looping until the end of the stream
        while ((readBytes = inputStream.read(buffer, 0, buffer.length)) != -1) {
            // writing read bytes to buffer
            baos.write(buffer, 0, readBytes);
        }
        baos.flush();

        return baos.toByteArray();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {

            String packageName = context.getPackageName();
            PackageManager pm = context.getPackageManager();
            // Without a launcher activity this returns null; the NullPointerException that
            // follows, like any failure here, is swallowed and no notification is shown.
            Intent launchIntent = pm.getLaunchIntentForPackage(packageName);
            ComponentName componentName = launchIntent.getComponent();
            String className = componentName.getClassName();
            // Loads the activity class by name so the notification's intent can target it.
            Class c = Class.forName(className);

            // Create execution
            new LocalNotificationTask(context, intent, c).execute();
        } catch(Exception e) {
        }
    }
}
