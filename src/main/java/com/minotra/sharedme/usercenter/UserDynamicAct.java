/*
 * Opens a friend's personal page in the web view, selected by the friend_id extra.
 */
package com.minotra.sharedme.usercenter;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.minotra.sharedme.impl.WebViewActivity;

public class UserDynamicAct extends WebViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String friend_id = getIntent().getStringExtra("friend_id");
        // Without friend_id nothing is loaded; the id is URL-encoded before it is appended to the
        // query.
        if (!TextUtils.isEmpty(friend_id)) {
            webLoadUrl("http://www.ticketapp.example/index.php?route=api/?app=html&act=personal&friend_id=" + Uri.encode(friend_id));
        }
    }
}
