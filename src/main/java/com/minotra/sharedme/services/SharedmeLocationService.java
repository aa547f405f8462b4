/*
 * Service that, on creation, starts a background thread which waits on the binder object in
 * 15-second slices and logs after each one. onDestroy interrupts that thread and then calls
 * startService on this same class, so the service is started again after it is destroyed. Binding
 * returns a plain Binder that adds no transactions of its own.
 */
package com.minotra.sharedme.services;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Log;

public class SharedmeLocationService extends Service {

	NotificationManager mNM;

	Thread mThread;

	/**
	 * Deadline in milliseconds, set 15 seconds ahead when run starts and again after each wait.
	 */
	long endTime = System.currentTimeMillis() + (1000 * 15);

	Runnable mTask = new Runnable() {
		public void run() {
			endTime = System.currentTimeMillis() + (1000 * 15);
			while(System.currentTimeMillis() < endTime) {
				synchronized (mBinder) {
					try {
						// Waits for the time left until endTime. An interrupt breaks out of the
						// loop; any other exception is swallowed and the loop goes on.
						mBinder.wait(endTime - System.currentTimeMillis());
					} catch (InterruptedException e) {
						break;
					} catch (Exception e) {
					}
				}
				Log.e("Service", "SharedmeLocationService -> run()...1 ");
				// Moving the deadline forward keeps the while condition true, so only an interrupt
				// ends the loop.
				endTime = System.currentTimeMillis() + (1000 * 15);
			}
			Log.e("Service", "SharedmeLocationService -> run() ");
		}
	};

	@Override
	public void onCreate() {
		Thread thr = new Thread(null, mTask, "AlarmService_Service");
		mThread = thr;
		thr.start();

		Log.e("Service", "SharedmeLocationService -> onCreate() ");
	}

	@Override
	public void onDestroy() {
		Log.e("Service", "SharedmeLocationService -> onDestroy() ");

		if (mThread != null) {
			// Interrupting the waiting thread throws InterruptedException in it, which ends its
			// loop.
			mThread.interrupt();
		}

		// restart the service when it is destroyed
		Intent localIntent = new Intent();
		localIntent.setClass(this, SharedmeLocationService.class);
		this.startService(localIntent);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}

	/**
	 * The binder returned to clients that bind to this service
	 */
	private final IBinder mBinder = new Binder() {
		@Override
		protected boolean onTransact(int code, Parcel data, Parcel reply,
				int flags) throws RemoteException {
			return super.onTransact(code, data, reply, flags);
		}
	};

	private void showNotification() {
	}
}
