/*
 * Main screen shell: puts act_main2 into the base page, titles it with the app name and hides the
 * left header button.
 */
package com.minotra.sharedme;

import android.os.Bundle;
import android.view.View;

import com.minotra.sharedme.impl.BaseActivity;
import com.minotra.yrpiao.R;

/**
 * 主界面,下载更新的通知点开后回到这里
 */
public class Main2Activity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addView(R.layout.act_main2);
		setTitle(R.string.app_name);
		btnLeft.setVisibility(View.GONE);
	}
}
