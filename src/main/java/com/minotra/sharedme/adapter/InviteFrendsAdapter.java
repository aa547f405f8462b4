/*
 * Shows a list of Friend entries, each with a photo, name, mobile number and an action button
 * whose image and visibility depend on the friend's type. getView binds each row and tags the
 * button with its Friend, and onClick reads that Friend back. For an unregistered friend it opens
 * an SMS composer with an invite text; for a registered friend who is not yet added it calls
 * addFriend. addFriend posts an add-friend request and shows a loading dialog until the request
 * finishes. On success it changes the Friend's type, so the button no longer offers an action.
 */
package com.minotra.sharedme.adapter;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsanex.library.LibAdapter;
import com.ralsanex.library.LibImageLoader;
import com.minotra.sharedme.AppContext;
import com.minotra.sharedme.bean.Friend;
import com.minotra.sharedme.http.HttpCallBack;
import com.minotra.sharedme.http.HttpClent;
import com.minotra.sharedme.impl.BaseActivity;
import com.minotra.yrpiao.R;

public class InviteFrendsAdapter extends LibAdapter<Friend> implements
		View.OnClickListener {

	LibImageLoader imageLoader = null;
	BaseActivity activity = null;

	public InviteFrendsAdapter(BaseActivity activity) {
		super(activity);
		imageLoader = LibImageLoader.getInstance();
		this.activity = activity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Each row is inflated once and its child views are cached in a ViewHolder stored on the
		// row's tag, so a recycled row reuses them without another lookup.
		if (convertView == null) {
			convertView = View.inflate(mContext,
					R.layout.item_contactslist, null);
			holder = new ViewHolder();
			holder.photoiImageView = (ImageView) convertView
					.findViewById(R.id.photo);
			holder.btnImageView = (ImageView) convertView
					.findViewById(R.id.btnAddFriend);
			holder.mobile = (TextView) convertView.findViewById(R.id.mobile);
			holder.name = (TextView) convertView.findViewById(R.id.name);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Friend fri = list.get(position);
		holder.name.setText(fri.friend_name);
		holder.mobile.setText(fri.friend_mobile);
		int default_photo = R.drawable.default_person_photo;
		// A null or empty portrait URL uses the bundled default photo instead of going through the
		// image loader.
		if (TextUtils.isEmpty(fri.portrait)) {
			holder.photoiImageView.setImageResource(default_photo);
		}else {
			imageLoader.displayImage(fri.portrait, holder.photoiImageView);
		}
		

		if (fri.type == Friend.TYPE_NO_REGISER) {
			holder.btnImageView.setVisibility(View.VISIBLE);
			holder.btnImageView.setImageResource(R.drawable.btn_invfriend);
		} else if (fri.type == Friend.TYPE_REGISER_NO_FRIEND) {
			holder.btnImageView.setVisibility(View.VISIBLE);
			holder.btnImageView.setImageResource(R.drawable.btn_addfried);
		} else {
			// Any other type, such as someone already added as a friend, hides the button but
			// keeps its space in the layout.
			holder.btnImageView.setVisibility(View.INVISIBLE);
		}

		// The button is tagged with the current Friend on every bind so that a recycled button
		// points at the row it now shows; onClick and the success callback both depend on this.
		holder.btnImageView.setTag(fri);
		holder.btnImageView.setOnClickListener(this);

		return convertView;
	}

	@Override
	public void onClick(View v) {
		Friend fri = (Friend) v.getTag();
		if (fri != null) {
			if (fri.type == Friend.TYPE_NO_REGISER) {// 邀请好友
				// The smsto: URI carrying the mobile number targets an SMS composer, and the
				// sms_body extra fills in the invite text.
				Uri smsToUri = Uri.parse("smsto:" + fri.friend_mobile);
				Intent it = new Intent(Intent.ACTION_SENDTO, smsToUri);
				it.putExtra("sms_body", mContext.getString(R.string.share_sms_text));
				activity.startActivity(it);
			} else if (fri.type == Friend.TYPE_REGISER_NO_FRIEND) {// 加好友
				addFriend(fri, (ImageView) v);
			}
		}
	}

	private void addFriend(final Friend fri, final ImageView imageView) {
		HttpCallBack<Object> callBack = new HttpCallBack<Object>() {

			@Override
			public void onSuccess(Object result, Object... args) {
				fri.type = Friend.TYPE_REGISER_FRIEND;
				// The row may have been recycled for another friend while the request was pending,
				// so the button is hidden only if it still carries this Friend.
				if (imageView.getTag() == fri) {
					imageView.setVisibility(View.GONE);
				}
			}

			@Override
			public void onFailure(Throwable e, String failureInfo) {
				activity.showToast(failureInfo);
			}

			@Override
			public void onFinish() {
				activity.closeLoadingDialog();
			}

		};

		HttpClent<Object> clent = new HttpClent<Object>(mContext, callBack,
				Object.class, "app.user.addfriends");
		clent.setMode(HttpClent.MODE_NO_DATANODE);
		clent.addParam("user_id", AppContext.user.user_id);
		clent.addParam("friends_name", fri.friend_mobile);
		clent.sendPostRequest();
		// The dialog is opened after the request is sent and is closed in the callback's onFinish.
		activity.showLoadingDialog("正在添加好友");
	}

	class ViewHolder {
		public ImageView btnImageView;
		public ImageView photoiImageView;
		public TextView name;
		public TextView mobile;
	}

}
