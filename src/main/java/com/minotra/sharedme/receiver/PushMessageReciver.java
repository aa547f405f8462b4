/*
 * Receiver for the pull alarm that also serves as the HTTP callback for a list of messages,
 * showing each message it is handed as its own status-bar notification. onReceive only stores the
 * context, and onSuccess and both notification builders depend on that context, so a broadcast
 * must arrive before any callback runs. onSuccess uses showAooNotification, which uses the
 * standard layout with sound and LED. sendNotifaction instead posts a custom RemoteViews layout
 * and reposts it once the message icon has loaded.
 */
package com.minotra.sharedme.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.ralsanex.library.LibImageLoader;
import com.ralsanex.library.imageloader.core.FailReason;
import com.ralsanex.library.imageloader.core.ImageLoadingListener;
import com.minotra.sharedme.activity.ActivityDetailAct;
import com.minotra.sharedme.bean.Message;
import com.minotra.sharedme.http.HttpCallBack;
import com.minotra.sharedme.util.BaiduUtility;
import com.minotra.yrpiao.R;

import java.util.ArrayList;

public class PushMessageReciver extends BroadcastReceiver implements
		HttpCallBack<ArrayList<Message>> {

	NotificationManager notificationManager = null;

	/**
	 * Flag for a pull in progress; onFinish resets it when a request ends.
	 */
	boolean isPulling = false;

	Context mContext = null;

	@Override
	public void onReceive(Context context, Intent intent) {
		// Stored because the HTTP callbacks and the notification builders have no context of their
		// own.
		mContext = context;
	}

	/**
	 * Location callback that only logs; the coordinates it receives are not used here.
	 */
	private BaiduUtility.LocationListener locationLis = new BaiduUtility.LocationListener() {

		@Override
		public void onReceiveLocation(double Latitude, double Longitude) {

		}

		@Override
		public void onError(int code) {
			Log.e("Service", "PushMessageReciver -> faild");
		}

		@Override
		public void onReceiveCity(double Latitude, double Longitude,
				String city) {
			Log.e("Service", "PushMessageReciver -> Locationed:  " + city);
		};

	};

	@Override
	public void onSuccess(ArrayList<Message> messages, Object... args) {
		// A null or empty list ends here and no notification is shown.
		if (messages == null || messages.size() <= 0) {
			return;
		}
		for (Message message : messages) {
			// The message id is the notification id, so two messages with the same id replace each
			// other instead of stacking.
			showAooNotification(mContext, message);
		}
	}

	@Override
	public void onFailure(Throwable e, String error) {

	}

	@Override
	public void onFinish() {
		isPulling = false;
	}

	/**
	 * Adds time to the current time to set the notification's displayed timestamp. The text-only
	 * notification is posted right away, and the icon is filled in later by the asynchronous image
	 * load.
	 */
	private void sendNotifaction(final Message message, long time) {
		NotificationManager nm = (NotificationManager) mContext
				.getSystemService(Context.NOTIFICATION_SERVICE);
		final Notification n = new Notification(R.drawable.ic_launcher,
				message.title, System.currentTimeMillis() + time);
		n.contentView = new RemoteViews(mContext.getPackageName(),
				R.layout.notifaction_remoteview_message);
		n.contentView.setTextViewText(R.id.remote_title, message.title);
		n.contentView.setTextViewText(R.id.remote_content, message.content);
		n.flags = Notification.FLAG_AUTO_CANCEL;
		Intent i = new Intent(mContext, ActivityDetailAct.class);
		i.putExtra("aac_id", message.id);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		PendingIntent contentIntent = PendingIntent.getActivity(mContext,
				message.id, i, PendingIntent.FLAG_UPDATE_CURRENT);
		n.contentIntent = contentIntent;
		// Posting before the image load means the notification still appears if the icon never
		// loads or fails.
		nm.notify(message.id, n);
		LibImageLoader.getInstance().loadImage(message.icon_url,
				new ImageLoadingListener() {

					@Override
					public void onLoadingStarted(String imageUri, View view) {

					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {

					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						// A null bitmap leaves the text-only notification in place.
						if (loadedImage == null) {
							return;
						}
						n.contentView.setImageViewBitmap(R.id.remote_icon,
								loadedImage);
						// Rebuilds the RemoteViews from scratch, with title, content and icon set
						// again, then reposts it under the same message id so the existing
						// notification updates in place.
						n.contentView = new RemoteViews(
								mContext.getPackageName(),
								R.layout.notifaction_remoteview_message);
						n.contentView.setTextViewText(R.id.remote_title,
								message.title);
						n.contentView.setTextViewText(R.id.remote_content,
								message.content);
						n.contentView.setImageViewBitmap(R.id.remote_icon,
								loadedImage);

						n.flags = Notification.FLAG_AUTO_CANCEL;
						Intent i = new Intent(mContext,
								ActivityDetailAct.class);
						i.putExtra("aac_id", message.id);
						i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
								| Intent.FLAG_ACTIVITY_CLEAR_TOP);
						// The same request code (message.id) with FLAG_UPDATE_CURRENT reuses the
						// earlier PendingIntent and refreshes its extras.
						PendingIntent contentIntent = PendingIntent
								.getActivity(mContext, message.id, i,
										PendingIntent.FLAG_UPDATE_CURRENT);
						n.contentIntent = contentIntent;
						nm.notify(message.id, n);
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {

					}
				});
	}

	/**
	 * Posts a notification with auto-cancel, default sound and a blue LED, using message.id both
	 * as the notification id and as the PendingIntent request code.
	 */
	private void showAooNotification(Context context, Message message) {
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = new Notification(R.drawable.ic_launcher,
				message.title, System.currentTimeMillis());
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notification.flags |= Notification.FLAG_SHOW_LIGHTS;
		notification.defaults = Notification.DEFAULT_SOUND
				| Notification.DEFAULT_LIGHTS;
		notification.ledARGB = Color.BLUE;
		// The LED stays on for 5000 ms; the off time is not set here.
		notification.ledOnMS = 5000;
		CharSequence contentTitle = message.title;
		CharSequence contentText = message.content;
		// Only type 1 messages get a target: the detail activity, with the message id and a "from"
		// marker. For other types the intent names no component.
		Intent notificationIntent = new Intent();
		if (message.type == 1) {
			notificationIntent = new Intent(context, ActivityDetailAct.class);
			notificationIntent.putExtra("aac_id", message.id);
			notificationIntent.putExtra("from", "notification");
		}
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// The message id is the request code, so each message keeps its own PendingIntent and
		// extras.
		PendingIntent contentItent = PendingIntent.getActivity(context, message.id,
				notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		// Fills the standard notification layout with the title and content and attaches the tap
		// intent.
		notification.setLatestEventInfo(context, contentTitle, contentText,
				contentItent);
		notificationManager.notify(message.id, notification);
	}
}
