/*
 * Lets the user change one account field, the nickname or the ID-card number, picked by the "type"
 * extra. getInitParams reads the extras, shows the matching row and prefills it, and initView
 * routes the confirm button to onClick, which calls save. save sends the token plus the edited
 * field to updateInfo. On success the listener copies the returned nickname and ID number into the
 * app's user info, stores that user under "already_login" and finishes with RESULT_OK.
 */
package com.minotra.yrpiao.ui.user;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.minotra.yrpiao.R;
import com.minotra.yrpiao.base.BaseActivity;
import com.minotra.yrpiao.base.EventHelper;
import com.minotra.yrpiao.entity.UserInfo;
import com.minotra.yrpiao.http.HttpDataListener;
import com.minotra.yrpiao.http.HttpDataSubscriber;
import com.minotra.yrpiao.http.HttpRequestProxy;
import com.minotra.yrpiao.utils.GlobalsUtil;
import com.minotra.yrpiao.utils.SPUtils;

import java.util.Map;
import java.util.TreeMap;

/**
 * Edits the nickname or the ID number ("type" AccountSettingActivity.CHANGE_NICKNAME or
 * CHANGE_IDENTITY, prefilled with "content") and returns RESULT_OK once the server took it.
 */
public class EditAccountActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.head_title)
    TextView headTitle;
    @Bind(R.id.head_confirm)
    TextView headConfirm;
    @Bind(R.id.personal_edit_nickname)
    EditText personalEditNickname;
    @Bind(R.id.ll_nickname)
    LinearLayout llNickname;
    @Bind(R.id.identity_edit)
    EditText identityEdit;
    @Bind(R.id.ll_identity)
    LinearLayout llIdentity;
    @Bind(R.id.ll_sex)
    LinearLayout llSex;
    @Bind(R.id.sexSpinner)
    Spinner sexSpinner;

    /**
     * Set once from the extras; getInitParams and save both treat any value other than
     * CHANGE_NICKNAME as the ID-number case.
     */
    private int type;

    @Override
    public int getLayoutId() {
        return R.layout.activity_edit_account;
    }

    @Override
    public void getInitParams() {
        Bundle extras = getIntent().getExtras();
        type = extras.getInt("type");
        headTitle.setText(extras.getString("title"));
        // Only one of the two rows is made visible here; the other keeps whatever visibility the
        // layout gives it.
        if (type == AccountSettingActivity.CHANGE_NICKNAME) {
            llNickname.setVisibility(View.VISIBLE);
            personalEditNickname.setText(extras.getString("content"));
        } else {
            llIdentity.setVisibility(View.VISIBLE);
            identityEdit.setText(extras.getString("content"));
        }
    }

    @Override
    public void initView() {
        EventHelper.click(this, headConfirm);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_confirm:
                save();
                break;
        }
    }

    private void save() {
        Map<String, String> params = new TreeMap<>();
        // TreeMap keeps keys sorted, so the request params iterate in key order
        // ("id_card"/"nickname", then "token") whatever the insertion order.
        params.put("token", app.getUserInfo().getToken());
        if (type == AccountSettingActivity.CHANGE_NICKNAME) {
            String nickname = personalEditNickname.getText().toString();
            // A false result from isEmpty ends save before any request is built or sent; the
            // string is the message handed to it.
            if (!isEmpty(nickname, "昵称不能为空")) return;
            params.put("nickname", nickname);
        } else {
            String idCard = identityEdit.getText().toString();
            if (!isEmpty(idCard, "身份证号不能为空")) return;
            params.put("id_card", idCard);
        }
        HttpDataListener<UserInfo> listener = new HttpDataListener<UserInfo>() {
            @Override
            public void onNext(UserInfo result) {
                // The result updates both the detail info and the two matching fields of the
                // logged-in user, so screens reading either see the new values.
                app.setDetailInfo(result);
                app.getUserInfo().setNickname(result.getNickname());
                app.getUserInfo().setIdcard(result.getId_card());
                try {
                    // The converted user is stored through SPUtils, which keeps its toString. Any
                    // exception here is swallowed, so the toast, result and finish still happen.
                    SPUtils.put(getApplicationContext(), "already_login", GlobalsUtil.convert(app.getUserInfo()));
                } catch (Exception e) {
                }
                Toast.makeText(getApplicationContext(), "修改成功", Toast.LENGTH_SHORT).show();
                // RESULT_OK is set only on this success path; if the request fails the screen
                // stays open and no result is set.
                setResult(RESULT_OK);
                finish();
            }
        };
        HttpRequestProxy.getInstance().updateInfo(new HttpDataSubscriber<>(listener, this, false), params);
    }
}
