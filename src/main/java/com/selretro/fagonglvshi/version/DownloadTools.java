/*
 * Starts an app download. When the system download provider is enabled, it passes the url, name
 * and version to DownApkServer in a "download" bundle; otherwise it opens the url with an
 * ACTION_VIEW intent so another app can fetch it. The bundle keys must match the ones
 * DownApkServer reads.
 */
package com.selretro.fagonglvshi.version;

import android.annotation.SuppressLint;
import android.comment.lib.log.XLog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

public class DownloadTools {

    private static String TAG = "DownloadTools";

    /**
     * 判断是否可以下载中
     *
     * @param context 上下文
     * @return true 可以 false 不可以用
     */
    @SuppressWarnings("ConstantConditions")
    private static boolean canDownloadState(Context context) {
        try {
            // Throws if the download provider package is not installed; the catch then reports
            // that downloading is unavailable.
            int state = context.getPackageManager().getApplicationEnabledSetting("com.android.providers.downloads");
            // Any of the three disabled states blocks the DownloadManager path; default and
            // enabled states allow it.
            if (state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED
                    || state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER
                    || state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED) {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * 开始下载
     *
     * @param context     上下文
     * @param downloadUrl app下载地址
     * @param name        app名称
     * @param version     app版本
     */
    @SuppressLint("NewApi")
    public static void startDownLoad(Context context, String downloadUrl, String name, String version) {
        if (canDownloadState(context)) {
            XLog.INSTANCE.e(TAG, "DownloadManager 可用");
            Intent intent = new Intent(context, DownApkServer.class);
            Bundle bundle = new Bundle();
            bundle.putString("downloadUrl", downloadUrl);
            bundle.putString("title", name);
            // The version is sent as the file name, so "2.0.1" is saved as "2.0.1.apk".
            bundle.putString("apkName", version);
            intent.putExtra("download", bundle);
            context.startService(intent);
        } else {
            XLog.INSTANCE.e(TAG, "DownloadManager 不可用");
            // Fallback when DownloadManager cannot be used: the url is handed to whatever activity
            // handles VIEW.
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(downloadUrl);
            intent.setData(content_url);
            context.startActivity(intent);
        }
    }
}
