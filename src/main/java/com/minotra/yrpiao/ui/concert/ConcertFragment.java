/*
 * Lists shows as a paged, pull-to-refresh list, filtered by an optional category chosen in a
 * dialog. Pulling down or picking a category reloads page 1, which replaces data, while pulling up
 * requests the next page and appends it. currentPage, currentCateIndex and data are shared by the
 * refresh listener, the category dialog callback and the HTTP callbacks, and currentPage is rolled
 * back when a page request fails or returns nothing. Categories are fetched on the first tap of
 * the category label and reused after that. Tapping the search box opens a separate search screen
 * instead of editing text.
 */
package com.minotra.yrpiao.ui.concert;

import android.content.Context;
import android.os.Bundle;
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
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.minotra.yrpiao.R;
import com.minotra.yrpiao.base.BaseFragment;
import com.minotra.yrpiao.entity.RecommendTicket;
import com.minotra.yrpiao.entity.ShowCategory;
import com.minotra.yrpiao.http.HttpDataListener;
import com.minotra.yrpiao.http.HttpDataSubscriber;
import com.minotra.yrpiao.http.HttpRequestProxy;
import com.minotra.yrpiao.ui.home.TicketDetailActivity;
import com.minotra.yrpiao.utils.DimenUtils;
import com.minotra.yrpiao.utils.ShowUtils;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class ConcertFragment extends BaseFragment {

    @Bind(R.id.content_list)
    PullToRefreshListView contentList;
    @Bind(R.id.search_key)
    EditText searchKey;
    @Bind(R.id.cate_select)
    TextView cateSelect;
    @Bind(R.id.head_separate)
    View headSeparate;

    private BaseAdapter adapter;
    private List<RecommendTicket> data = new ArrayList<>();
    /**
     * currentPage is the last page requested and becomes 1 once loadData() runs; defaultCount is
     * the page size sent as num.
     */
    private int currentPage = 0, defaultCount = 10;
    /**
     * The image inside the empty-layout list header; it is shown or hidden while the header itself
     * stays in the list.
     */
    private View emptyView;

    /**
     * Index of the selected category in showCategories, starting with no selection; it is kept
     * across pages so pull-up loads use the same filter.
     */
    private int currentCateIndex = -1;
    private List<ShowCategory> showCategories = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.fragment_concert;
    }

    @Override
    public void initView() {
        if (app.getSysConfig() != null) {
            searchKey.setHint(app.getSysConfig().getConcert_key());
        }
        hideSoft(searchKey);
        cateSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                showCateDialog();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        // The box never keeps focus: gaining it clears focus at once and opens SearchActivity with
        // type 0 in the bundle.
        searchKey.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    searchKey.clearFocus();
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 0);
                    readyGo(SearchActivity.class, bundle);
                }
            }
        });
        adapter = new CommonAdapter<RecommendTicket>(getActivity(), R.layout.item_ticket, data) {
            @Override
            public void convert(ViewHolder holder, RecommendTicket o, int position) {
                holder.setText(R.id.ticket_name, o.getTitle());
                holder.setImageUrl(R.id.ticket_pic, o.getPic());
                holder.setText(R.id.ticket_time, o.getShow_time());
                holder.setText(R.id.ticket_place, o.getShow_place());
                holder.setImageResource(R.id.ticket_status, ShowUtils.ticketStatus(o.getStatus()));
                holder.setText(R.id.ticket_price, addPriceSymbol(o.getMin_price()));
            }
        };

        View emptyLayoutView = LayoutInflater.from(getActivity()).inflate(R.layout.empty_layout, null);
        emptyView = emptyLayoutView.findViewById(R.id.empty_img);

        contentList.getRefreshableView().setHeaderDividersEnabled(false);
        // The empty layout becomes a list header, which is why item positions are offset in the
        // click handler below.
        contentList.getRefreshableView().addHeaderView(emptyLayoutView);
        contentList.setAdapter(adapter);
        contentList.setFocusable(false);
        contentList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSEventTraceEngine.onItemClickEnter(view, position, this);
                // skip the two list headers
                int real_pos = position - 2;
                if (real_pos < 0) {
                    NBSEventTraceEngine.onItemClickExit();
                    return;
                }
                itemClick(real_pos);
                NBSEventTraceEngine.onItemClickExit();
            }
        });
        contentList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull from the top restarts at page 1; a pull from the bottom advances
                // currentPage before requesting, for example from 2 to 3.
                if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                    loadData();
                } else {
                    currentPage++;
                    loadData(currentPage, defaultCount, currentCateIndex, false);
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

    private void loadData(final int page, int count, int cateIndex, boolean isShowDialog) {
        // Request parameters are collected in a TreeMap, so they are kept in key order.
        TreeMap<String, String> maps = new TreeMap<>();
        // cateIndex must be a valid index into showCategories when categories are loaded, or get
        // throws; -1 skips the filter.
        if (cateIndex != -1 && !showCategories.isEmpty()) {
            maps.put("cate_id", String.valueOf(showCategories.get(cateIndex).getId()));
        }
        maps.put("p", String.valueOf(page));
        maps.put("num", String.valueOf(count));
        if (app.getUserInfo() != null) {
            maps.put("token", app.getUserInfo().getToken());
        }
        HttpDataListener<List<RecommendTicket>> listener = new HttpDataListener<List<RecommendTicket>>() {
            @Override
            public void onNext(List<RecommendTicket> list) {
                // Page 1 replaces the list and any later page appends to it, so a category change
                // or pull-down drops old results; a null list counts as empty.
                if (page == 1) {
                    data.clear();
                }
                for (RecommendTicket ticket : list == null ? new ArrayList<RecommendTicket>() : list) {
                    data.add(ticket);
                }

                if (data.isEmpty()) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    if (emptyView.getVisibility() != View.GONE) {
                        emptyView.setVisibility(View.GONE);
                    }
                }
                adapter.notifyDataSetChanged();

                // Only responses that finish a pull gesture touch the refresh UI. An empty page
                // sets the end-of-list label and undoes the increment: after pulling from page 2
                // to 3 and getting nothing, currentPage returns to 2, so the next pull asks for
                // page 3 again; page 1 is never lowered to 0.
                if (contentList.isRefreshing()) {
                    if (list == null || list.isEmpty()) {
                        contentList.getLoadingLayoutProxy(false, true).setLastUpdatedLabel("最后一页，没有更多数据了!");
                        if (currentPage > 1) {
                            currentPage--;
                        }
                    }
                    contentList.onRefreshComplete();
                }
            }

            @Override
            public void onError(Context context, int code, String msg) {
                super.onError(context, code, msg);
                // Rolls back only when the failed page is above 1 and is still the current one, so
                // a failure on page 4 with currentPage 4 leaves 3, while a failure on page 1
                // leaves it unchanged.
                if (page > 1 && page == currentPage) {
                    currentPage--;
                }
                if (contentList.isRefreshing()) {
                    contentList.onRefreshComplete();
                }
            }
        };
        // isShowDialog is handed to HttpDataSubscriber along with the listener; every caller in
        // this class passes false.
        HttpRequestProxy.getInstance().showTicketList(new HttpDataSubscriber(listener, getActivity(), isShowDialog), maps);
    }

    @Override
    public void loadData() {
        currentPage = 1;
        loadData(currentPage, defaultCount, currentCateIndex, false);
    }

    private void showCateDialog() {
        // The first tap fetches the categories and opens the dialog when they arrive; later taps
        // reuse the cached list.
        if (showCategories.isEmpty()) {
            TreeMap<String, String> maps = new TreeMap<>();
            HttpDataListener<List<ShowCategory>> listener = new HttpDataListener<List<ShowCategory>>() {
                @Override
                public void onNext(List<ShowCategory> list) {
                    // If another response has already filled the categories, this one is ignored,
                    // so two quick taps cannot add the list twice or open a second dialog.
                    if (!showCategories.isEmpty()) {
                        return;
                    }
                    for (ShowCategory category : list) {
                        showCategories.add(category);
                    }
                    // An empty result opens no dialog and leaves the cache empty, so the next tap
                    // fetches again.
                    if (!showCategories.isEmpty()) {
                        setupDialog();
                    }
                }
            };
            HttpRequestProxy.getInstance().showCategoryList(new HttpDataSubscriber(listener, getActivity(), false), maps);
        } else {
            setupDialog();
        }
    }

    private void setupDialog() {
        SearchDialog.DialogListener listener = new SearchDialog.DialogListener() {
            @Override
            public void onSelect(int position) {
                // Selecting a category remembers its index and reloads page 1 with it, which
                // replaces the current list.
                currentCateIndex = position;
                currentPage = 1;
                loadData(1, defaultCount, position, false);
            }
        };
        // A 50dp height converted to pixels for this device goes to the dialog's layout setup; the
        // dialog also receives the current index.
        int height = DimenUtils.dip2px(getActivity(), 50);
        SearchDialog dialog = new SearchDialog(getActivity(), R.style.category_dialog, showCategories, currentCateIndex, listener);
        dialog.setupLayout(height);
        dialog.show();
    }
}
