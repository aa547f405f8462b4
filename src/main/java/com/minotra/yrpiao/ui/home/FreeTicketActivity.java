/*
 * Shows a paged list of free tickets, with pull-down to reload and pull-up to load more. initView
 * builds an adapter over the shared data list, wires the refresh and click listeners, and then
 * requests page 1. Each response reaches the listener created in loadData(int, int, boolean),
 * which replaces or extends data, toggles the empty image and ends any running refresh animation.
 * currentPage is the page cursor shared by the refresh listener and those callbacks; it steps back
 * when a pull-up returns nothing or fails. Tapping a row opens the detail screen with that
 * ticket's id.
 */
package com.minotra.yrpiao.ui.home;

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
import com.minotra.yrpiao.entity.FreeTicket;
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
public class FreeTicketActivity extends BaseActivity implements TraceFieldInterface {

    @Bind(R.id.content_list)
    PullToRefreshListView contentList;

    @Bind(R.id.head_title)
    TextView headTitle;

    /**
     * Created in initView and notified after every response that changes data.
     */
    private BaseAdapter adapter;

    /**
     * Backing list of the adapter; it changes only in the response callback, which notifies the
     * adapter afterwards.
     */
    private List<FreeTicket> data = new ArrayList<>();

    /**
     * Image inside the header layout, visible only while data is empty.
     */
    private View emptyView;

    /**
     * Page cursor; it stays 0 until the first load sets it to 1, and each pull-up raises it.
     */
    private int currentPage = 0;

    /**
     * Number of rows requested per page, sent as "num".
     */
    private int defaultCount = 10;

    @Override
    public int getLayoutId() {
        return R.layout.activity_hot_ticket;
    }

    @Override
    public void initView() {
        headTitle.setText(R.string.free_ticket);

        // Each row shows the ticket's title, picture, time and place, plus a status image chosen
        // from its status; the stock and price views are hidden.
        adapter = new CommonAdapter<FreeTicket>(this, R.layout.item_ticket, data) {
            @Override
            public void convert(ViewHolder holder, FreeTicket ticket, int position) {
                holder.setText(R.id.ticket_name, ticket.getTitle());
                holder.setImageUrl(R.id.ticket_pic, ticket.getPic());
                holder.setText(R.id.ticket_time, ticket.getShow_time());
                holder.setText(R.id.ticket_place, ticket.getShow_place());
                holder.setImageResource(R.id.ticket_status, ShowUtils.freeTicketStatus(ticket.getStatus()));
                holder.setVisible(R.id.ticket_stock, false);
                holder.setVisible(R.id.ticket_price, false);
                holder.setVisible(R.id.ticket_price_text, false);
            }
        };
        // Inflated without a parent because it is attached below as a list header, not to a
        // container.
        View emptyLayout = LayoutInflater.from(this).inflate(R.layout.empty_layout, null);
        emptyView = emptyLayout.findViewById(R.id.empty_img);

        //不显示分割线
        contentList.getRefreshableView().setHeaderDividersEnabled(false);

        //让布局显示在listview内部顶端
        contentList.getRefreshableView().addHeaderView(emptyLayout);

        contentList.setAdapter(adapter);
        contentList.setFocusable(false);
        // Positions passed here count header rows too, so the raw position is shifted before it
        // indexes data.
        contentList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSEventTraceEngine.onItemClickEnter(view, position, this);
                // two header views precede the data rows
                itemClick(position - 2);
                NBSEventTraceEngine.onItemClickExit();
            }
        });

        contentList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull-down restarts from page 1; a pull-up asks for the next page, e.g.
                // currentPage 2 becomes 3 before the request.
                if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                    loadData();
                } else {
                    ++currentPage;
                    loadData(currentPage, defaultCount, false);
                }

            }
        });

        // Runs last so the adapter and listeners exist before the first response arrives.
        loadData();
    }

    /**
     * A negative position means a header row was tapped, and nothing happens; otherwise the
     * ticket's id is passed under the key "ticket".
     */
    private void itemClick(int position) {
        if (position >= 0) {
            FreeTicket ticket = data.get(position);
            Bundle b = new Bundle();
            b.putString("ticket", ticket.getId());
            readyGo(FreeTicketDetailActivity.class, b);
        }
    }


    private void loadData(int page, int pageCount, boolean isShowDialog) {
        // TreeMap orders the String keys naturally, so the parameters come out as num, p, then
        // token.
        Map<String, String> map = new TreeMap<>();
        map.put("p", String.valueOf(page));
        map.put("num", String.valueOf(pageCount));
        // The token is added only when a user is logged in; otherwise the list is requested
        // without it.
        if (app.getUserInfo() != null) {
            map.put("token", app.getUserInfo().getToken());
        }
        HttpDataListener dataListener = new HttpDataListener<List<FreeTicket>>() {
            @Override
            public void onNext(List<FreeTicket> freeTickets) {
                // Page 1 replaces the list; any later page is appended to it.
                if (page == 1) {
                    data.clear();
                }
                if (freeTickets != null) {
                    for (FreeTicket freeTicket : freeTickets) {
                        data.add(freeTicket);
                    }
                }
                if (data.isEmpty()) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    if (emptyView.getVisibility() != View.GONE) {
                        emptyView.setVisibility(View.GONE);
                    }
                }
                adapter.notifyDataSetChanged();
                // When a pull gets no rows, the cursor steps back so the next pull-up asks for the
                // same page again: currentPage 3 becomes 4, and the empty reply sets it back to 3.
                if (contentList.isRefreshing()) {
                    // 数据为空
                    if (freeTickets == null || freeTickets.isEmpty()) {
                        contentList.getLoadingLayoutProxy(false, true)
                                .setLastUpdatedLabel("最后一页，没有更多数据了!");
                        currentPage--;
                    }
                    contentList.onRefreshComplete();
                }
            }

            @Override
            public void onError(Context context, int code, String message) {
                // A failed request stops the spinner and steps back a failed pull-up's page; data
                // is left as it was.
                if (page > 1 && page == currentPage) {
                    // The page check skips the step back if the cursor moved after this request
                    // was sent, e.g. a pull-down reset it to 1 while page 4 was loading.
                    currentPage--;
                }
                if (contentList.isRefreshing()) {
                    contentList.onRefreshComplete();
                }
            }
        };
        // The subscriber receives this activity and isShowDialog; both callers here pass false.
        HttpRequestProxy.getInstance().freeTicketList(new HttpDataSubscriber<List<FreeTicket>>(dataListener, this, isShowDialog), map);

    }

    /**
     * Resets the cursor before the request, so the page-1 response clears data instead of
     * appending to it.
     */
    private void loadData() {
        currentPage = 1;
        loadData(currentPage, defaultCount, false);
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        // Each lifecycle override below reports the class name to the monitoring agent before
        // calling super.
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
