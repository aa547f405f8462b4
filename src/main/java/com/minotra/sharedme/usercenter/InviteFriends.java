/*
 * Lists the phone's contacts for inviting: onCreate attaches an adapter and fills it at once with
 * the Friend list read from the contacts provider, each entry marked as not registered.
 */
package com.minotra.sharedme.usercenter;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.widget.ListView;

import com.ralsanex.library.anonotation.ViewAnno;
import com.minotra.sharedme.adapter.InviteFrendsAdapter;
import com.minotra.sharedme.bean.Friend;
import com.minotra.sharedme.impl.BaseActivity;
import com.minotra.yrpiao.R;

import java.util.ArrayList;

/**
 * 通讯录邀请好友:列出手机联系人,点按钮发短信邀请
 */
public class InviteFriends extends BaseActivity {

	@ViewAnno
	public ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addView(R.layout.act_txl);
		setTitle("邀请好友");
		InviteFrendsAdapter adapter = new InviteFrendsAdapter(this);
		listView.setAdapter(adapter);
		adapter.addAndUpdate(readContacts());
	}

	private ArrayList<Friend> readContacts() {
		ArrayList<Friend> friends = new ArrayList<Friend>();
		Cursor cursor;
		try {
			// Only name and number are requested, so columns 0 and 1 below are those two. The
			// Phone table has one row per number, so a contact with two numbers gives two entries.
			cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
					new String[] { ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
							ContactsContract.CommonDataKinds.Phone.NUMBER }, null, null, null);
		} catch (SecurityException e) {
			// Without contacts permission the query throws, so the user gets a toast and the list
			// stays empty.
			showToast("没有读取通讯录的权限");
			return friends;
		}
		if (cursor != null) {
			while (cursor.moveToNext()) {
				Friend friend = new Friend();
				friend.type = Friend.TYPE_NO_REGISER;
				friend.friend_name = cursor.getString(0);
				friend.friend_mobile = cursor.getString(1);
				friends.add(friend);
			}
			cursor.close();
		}
		return friends;
	}
}
