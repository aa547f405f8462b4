/*
 * Broadcast receiver that, on every broadcast it gets, asks the shared image download switch to
 * check its state again; the intent's contents are not read.
 */
package com.minotra.sharedme.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.minotra.sharedme.util.ImageDownloadSwitch;

/**
 * @Description: 监听家里网状态变化
 * 
 */
public class ConnectionChangeReciver extends BroadcastReceiver {
	
	@Override
	public void onReceive(Context context, Intent intent) {
		ImageDownloadSwitch.getInstance(context).CheckState();
	}
	
}
