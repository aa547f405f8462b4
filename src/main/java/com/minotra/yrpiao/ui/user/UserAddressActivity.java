/*
 * Shows the signed-in user's saved addresses and marks the one whose id arrived in the "addressId"
 * extra. getInitParams reads that id, then initView builds a row adapter over the app-wide address
 * list and starts a server load that refills the list. Each row's edit button opens
 * AddressAddActivity with that address, and its delete button sends a delete request whose reply
 * removes the row. Adding also opens AddressAddActivity, and any return from it reloads the whole
 * list. The lifecycle overrides report each step to a tracing monitor before calling super.
 */
package com.minotra.yrpiao.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;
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
import com.minotra.yrpiao.view.ListViewForScrollView;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

@NBSInstrumented
public class UserAddressActivity extends BaseActivity implements View.OnClickListener,TraceFieldInterface {


    @Bind(R.id.address_add)
    TextView addressAdd;
    @Bind(R.id.content_list)
    ListViewForScrollView contentList;
    /**
     * Created in initView and notified after each reload or delete, so it must exist before any
     * reply arrives.
     */
    BaseAdapter adapter;
    /**
     * Compared ignoring case with each row's id. Null means no row shows the check mark.
     */
    String selectedAddressId;


    @Override
    public int getLayoutId() {
        return R.layout.activity_address_list;
    }

    @Override
    public void getInitParams() {
        Bundle extra = getIntent().getExtras();
        // Without extras, selectedAddressId stays null and no row is marked.
        if (extra != null){
            selectedAddressId =  extra.getString("addressId");
        }
    }

    @Override
    public void initView() {

        EventHelper.click(this, addressAdd);

        // Rows are read from app.getUserAddresses(), the same source that loadUserAddress and
        // deleteAddress change, so the adapter only needs notifyDataSetChanged afterwards.
        adapter = new CommonAdapter<UserAddress>(this,R.layout.item_address,app.getUserAddresses()) {
            @Override
            protected void convert(ViewHolder viewHolder, final UserAddress item, final int position) {
                viewHolder.setText(R.id.address_name,item.getName());
                viewHolder.setText(R.id.address_phone,item.getPhone());
                viewHolder.setText(R.id.address_detail,item.getAddress());
                // Rows are recycled, so the check is hidden first. Otherwise a reused row that
                // once showed the selected address would keep its mark.
                viewHolder.setVisible(R.id.address_check,false);
                if(selectedAddressId!=null&&item.getId().equalsIgnoreCase(selectedAddressId)) {
                    viewHolder.setVisible(R.id.address_check,true);
                }
                viewHolder.setOnClickListener(R.id.address_edit, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NBSEventTraceEngine.onClickEventEnter(view, this);
                        Bundle ex = new Bundle();
                        // The address is looked up by position when the button is clicked, not
                        // when the row is bound. Request code 1 brings the activity back to
                        // onActivityResult.
                        ex.putParcelable("address",app.getUserAddresses().get(position));
                        readyGoForResult(AddressAddActivity.class,1,ex);
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
                viewHolder.setOnClickListener(R.id.address_delete, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NBSEventTraceEngine.onClickEventEnter(view, this);
                        deleteAddress(item.getId());
                        // The mark is dropped as soon as delete is tapped, so no row shows it on
                        // later rebinds, even before the reply.
                        if(selectedAddressId!=null&&item.getId().equalsIgnoreCase(selectedAddressId)) {
                            selectedAddressId = null;
                        }
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
            }
        };

        contentList.setAdapter(adapter);

        loadUserAddress();

    }
    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);

        switch (view.getId()) {
            case R.id.address_add:

                // Request code 1 is not checked on return, because onActivityResult reloads for
                // any code.
                readyGoForResult(AddressAddActivity.class,1);

                break;
        }

        NBSEventTraceEngine.onClickEventExit();
    }
    private void deleteAddress(final String id) {
        // A TreeMap sends keys in sorted order. Here "id" comes before "token".
        Map<String,String> params = new TreeMap<>();

        params.put("token",app.getUserInfo().getToken());
        params.put("id",id);

        // Passing false to HttpDataSubscriber is repeated for the list load. Only onNext is
        // handled here, so a failed delete leaves the row in place.
        HttpDataListener listener = new HttpDataListener<String >() {
            @Override
            public void onNext(String s) {

                Toast.makeText(getApplicationContext(),"删除成功",Toast.LENGTH_SHORT).show();

                // The address is found by its id, so each reply removes its own row even when
                // several deletes are pending or a reload has changed the list.
                for(int i = 0; i < app.getUserAddresses().size(); i++) {
                    if(id.equals(app.getUserAddresses().get(i).getId())) {
                        app.getUserAddresses().remove(i);
                        adapter.notifyDataSetChanged();
                        break;
                    }
                }

            }
        };

        HttpRequestProxy.getInstance().userAddressDelete(new HttpDataSubscriber<String>(listener, this, false),
                params);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads on every result, whatever the request or result code, so an address that was
        // added or edited shows up even if the result was cancelled.
        loadUserAddress();
    }

    private void  loadUserAddress(){

        Map<String,String> params = new TreeMap<>();

        params.put("token",app.getUserInfo().getToken());

        HttpDataListener listener = new HttpDataListener<List<UserAddress> >() {
            @Override
            public void onNext(List<UserAddress>  userAddresses) {
                // The list is cleared and refilled rather than replaced. Where getUserAddresses
                // returns the list the adapter was built with, the adapter sees the new rows. An
                // empty reply leaves an empty list.
                app.getUserAddresses().clear();
                for(UserAddress item :userAddresses){
                    app.getUserAddresses().add(item);
                }

                adapter.notifyDataSetChanged();

            }
        };

        HttpRequestProxy.getInstance().userAddressList(new HttpDataSubscriber<List<UserAddress> >(listener, this, false),
                params);

    }


    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        // Each of these overrides reports to the tracer before delegating to super.
        NBSEventTraceEngine.onPostCreateEvent(getClass().getName());
        super.onPostCreate(savedInstanceState);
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
