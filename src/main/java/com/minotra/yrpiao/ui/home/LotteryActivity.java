/*
 * Shows a pull-to-refresh list of LotteryTicket items fetched from the server one page at a time.
 * initView attaches a CommonAdapter over the shared data list, adds an empty-state header, wires
 * the click and refresh listeners, then loads page 1. A pull from the top reloads from page 1, and
 * a pull from the end asks for the next page. Each response listener appends to data (clearing it
 * first for page 1), toggles the empty image, refreshes the adapter and steps currentPage back
 * when a page is empty or fails. Tapping a row opens LotteryTicketDetailActivity with that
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
import com.minotra.yrpiao.entity.LotteryTicket;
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
public class LotteryActivity extends BaseActivity implements TraceFieldInterface {
    @Bind(R.id.head_title)
    TextView headTitle;
    @Bind(R.id.content_list)
    PullToRefreshListView contentList;

    /**
     * The image inside the empty-state header; only this image is shown or hidden, never the
     * header itself.
     */
    private View emptyView;
    /**
     * Shared by the adapter and the response listener. The adapter reads this list directly, so it
     * is changed in place and then followed by notifyDataSetChanged rather than replaced.
     */
    private List<LotteryTicket> data = new ArrayList<>();
    private BaseAdapter adapter;


    /**
     * The 1-based page last requested. It stays 0 until the first loadData() sets it to 1.
     */
    private int currentPage = 0;
    private int defaultCount = 10;


    @Override
    public int getLayoutId() {
        return R.layout.activity_hot_ticket;
    }

    @Override
    public void initView() {

        headTitle.setText(R.string.ticket_lottery);

        // convert fills one row from one ticket and hides the stock and price views of the shared
        // row layout, which this screen does not use.
        adapter = new CommonAdapter<LotteryTicket>(LotteryActivity.this, R.layout.item_ticket, data) {
            public void convert(ViewHolder helper, final LotteryTicket item, int position) {

                helper.setText(R.id.ticket_name, item.getTitle());
                helper.setImageUrl(R.id.ticket_pic, item.getPic());
                helper.setText(R.id.ticket_time, "开始：" + item.getStart_date());
                helper.setText(R.id.ticket_place, "结束：" + item.getEnd_date());
                helper.setImageResource(R.id.ticket_status, ShowUtils.lotteryTicketStatus(item.getStatus()));
                helper.setVisible(R.id.ticket_stock, false);
                helper.setVisible(R.id.ticket_price, false);
                helper.setVisible(R.id.ticket_price_text, false);
            }
        };

        // The empty layout is added as a list header rather than as the list's empty view, so it
        // scrolls with the rows and adds to the header offset used on click.
        View empty = LayoutInflater.from(this).inflate(R.layout.empty_layout, null);
        emptyView = empty.findViewById(R.id.empty_img);
        contentList.getRefreshableView().setHeaderDividersEnabled(false);
        contentList.getRefreshableView().addHeaderView(empty);
        contentList.setAdapter(adapter);
        contentList.setFocusable(false);

        contentList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                NBSEventTraceEngine.onItemClickEnter(view, i, this);
                // two header views precede the data rows
                itemClick(i - 2);
                NBSEventTraceEngine.onItemClickExit();
            }
        });

        contentList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {

                // Any mode other than pull-from-start counts as load-more. currentPage is raised
                // before the request and lowered again in the listener if that page returns
                // nothing or fails.
                if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                    loadData();
                } else {
                    currentPage++;
                    loadData(currentPage, defaultCount, false);
                }
            }
        });

        //加载数据
        loadData();
    }

    private void itemClick(int position) {

        // Taps on header rows give negative positions, for example list position 1 becomes -1, and
        // are ignored.
        if (position < 0) {
            return;
        }

        LotteryTicket item = data.get(position);

        Bundle bundle = new Bundle();
        bundle.putString("ticket", String.valueOf(item.getId()));
        readyGo(LotteryTicketDetailActivity.class, bundle);
    }

    /**
     * page is final because the listener reads it after the response arrives, to decide whether to
     * clear data and whether to roll back currentPage. isShow is handed to HttpDataSubscriber
     * unchanged.
     */
    private void loadData(final int page, int count, boolean isShow) {

        // A TreeMap keeps the query parameters sorted by key, so num always comes before p.
        Map<String, String> maps = new TreeMap<>();
        maps.put("p", String.valueOf(page));
        maps.put("num", String.valueOf(count));

        HttpDataListener listener = new HttpDataListener<List<LotteryTicket>>() {

            @Override
            public void onNext(List<LotteryTicket> ticketList) {

                // A page-1 response replaces the list. Rows are cleared here, in the callback, so
                // old rows stay on screen until new data arrives.
                if (page == 1) {
                    data.clear();

                }

                if (ticketList != null) {
                    for (LotteryTicket ticket : ticketList) {
                        data.add(ticket);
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

                if (contentList.isRefreshing()) {

                    // A null or empty page during a refresh means there is nothing further. The
                    // end loading label says so, and currentPage steps back. For example, if page
                    // 3 is empty, currentPage returns to 2 and the next pull asks for page 3
                    // again.
                    if (ticketList == null || ticketList.isEmpty()) {
                        contentList.getLoadingLayoutProxy(false, true).setLastUpdatedLabel("最后一页，没有更多数据了!");
                        currentPage--;
                    }

                    contentList.onRefreshComplete();
                }
            }

            @Override
            public void onError(Context context, int code, String message) {

                // Roll back only when the failed page is beyond 1 and is still the latest one
                // requested. A failed page 3 with currentPage 3 returns it to 2. A failed page-1
                // reload leaves currentPage at 1.
                if (page > 1 && page == currentPage) {
                    currentPage--;
                }

                if (contentList.isRefreshing()) {
                    contentList.onRefreshComplete();
                }
            }
        };

        HttpDataSubscriber<List<LotteryTicket>> subscriber = new HttpDataSubscriber<>(listener, this, isShow);
        HttpRequestProxy.getInstance().lotteryTicketList(subscriber, maps);
    }

    /**
     * Resets paging to page 1 and fetches it with isShow false. Used for both the first load and
     * pull-down reloads.
     */
    private void loadData() {
        currentPage = 1;
        loadData(currentPage, defaultCount, false);
    }

    /**
     * These lifecycle hooks report the activity's class name to the NBS trace engine or state
     * monitor before calling super.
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
