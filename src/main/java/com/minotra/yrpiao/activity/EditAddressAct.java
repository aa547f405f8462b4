/*
 * Edits or creates one delivery address and posts it to the server. onCreate picks the starting
 * Address from an address extra, from an address_id extra holding only the id, or from a new
 * Address. It then fills the recipient, contact and address fields from firstname, lastname and
 * address_1. feedBack checks that all three fields are non-empty and sends them with fixed region
 * values. This activity is its own callback, so success returns RESULT_OK and closes the screen.
 */
package com.minotra.yrpiao.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;

import com.ralsanex.library.anonotation.ViewAnno;
import com.minotra.sharedme.AppContext;
import com.minotra.sharedme.bean.Address;
import com.minotra.sharedme.http.HttpCallBack;
import com.minotra.sharedme.http.HttpClent;
import com.minotra.sharedme.impl.BaseActivity;
import com.minotra.yrpiao.R;

/**
 * 编辑收件地址
 */
public class EditAddressAct extends BaseActivity implements HttpCallBack<String>, TextWatcher {

	@ViewAnno(onClicK = "feedBack")
	public Button btnFeedback;
	@ViewAnno
	public EditText editName;
	@ViewAnno
	public EditText editEmail;
	@ViewAnno
	public EditText editInfo;
	private Address address = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addView(R.layout.yr_act_editaddress);
		setTitle("收件地址");

		if (getIntent().getSerializableExtra("address") != null) {
			address = (Address) getIntent().getSerializableExtra("address");
		} else if (getIntent().getStringExtra("address_id") != null) {

			getAddress(getIntent().getStringExtra("address_id"));
		} else {
			address = new Address();
			address.lastname=AppContext.user.mobile;
		}
		editInfo.addTextChangedListener(this);

		// The contact field first gets the user's mobile and is then overwritten by lastname,
		// which itself falls back to that mobile when empty.
		if (AppContext.user != null) {
			editEmail.setText(AppContext.user.mobile);
		}
		if (address != null) {
			editName.setText(address.firstname);
			if (TextUtils.isEmpty(address.lastname)) {
				address.lastname = AppContext.user.mobile;
			}
			editEmail.setText(address.lastname);
			editInfo.setText(address.address_1);
		}
	}

	/**
	 * Only the id is kept and the other fields stay unset, so the form opens with blank name and
	 * address fields and the mobile in the contact field.
	 */
	private void getAddress(String address_id) {
		address = new Address();
		address.address_id = address_id;
	}

	public void feedBack() {
		if (checkIsLogIn()) {
			String name = editName.getText().toString().trim();
			if (TextUtils.isEmpty(name)) {
				showToast("收件人不能为空");
				return;
			}
			String mobile = editEmail.getText().toString().trim();
			if (TextUtils.isEmpty(mobile)) {
				showToast("联系方式不能为空");
				return;
			}

			String info = editInfo.getText().toString().trim();
			if (TextUtils.isEmpty(info)) {
				showToast("地址不能为空");
				return;
			}

			HttpClent<String> clent = new HttpClent<String>(getApplicationContext());
			clent.setUrlPath("cart/editAddress");

			// The id is sent only when the address already has one; an address built without an id
			// omits the parameter.
			if (!TextUtils.isEmpty(address.address_id)) {
				clent.addParam("address_id", address.address_id);
			}
			clent.addParam("firstname", name);
			clent.addParam("lastname", mobile);
			clent.addParam("company", "");
			clent.addParam("address_1", info);
			clent.addParam("address_2", "");
			clent.addParam("postcode", " ");
			clent.addParam("city", "北京");
			clent.addParam("zone_id", "685");
			clent.addParam("country_id", "44");
			clent.addParam("default", "1");
			clent.addParam("iso_code_2", "CN");
			clent.addParam("iso_code_3", "CHN");
			clent.addParam("zone", "Beijing");
			clent.addParam("zone_code", "BE");

			if (AppContext.user != null) {
				clent.addParam("cid", AppContext.user.user_id);
				clent.addParam("token", AppContext.user.sso_token);
			}
			clent.addParam("default", "1");
			
			clent.addNode("data", String.class);
			clent.setHttpCallBack(this);
			clent.sendPostRequest();
			showLoadingDialog("正在更新信息，请稍候...");
		}

	}

	@Override
	public void onSuccess(String m, Object... objects) {
		showToast("更新成功");
		setResult(RESULT_OK, null);
		finish();

	}

	@Override
	public void onFailure(Throwable e, String failureInfo) {
		showToast(failureInfo);
	}

	@Override
	public void onFinish() {
		closeLoadingDialog();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Input over 500 characters is cut to the first 500, so a paste that makes 520 keeps 500.
		// The setText call fires this method again, but the length is then exactly 500, so it
		// stops there.
		if (editInfo.getText().toString().length() > 500) {
			editInfo.setText(editInfo.getText().toString().subSequence(0, 500));
			showToast("地址内容应少于500字");
		}

	}

	@Override
	public void afterTextChanged(Editable s) {

	}

}
