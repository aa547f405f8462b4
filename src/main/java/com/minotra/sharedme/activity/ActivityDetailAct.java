/*
 * A web-page screen that shows one activity's detail page, keyed by the integer "aac_id" extra.
 * Both the first launch and a relaunch through onNewIntent read that id, close the screen when it
 * is missing or negative, and otherwise load the detail URL with the id appended.
 */
package com.minotra.sharedme.activity;

import android.content.Intent;
import android.os.Bundle;

import com.umeng.analytics.MobclickAgent;
import com.minotra.sharedme.impl.WebViewActivity;
import com.minotra.yrpiao.R;

public class ActivityDetailAct extends WebViewActivity {
	private int aac_id = -1;
	public static final String FROM = "from";
	public static final String NOTIFICATION = "notification";
	public static final String OTHER = "other";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.activity);
		Intent intent = getIntent();
		if (intent != null) {
			aac_id = intent.getIntExtra("aac_id", -1);
			String from = intent.getStringExtra("from");
			if(NOTIFICATION.equals(from)) {
				// Only launches tagged "notification" in the "from" extra are counted as a
				// notification click in analytics.
				MobclickAgent.onEvent(this, "NotificationClick");
			}
		}
		
		if (aac_id < 0) {
			finish();
			return;
		}
		webLoadUrl("http://www.ticket-shop.example/index.php?route=api/?app=activity&act=detail&aac_id="+aac_id);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		if (intent != null) {
			// A new intent without the extra resets the id to -1, so the screen finishes instead
			// of keeping the previous activity's id.
			aac_id = intent.getIntExtra("aac_id", -1);
		}

		if (aac_id < 0) {
			finish();
			return;
		}
		webLoadUrl("http://www.ticket-shop.example/index.php?route=api/?app=activity&act=detail&aac_id="+aac_id);
		super.onNewIntent(intent);
	}

}
