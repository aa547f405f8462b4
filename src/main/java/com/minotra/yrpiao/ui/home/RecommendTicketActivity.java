/*
 * Lists recommended tickets in pages, reloading from page one on pull-down and appending the next
 * page on pull-up. initView sets the header title, builds the row adapter over the shared data
 * list, wires clicks and refresh, then loads page one. loadData sends the page number and size.
 * Its listener merges the response into data, refreshes the adapter and ends the refresh gesture,
 * rolling currentPage back when a page brings nothing or fails. A row click opens the free-ticket
 * detail screen for type MFP and the regular detail screen otherwise; the lifecycle overrides
 * report to the tracing agent before deferring to the superclass.
 */
package com.minotra.yrpiao.ui.home;

import android.content.Context;
import android.os.Bundle;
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
import com.minotra.yrpiao.entity.RecommendTicket;
import com.minotra.yrpiao.http.HttpDataListener;
import com.minotra.yrpiao.http.HttpDataSubscriber;
import com.minotra.yrpiao.http.HttpRequestProxy;
import com.minotra.yrpiao.utils.ShowUtils;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

@NBSInstrumented
public class RecommendTicketActivity extends BaseActivity implements TraceFieldInterface {

    @Bind(R.id.content_list)
    PullToRefreshListView contentList;
    @Bind(R.id.head_title)
    TextView headTitle;

    private BaseAdapter adapter;

    /**
     * Rows shown by the adapter; page 1 replaces them and later pages append.
     */
    private List<RecommendTicket> data = new ArrayList<>();
    /**
     * Last page requested, 0 until the first load sets it to 1. Pull-up raises it before the
     * request, and the listeners lower it again on an empty or failed page.
     */
    private int currentPage = 0;
    private int defaultCount = 10;

    @Override
    public int getLayoutId() {
        return R.layout.activity_hot_ticket;
    }

    @Override
    public void initView() {

        headTitle.setText(R.string.recommend_ticket);

        adapter = new CommonAdapter<RecommendTicket>(this, R.layout.item_ticket, data) {
            @Override
            public void convert(ViewHolder holder, RecommendTicket item, int pos) {
                holder.setText(R.id.ticket_name, item.getTitle());
                // Loads the ticket picture from its URL into the row.
                holder.setImageUrl(R.id.ticket_pic, item.getPic());
                holder.setText(R.id.ticket_time, item.getShow_time());
                holder.setText(R.id.ticket_place, item.getShow_place());
                // MFP rows use the free-ticket status icon and hide price, stock and price label.
                // Other rows use the regular status icon and show the price with its symbol. Both
                // branches set every toggled view, so a recycled row does not keep the other
                // type's state.
                if (item.getType().equalsIgnoreCase("MFP")) {
                    holder.setImageResource(R.id.ticket_status, ShowUtils.freeTicketStatus(item.getStatus()))
                            .setVisible(R.id.ticket_price, false)
                            .setVisible(R.id.ticket_stock, false)
                            .setVisible(R.id.ticket_price_text, false);
                } else {
                    holder.setImageResource(R.id.ticket_status, ShowUtils.ticketStatus(item.getStatus()))
                            .setText(R.id.ticket_price, addPriceSymbol(item.getMin_price()))
                            .setVisible(R.id.ticket_stock, false)
                            .setVisible(R.id.ticket_price_text, true)
                            .setVisible(R.id.ticket_price, true);
                }
            }
        };

        // No header view is added to this list.
        contentList.setAdapter(adapter);
        contentList.setFocusable(false);

        contentList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSEventTraceEngine.onItemClickEnter(view, position, this);
                // Shifts the list position by one to get an index into data; a negative result is
                // ignored by itemClick.
                itemClick(position - 1);
                NBSEventTraceEngine.onItemClickExit();
            }
        });

        contentList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>(){
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull from the top restarts at page 1; a pull from the bottom asks for
                // currentPage + 1.
                if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                    loadData();
                } else {
                    currentPage++;
                    loadData(currentPage, defaultCount, false);
                }
            }
        });

        loadData();
    }

    private void itemClick(int i) {

        // Negative indexes fall before the data and are skipped.
        if (i >= 0) {
            RecommendTicket ticket = data.get(i);
            Bundle bundle = new Bundle();
            // The detail screens receive only the ticket id under the key ticket; the type picks
            // which screen opens.
            bundle.putString("ticket", ticket.getId());
            if (ticket.getType().equalsIgnoreCase("MFP")) {
                readyGo(FreeTicketDetailActivity.class, bundle);
            } else {
                readyGo(TicketDetailActivity.class, bundle);
            }
        }
    }

    private void loadData(final int page, int count, boolean isShowDialog) {
        Map<String, String> params = new TreeMap<>();

        // p is the page number, starting at 1, and num is the page size; TreeMap orders them by
        // key.
        params.put("p", String.valueOf(page));
        params.put("num", String.valueOf(count));

        HttpDataListener<List<RecommendTicket>> listener = new HttpDataListener<List<RecommendTicket>>() {
            @Override
            public void onNext(List<RecommendTicket> lists) {
                // Page 1 replaces the list so a reload does not duplicate rows.
                if (page == 1) {
                    data.clear();
                }
                if (lists != null) {
                    for (RecommendTicket item: lists) {
                        data.add(item);
                    }
                }

                // There is no empty-state view here, so an empty result just leaves the list
                // blank.
                adapter.notifyDataSetChanged();

                // Only for pull-triggered loads: an empty or null page marks the end, sets the
                // last-page label and lowers currentPage, e.g. 5 back to 4, so the next pull-up
                // asks for page 5 again.
                if (contentList.isRefreshing()) {
                    if (lists == null || lists.isEmpty()) {
                        contentList.getLoadingLayoutProxy(false, true).setLastUpdatedLabel("最后一页，没有更多数据了!");
                        currentPage--;
                    }
                    contentList.onRefreshComplete();
                }
            }

            @Override
            public void onError(Context context, int code, String msg) {
                // Rolls back only a failed later page that is still current; after a pull-down
                // reset to 1, a late failure of page 3 changes nothing.
                if (page > 1 && page == currentPage) {
                    currentPage--;
                }
                // Ends the refresh gesture on failure too; otherwise the spinner would keep
                // running.
                if (contentList.isRefreshing()) {
                    contentList.onRefreshComplete();
                }
            }
        };
        HttpRequestProxy.getInstance()
                .recommendTicketList(new HttpDataSubscriber<List<RecommendTicket>>(listener, this, isShowDialog), params);
    }

    private void loadData() {
        // Resets paging to the first page before requesting it.
        currentPage = 1;
        loadData(currentPage, defaultCount, false);
    }

    /**
     * These lifecycle hooks report the activity's class name to the tracing agent, then call the
     * superclass.
     */
    public void onPostCreate(Bundle paramBundle) {
        NBSEventTraceEngine.onPostCreateEvent(getClass().getName());
        super.onPostCreate(paramBundle);
    }

    @Override
    public void onPostResume() {
        NBSEventTraceEngine.onPostResumeEvent(getClass().getName());
        super.onPostResume();
    }

    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
    }

    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
