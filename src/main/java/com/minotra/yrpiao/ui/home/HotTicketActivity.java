/*
 * Lists hot tickets page by page in a pull-to-refresh list and opens the matching detail screen on
 * a tap. initView sets up the adapter, the empty header and the listeners, then loads page 1. A
 * pull-down reloads page 1, and a pull-up asks for currentPage + 1. Responses fill the shared data
 * list, which the adapter draws and itemClick reads, and currentPage moves back when a page is
 * empty or fails. A ticket whose type is MFP, matched in any letter case, is drawn and routed as a
 * free ticket; any other type as a priced one.
 */
package com.minotra.yrpiao.ui.home;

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
import com.minotra.yrpiao.R;
import com.minotra.yrpiao.base.BaseActivity;
import com.minotra.yrpiao.entity.HotTicket;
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
public class HotTicketActivity extends BaseActivity implements TraceFieldInterface {

    @Bind(R.id.content_list)
    PullToRefreshListView contentList;
    private BaseAdapter adapter;

    /**
     * The adapter holds this same list object, so it is only ever cleared and appended to.
     */
    private List<HotTicket> data = new ArrayList<>();
    private View emptyView;
    /**
     * currentPage tracks the last page requested and is set to 1 by loadData() before the first
     * request. defaultCount is the page size.
     */
    private int currentPage = 0,defaultCount=10;

    @Override
    public int getLayoutId() {
        return R.layout.activity_hot_ticket;
    }

    @Override
    public void initView() {
        adapter = new CommonAdapter<HotTicket>(this, R.layout.item_ticket, data) {
            @Override
            public void convert(ViewHolder holder, HotTicket item, int pos) {
                holder.setText(R.id.ticket_name, item.getTitle());
                holder.setImageUrl(R.id.ticket_pic, item.getPic());
                holder.setText(R.id.ticket_time, item.getShow_time());
                holder.setText(R.id.ticket_place, item.getShow_place());
                // MFP tickets show a free-ticket status image and hide the price, the price label
                // and the stock.
                if (item.getType().equalsIgnoreCase("MFP")) {
                    holder.setImageResource(R.id.ticket_status, ShowUtils.freeTicketStatus(item.getStatus()));
                    holder.setVisible(R.id.ticket_price, false).setVisible(R.id.ticket_stock, false).setVisible(R.id.ticket_price_text, false);
                } else {
                    // Other tickets use the priced status image and show the minimum price with
                    // the price symbol added. Stock stays hidden in both branches.
                    holder.setImageResource(R.id.ticket_status, ShowUtils.ticketStatus(item.getStatus()));
                    holder.setText(R.id.ticket_price, BaseActivity.addPriceSymbol(item.getMin_price()));
                    holder.setVisible(R.id.ticket_stock, false).setVisible(R.id.ticket_price_text, true).setVisible(R.id.ticket_price, true);
                }
            }
        };

        // The empty layout becomes a list header so it sits above the rows; only its empty_img
        // child is toggled.
        View view = LayoutInflater.from(this).inflate(
                R.layout.empty_layout, null);
        emptyView = view.findViewById(R.id.empty_img);
        contentList.getRefreshableView().setHeaderDividersEnabled(false);
        contentList.getRefreshableView().addHeaderView(view);
        contentList.setAdapter(adapter);
        contentList.setFocusable(false);
        contentList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSEventTraceEngine.onItemClickEnter(view, position, this);
                // The 2 accounts for the header rows ahead of the data: position 2 is the first
                // ticket. Taps on lower positions become negative and itemClick drops them.
                itemClick(position - 2);
                NBSEventTraceEngine.onItemClickExit();
            }
        });
        contentList
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                    @Override
                    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                        // A pull from the top restarts at page 1. A pull from the bottom bumps
                        // currentPage before requesting it; for example, from 2 to 3.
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

    private void loadData(final int page, int count, boolean isShowDialog) {

        // The TreeMap keeps keys sorted: num, then p, then token when present.
        Map<String, String> params = new TreeMap<>();
        params.put("p", String.valueOf(page));
        params.put("num", String.valueOf(count));
        // A token is added only when user info exists; without it the request has no token key.
        if(app.getUserInfo()!=null){
            params.put("token",app.getUserInfo().getToken());
        }

        HttpDataListener listener = new HttpDataListener<List<HotTicket>>() {
            @Override
            public void onNext(List<HotTicket> lists) {
                // Page 1 replaces the list and later pages are appended; a null result adds
                // nothing.
                if (page == 1) {
                    data.clear();
                }
                for (HotTicket item : lists == null ? new ArrayList<HotTicket>() : lists) {
                    data.add(item);
                }
                // The empty image reflects all loaded items, so it stays hidden once any page has
                // had results.
                if (data.isEmpty()) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    if (emptyView.getVisibility() != View.GONE)
                        emptyView.setVisibility(View.GONE);
                }

                adapter.notifyDataSetChanged();
                // During a pull, an empty page means there is no more data: the footer shows the
                // last-page label and currentPage goes back one. For example, page 5 returning
                // nothing leaves currentPage at 4, so the next pull-up asks for 5 again.
                if (contentList.isRefreshing()) {

                    if (lists == null || lists.isEmpty()) {
                        contentList.getLoadingLayoutProxy(false, true)
                                .setLastUpdatedLabel("最后一页，没有更多数据了!");
                        currentPage--;
                    }

                    contentList.onRefreshComplete();
                }
            }

            @Override
            public void onError(Context context, int code, String error) {
                // An error ends the refresh indicator and leaves data as it is. A failed later page
                // steps currentPage back so the next pull retries it.
                if (page > 1 && page == currentPage) {
                    // The page == currentPage test stops a stale failure from moving the counter;
                    // for example, page 3 failing after a pull-down has set currentPage to 1.
                    currentPage--;
                }
                if (contentList.isRefreshing()) {
                    contentList.onRefreshComplete();
                }
            }
        };
        // The subscriber receives the listener, this activity and the dialog flag; every call
        // shown here passes false.
        HttpRequestProxy.getInstance().hotTicketList(
                new HttpDataSubscriber<>(listener, this, isShowDialog), params);
    }

    /**
     * Restarts paging at page 1, both for the first load and for each pull-down.
     */
    private void loadData() {
        currentPage = 1;
        loadData(1, defaultCount, false);
    }

    /**
     * Sends the ticket id under "ticket" to the free-ticket screen for MFP types and to the
     * regular detail screen otherwise. A negative position does nothing.
     */
    private void itemClick(int position) {
        if (position >= 0) {
            HotTicket ticket = data.get(position);
            Bundle bundle = new Bundle();
            bundle.putString("ticket",ticket.getId());
            if (ticket.getType().equalsIgnoreCase("MFP")) {
                readyGo(FreeTicketDetailActivity.class,bundle);
            } else {
                readyGo(TicketDetailActivity.class,bundle);
            }
        }
    }

    @Override
    public void onPostCreate(Bundle bundle) {
        // Each lifecycle hook reports to the trace engine, then defers to the superclass.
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
