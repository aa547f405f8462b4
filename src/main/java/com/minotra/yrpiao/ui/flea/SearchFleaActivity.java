/*
 * Searches flea-market tickets by keyword and shows the results in a paged pull-to-refresh list.
 * The opener's type extra picks which configured hint the search box shows, and a blank box
 * searches with that hint. Tapping the cate_select view or pulling down runs a fresh search from
 * page 1, while pulling up requests the next page. Replies flow into the shared data list behind
 * the adapter, with currentPage tracking the page across requests. The lifecycle overrides report
 * post-create, post-resume, start and stop to a tracing engine before calling the superclass.
 */
package com.minotra.yrpiao.ui.flea;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.minotra.yrpiao.R;
import com.minotra.yrpiao.base.BaseActivity;
import com.minotra.yrpiao.entity.FleaTicket;
import com.minotra.yrpiao.http.HttpDataListener;
import com.minotra.yrpiao.http.HttpDataSubscriber;
import com.minotra.yrpiao.http.HttpRequestProxy;
import com.minotra.yrpiao.ui.home.TicketDetailActivity;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 搜索二手票务
 */
@NBSInstrumented
public class SearchFleaActivity extends BaseActivity implements TraceFieldInterface {

    @Bind(R.id.search_key)
    EditText searchKey;

    @Bind(R.id.cate_select)
    TextView cateSelect;

    @Bind(R.id.content_list)
    PullToRefreshListView contentList;
    /**
     * Adapter's backing list: a page-1 reply replaces it, later pages append.
     */
    private List<FleaTicket> data = new ArrayList<>();
    private BaseAdapter adapter;
    /**
     * 0 until the first search sets it to 1.
     */
    private int currentPage = 0;
    private int defaultCount = 10;
    private View emptyView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    public void getInitParams() {
        super.getInitParams();
        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            // Type defaults to 0; 0, 1 and 2 pick getConcert_key, getSecond_key and getShop_key,
            // and any other value keeps the layout's hint.
            int type = bundle.getInt("type",0);
            // With no system config no hint is set.
            if(app.getSysConfig() == null){
                return;
            }
            switch (type){
                case 0:
                    searchKey.setHint(app.getSysConfig().getConcert_key());
                    break;
                case 1:
                    searchKey.setHint(app.getSysConfig().getSecond_key());
                    break;
                case 2:
                    searchKey.setHint(app.getSysConfig().getShop_key());
                    break;
            }
        }
    }

    @Override
    public void initView() {
        // cate_select acts as the search button here: it hides the keyboard, then searches from
        // page 1.
        cateSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                hideSoft(searchKey);
                searchTicket();
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        // Each row shows title, picture, time, place and the minimum price passed through
        // addPriceSymbol.
        adapter = new CommonAdapter<FleaTicket>(this,R.layout.item_fleaticket,data) {
            @Override
            public void convert(ViewHolder holder, FleaTicket ticket, int pos) {
                holder.setText(R.id.ticket_name,ticket.getTitle());
                holder.setImageUrl(R.id.ticket_pic,ticket.getPic());
                holder.setText(R.id.ticket_time,ticket.getShow_time());
                holder.setText(R.id.ticket_place,ticket.getShow_place());
                holder.setText(R.id.ticket_price,addPriceSymbol(ticket.getMin_price()));
            }
        };
        // The empty image lives in a list header and is toggled by the reply handler.
        View empty = LayoutInflater.from(this).inflate(R.layout.empty_layout,null);
        emptyView = empty.findViewById(R.id.empty_img);
        contentList.getRefreshableView().setHeaderDividersEnabled(false);
        contentList.getRefreshableView().addHeaderView(empty);
        contentList.setAdapter(adapter);
        contentList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSEventTraceEngine.onItemClickEnter(view, position, this);
                // skip the refresh header and the empty-view header
                if(position - 2 >= 0){
                    itemClick(position - 2);
                }
                NBSEventTraceEngine.onItemClickExit();
            }
        });
        contentList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down restarts the search; pull-up moves on one page, e.g. from 1 to 2.
                PullToRefreshBase.Mode nowMode = refreshView.getCurrentMode();
                if(nowMode == PullToRefreshBase.Mode.PULL_FROM_START){
                    //下拉刷新
                    searchTicket();
                    return;
                }
                //上拉加载更多
                currentPage ++;
                searchTicket(currentPage,defaultCount,false);
            }
        });
    }

    /**
     * position is already shifted past the headers; only the ticket id is put in the bundle.
     */
    private void itemClick(int position){
        FleaTicket ticket = data.get(position);
        Bundle bundle = new Bundle();
        bundle.putString("ticket",ticket.getId());
        readyGo(TicketDetailActivity.class,bundle);
    }

    /**
     * Resetting to page 1 makes the reply replace the current results.
     */
    private void searchTicket(){
        currentPage = 1;
        searchTicket(currentPage,defaultCount,false);

    }

    private void searchTicket(final int page, int count, boolean isShowDialog){
        // A blank box searches with the box's hint, e.g. the second_key text when the screen was
        // opened with type 1.
        String key = searchKey.getText().toString();
        if(TextUtils.isEmpty(key)){
            key = searchKey.getHint().toString();
        }
        Map<String,String> params = new TreeMap<>();
        params.put("p",String.valueOf(page));
        params.put("num",String.valueOf(count));
        params.put("keyword",key);
        // token is sent only when user info is present.
        if(app.getUserInfo() != null){
            params.put("token",app.getUserInfo().getToken());
        }

        HttpDataListener<List<FleaTicket>> listener = new HttpDataListener<List<FleaTicket>>() {
            @Override
            public void onNext(List<FleaTicket> lists) {
                // A null reply is treated as empty; the empty image depends on the whole list, not
                // this page.
                if(page == 1){
                    data.clear();
                }
                for(FleaTicket item : lists == null ? new ArrayList<FleaTicket>() : lists){
                    data.add(item);
                }
                if(data.isEmpty()){
                    emptyView.setVisibility(View.VISIBLE);
                }else{
                    if(emptyView.getVisibility() != View.GONE){
                        emptyView.setVisibility(View.GONE);
                    }
                }
                adapter.notifyDataSetChanged();
                // On a gesture load, an empty reply sets the end label and undoes the page step,
                // so after an empty page 3 the next pull-up asks for 3 again.
                if(contentList.isRefreshing()){
                    if(lists == null || lists.isEmpty()){
                        contentList.getLoadingLayoutProxy(false,true).setLastUpdatedLabel("最后一页，没有更多数据了!");
                        if(currentPage > 1){currentPage --;}
                    }
                    contentList.onRefreshComplete();
                }
            }

            @Override
            public void onError(Context context,int code, String msg) {
                // The pull indicator stops and a failed next page is given back to currentPage.
                // The results are unchanged.
                if(page > 1 && page == currentPage){currentPage --;}
                if(contentList.isRefreshing()){
                    contentList.onRefreshComplete();
                }
            }
        };

        HttpRequestProxy.getInstance().searchFleaTicketList(new HttpDataSubscriber<List<FleaTicket>>(listener,this,isShowDialog),params);
    }

    @Override
    public void onPostCreate(Bundle bundle) {
        // In each of these hooks the tracing call runs before the superclass call.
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
