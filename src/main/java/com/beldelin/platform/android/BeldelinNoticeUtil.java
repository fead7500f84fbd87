/*
 * Shows push notifications, reports push events to a server and fetches a notice file. Push
 * content comes in through the Bundle version of showNotification, which builds the tap intent,
 * may load an image on a worker thread into the shared static bigIcon, and then reaches
 * sendNotification through showNewNotification. Push payloads cached in the "push_data"
 * preferences under a batch id are turned into report parameters by getPushData and sent by
 * reportMsg. initPush, reportMsgOpened and reportMsgClosed tag them with status "1", "2" and "3".
 * Both posting paths share the static counter NOTIFICATION_ID as notification id and PendingIntent
 * request code.
 */
package com.beldelin.platform.android;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.Set;

import notification.LongTextStyle;
import notification.NotificationBuilder;

public class BeldelinNoticeUtil {
    /**
     * Starts at 0 in each process and grows by one per post; each posting path cancels ids that
     * fall out of its window (100 in sendNotification, 5 in the Intent version of
     * showNotification).
     */
    private static int NOTIFICATION_ID;
    private static boolean hasInit = false;
    private static final String TAG = "BeldelinNoticeUtil";
    public static PushCallback callback;
    /**
     * Large icon for the next sendNotification call. The Bundle version of showNotification writes
     * it, so a later push overwrites or clears the image of an earlier one.
     */
    static Bitmap bigIcon;
    public static interface GetNoticeListener {
        /**
         * @param code    0 成功,-1 错误
         * @param msg     成功为"success",失败为错误信息
         * @param notice  code=0时对应的值为notice
         */
        void onComplete(int code, String msg, String notice);
    }

    /**
     * Runs the request on a new thread, sending the location and lang parameters, so the listener
     * is called on that worker thread, not the main thread. Only an IOException becomes code -1
     * with the localized network error message.
     */
    public static void getNotice(final Context context, final GetNoticeListener listener){
        new Thread() {
            @Override
            public void run() {
                try {
                    String url = BeldelinConf.getConf().mobileCenterUrl().s("/notice/"+ Beldelin.getProductId()+".dat");
                    String resp_data = BeldelinUtil.openUrl(url, "GET", BeldelinConf.getBundle("location,lang"), "");
                    listener.onComplete(0, "success", resp_data);

                } catch (IOException e) {
                    BeldelinUtil.logd(TAG, "request track error:" + e.getMessage());

                    listener.onComplete(-1, BeldelinLang.getInstance().networkError(), null);
                }
            }
        }.start();
    }

    /**
     * Builds a plain notification with the platform builder for the Intent version of
     * showNotification; an empty or null title falls back to the application name.
     */
    private static Notification getNotification(Context context, String message, String title, PendingIntent contentIntent) {
        if (TextUtils.isEmpty(title)) {
            title = BeldelinUtil.getApplicationName(context);
        }
        int icon = BeldelinUtil.getApplicationIcon(context);

        // The "notifyIcon" parameter overrides the app icon only when it parses as an integer
        // resource id; a value such as "abc" throws NumberFormatException, which is logged, and
        // the app icon is kept.
        if (!TextUtils.isEmpty(BeldelinConf.getParam("notifyIcon"))) {
            try {
                icon = Integer.valueOf(BeldelinConf.getParam("notifyIcon"));
            } catch (Exception e) {
                BeldelinUtil.logd(TAG, e.getMessage());
            }
        }
        Notification.Builder builder = new Notification.Builder(context);
        // From Android O on, a notification is shown only on a channel that exists: the one that
        // sendNotification uses.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = "klpush"+"."+context.getPackageName();
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(
                    new NotificationChannel(channelId, "Push", NotificationManager.IMPORTANCE_DEFAULT));
            builder.setChannelId(channelId);
        }
        Notification n = builder
                .setContentText(message)
                .setContentTitle(title)
                .setContentIntent(contentIntent)
                .setSmallIcon(icon)
                .getNotification();
        if (n != null) {
            // Auto-cancel removes the notification when it is tapped; DEFAULT_ALL turns on the
            // default sound, vibration and lights, and when is stamped with the current time.
            n.flags |= Notification.FLAG_AUTO_CANCEL
                    | Notification.FLAG_SHOW_LIGHTS;

            n.defaults = Notification.DEFAULT_ALL;
            n.when = System.currentTimeMillis();
        }
        return n;
    }

    /**
     * Opens the system details screen of this app's package, where the user can turn notifications
     * back on; NEW_TASK lets the settings screen start in its own task.
     */
    public static void goToAppSetting(Activity mActivity) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        Uri uri = Uri.fromParts("package", mActivity.getPackageName(), null);
        intent.setData(uri);
        mActivity.startActivity(intent);
    }


    private static final String PUSH_DELAY = "push_delay";
    private static final String PUSH_DATA = "push_data" ;
    /**
     * 上报 缓存的推送消息
     */
    public static void initPush(final Context context) {
        // On a worker thread, takes every key of the "push_delay" preferences and reads the
        // payload saved under the same key in "push_data". Keys with no cached payload are
        // skipped; each other payload is parsed with status "1" and reported, and each reportMsg
        // call blocks until its request ends.
        new Thread(){
            @Override
            public void run() {
                SharedPreferences sharedPreferences = context.getSharedPreferences(PUSH_DELAY, Context.MODE_PRIVATE);
                Set<String> keys = sharedPreferences.getAll().keySet();
                Iterator<String> i = keys.iterator();
                System.out.println("dfp:key size:"+sharedPreferences.getAll().size());

                System.out.println("dfp::"+BeldelinUtil.readPrefs(context, PUSH_DELAY,"0"));
                while (i.hasNext()){
                    String  next = i.next();
                    String delay_data = BeldelinUtil.readPrefs(context,PUSH_DATA,next.toString());
                    if(TextUtils.isEmpty(delay_data)){continue;}
                    Bundle pushData = getPushData(context,delay_data,"1");
                    reportMsg(context,pushData);
                }
            }
        }.start();
    }

    /**
     * 检测 通知开关
     */
    public static boolean isNotificationEnabled(Context context) {
        // Calls the hidden checkOpNoThrow through reflection with OP_POST_NOTIFICATION, this app's
        // uid and package, and returns true only for MODE_ALLOWED. Any reflection failure is
        // logged and yields false, so false can mean "unknown" as well as "disabled".
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        ApplicationInfo appInfo = context.getApplicationInfo();
        String pkg = context.getApplicationContext().getPackageName();
        int uid = appInfo.uid;

        Class appOpsClass = null;
        try {
            appOpsClass = Class.forName(AppOpsManager.class.getName());
            Method checkOpNoThrowMethod = appOpsClass.getMethod("checkOpNoThrow", Integer.TYPE, Integer.TYPE, String.class);
            Field opPostNotificationValue = appOpsClass.getDeclaredField("OP_POST_NOTIFICATION");

            // OP_POST_NOTIFICATION is a static field, so the object passed to get is ignored.
            int value = (int) opPostNotificationValue.get(Integer.class);
            return ((int) checkOpNoThrowMethod.invoke(appOps, value, uid, pkg) == AppOpsManager.MODE_ALLOWED);
        } catch (Exception e) {
            BeldelinUtil.logd(TAG, e.getMessage());
        }
        return false;
    }

    /**
     * Reaches FirebaseInstanceId only through reflection, so the app does not need Firebase at
     * compile time; if the class is absent or any call throws, the error is logged and null is
     * returned.
     */
    public static String refreshToken(Context context) {
        String deviceToken = null;
        try {
            Class tokenClass = Class.forName("com.google.firebase.iid.FirebaseInstanceId");
            Method getInstance = tokenClass.getDeclaredMethod("getInstance");
            Method getToken = tokenClass.getDeclaredMethod("getToken");
            getToken.setAccessible(true);
            // getInstance is static, so the target passed to its invoke is ignored; its result is
            // the instance getToken is called on.
            Object tokenObject = getToken.invoke(getInstance.invoke(tokenClass));
            deviceToken = (String) tokenObject;

            SharedPreferences sp = context.getSharedPreferences(
                    "BeldelinUser", Context.MODE_PRIVATE);
            // The token is cached under "devicetoken" in the "BeldelinUser" preferences. This
            // happens only when the reflective call succeeds.
            sp.edit().putString("devicetoken", deviceToken).apply();


        } catch (Exception e) {
            BeldelinUtil.logd(TAG, "refreshToken:"+e.getMessage());
        }
        return deviceToken;
    }

    /**
     * Sends args as a GET request to the push report URL built with "&deviceType=1". It runs on
     * the caller's thread, so every caller here calls it from a worker thread. An IOException is
     * only logged: there is no retry, and no cached payload is touched.
     */
    public static void reportMsg(Context context,Bundle args) {
        System.out.println("push_report_dfp:start");
        {
            try {
                String resp_data = BeldelinUtil.openUrl(BeldelinConf.getConf().pushReportUrl().s("&deviceType=1"), "GET", args, "");
                BeldelinUtil.logd("push_dfp", "resp:" + resp_data);
                System.out.println("push_report_dfp:resp:" + resp_data);
            } catch (IOException e) {
                BeldelinUtil.logd(TAG, "request track error:" + e.getMessage());
                System.out.println("push_report_dfp:error:" + e.getMessage());
            }
        }
        System.out.println("push_report_dfp:end");
    }

    public interface PushCallback{
        void onMessageRecived(String title,String text,String ext);
    }

    public static  void setOnMessageRecived(PushCallback listener) {
        callback = listener;
    }

    /**
     * Builds the notification with NotificationBuilder on the channel "klpush.<package name>",
     * with the same notifyIcon override as getNotification. text must be non-null;
     * showNewNotification ensures this by rejecting an empty message.
     */
    private static void sendNotification(Context context,String title,String text,PendingIntent contentIntent) {
        LongTextStyle tBigTextStyle;
        int icon = BeldelinUtil.getApplicationIcon(context);

        if (!TextUtils.isEmpty(BeldelinConf.getParam("notifyIcon"))) {
            try {
                icon = Integer.valueOf(BeldelinConf.getParam("notifyIcon"));
            } catch (Exception e) {
                BeldelinUtil.logd(TAG, e.getMessage());
            }
        }
        tBigTextStyle = new LongTextStyle();
        tBigTextStyle.title = NotificationBuilder.limitText(title);
        tBigTextStyle.text = NotificationBuilder.limitText(text);
        String channelId = "klpush"+"."+context.getPackageName();

        NotificationBuilder mBuilder = new NotificationBuilder(context, channelId);
        mBuilder.notification.icon = icon;
        mBuilder.notification.when = System.currentTimeMillis();
        mBuilder.setAutoCancel();
        mBuilder.notification.tickerText = NotificationBuilder.limitText(title);
        mBuilder.setDefaults(Notification.DEFAULT_ALL);
        mBuilder.contentIntent = contentIntent;
        if(bigIcon!=null) {
            BeldelinUtil.logd("dfp","bigIcon is not null");
            mBuilder.setLargeIcon(bigIcon);
        }else {
            BeldelinUtil.logd("dfp","pic is null");
        }
        // The length check picks the layout: text of 121 characters gets the long text style,
        // while text of 120 goes into the plain content title and text.
        if(text.length()>120){
            mBuilder.setStyle(tBigTextStyle);
        }else {
            mBuilder.contentTitle = NotificationBuilder.limitText(title);
            mBuilder.contentText = NotificationBuilder.limitText(text);
        }


        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // The channel is created before notify, because on Android O and later a post to a channel
        // that does not exist is not shown. Creating an existing channel again keeps the user's
        // settings for it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

             mNotificationManager.createNotificationChannel(new NotificationChannel(channelId,
              "Push", NotificationManager.IMPORTANCE_DEFAULT));


        }

        // The post uses the current id, then the counter grows. Example: posting id 99 makes the
        // counter 100 and cancels id 0, so only the last 100 ids stay.
        mNotificationManager.notify(NOTIFICATION_ID++, mBuilder.build());
        if (NOTIFICATION_ID >= 100) {
            mNotificationManager.cancel(NOTIFICATION_ID - 100);
        }
    }
    /**
     * Wraps intent in an immutable PendingIntent and posts it through sendNotification. Nothing
     * happens when message is empty or context is null. FLAG_UPDATE_CURRENT replaces the extras of
     * a matching PendingIntent with the same request code.
     */
    public static void showNewNotification(Context context,String message, Intent intent,String title) {
        if(!TextUtils.isEmpty(message) && context != null) {
            // Android 12 and later require a mutability flag. The request code is the id that the
            // notification is posted with, so each shown notification keeps its own intent.
            PendingIntent contentIntent = PendingIntent.getActivity(context, NOTIFICATION_ID,
                    intent, PendingIntent.FLAG_UPDATE_CURRENT|PendingIntent.FLAG_IMMUTABLE);

            sendNotification(context,title,message,contentIntent);
        }
    }

    /**
     * ext_data must be non-null, because its toString is called before any key is checked. An
     * empty url opens the app's launcher intent, and any other url is opened with ACTION_VIEW.
     */
    public static void showNotification(Context context, final String message, final String url,String title,Bundle ext_data) {
        if(!TextUtils.isEmpty(message) && context != null) {

            final Intent accessIntent;
            if (TextUtils.isEmpty(url)) {
                accessIntent = BeldelinUtil.getLauncherIntent(context);
            } else {
                accessIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            }
            // If the target activity is already in the task, the activities above it are cleared
            // and it receives the intent.
            accessIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            System.out.println("push_dfp_show:"+ext_data.toString());
            // Copies only the "ext", "batchId" and "appEvent" extras that are present, so the
            // activity started from the notification can read them.
            if(ext_data.containsKey("ext")){
                accessIntent.putExtra("ext",ext_data.getString("ext"));
            }
            if(ext_data.containsKey("batchId")){
                accessIntent.putExtra("batchId",ext_data.getString("batchId"));
            }
            if(ext_data.containsKey("appEvent")){
                accessIntent.putExtra("appEvent",ext_data.getString("appEvent"));
            }
            /***jpush 增加图片***/
            if(ext_data.containsKey("attachPath")
                    &&!TextUtils.isEmpty(ext_data.getString("attachPath"))) {

                // The image is fetched on a new thread, and the notification is posted from that
                // thread only after the fetch returns, so it appears later than one without an
                // image.
                final String path = ext_data.getString("attachPath");
                System.out.println("dfp_pic_url:"+path);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        bigIcon = BeldelinShare.getImageBitmap(path);
                        showNewNotification(context,message,accessIntent,title);
                    }
                }).start();

            }else {
                // no attachment: no image of an earlier push
                bigIcon = null;
                showNewNotification(context,message,accessIntent,title);
            }
        }



    }



    /**
     * Posts a plain notification from getNotification. The id is incremented before notify runs,
     * so a post that throws is logged and still uses up its id.
     */
    public static void showNotification(Context context, String message, Intent intent, String title) {
        if(!TextUtils.isEmpty(message) && context != null) {
            PendingIntent contentIntent = PendingIntent.getActivity(context, NOTIFICATION_ID,
                    intent, PendingIntent.FLAG_UPDATE_CURRENT|PendingIntent.FLAG_IMMUTABLE);
            NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            Notification notification = getNotification(context, message, title, contentIntent);
            if (notification != null) {
                try {
                    mNotificationManager.notify(NOTIFICATION_ID++, notification);
                } catch (Exception e) {
                    BeldelinUtil.logd(TAG, e.getMessage());
                }
            }

            // Keeps a window of 5 ids: posting id 4 makes the counter 5 and cancels id 0. This
            // runs even when no notification was built.
            if (NOTIFICATION_ID >= 5) {
                mNotificationManager.cancel(NOTIFICATION_ID - 5);
            }
        }
    }

    /**
     * local_data has the form "{k=v, k2=v2}": the outer two characters are dropped, the rest is
     * split on commas, and each piece is split on "=". Example: "{batch_id=7, sign=ab}" gives
     * batch_id "7" and sign "ab". Pieces that do not split into exactly two parts are dropped, so
     * a value that contains "=" is lost and one that contains a comma is cut. local_data must have
     * at least two characters, or substring throws.
     */
    public  static  Bundle getPushData(Context context,String local_data,String event){
        String data = local_data.substring(1,local_data.length()-1);
        Bundle bundle = new Bundle();
        //分割
        String[] result = data.split(",");
        for (int i=0;i<result.length;i++){
            // Keys are trimmed but values are not, so a space after "=" stays in the value.
            if(result[i].split("=").length==2){
                bundle.putString(result[i].split("=")[0].trim(),result[i].split("=")[1]);
            }
        }
        Bundle push_data =  new Bundle();
        // Keys missing from the payload are stored as null values under the report names.
        push_data.putString("batchId",bundle.getString("batch_id"));
        push_data.putString("sign",bundle.getString("sign"));
        push_data.putString("appEvent",bundle.getString("app_event"));
        push_data.putString("isTest",bundle.getString("is_test"));

        push_data.putString("ext",bundle.getString("ext"));
        // Concatenating with "" turns a missing "t" into the string "null".
        push_data.putString("t",bundle.getString("t")+"");

        push_data.putString("deviceId", BeldelinUtil.getLocalAndroidId(context));
        push_data.putString("package",context.getPackageName());
        push_data.putString("status",event);
        push_data.putString("pid", Beldelin.getProductId());

        System.out.println("push_report_dfp:push_data:"+push_data);
        return push_data;
    }
    /**
     * Reports status "2" for the payload cached under batchId and keeps the cached copy; an empty
     * or missing payload ends the thread without a report.
     */
    public static void reportMsgOpened(final Context context,final String batchId) {
        new Thread(){
            @Override
            public void run() {
                String local_data = BeldelinUtil.readPrefs(context,PUSH_DATA,batchId);
                System.out.println("push_report_dfp:laocal_data:"+local_data);
                if(TextUtils.isEmpty(local_data)){return ;}

                Bundle push_data =  BeldelinNoticeUtil.getPushData(context,local_data,"2");

                System.out.println("push_report_dfp:cur_data:"+push_data);

                reportMsg(context,push_data);
            }
        }.start();

    }
    /**
     * Reports status "3" and then deletes the cached payload. reportMsg catches an IOException and
     * returns normally, so the payload is removed even when the report failed, and later calls for
     * this batch find nothing.
     */
    public static void reportMsgClosed(final Context context,final String batchId){
        new Thread(){
            @Override
            public void run() {
                String local_data = BeldelinUtil.readPrefs(context,PUSH_DATA,batchId);
                if(TextUtils.isEmpty(local_data)){return ;}
                Bundle push_data =  BeldelinNoticeUtil.getPushData(context,local_data,"3");
                reportMsg(context,push_data);

                BeldelinUtil.removePrefs(context,PUSH_DATA,batchId);

            }
        }.start();
    }

    /**
     * 上报 统计服务器
     * @param type  类型
     * @param taskId 任务id
     */
    public static void track(final Context context, final String type, final String taskId){

        // Returns without a request when taskId is empty or the "BeldelinUser" preferences hold no
        // track_url or pid; an empty uid is still sent. The parameters are gathered on the calling
        // thread, and only the POST runs on a new thread, where an IOException is only logged.
        if(TextUtils.isEmpty(taskId)){return;};

        SharedPreferences sp = context.getSharedPreferences(
                "BeldelinUser", Context.MODE_PRIVATE);
        final String track_url = sp.getString("track_url", "");
        if(TextUtils.isEmpty(track_url)){return;}


        String pid = sp.getString("pid", "");
        if(TextUtils.isEmpty(pid)){return;}


        final String uid = sp.getString("uid", "");

        final Bundle param = new Bundle();
        param.putString("type", type);
        param.putString("productId", pid);
        param.putString("packageName", context.getPackageName());
        param.putString("taskId", taskId);
        param.putString("udid", Beldelin.getOpenUDID(context));

        param.putString("uid",uid);
        param.putString("osVersion", "android" + Build.VERSION.RELEASE);
        param.putString("sdkVersion", "6.42.715");
        param.putString("appVersion",  BeldelinUtil.getApplicationVersion(context));

        new Thread() {
            @Override
            public void run() {
                try {
                    BeldelinUtil.openUrl(track_url, "POST", param, "");
                } catch (IOException e) {
                    BeldelinUtil.logd(TAG, "request track error:" + e.getMessage());
                }

            }
        }.start();
    }
}
