/*
 * Form screen that either adds a new address or edits an existing one, depending on whether the
 * starting intent carried an "address" parcelable. getInitParams fills the three text fields from
 * that address. The save button goes through onClick to saveAddress, which validates the input and
 * then sends an add or an update request carrying the user's token. On a successful response the
 * screen reports RESULT_OK and closes. The lifecycle overrides report each event to the tracing
 * classes before calling the superclass.
 */
package com.minotra.yrpiao.ui.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.Bind;

import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.minotra.yrpiao.R;
import com.minotra.yrpiao.base.BaseActivity;
import com.minotra.yrpiao.base.EventHelper;
import com.minotra.yrpiao.entity.UserAddress;
import com.minotra.yrpiao.http.HttpDataListener;
import com.minotra.yrpiao.http.HttpDataSubscriber;
import com.minotra.yrpiao.http.HttpRequestProxy;

import java.util.Map;
import java.util.TreeMap;

@NBSInstrumented
public class AddressAddActivity extends BaseActivity implements View.OnClickListener, TraceFieldInterface {
    @Bind(R.id.address_name)
    EditText addressName;
    @Bind(R.id.address_phone)
    EditText addressPhone;
    @Bind(R.id.address_detail)
    EditText addressDetail;
    @Bind(R.id.address_save)
    Button addressSave;

    /**
     * Address being edited; it stays null in add mode, and saveAddress uses that null check to
     * choose the add request over the update request and to leave out the id.
     */
    UserAddress address;

    @Override
    public int getLayoutId() {
        return R.layout.activity_address_add;
    }

    @Override
    public void initView() {
        EventHelper.click(this, addressSave);
    }

    @Override
    public void getInitParams() {
        super.getInitParams();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            address = extras.getParcelable("address");
            // An extras bundle without an address key leaves the form empty and the screen in add
            // mode.
            if (address != null) {
                addressName.setText(address.getName());
                addressPhone.setText(address.getPhone());
                addressDetail.setText(address.getAddress());
            }
        }
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.address_save:
                saveAddress();
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    private void saveAddress() {
        String name = addressName.getText().toString();
        String phone = addressPhone.getText().toString();
        String detail = addressDetail.getText().toString();
        // Checks run in order and only the first failing one shows a toast; for example, an empty
        // name with a 10-digit phone reports only the name. The phone check tests length alone, so
        // any 11 characters pass.
        if (TextUtils.isEmpty(name)) {
            Toast.makeText(this, "请输入姓名 ", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(phone)) {
            Toast.makeText(this, "请输入手机号 ", Toast.LENGTH_SHORT).show();
        } else if (phone.length() != 11) {
            Toast.makeText(this, "请输入正确的手机号  ", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(detail)) {
            Toast.makeText(this, "请输入完整收货地址 ", Toast.LENGTH_SHORT).show();

        } else {
            // TreeMap keeps the parameters sorted by key: address, id (update only), name, phone,
            // token.
            Map<String, String> map = new TreeMap<>();
            map.put("token", app.getUserInfo().getToken());
            map.put("name", name);
            map.put("phone", phone);
            map.put("address", detail);

            if (address == null) {
                HttpDataListener<String> listener = new HttpDataListener<String>() {
                    @Override
                    public void onNext(String message) {
                        Toast.makeText(getApplicationContext(), "添加成功", Toast.LENGTH_SHORT).show();
                        // RESULT_OK is handed to the caller before finish closes the screen.
                        setResult(RESULT_OK);
                        finish();
                    }
                };
                HttpRequestProxy.getInstance().userAddressAdd(new HttpDataSubscriber<String>(listener, this, false), map);
            } else {
                map.put("id", address.getId());
                HttpDataListener<String> listener = new HttpDataListener<String>() {
                    @Override
                    public void onNext(String message) {
                        // The update path shows the server's message text, while the add path
                        // shows a fixed toast.
                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                        setResult(RESULT_OK);
                        finish();
                    }
                };
                HttpRequestProxy.getInstance().userAddressUpdate(new HttpDataSubscriber<String>(listener, this, false), map);
            }

        }
    }

    @Override
    public void onPostCreate(Bundle bundle) {
        NBSEventTraceEngine.onPostCreateEvent(getClass().getName());
        super.onPostCreate(bundle);
    }

    @Override
    public void onPostResume() {
        NBSEventTraceEngine.onPostResumeEvent(getClass().getName());
        super.onPostResume();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
