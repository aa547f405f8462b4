/*
 * Shows a paged pull-to-refresh list of match tickets and opens a detail screen for the tapped
 * one. initView builds the row adapter over data, adds an empty-state header, wires the click and
 * refresh listeners and loads page 1. Pull-down reloads page 1 and pull-up asks for the next page.
 * Each response clears data first when it is page 1 and appends otherwise, then toggles the empty
 * image and refreshes the adapter.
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
import com.minotra.yrpiao.entity.MatchTicket;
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
public class MatchTicketActivity extends BaseActivity implements TraceFieldInterface {

    @Bind(R.id.content_list)
    PullToRefreshListView contentList;
    @Bind(R.id.head_title)
    TextView headTitle;
    private BaseAdapter adapter;
    /**
     * This is the image inside the header inflated in initView; only the image is shown or hidden,
     * and the header row stays in the list.
     */
    private View emptyView;
    /**
     * Rows in page order, changed only by onNext.
     */
    private List<MatchTicket> data = new ArrayList<>();
    /**
     * Last page requested, counted from 1. Pull-up raises it before loading, and it is lowered
     * again when that page comes back empty or fails.
     */
    private int currentPage = 0;
    /**
     * Page size, sent as num with every request.
     */
    private int defaultCount = 10;

    @Override
    public int getLayoutId() {
        return R.layout.activity_hot_ticket;
    }

    @Override
    public void initView() {
        headTitle.setText(R.string.match_ticket);
        // Each row is filled from one ticket. When is_free equals "1" (ignoring case) the price
        // view shows the free label; otherwise it shows the price passed through addPriceSymbol.
        adapter = new CommonAdapter<MatchTicket>(this, R.layout.item_ticket, data) {
            @Override
            public void convert(ViewHolder helper, MatchTicket item, int position) {
                helper.setText(R.id.ticket_name, item.getTitle());
                helper.setImageUrl(R.id.ticket_pic, item.getPic());
                helper.setText(R.id.ticket_time, item.getShow_time());
                helper.setText(R.id.ticket_place, item.getShow_place());
                if (!item.getIs_free().equalsIgnoreCase("1")) {
                    helper.setText(R.id.ticket_price, addPriceSymbol(item.getPrice()));
                } else {
                    helper.setText(R.id.ticket_price, "免费");
                }
                // is_end "1" selects one status icon and any other value selects the other.
                if (item.getIs_end().equalsIgnoreCase("1")) {
                    helper.setImageResource(R.id.ticket_status, R.mipmap.ic_zt_yjs);
                } else {
                    helper.setImageResource(R.id.ticket_status, R.mipmap.ic_zt_jxz);
                }
                // Every bind sets these three visibilities explicitly: stock and the second price
                // text hidden, price shown.
                helper.setVisible(R.id.ticket_stock, false);
                helper.setVisible(R.id.ticket_price, true);
                helper.setVisible(R.id.ticket_price_text, false);
            }
        };
        // Inflated with no parent and added as a list header, so the empty image sits in the list
        // even when data has no rows; header dividers are turned off first.
        View view = LayoutInflater.from(this).inflate(R.layout.empty_layout, null);
        emptyView = view.findViewById(R.id.empty_img);
        contentList.getRefreshableView().setHeaderDividersEnabled(false);
        contentList.getRefreshableView().addHeaderView(view);
        contentList.setAdapter(adapter);
        contentList.setFocusable(false);
        contentList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSEventTraceEngine.onItemClickEnter(view, position, this);
                // Two is subtracted to skip the rows ahead of the tickets: the first ticket, at
                // position 2, becomes data index 0, and header positions turn negative so
                // itemClick ignores them.
                itemClick(position - 2);
                NBSEventTraceEngine.onItemClickExit();
            }
        });
        contentList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-from-start restarts at page 1; any other mode is a pull-up, which raises
                // currentPage before requesting it.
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
     * Opens the detail screen with the ticket id under the "ticket" key; a negative index is a
     * header and does nothing.
     */
    private void itemClick(int position) {
        if (position >= 0) {
            MatchTicket item = data.get(position);
            Bundle bundle = new Bundle();
            bundle.putString("ticket", item.getId());
            readyGo(MatchTicketDetailActivity.class, bundle);
        }
    }

    /**
     * Parameters sit in a TreeMap, so they stay sorted by key (num, p, token). The token is added
     * only for a logged-in user. page is final because both callbacks compare against it.
     */
    private void loadData(final int page, int num, boolean showDialog) {
        Map<String, String> params = new TreeMap<>();
        params.put("p", String.valueOf(page));
        params.put("num", String.valueOf(num));
        if (app.getUserInfo() != null) {
            params.put("token", app.getUserInfo().getToken());
        }
        HttpDataListener<List<MatchTicket>> lister = new HttpDataListener<List<MatchTicket>>() {
            @Override
            public void onNext(List<MatchTicket> list) {
                // A null list adds nothing but still updates the empty state and the adapter.
                if (page == 1) {
                    data.clear();
                }
                if (list != null) {
                    for (MatchTicket match : list) {
                        data.add(match);
                    }
                }
                if (data.isEmpty()) {
                    emptyView.setVisibility(View.VISIBLE);
                } else if (emptyView.getVisibility() != View.GONE) {
                    emptyView.setVisibility(View.GONE);
                }
                adapter.notifyDataSetChanged();
                // During a refresh, an empty or null page sets the last-page label and rolls
                // currentPage back. For example, page 4 coming back empty returns it to 3, so the
                // next pull-up asks for 4 again.
                if (contentList.isRefreshing()) {
                    if (list == null || list.isEmpty()) {
                        contentList.getLoadingLayoutProxy(false, true).setLastUpdatedLabel("最后一页，没有更多数据了!");
                        currentPage--;
                    }
                    contentList.onRefreshComplete();
                }
            }

            @Override
            public void onError(Context context, int errorCode, String msg) {
                // Errors stop the spinner and roll back a failed later page; the loaded rows are kept.
                if (page > 1 && currentPage == page) {
                    // A failure on page 1 leaves currentPage alone, and the equality check skips
                    // the rollback once currentPage no longer matches this request's page.
                    currentPage--;
                }
                if (contentList.isRefreshing()) {
                    contentList.onRefreshComplete();
                }
            }
        };
        HttpRequestProxy.getInstance().matchList(new HttpDataSubscriber<List<MatchTicket>>(lister, this, showDialog), params);
    }

    /**
     * Resets to page 1; it serves both the first load and pull-down.
     */
    private void loadData() {
        currentPage = 1;
        loadData(currentPage, defaultCount, false);
    }

    /**
     * Each lifecycle override only reports the class name to the tracing agent before calling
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
