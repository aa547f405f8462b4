/*
 * On any broadcast, re-arms the repeating message alarm through MessageManager.start, which does
 * nothing while pulling is disabled.
 */
package com.minotra.sharedme.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PowerReciver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		MessageManager.getInstance(context).start();
	}

}
