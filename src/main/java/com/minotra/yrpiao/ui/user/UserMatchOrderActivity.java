/*
 * Shows the user's match orders in a pull-to-refresh list, ten per page. initView builds the row
 * adapter over the shared data list, adds an empty-state header, wires taps and pulls, and then
 * requests page one. Every request goes through loadData. Its listener clears data on page one,
 * appends the returned rows, shows or hides the empty image and ends the refresh spinner. The pull
 * handler and that listener share currentPage: the handler raises it before a load-more, and the
 * listener lowers it when that page comes back empty or fails. Tapping a row opens
 * MatchResultActivity with that order's trade_no.
 */
package com.minotra.yrpiao.ui.user;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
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
import com.minotra.yrpiao.entity.MatchOrder;
import com.minotra.yrpiao.http.HttpDataListener;
import com.minotra.yrpiao.http.HttpDataSubscriber;
import com.minotra.yrpiao.http.HttpRequestProxy;
import com.minotra.yrpiao.ui.home.MatchResultActivity;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

@NBSInstrumented
public class UserMatchOrderActivity extends BaseActivity implements TraceFieldInterface {
    @Bind(R.id.content_list)
    PullToRefreshListView contentList;
    @Bind(R.id.head_title)
    TextView headTitle;
    /**
     * Rows behind the adapter. Only the loadData listener writes to it, clearing it for page one
     * and appending otherwise.
     */
    private List<MatchOrder> data = new ArrayList<>();
    private BaseAdapter adapter;
    /**
     * Image inside the header layout. It is shown when data is empty after a load and hidden
     * otherwise.
     */
    private View emptyView;
    @Override
    public int getLayoutId() {
        return R.layout.activity_hot_ticket;
    }

    @Override
    public void initView() {
        headTitle.setText(R.string.user_match);
        adapter = new CommonAdapter<MatchOrder>(this,R.layout.item_order_match,data) {
            @Override
            public void convert(ViewHolder holder, final MatchOrder s, int pos) {
                holder.setText(R.id.ticket_name,s.getTitle());
                holder.setImageUrl(R.id.ticket_pic,s.getPic());
                holder.setText(R.id.ticket_time,s.getShow_time());
                holder.setText(R.id.ticket_place,s.getShow_place());
                // Any is_free value other than "1" (case ignored) is treated as paid and shows the
                // price through addPriceSymbol. Only "1" shows the free label.
                if(!s.getIs_free().equalsIgnoreCase("1")){//不免费
                    holder.setText(R.id.match_price,addPriceSymbol(s.getPay_money()));
                }else{
                    holder.setText(R.id.match_price,"免费");
                }
                // In the same way, any is_expired value other than "1" marks the entry as joined
                // in the join colour. "1" marks it expired in the lighter colour.
                if(!s.getIs_expired().equalsIgnoreCase("1")){
                    holder.setTextColorRes(R.id.match_status,R.color.join_match);
                    holder.setText(R.id.match_status,"已参赛");
                }else{
                    holder.setTextColorRes(R.id.match_status,R.color.lightFontColor);
                    holder.setText(R.id.match_status,"已过期");
                }
                // The row layout's stock and ticket-price views are hidden, so match_price is the
                // only price shown.
                holder.setVisible(R.id.ticket_stock,false);
                holder.setVisible(R.id.ticket_price,false);
                holder.setVisible(R.id.ticket_price_text,false);
                holder.setText(R.id.match_time,s.getApply_time()+" 参赛");
            }
        };
        // The layout is inflated without a parent and added as a list header. The empty image
        // therefore sits inside the list and scrolls with it.
        View view = LayoutInflater.from(this).inflate(R.layout.empty_layout,null);
        emptyView = view.findViewById(R.id.empty_img);
        contentList.getRefreshableView().setHeaderDividersEnabled(false);
        contentList.getRefreshableView().addHeaderView(view);
        contentList.setAdapter(adapter);
        contentList.setFocusable(false);
        contentList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSEventTraceEngine.onItemClickEnter(view, position, this);
                itemClick(position-2);//减去两个header的位置
                NBSEventTraceEngine.onItemClickExit();
            }
        });
        contentList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull from the top reloads page one. Any other mode is a load-more, which
                // raises currentPage before the request so the listener sees the new page number.
                if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                    // 顶部刷新
                    loadData();
                } else {
                    // 加载更多
                    currentPage++;
                    loadData(currentPage, defaultCount,false);
                }

            }
        });
        loadData();
    }
    /**
     * Takes an index into data, and a negative value means a header was tapped, which is ignored.
     * Example: list position 2 becomes index 0, the first order.
     */
    private void itemClick(int position){
        if(position>=0){
            MatchOrder order = data.get(position);
            Bundle bundle = new Bundle();
            bundle.putString("trade_no",order.getTrade_no());
            readyGo(MatchResultActivity.class, bundle);
        }
    }

    /**
     * Last page requested. A full reload sets it to 1, a load-more raises it, and the listener
     * lowers it when a load-more returns nothing or fails.
     */
    private int currentPage = 0;
    private int defaultCount = 10;
    /**
     * Builds sorted params p and num, plus token when user info exists, then sends the request.
     * page is captured so the listener knows which page answered.
     */
    private void loadData(final int page, final int count, boolean dialog){
        Map<String,String> params = new TreeMap<>();
        params.put("p",String.valueOf(page));
        params.put("num",String.valueOf(count));
        if(app.getUserInfo()!=null)
            params.put("token",app.getUserInfo().getToken());
        HttpDataListener<List<MatchOrder>> httpDataListener = new HttpDataListener<List<MatchOrder>>() {
            @Override
            public void onNext(List<MatchOrder> lists) {
                // A page-one answer replaces the rows and later pages append. A null list counts
                // as empty.
                if(page==1){
                    data.clear();
                }
                for(MatchOrder item:lists == null ? new ArrayList<MatchOrder>() : lists){
                    data.add(item);
                }
                // The empty image follows the whole list, not this page, so a blank load-more
                // keeps the existing rows visible.
                if(data.isEmpty()){
                    emptyView.setVisibility(View.VISIBLE);
                }else{
                    if(emptyView.getVisibility()!=View.GONE){
                        emptyView.setVisibility(View.GONE);
                    }
                }
                adapter.notifyDataSetChanged();
                //pull refresh
                if (contentList.isRefreshing()) {
                    // An empty page during a refresh means there is no more data. The label says
                    // so, and currentPage steps back so the next load-more asks for the same page.
                    // Example: page 4 comes back empty, currentPage goes from 4 to 3, and the next
                    // pull requests 4 again.
                    if(lists==null||lists.isEmpty()){
                        contentList.getLoadingLayoutProxy(false, true).setLastUpdatedLabel("最后一页，没有更多数据了!");
                        currentPage--;
                    }
                    contentList.onRefreshComplete();
                }
            }
            @Override
            public void onError(Context cxt, int code, String msg) {
                // On error the refresh indicator is closed and a failed load-more page is stepped
                // back so the next pull asks for it again. The list is left as it was.
                if (page > 1 && currentPage == page) {
                    // Only a failed load-more that still matches currentPage is undone; a late
                    // failure for an older page leaves the counter alone. Example: page 3 fails
                    // while currentPage is 3, so it goes back to 2.
                    currentPage--;
                }
                if (contentList.isRefreshing()) {
                    contentList.onRefreshComplete();
                }
            }
        };
        HttpDataSubscriber<List<MatchOrder>> httpDataSubscriber = new HttpDataSubscriber<>( httpDataListener,this,dialog);
        HttpRequestProxy.getInstance().matchOrderList(httpDataSubscriber, params);
    }

    /**
     * Full reload: setting currentPage to 1 makes the listener clear data before adding rows.
     */
    private void loadData(){
        currentPage = 1;
        loadData(currentPage, defaultCount,false);
    }

    /**
     * Each lifecycle hook below reports the activity name to the tracing agent before calling
     * super.
     */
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
