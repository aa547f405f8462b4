/*
 * Shows a paged list of activity entries fetched through HttpRequestProxy, with pull-down to
 * reload and pull-up to fetch the next page. initView builds the row adapter over the shared data
 * list, adds a header that holds the empty-state image, wires clicks and refresh, then loads page
 * one. Every request goes through loadData. Its listener merges results into data, toggles the
 * empty image and ends the refresh gesture, keeping currentPage in step with the last page
 * actually loaded. Clicking a row opens HtmlActivity with that entry's detail URL, and the
 * lifecycle overrides report to the tracing agent before deferring to the superclass.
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
import com.minotra.yrpiao.entity.NewActivityBean;
import com.minotra.yrpiao.http.HttpDataListener;
import com.minotra.yrpiao.http.HttpDataSubscriber;
import com.minotra.yrpiao.http.HttpRequestProxy;
import com.minotra.yrpiao.ui.common.HtmlActivity;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

@NBSInstrumented
public class NewActivity extends BaseActivity implements TraceFieldInterface {

    @Bind(R.id.content_list)
    PullToRefreshListView contentList;

    /**
     * Built in initView over data; every change to data is followed by notifyDataSetChanged on it
     * so the list redraws.
     */
    BaseAdapter adapter;

    /**
     * The image inside the list header, shown only while data is empty.
     */
    private View emptyView;

    /**
     * Rows shown by the adapter; a page-1 result replaces its contents and later pages append to
     * it.
     */
    List<NewActivityBean> data = new ArrayList<>();
    /**
     * Last page requested, 0 until the first load sets it to 1. Pull-up raises it before
     * requesting, and the listeners lower it again when that page brings nothing or fails.
     */
    private int currentPage = 0;
    /**
     * Page size sent as num on each request.
     */
    private int defaultCount = 10;

    @Override
    public int getLayoutId() {return R.layout.activity_new;}

    @Override
    public void initView() {

        adapter = new CommonAdapter<NewActivityBean>(this, R.layout.item_new, data) {
            @Override
            public void convert(ViewHolder holder, NewActivityBean item, int pos) {
                holder.setText(R.id.new_title, item.getTitle());
                holder.setText(R.id.new_time, item.getPub_date());
                // The marker is shown only when the is-top value is "1"; any other value hides it,
                // which also resets a recycled row that was marked before.
                if (item.getIs_top().equalsIgnoreCase("1")) {
                    holder.setVisible(R.id.new_state, true);
                } else {
                    holder.setVisible(R.id.new_state, false);
                }
            }
        };

        // Inflated without a parent and added as a list header, so the header row stays in the
        // list and only its image is toggled by hand in onNext.
        View headerView = LayoutInflater.from(this).inflate(R.layout.empty_layout, null);
        emptyView = headerView.findViewById(R.id.empty_img);
        // Header dividers are turned off so no divider line is drawn after the header row.
        contentList.getRefreshableView().setHeaderDividersEnabled(false);
        contentList.getRefreshableView().addHeaderView(headerView);

        contentList.setAdapter(adapter);
        contentList.setFocusable(false);

        contentList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSEventTraceEngine.onItemClickEnter(view, position, this);
                // Shifts the list position by two to get an index into data; taps on rows before
                // the data give a negative index, which itemClick skips.
                itemClick(position - 2);
                NBSEventTraceEngine.onItemClickExit();
            }
        });

        contentList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>(){
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull from the top restarts at page 1; a pull from the bottom asks for the page
                // after currentPage, e.g. 2, then 3.
                if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                    loadData();
                } else {
                    currentPage++;
                    loadData(currentPage, defaultCount, false);
                }
            }
        });

        // Initial load of page 1 once the list is wired.
        loadData();
    }

    private void itemClick(int position) {
        // Negative indexes come from rows before the data and are ignored.
        if (position >= 0) {
            NewActivityBean newAct = data.get(position);
            Bundle bundle = new Bundle();
            // Opens the entry's detail URL in HtmlActivity under a fixed page title.
            bundle.putString("title", "活动详情");
            bundle.putString("url", newAct.getDetail_url());
            readyGo(HtmlActivity.class, bundle);
        }
    }

    private void loadData(final int page, int count, boolean isShowDialog) {
        // TreeMap keeps the parameters ordered by key, num before p.
        Map<String, String> params = new TreeMap<>();

        params.put("p", String.valueOf(page));
        params.put("num", String.valueOf(count));

        HttpDataListener<List<NewActivityBean>> listener = new HttpDataListener<List<NewActivityBean>>() {
            @Override
            public void onNext(List<NewActivityBean> lists) {
                // Page 1 replaces the list, so a pull-down reload does not stack duplicate rows.
                if (page == 1) {
                    data.clear();
                }
                if (lists != null) {
                    for (NewActivityBean item: lists) {
                        data.add(item);
                    }
                }

                // The empty image follows the merged list, not just this response, so an empty
                // later page keeps earlier rows visible.
                if (data.isEmpty()) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    if (emptyView.getVisibility() != View.GONE) {
                        emptyView.setVisibility(View.GONE);
                    }
                }
                adapter.notifyDataSetChanged();

                // Only for pull-triggered loads: an empty or null page means the end was reached,
                // so the last-page label is set and currentPage goes back, e.g. from 4 to 3,
                // letting the next pull-up ask for page 4 again.
                if (contentList.isRefreshing()) {
                    if (lists == null || lists.isEmpty()) {
                        contentList.getLoadingLayoutProxy(false, true).setLastUpdatedLabel("最后一页，没有更多数据了!");
                        currentPage--;
                    }
                    // Stops the refresh spinner; without it the list would stay in its refreshing
                    // state.
                    contentList.onRefreshComplete();
                }
            }

            @Override
            public void onError(Context context, int code, String msg) {
                // Rolls back only a failed later page that is still the latest request; if a
                // pull-down has since reset currentPage to 1, a late failure of page 4 leaves it
                // at 1.
                if (page > 1 && page == currentPage) {
                    currentPage--;
                }
                if (contentList.isRefreshing()) {
                    contentList.onRefreshComplete();
                }
            }
        };
        // isShowDialog goes to the subscriber together with this activity; both callers here pass
        // false.
        HttpRequestProxy.getInstance()
                .newActivityList(new HttpDataSubscriber<List<NewActivityBean>>(listener, this, isShowDialog), params);
    }

    private void loadData() {
        // Resets paging before asking for the first page.
        currentPage = 1;
        loadData(currentPage, defaultCount, false);
    }

    /**
     * Reports the event to the tracing agent before the superclass runs; the three overrides below
     * follow the same pattern.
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
