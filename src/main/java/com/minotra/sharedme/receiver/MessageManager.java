/*
 * Keeps an on/off flag for periodic message pulling in the private "leju" preferences and drives a
 * repeating wakeup alarm that broadcasts to PushMessageReciver. setEnable commits the flag before
 * calling start or cacel, so start sees the new value when it reads the flag again through
 * getEnble.
 */
package com.minotra.sharedme.receiver;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.minotra.sharedme.Constants;

public class MessageManager {

	static MessageManager manager = null;

	Context mContext = null;

	private MessageManager(Context context) {
		mContext = context;
	};

	/**
	 * Creates the single instance lazily, so the context passed on the first call is the one every
	 * later caller uses.
	 */
	public static MessageManager getInstance(Context mContext) {
		if (manager == null) {
			manager = new MessageManager(mContext);
		}
		return manager;
	}

	@SuppressLint("CommitPrefEdits")
	public void setEnable(boolean enable) {
		SharedPreferences pref = mContext.getSharedPreferences("leju",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor spe = pref.edit();
		spe.putBoolean("pullmessage", enable);
		spe.commit();
		if (enable) {
			start();
		} else {
			cacel();
		}
	}
	
	/**
	 * Returns true when "pullmessage" was never written, so pulling counts as enabled until
	 * setEnable(false) is called.
	 */
	public boolean getEnble(){
		return mContext.getSharedPreferences("leju",
				Context.MODE_PRIVATE).getBoolean("pullmessage", true);
	}

	public void cacel() {
		// Builds the same target and request code 0 as start, so AlarmManager.cancel matches the
		// intent of the alarm that start scheduled.
		Intent i = new Intent(mContext, PushMessageReciver.class);
		PendingIntent pi = PendingIntent.getBroadcast(mContext, 0, i,
				PendingIntent.FLAG_CANCEL_CURRENT);
		AlarmManager alarmMgr = (AlarmManager) mContext
				.getSystemService(Context.ALARM_SERVICE);
		alarmMgr.cancel(pi);
	}
	
	public void start(){
		if(getEnble()){
			Intent i = new Intent(mContext, PushMessageReciver.class);
			PendingIntent pi = PendingIntent.getBroadcast(mContext, 0, i,
					PendingIntent.FLAG_CANCEL_CURRENT);
			AlarmManager alarmMgr = (AlarmManager) mContext
					.getSystemService(Context.ALARM_SERVICE);
			// The first alarm is due at once, then every Constants.MESSAGE_TIME_SPACE
			// milliseconds, and RTC_WAKEUP wakes the device for each one.
			alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(),
					Constants.MESSAGE_TIME_SPACE, pi);
		}
	}

}
