/*
 * Started service that hands an APK download to the system DownloadManager and then stops itself.
 * onStartCommand reads the url, title and file name from the "download" bundle, makes the name end
 * in ".apk", enqueues the request and stores the download id and file name in the "downloadApk"
 * preferences for later lookup. Binding is not supported.
 */
package com.selretro.fagonglvshi.version;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.text.TextUtils;

import java.io.File;

public class DownApkServer extends Service {
    static final String TAG = "DownApkServer";
    SharedPreferences mSp;
    /**
     * The service itself serves as the Context for preferences, file paths and the request.
     */
    Context context = this;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Bundle bundle = intent.getBundleExtra("download");
        if (bundle != null) {
            String url = bundle.getString("downloadUrl", "");
            String title = bundle.getString("title", "");
            String apkName = bundle.getString("apkName", "");
            // A name such as "1.2" becomes "1.2.apk"; an empty name becomes ".apk".
            if (!apkName.endsWith(".apk")) {
                apkName += ".apk";
            }
            // With an empty url nothing is enqueued, but the service still stops itself below.
            if (!TextUtils.isEmpty(url)) {
                // mSp must be set before downloadApk, which writes the file name through it.
                mSp = context.getSharedPreferences("downloadApk", Context.MODE_PRIVATE);
                long downloadId = downloadApk(url, title, apkName);
                mSp.edit().putLong("downloadId", downloadId).apply();
            }
        }

        // Stopping right away is fine because the download runs in DownloadManager, not in this
        // service.
        stopSelf();
        return super.onStartCommand(intent, flags, startId);
    }

    @SuppressLint("NewApi")
    private long downloadApk(String downloadUrl, String title, String apkname) {
        Uri uri = Uri.parse(downloadUrl);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        // 文件保存路径
        File apkFile = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS + "/" + apkname);
        if (apkFile != null && apkFile.exists()) {
            apkFile.delete();// 先删除之前的文件
        }
        request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, apkname);// 指定下载路径和下载文件名
        // The file name is saved next to the download id so the finished APK can be found by name.
        mSp.edit().putString("apkName", apkname).apply();
        // 通知栏中显示，下载完成后保留
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // Also lists the download in the system Downloads app.
        request.setVisibleInDownloadsUi(true);
        request.setTitle(title);
        DownloadManager downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        // 开始下载,返回下载ID
        long downLoadApkId = downloadManager.enqueue(request);
        return downLoadApkId;
    }
}
