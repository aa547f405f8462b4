/*
 * Name-editing screen. It fills the field from the "name" extra; on save it returns the text under
 * the same "name" key with RESULT_OK and closes, and an empty field shows a toast and keeps the
 * screen open.
 */
package com.minotra.sharedme.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.ralsanex.library.anonotation.ViewAnno;
import com.minotra.sharedme.impl.BaseActivity;
import com.minotra.yrpiao.R;

/**
 * 修改名字
 * 
 */
public class EditNameAct extends BaseActivity {

	@ViewAnno
	public EditText editName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addView(R.layout.act_editname);
		setButtonText(btnRight2, "保存");
		setTitle("名字");
		editName.setText(getIntent().getStringExtra("name"));
	}

	@Override
	protected void btnright2Click() {
		// Only zero-length text is refused; the text is not trimmed, so a name made only of spaces
		// is accepted.
		if (TextUtils.isEmpty(editName.getText().toString())) {
			showToast("真实姓名不能为空");
		} else {
			Intent intent = new Intent();
			intent.putExtra("name", editName.getText().toString());
			setResult(RESULT_OK, intent);
			finish();
		}
	}

}
