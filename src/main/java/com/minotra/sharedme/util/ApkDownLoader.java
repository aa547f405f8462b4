/*
 * Downloads an APK from a URL into the app's cache directory, shows progress in a status-bar
 * notification, and on success opens the system installer for the file. The constructor builds the
 * notification, with a custom progress layout and a tap action that reopens Main2Activity.
 * startDownload posts that notification, then either hands the URL and target path to FinalHttp
 * with downLoadCallBack, or cancels it and shows a toast when no SD card is present. The callback
 * refreshes the same notification id at start and on each progress tick, and removes it on success
 * or failure.
 */
package com.minotra.sharedme.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.ralsanex.library.http.AjaxCallBack;
import com.ralsanex.library.http.FinalHttp;
import com.ralsanex.library.imageloader.utils.StorageUtils;
import com.ralsanex.library.util.FileUtils;
import com.ralsanex.library.util.Logger;
import com.minotra.sharedme.Main2Activity;
import com.minotra.yrpiao.R;

import java.io.File;

public class ApkDownLoader {
	FinalHttp finalHttp;//网络框架类
	NotificationManager notificationManager = null;//状态栏管理
	Notification notification = null;//状态栏信息
	String url = null;//下载地址
	/**
	 * One id for every notify and cancel call, also used as the PendingIntent request code, so
	 * each update replaces the same notification.
	 */
	int notifyId = 52;//下载更新通知状态id
	Context mContext = null;
	/**
	 * 初始化apk下载封装类
	 * @param context 调用所在的activity
	 * @param downLoadUrl 下载地址
	 */
	public ApkDownLoader(Context context,String downLoadUrl){
		this.url = downLoadUrl;
		mContext = context;
		finalHttp = new FinalHttp();
		notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		notification = new Notification(R.drawable.ic_launcher, context
				.getString(R.string.app_name) + "开始下载更新", System.currentTimeMillis());
		notification.contentView = new RemoteViews(mContext.getPackageName(),
				R.layout.updatelayout);
		Intent intent = new Intent(context, Main2Activity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		PendingIntent contentIntent = PendingIntent.getActivity(context,
				notifyId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		notification.contentIntent = contentIntent;
	}
	/**
	 * 开始下载
	 */
	public void startDownload(){
		notificationManager.notify(notifyId, notification);
		if (FileUtils.isSDCardExist()) {
			// Every download writes to the same fixed file name, so a new download targets the
			// previous file's path.
			String path = StorageUtils.getCacheDirectory(mContext, true)
					.getAbsolutePath() + "/alright.apk";
			Logger.e("path="+path);
			// downLoadCallBack is a field initializer, so it is already assigned before the
			// constructor body runs and is never null here.
			finalHttp.download(url,path,downLoadCallBack);
		}else{
			notificationManager.cancel(notifyId);
			Toast.makeText(mContext, "请插入内存卡，才能下载最新的应用程序。", Toast.LENGTH_LONG).show();
		}
		
	}
	/**
	 * apk下载回调
	 */
	AjaxCallBack<File> downLoadCallBack = new AjaxCallBack<File>() {
		public void onStart() {
			super.onStart();
			// A fresh RemoteViews is built here so each download's notification starts at 0% and
			// doesn't keep the previous run's progress.
			notification.contentView = new RemoteViews(
					mContext.getPackageName(), R.layout.updatelayout);
			notification.contentView.setProgressBar(R.id.pb, 100, 0, false);
			notification.contentView.setTextViewText(R.id.tv, mContext
					.getString(R.string.app_name) + "  已更新" + 0 + "%");
			notificationManager.notify(notifyId, notification);
		};
		public void onLoading(long count, long current) {
			super.onLoading(count, current);
			// Float division avoids integer truncation: current 512 of count 2048 gives 0.25,
			// shown as 25% and as bar position 25 of 100.
			float curent = (float)current/count;
			notification.contentView.setTextViewText(R.id.tv, mContext
					.getString(R.string.app_name) + "  已更新" + (int)(curent*100) + "%");
			notification.contentView.setProgressBar(R.id.pb, 100, (int)(curent*100), false);
			notificationManager.notify(notifyId, notification);
		};
		
		@Override
		public void onSuccess(File t) {
			super.onSuccess(t);
			if(t != null){
				installApk(t);
			}
			// The notification is removed after the install screen is started, and also when the
			// file is null.
			notificationManager.cancel(notifyId);
		}

		@Override
		public void onFailure(Throwable t, String strMsg) {
			// Failure removes the notification and shows the library's message in a toast, so no
			// progress bar is left behind.
			Logger.e("更新失败,请检查您的网络环境！");
			super.onFailure(t, strMsg);
			notificationManager.cancel(notifyId);
			Toast.makeText(mContext, "更新失败："+strMsg, Toast.LENGTH_SHORT).show();
		}
	};
	
	/**
	 * 安装新的应用程序
	 * 
	 * @param file
	 */

	private void installApk(File file) {
		if (file.exists()) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(
					Uri.parse("file://" + file.toString()),
					"application/vnd.android.package-archive");
			// NEW_TASK is needed because mContext may not be an Activity, and starting an activity
			// from another kind of context requires it.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mContext.startActivity(intent);
		}
	}
}
