/*
 * Shows a friend list fetched from app.user.friends, grouped under letter headers, with a side
 * letter index for jumping, a keyword box for narrowing by name, long-press deletion and an add
 * button that opens InviteFriends. The full list from the last fetch is held in freeFriends. Each
 * change to that list or to the keyword runs filterFriendList and then sortFriends before the
 * result goes to the adapter. sortFriends also rebuilds map, so letter-index touches resolve
 * against the rows currently shown. After InviteFriends returns, the list is fetched again.
 */
package com.minotra.sharedme.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.ralsanex.library.anonotation.ViewAnno;
import com.minotra.sharedme.AppContext;
import com.minotra.sharedme.adapter.FreeFriendAdapter;
import com.minotra.sharedme.bean.FreeFriend;
import com.minotra.sharedme.http.HttpCallBack;
import com.minotra.sharedme.http.HttpClent;
import com.minotra.sharedme.http.HttpClientByLoction;
import com.minotra.sharedme.impl.BaseActivity;
import com.minotra.sharedme.util.IntentUtility;
import com.minotra.sharedme.view.FreeDialog;
import com.minotra.sharedme.view.LetterListView;
import com.minotra.yrpiao.R;

import java.util.ArrayList;
import java.util.HashMap;

public class MyFriendsListAct extends BaseActivity implements HttpCallBack<ArrayList<FreeFriend>>, LetterListView.OnTouchingLetterChangedListener,
        TextWatcher {

    @ViewAnno
    public LetterListView letterView;

    @ViewAnno(onItemClicK = "gotoFriendDetail")
    public ListView friendListView;

    @ViewAnno
    public EditText keyWordEditText = null;

    /**
     * Maps a letter to the adapter position of its header row. sortFriends rebuilds it when given
     * a non-empty list, and onTouchingLetterChanged reads it.
     */
    HashMap<String, Integer> map = new HashMap<String, Integer>();
    /**
     * Holds the list from the last successful fetch, without header rows; onSuccess replaces it
     * with the response list, which may be null.
     */
    ArrayList<FreeFriend> freeFriends = new ArrayList<FreeFriend>();
    FreeFriendAdapter adapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addView(R.layout.act_frindlist);

        letterView.setOnTouchingLetterChangedListener(this);

        adapter = new FreeFriendAdapter(getApplicationContext());
        friendListView.setAdapter(adapter);

        friendListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Header rows (TYPE_GUIDE) can't be deleted, so the press is consumed without a
                // dialog.
                final FreeFriend friend = adapter.getItem(position);
                if (friend == null || friend.type == FreeFriend.TYPE_GUIDE)
                    return true;
                FreeDialog mDialog = new FreeDialog(MyFriendsListAct.this);
                mDialog.setMessage(getString(R.string.hint_are_you_sure_delete));
                mDialog.setConfirmCallBack(new FreeDialog.ConfirmCallBack() {
                    @Override
                    public void onCallBack() {
                        // The delete request is sent only after confirmation; friend is captured
                        // final so the callback later removes that same object from freeFriends.
                        delFreeFriend(friend);
                    }
                });
                mDialog.show();
                // Returning true consumes the long click.
                return true;
            }
        });
        // getFriends opens a waiting dialog and this adds a loading dialog; onFinish closes both
        // when the request ends.
        getFriends();
        showLoadingDialog();

        keyWordEditText.addTextChangedListener(this);

        setButtonIcon(btnRight2, R.drawable.btn_add);
        setTitle("我的好友");
    }

    private void getFriends() {
        showWaitingDialog("正在加载...");

        // This activity is passed as the callback, so results arrive in its onSuccess, onFailure
        // and onFinish.
        HttpClent<ArrayList<FreeFriend>> clent = new HttpClientByLoction<ArrayList<FreeFriend>>(getApplicationContext(), this,
                FreeFriend.class, "app.user.friends");

        clent.setLogTag("lp");
        // The list and totalnum nodes are read from the response.
        clent.addNode("list", FreeFriend.class);
        clent.addNode("totalnum", Integer.class);
        clent.sendPostRequest();
    }

    private void delFreeFriend(final FreeFriend freeFriend) {
        showWaitingDialog("正在删除好友...");
        HttpClent<Object> clent = new HttpClent<Object>(getApplicationContext());
        clent.setLogTag("lp");
        clent.setGenericClass(FreeFriend.class);
        clent.setUrlPath("app.user.delfriends");
        clent.setHttpCallBack(new HttpCallBack<Object>() {
            @Override
            public void onSuccess(Object result, Object... reserve) {
                showToast("删除成功");
                // On success the friend is removed from freeFriends and the shown list is rebuilt.
                freeFriends.remove(freeFriend);
                adapter.clear();
                // The current keyword is reapplied, so a filtered view stays filtered after the
                // deletion.
                adapter.addAndUpdate(sortFriends(filterFriendList(keyWordEditText.getText().toString())));
            }

            @Override
            public void onFinish() {
                closeWaitingDialog();
            }

            @Override
            public void onFailure(Throwable ex, String message) {
                showToast(message);
            }
        });
        clent.setMode(HttpClent.MODE_NO_DATANODE);
        clent.addParam("user_id", AppContext.user.user_id);
        // The server identifies the friend by mobile number, sent as friends_name.
        clent.addParam("friends_name", freeFriend.mobile);
        clent.sendPostRequest();
    }

    private ArrayList<FreeFriend> filterFriendList(String filterText) {
        ArrayList<FreeFriend> friendList = null;
        // An empty keyword returns freeFriends itself, not a copy.
        if(TextUtils.isEmpty(filterText)){
            friendList = freeFriends;
        } else{
            if(freeFriends == null){
                friendList = null;
            } else{
                friendList = new ArrayList<FreeFriend>();
                for(FreeFriend freeFriend : freeFriends){
                    // Only TYPE_FRINED entries are kept. The test is a case-sensitive substring
                    // match on real_name, e.g. "an" keeps "Nancy" but not "ANNA".
                    if(freeFriend.type == FreeFriend.TYPE_FRINED){
                        if(freeFriend.real_name.contains(filterText)){
                            friendList.add(freeFriend);
                        }
                    }
                }
            }
        }
        return friendList;
    }

    // Inserts a letter header item (type 0) before each group of friends and records its position in map.
    private ArrayList<FreeFriend> sortFriends(ArrayList<FreeFriend> freeFriends) {

        ArrayList<FreeFriend> friendList = null;
        // Null or empty input returns null and leaves map as it was.
        if (freeFriends != null && freeFriends.size() != 0) {
            map.clear();
            int size = freeFriends.size();
            // A leading '#' group gets key '#' at position 0, the same position the loop gives the
            // first header.
            if (freeFriends.size() > 0 && freeFriends.get(0).first_letter.equals("#")) {
                FreeFriend friendTemp = new FreeFriend();
                friendTemp.real_name = "#";
                friendTemp.type = FreeFriend.TYPE_GUIDE;
                map.put("#", 0);

            }
            friendList = new ArrayList<FreeFriend>();
            for (int i = 0; i < size; i++) {
                // A header is inserted whenever first_letter differs from the previous entry, so
                // the input must already be ordered by letter. For example, letters A, A, B give
                // [A header, a1, a2, B header, b1] with map A→0 and B→3. Interleaved letters such
                // as A, B, A produce two A headers, and map keeps the later position.
                if (i == 0 ||
                        !freeFriends.get(i).first_letter.equals(freeFriends.get(i - 1).first_letter)) {
                    FreeFriend friendTemp = new FreeFriend();
                    friendTemp.real_name = freeFriends.get(i).first_letter;
                    friendTemp.type = FreeFriend.TYPE_GUIDE;
                    friendList.add(friendTemp);
                    map.put(friendTemp.real_name, friendList.size() - 1);
                }
                friendList.add(freeFriends.get(i));
            }
        }
        return friendList;
    }

    @Override
    protected void btnright2Click() {
        Intent intent = new Intent(getApplicationContext(), InviteFriends.class);
        startActivityForResult(intent, 0);
    }

    @Override
    public void onSuccess(ArrayList<FreeFriend> model, Object... reserve) {
        freeFriends = model;
        // reserve[0] is shown as the count in the title, so at least one reserve value must be
        // supplied.
        setTitle("我的好友(" + reserve[0] + ")");
        if(freeFriends != null){
            // The whole list is shown, whatever keyword is already in the box, until the text next
            // changes.
            adapter.update(sortFriends(freeFriends));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Refetches after any return from InviteFriends, whatever the request or result code.
        getFriends();
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onFailure(Throwable ex, String message) {
        showToast(message);
    }

    @Override
    public void onFinish() {
        closeLoadingDialog();
        closeWaitingDialog();
    }

    @Override
    public void onTouchingLetterChanged(String s) {
        // A letter without a header in the current list has no entry, so touching it does nothing.
        Integer position = map.get(s);
        if (position != null) {
            friendListView.smoothScrollToPosition(position);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Every edit rebuilds the shown list from freeFriends through filtering and grouping.
        adapter.clear();
        adapter.addAndUpdate(sortFriends(filterFriendList(s.toString())));
    }


    public void gotoFriendDetail(View v, int position) {
        FreeFriend freeFriend = adapter.getItem(position);
        // Taps on header rows do nothing; friend rows open that user's dynamic page by user_id and
        // name.
        if (freeFriend == null || freeFriend.type == FreeFriend.TYPE_GUIDE)
            return;
        IntentUtility.toUserDynamic(this, freeFriend.user_id, freeFriend.real_name);
    }
}
