/*
 * Shows crowdfunded tickets in a pull-to-refresh list, loaded from the server one page at a time.
 * initView builds the adapter and header, wires the click and refresh listeners, then loads page
 * 1. A pull from the top reloads page 1, and a pull from the bottom requests currentPage + 1. The
 * request listener fills the shared data list, which both the adapter and itemClick read.
 * currentPage steps back when a page comes back empty or fails, so the next pull asks for that
 * page again. The lifecycle overrides report to the trace engine before calling the superclass.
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
import com.minotra.yrpiao.entity.FundingTicket;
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
public class FundingTicketActivity extends BaseActivity implements TraceFieldInterface {

    @Bind(R.id.content_list)
    PullToRefreshListView contentList;
    @Bind(R.id.head_title)
    TextView headTitle;

    /**
     * The adapter was built on this list object, so it is changed in place; reassigning it would
     * leave the adapter drawing the old list.
     */
    private List<FundingTicket> data = new ArrayList<>();

    private BaseAdapter adapter;
    /**
     * The empty image inside the list's header view, shown only while data has no items.
     */
    private View emptyView;
    /**
     * currentPage is the last page asked for, and loadData() sets it to 1 before the first
     * request. defaultCount is the page size sent as num.
     */
    private int currentPage = 0, defaultCount = 10;

    @Override
    public int getLayoutId() {
        return R.layout.activity_funding_ticket;
    }

    @Override
    public void initView() {
        headTitle.setText(R.string.ticket_crowdfunding);

        adapter = new CommonAdapter<FundingTicket>(this, R.layout.item_funding_ticket, data) {
            @Override
            public void convert(ViewHolder holder, FundingTicket item, int pos) {
                holder.setText(R.id.ticket_name, item.getTitle());
                holder.setImageUrl(R.id.ticket_pic, item.getPic());
                // The now_funding string is formatted with the ticket's current total.
                holder.setText(R.id.ticket_total, getString(R.string.now_funding, item.getNow_total_money()));
                holder.setText(R.id.ticket_deadline, item.getEnd_date());
                // The percent text drives the progress bar as an int. For example, "45%" is cut at
                // the % to "45" and parsed to 45, while a value with no % is parsed whole.
                String temp=item.getPercent();
                if(temp.indexOf("%")!=-1){
                    temp = temp.substring(0, temp.indexOf("%"));
                }
                int part = Integer
                        .parseInt(temp);
                holder.setProgress(R.id.ticket_progress, part);
                // The label keeps the original text, including any %.
                holder.setText(R.id.ticket_progress_text, item.getPercent());
                holder.setImageResource(R.id.ticket_status, ShowUtils.fundingTicketStatus(item.getStatus()));
            }
        };

        // The empty layout is added as a list header instead of being set as the empty view, so it
        // stays above the rows and onNext only toggles its image.
        View view = LayoutInflater.from(this).inflate(
                R.layout.empty_layout, null);
        emptyView = view.findViewById(R.id.empty_img);
        // No divider is drawn below that header.
        contentList.getRefreshableView().setHeaderDividersEnabled(false);
        contentList.getRefreshableView().addHeaderView(view);
        contentList.setAdapter(adapter);
        contentList.setFocusable(false);
        contentList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSEventTraceEngine.onItemClickEnter(view, position, this);
                // List positions count the header rows ahead of the data. Subtracting 2 maps
                // position 2 to data index 0, and lower positions become negative indexes that
                // itemClick ignores.
                itemClick(position - 2);
                NBSEventTraceEngine.onItemClickExit();
            }
        });
        contentList
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                    @Override
                    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                        // PULL_FROM_START is a pull-down and restarts from page 1. Any other mode
                        // is a pull-up, which advances currentPage first; for example, from 2 to 3
                        // before page 3 is requested.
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

    /**
     * Opens the detail screen for the tapped ticket, passing its id under the key "ticket".
     * Negative positions, which come from header taps, do nothing.
     */
    private void itemClick(int position) {
        if (position >= 0) {
            FundingTicket ticket = data.get(position);
            Bundle bundle = new Bundle();
            bundle.putString("ticket",ticket.getId());
            readyGo(FundingTicketDetailActivity.class,bundle);
        }
    }

    /**
     * Requests one page of tickets. page is final because the listener reads it when the response
     * arrives, to tell a first page from a later one.
     */
    private void loadData(final int page, int count, boolean isShowDialog) {

        // A TreeMap iterates its keys in sorted order, so num comes before p.
        Map<String, String> params = new TreeMap<>();
        params.put("p", String.valueOf(page));
        params.put("num", String.valueOf(count));

        HttpDataListener listener = new HttpDataListener<List<FundingTicket>>() {
            @Override
            public void onNext(List<FundingTicket> lists) {
                // Page 1 replaces the list and later pages append to it; a null result counts as
                // an empty one.
                if (page == 1) {
                    data.clear();
                }
                for (FundingTicket item : lists == null ? new ArrayList<FundingTicket>() : lists) {
                    data.add(item);
                }
                // Visibility follows the whole list, not just this page, so an empty later page
                // leaves the image hidden.
                if (data.isEmpty()) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    if (emptyView.getVisibility() != View.GONE)
                        emptyView.setVisibility(View.GONE);
                }

                adapter.notifyDataSetChanged();
                // While a pull is in progress, an empty page marks the end of the data: the footer
                // label is set and currentPage steps back. For example, an empty page 4 leaves
                // currentPage at 3, so the next pull-up asks for 4 again.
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
                // An error ends the refresh indicator and leaves data untouched. A failed later
                // page steps currentPage back so the next pull asks for it again.
                if (page > 1 && currentPage == page) {
                    // The currentPage == page check keeps a stale failure from undoing newer
                    // state. For example, after a pull-down has reset currentPage to 1, a late
                    // failure of page 3 leaves it at 1.
                    currentPage--;
                }
                if (contentList.isRefreshing()) {
                    contentList.onRefreshComplete();
                }
            }
        };
        // The subscriber gets the listener, this activity and the dialog flag; every call shown
        // here passes false.
        HttpRequestProxy.getInstance().fundingTicketList(
                new HttpDataSubscriber<>(listener, this, isShowDialog), params);
    }

    /**
     * Resets paging and reloads the first page, both for the initial load and for every pull-down.
     */
    private void loadData() {
        currentPage = 1;
        loadData(1, defaultCount, false);
    }

    @Override
    public void onPostCreate(Bundle bundle) {
        // The trace engine is told of each lifecycle event before the superclass handles it.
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
