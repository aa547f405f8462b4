/*
 * Shows the signed-in user's messages in a pull-to-refresh list, fetched page by page into a
 * shared data list that the adapter draws. initView builds the adapter and an empty-state header,
 * wires the refresh and click listeners, then loads page 1. A pull from the top reloads page 1,
 * while a pull from the bottom advances currentPage and appends. Tapping a row sends a mark-read
 * request and, on success, navigates from the item and hides that row's unread dot.
 */
package com.minotra.yrpiao.ui.login;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import butterknife.Bind;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.minotra.yrpiao.NotificationManager;
import com.minotra.yrpiao.R;
import com.minotra.yrpiao.base.BaseActivity;
import com.minotra.yrpiao.entity.MessageItem;
import com.minotra.yrpiao.entity.Notification;
import com.minotra.yrpiao.http.HttpDataListener;
import com.minotra.yrpiao.http.HttpDataSubscriber;
import com.minotra.yrpiao.http.HttpRequestProxy;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

@NBSInstrumented
public class MessageActivity extends BaseActivity implements TraceFieldInterface {
    @Bind(R.id.content_list)
    PullToRefreshListView contentList;
    /**
     * Draws rows from data, and notifyDataSetChanged after each load makes the list redraw.
     */
    protected BaseAdapter adapter;
    /**
     * The adapter holds this same list, so it is changed in place and never replaced.
     */
    private List<MessageItem> data=new ArrayList<>();
    /**
     * One-based page last requested. It starts at 0, but loadData() in initView sets it to 1
     * before any request.
     */
    private int currentPage=0;
    /**
     * Page size, sent as num on every request.
     */
    private int defaultCount=10;
    /**
     * Image inside an extra header row; it is shown or hidden, while the header row itself stays
     * in the list.
     */
    private View emptyView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_message;
    }

    @Override
    public void initView() {
        adapter=new CommonAdapter<MessageItem>(this,R.layout.item_message,data) {
            @Override
            public void convert(ViewHolder holder, MessageItem item, int position) {
                holder.setText(R.id.message_title,item.getTitle());
                holder.setText(R.id.message_time,item.getCreate_time());
                holder.setText(R.id.message_content,item.getContent());

                // Only the string "0" shows the unread dot, and any other value, null included,
                // hides it. Both branches are needed because row views are reused for other items.
                if("0".equals(item.getIs_read())){
                    holder.setVisible(R.id.message_status,true);
                }else{
                    holder.setVisible(R.id.message_status,false);
                }
            }
        };
        // Inflated with no parent and added as a header, so it scrolls with the list and counts as
        // a header row in click positions.
        View view= LayoutInflater.from(this).inflate(R.layout.empty_layout,null);
        emptyView=view.findViewById(R.id.empty_img);
        contentList.getRefreshableView().setHeaderDividersEnabled(false);
        contentList.getRefreshableView().addHeaderView(view);
        contentList.setAdapter(adapter);
        contentList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull from the top restarts at page 1. Any other mode is a pull from the bottom
                // and requests the next page, which onNext or onError step back if it brings
                // nothing.
                if(refreshView.getCurrentMode()== PullToRefreshBase.Mode.PULL_FROM_START){
                    loadData();
                }else{
                    currentPage++;
                    loadData(currentPage,defaultCount,false);
                }
            }
        });
        contentList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSEventTraceEngine.onItemClickEnter(view, position, this);
                // Positions count the header rows ahead of the data, so 2 is subtracted: position
                // 2 becomes data index 0, and a tap on a header gives a negative index that
                // itemClick ignores.
                itemClick(position-2);
                NBSEventTraceEngine.onItemClickExit();
            }
        });
        loadData();
    }

    private void itemClick(final int pos){
        // A negative index comes from a header tap and is skipped.
        if(pos>=0){
            final MessageItem item=data.get(pos);
            Map<String,String> params=new TreeMap<>();
            // The request carries the session token and the message id.
            params.put("token",app.getUserInfo().getToken());
            params.put("id",item.getId());
            HttpDataListener listener = new HttpDataListener<String>() {
                @Override
                public void onNext(String o) {
                    NotificationManager.processNavigation(getApplicationContext(),new Notification(item));
                    // The item keeps its read state, so a redraw of its row shows no dot.
                    item.setIs_read("1");
                    setRead(pos);
                }
            };
            HttpRequestProxy.getInstance().markRead( new HttpDataSubscriber<String>(listener, getApplicationContext(),
                    false), params);
        }
    }

    private void setRead(int pos) {
        ListView list=contentList.getRefreshableView();
        // Maps a data index to an on-screen child by adding the header count and subtracting the
        // first visible position. For example, pos 3 with 2 headers and first visible 1 gives
        // child 4.
        View view=list.getChildAt(pos+list.getHeaderViewsCount()-list.getFirstVisiblePosition());
        // A row scrolled off screen has no view; it is drawn from its item when it comes back.
        if(view!=null)view.findViewById(R.id.message_status).setVisibility(View.GONE);
    }

    public void loadData(){
        // Resets paging before the request, so a later pull up asks for page 2. The unread count
        // is zeroed locally at once, not after the response.
        currentPage=1;
        loadData(currentPage,defaultCount,false);
        app.getDetailInfo().setUnreadNum(0);
    }
    protected void loadData(final int page, int count, boolean isShowDialog) {
        Map<String,String> params=new TreeMap<>();

        // With no user, no request is sent, so neither listener method runs.
        if(app.getUserInfo()==null){
            emptyView.setVisibility(View.VISIBLE);
        }else {
            params.put("token", app.getUserInfo().getToken());
            params.put("p", String.valueOf(page));
            params.put("num",String.valueOf(count));

            HttpDataListener listener = new HttpDataListener<List<MessageItem>>() {
                @Override
                public void onNext(List<MessageItem> messageItems) {
                    // Page 1 replaces the list and later pages append to it; a null result counts
                    // as empty.
                    if(page==1){
                        data.clear();
                    }
                    for (MessageItem item:messageItems == null ? new ArrayList<MessageItem>() : messageItems){
                        data.add(item);
                    }
                    if(data.isEmpty()){
                        emptyView.setVisibility(View.VISIBLE);
                    }else {
                        if(emptyView.getVisibility()!=View.GONE){
                            emptyView.setVisibility(View.GONE);
                        }
                    }
                    adapter.notifyDataSetChanged();
                    // Only a pull starts a refresh, so the first load from initView has no spinner
                    // to stop.
                    if(contentList.isRefreshing()){
                        // An empty page marks the end: the label is set and currentPage steps
                        // back, for example from 4 to 3, so the next pull asks for page 4 again.
                        if(messageItems==null || messageItems.isEmpty()){
                            contentList.getLoadingLayoutProxy(false, true).setLastUpdatedLabel("最后一页，没有更多数据了!");
                            if(currentPage>1)currentPage--;
                        }
                        contentList.onRefreshComplete();
                    }
                }

                @Override
                public void onError(Context context, int errorCode, String errorMsg) {
                    super.onError(context, errorCode, errorMsg);
                    // A failed pull-up undoes its increment so the next pull asks for the same page.
                    if(page>1 && page==currentPage)currentPage--;
                    if(contentList.isRefreshing())contentList.onRefreshComplete();
                }
            };
            // The subscriber takes isShowDialog, which every call here passes as false, and routes
            // the result to onNext or onError.
            HttpRequestProxy.getInstance().getMessages( new HttpDataSubscriber<List<MessageItem>>(listener, getApplicationContext(),
                    isShowDialog), params);

        }

    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        // Each lifecycle override reports the event to the tracing agent before the base class
        // runs.
        NBSEventTraceEngine.onPostCreateEvent(this.getClass().getName());
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onPostResume() {
        NBSEventTraceEngine.onPostResumeEvent(this.getClass().getName());
        super.onPostResume();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
