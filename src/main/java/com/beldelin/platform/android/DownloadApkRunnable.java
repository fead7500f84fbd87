/*
 * Builds one DownloadManager request from the fields and enqueues it. Any exception along the way,
 * from parsing the url to the enqueue, ends in the catch, so the listener hears exactly one
 * result.
 */
package com.beldelin.platform.android;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

/**
 * Downloads an apk through the system's download manager, with the app's name as the title (an
 * upgrade of this app, or another package). The listener gets 0 and the download's id once it is
 * queued, or -1 with the reason.
 */
final class DownloadApkRunnable implements Runnable {

    /**
     * Only changes the description: an upgrade also shows the version code.
     */
    private final boolean isUpgrade;
    private final Beldelin.DownloadListener listener;
    private final Context context;
    private final String appName;
    private final String packageName;
    private final int versionCode;
    private final String url;
    private final String apkName;

    DownloadApkRunnable(boolean isUpgrade, Beldelin.DownloadListener listener, Context context, String appName,
            String packageName, int versionCode, String url, String apkName) {
        this.isUpgrade = isUpgrade;
        this.listener = listener;
        this.context = context;
        this.appName = appName;
        this.packageName = packageName;
        this.versionCode = versionCode;
        this.url = url;
        this.apkName = apkName;
    }

    @Override
    public void run() {
        try {
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
            request.setTitle(appName);
            // For example, package com.example.game with versionCode 12 gives "com.example.game
            // 12" for an upgrade and "com.example.game" otherwise.
            request.setDescription(isUpgrade ? packageName + " " + versionCode : packageName);
            request.setMimeType("application/vnd.android.package-archive");
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            // The file goes into the Downloads folder of the app's own external files directory,
            // named apkName.
            request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, apkName);
            // The id is what DownloadManager uses to query or remove this download later.
            long id = ((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
            if (listener != null) {
                listener.onComplete(0, String.valueOf(id));
            }
        } catch (Exception e) {
            BeldelinUtil.logd("Beldelin", "downloadApk:" + e.getMessage());
            if (listener != null) {
                // String.valueOf turns a null message into the text "null" rather than passing
                // null on.
                listener.onComplete(-1, String.valueOf(e.getMessage()));
            }
        }
    }
}
