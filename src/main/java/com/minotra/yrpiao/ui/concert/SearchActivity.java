/*
 * Lets the user search tickets by keyword and pages the results into a pull-to-refresh list.
 * getInitParams picks the search hint from the system config by launch type, and initView sets up
 * the adapter, header and listeners. Every search goes through searchTicket(page, count, dialog),
 * whose callback fills the shared data list. currentPage is shared between the pull-up handler,
 * which advances it before the request, and the callbacks, which step it back when a page comes
 * back empty or fails, so the next pull-up asks for that page again. The lifecycle overrides
 * report to the trace engine before delegating.
 */
package com.minotra.yrpiao.ui.concert;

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
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.minotra.yrpiao.R;
import com.minotra.yrpiao.base.BaseActivity;
import com.minotra.yrpiao.entity.RecommendTicket;
import com.minotra.yrpiao.http.HttpDataListener;
import com.minotra.yrpiao.http.HttpDataSubscriber;
import com.minotra.yrpiao.http.HttpRequestProxy;
import com.minotra.yrpiao.ui.home.TicketDetailActivity;
import com.minotra.yrpiao.utils.ShowUtils;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 演出搜索界面
 */
@NBSInstrumented
public class SearchActivity extends BaseActivity {

    @Bind(R.id.search_key)
    EditText searchKey;
    @Bind(R.id.cate_select)
    TextView cateSelect;
    @Bind(R.id.content_list)
    PullToRefreshListView contentList;

    /**
     * Backing list for the adapter; the search callback clears it for page 1, appends later pages,
     * then notifies the adapter.
     */
    private List<RecommendTicket> data = new ArrayList<>();
    private BaseAdapter adapter;

    /**
     * Image inside the inflated empty layout; the layout itself stays a list header, and only this
     * image is shown or hidden.
     */
    private View emptyView;

    /**
     * Last page requested; 0 until the first search, set to 1 by searchTicket() and raised by each
     * pull-up.
     */
    private int currentPage = 0;
    private int defaultCount = 10;

    @Override
    public int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    public void getInitParams() {
        super.getInitParams();

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {

            // A missing extra counts as 0; 0 uses getConcert_key, 1 getSecond_key, 2 getShop_key,
            // and any other value leaves the layout's hint.
            int type = bundle.getInt("type", 0);

            if (app.getSysConfig() != null){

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
    }

    @Override
    public void initView() {
        // Tapping this view hides the keyboard and restarts the search from page 1.
        cateSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                hideSoft(searchKey);
                searchTicket();
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        adapter = new CommonAdapter<RecommendTicket>(this, R.layout.item_ticket, data) {
            @Override
            public void convert(ViewHolder holder, RecommendTicket item, int position) {
                holder.setText(R.id.ticket_name, item.getTitle());
                holder.setImageUrl(R.id.ticket_pic, item.getPic());
                holder.setText(R.id.ticket_time, item.getShow_time());
                holder.setText(R.id.ticket_place, item.getShow_place());
                // ShowUtils maps the ticket status to a drawable resource id for the status badge.
                holder.setImageResource(R.id.ticket_status, ShowUtils.ticketStatus(item.getStatus()));
                holder.setText(R.id.ticket_price, addPriceSymbol(item.getMin_price()));
            }
        };

        View view = LayoutInflater.from(this).inflate(R.layout.empty_layout, null);
        emptyView = view.findViewById(R.id.empty_img);
        // Adding the empty layout as a header keeps it in the list above any results; header
        // dividers are off so it draws no separator.
        contentList.getRefreshableView().setHeaderDividersEnabled(false);
        contentList.getRefreshableView().addHeaderView(view);

        contentList.setAdapter(adapter);
        contentList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions count both headers, so the first ticket arrives as position 2 and maps
                // to data index 0; taps on the headers are ignored.
                NBSEventTraceEngine.onItemClickEnter(view, position, this);
                // skip the pull-to-refresh header and the empty header view
                if (position - 2 >= 0)
                    itemClick(position - 2);
                NBSEventTraceEngine.onItemClickExit();
            }
        });

        contentList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {

                // Pull-down restarts at page 1; pull-up advances currentPage first and requests
                // that page, e.g. after page 2 it asks for page 3 with 10 items.
                if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                    searchTicket();
                } else {
                    currentPage++;

                    searchTicket(currentPage, defaultCount, false);
                }
            }
        });
    }

    private void itemClick(int position) {
        RecommendTicket ticket = data.get(position);

        Bundle bundle = new Bundle();
        bundle.putString("ticket", ticket.getId());
        readyGo(TicketDetailActivity.class, bundle);
    }

    private void searchTicket() {
        // Resetting currentPage keeps later pull-ups counting on from page 1.
        currentPage = 1;
        searchTicket(1, defaultCount, false);
    }

    private void searchTicket(final int page, int count, boolean isShowDialog) {
        // An empty field falls back to the hint text, so a search with nothing typed uses the
        // keyword chosen in getInitParams.
        String key = searchKey.getText().toString();
        if (TextUtils.isEmpty(key))
            key = searchKey.getHint().toString();

        // TreeMap iterates the parameters in key order: keyword, num, p, token.
        Map<String, String> params = new TreeMap<>();
        params.put("p", String.valueOf(page));
        params.put("num", String.valueOf(count));
        params.put("keyword", key);
        // token is sent only when user info is present; otherwise the search goes without it.
        if (app.getUserInfo() != null)
            params.put("token", app.getUserInfo().getToken());

        HttpDataListener listener = new HttpDataListener<List<RecommendTicket>>() {
            @Override
            public void onNext(List<RecommendTicket> lists) {

                // Page 1 replaces the list; any other page appends to it.
                if (page == 1)
                    data.clear();

                if (lists != null) {
                    for (RecommendTicket item : lists) {
                        data.add(item);
                    }
                }

                // The header image shows only when no tickets are held at all, not when a later
                // page merely adds nothing.
                if (data.isEmpty())
                    emptyView.setVisibility(View.VISIBLE);
                else if (emptyView.getVisibility() != View.GONE)
                    emptyView.setVisibility(View.GONE);

                adapter.notifyDataSetChanged();

                // Only a request answered while the list is refreshing finishes the pull gesture
                // here.
                if (contentList.isRefreshing()) {
                    // An empty page sets the last-page label and steps currentPage back, e.g. an
                    // empty page 3 leaves currentPage 2 so the next pull-up asks for page 3 again;
                    // it never drops below 1.
                    if (lists == null || lists.isEmpty()) {
                        contentList.getLoadingLayoutProxy(false, true).setLastUpdatedLabel("最后一页，没有更多数据了!");

                        if (currentPage > 1)
                            currentPage--;
                    }

                    contentList.onRefreshComplete();
                }
            }

            // The currentPage == page check rolls back only when no newer page was requested
            // meanwhile, e.g. a failed page 4 leaves currentPage 3; list data is not touched.
            @Override
            public void onError(Context context, int code, String msg) {

                // On error the list data stays as it was; a failed later page is given back to
                // currentPage and the refresh indicator is stopped.
                if (page > 1 && currentPage == page)
                    currentPage--;

                if (contentList.isRefreshing())
                    contentList.onRefreshComplete();
            }
        };

        // isShowDialog is false on every call in this class, so no progress dialog is requested
        // for searches.
        HttpRequestProxy.getInstance().searchTicketList(new HttpDataSubscriber<List<RecommendTicket>>(listener, this, isShowDialog), params);
    }

    @Override
    public void onPostCreate(Bundle bundle) {
        // Each lifecycle override reports the activity name to the trace engine before calling
        // through.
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
