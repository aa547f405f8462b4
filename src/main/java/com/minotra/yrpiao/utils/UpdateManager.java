/*
 * Asks before updating: showDownloadDialog shows a confirm dialog, and only its positive button
 * calls download. download enqueues a DownloadManager request for downloadUrl, titled appName, and
 * shows a toast. The cancel button just dismisses.
 */
package com.minotra.yrpiao.utils;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.widget.Toast;

/**
 * Offers the new APK at downloadUrl; the system DownloadManager fetches it and shows the progress
 * in a notification.
 */
public class UpdateManager {

    /**
     * Used to build an AlertDialog, so it must be a context that can show a window, such as an
     * Activity.
     */
    private final Context context;
    private final String downloadUrl;
    private final String appName;

    public UpdateManager(Context context, String downloadUrl, String appName) {
        this.context = context;
        this.downloadUrl = downloadUrl;
        this.appName = appName;
    }

    public void showDownloadDialog() {
        new AlertDialog.Builder(context)
                .setTitle("软件更新")
                .setMessage("下载" + appName + "的新版本？")
                .setPositiveButton("下载", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        download();
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    private void download() {
        // No destination or visibility is set on the request, so DownloadManager uses its own
        // defaults for where the file goes and how it is notified.
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downloadUrl));
        request.setTitle(appName);
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // The id returned by enqueue is not kept, so nothing in this class follows the download
        // after it is queued.
        manager.enqueue(request);
        Toast.makeText(context, "正在后台下载", Toast.LENGTH_SHORT).show();
    }
}
