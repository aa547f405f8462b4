/*
 * Shows a paged, pull-to-refresh list of flea-market tickets, optionally filtered by a show
 * category picked from a dialog. initView wires the views and listeners; loadData() restarts at
 * page 1, and pulling up asks for the next page through the same private loader. Server replies
 * land in the shared data list that the adapter renders, while currentPage and currentCateIndex
 * carry paging and filter state between requests. Categories are fetched on the first tap of the
 * selector and reused after that. Tapping the search box opens SearchFleaActivity instead of
 * taking input here.
 */
package com.minotra.yrpiao.ui.flea;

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
import com.minotra.yrpiao.entity.FleaTicket;
import com.minotra.yrpiao.entity.ShowCategory;
import com.minotra.yrpiao.http.HttpDataListener;
import com.minotra.yrpiao.http.HttpDataSubscriber;
import com.minotra.yrpiao.http.HttpRequestProxy;
import com.minotra.yrpiao.ui.common.TipDialog;
import com.minotra.yrpiao.ui.concert.SearchDialog;
import com.minotra.yrpiao.ui.home.TicketDetailActivity;
import com.minotra.yrpiao.utils.DimenUtils;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 跳蚤市场页面
 */
public class FleaFragment extends BaseFragment {

    @Bind(R.id.content_list)
    PullToRefreshListView contentList;

    @Bind(R.id.search_key)
    EditText searchKey;

    @Bind(R.id.cate_select)
    TextView cateSelect;

    /**
     * Backs the adapter: a page-1 reply replaces its contents and later pages append to it.
     */
    private List<FleaTicket> data = new ArrayList<>();
    private BaseAdapter adapter;
    /**
     * 0 until the first load; loadData() sets it to 1, and each pull-up adds one before
     * requesting.
     */
    private int currentPage = 0;
    /**
     * Page size, sent as num.
     */
    private int defaultCount = 10;
    /**
     * The image inside the empty-layout header, visible only while data is empty.
     */
    private View emptyView;
    private String currentSearch;

    /**
     * Index into showCategories; -1 means no category filter, so no cate_id is sent.
     */
    private int currentCateIndex = -1;
    /**
     * Filled by the first successful category fetch and reused for every later dialog.
     */
    private List<ShowCategory> showCategories = new ArrayList<>();

    @Override
    public int getLayoutId() {
        // This layout must contain content_list, search_key and cate_select for the binder to
        // succeed.
        return R.layout.fragment_concert;
    }

    @Override
    public void initView() {
        // Without a system config the hint stays as the layout sets it.
        if(app.getSysConfig() != null){
            searchKey.setHint(app.getSysConfig().getSecond_key());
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
        // The box only launches search: on focus it drops focus again and opens SearchFleaActivity
        // with type 1, which that screen maps to the same second_key hint.
        searchKey.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    searchKey.clearFocus();
                    Bundle bundle = new Bundle();
                    bundle.putInt("type",1);
                    readyGo(SearchFleaActivity.class,bundle);
                }
            }
        });
        // Each row shows title, picture, time, place and the minimum price passed through
        // addPriceSymbol.
        adapter = new CommonAdapter<FleaTicket>(getActivity(),R.layout.item_fleaticket,data) {
            @Override
            public void convert(ViewHolder holder, FleaTicket ticket, int pos) {
                holder.setText(R.id.ticket_name,ticket.getTitle());
                holder.setImageUrl(R.id.ticket_pic,ticket.getPic());
                holder.setText(R.id.ticket_time,ticket.getShow_time());
                holder.setText(R.id.ticket_place,ticket.getShow_place());
                holder.setText(R.id.ticket_price,addPriceSymbol(ticket.getMin_price()));
            }
        };
        // The empty layout is added as a list header, so it sits above the rows and is toggled by
        // visibility in the load callback; this is what offsets item positions.
        View empty = LayoutInflater.from(getActivity()).inflate(R.layout.empty_layout,null);
        emptyView = empty.findViewById(R.id.empty_img);
        contentList.getRefreshableView().setHeaderDividersEnabled(false);
        contentList.getRefreshableView().addHeaderView(empty);
        contentList.setAdapter(adapter);
        contentList.setFocusable(false);
        contentList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSEventTraceEngine.onItemClickEnter(view, position, this);
                // skip the refresh header and the empty-view header
                int real_pos = position - 2;
                if(real_pos < 0 ){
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
                // PULL_FROM_START restarts at page 1; any other mode is the pull-up and moves on
                // one page, e.g. from page 2 to a request for page 3.
                PullToRefreshBase.Mode nowMode = refreshView.getCurrentMode();
                if(nowMode == PullToRefreshBase.Mode.PULL_FROM_START){
                    //下拉刷新
                    loadData();
                    return;
                }
                //上拉加载更多
                currentPage ++;
                loadData(currentPage,defaultCount,currentCateIndex,false);
            }
        });
    }

    /**
     * position is already shifted past the headers, so it indexes data directly; the detail screen
     * gets the ticket id with isFleaTicket set to true.
     */
    private void itemClick(int position){
        FleaTicket ticket = data.get(position);
        Bundle bundle = new Bundle();
        bundle.putString("ticket",ticket.getId());
        bundle.putBoolean("isFleaTicket",true);
        readyGo(TicketDetailActivity.class,bundle);
    }


    /**
     * Builds the parameters in a TreeMap, so they stay sorted by key, and sends the ticket list
     * request; page is final so the callbacks can tell a first page from a later one.
     */
    private void loadData(final int page, int count, int cateIndex, boolean isShowDialog){
        Map<String,String> params = new TreeMap<>();
        // The emptiness check keeps get from running before the categories have been fetched.
        if(cateIndex != -1 && !showCategories.isEmpty()){
            params.put("cate_id",String.valueOf(showCategories.get(cateIndex).getId()));
        }
        params.put("p",String.valueOf(page));
        params.put("num",String.valueOf(count));

        HttpDataListener<List<FleaTicket>> listener = new HttpDataListener<List<FleaTicket>>() {
            @Override
            public void onNext(List<FleaTicket> lists) {
                // A null reply counts as an empty one.
                if(page == 1){
                    data.clear();
                }
                for(FleaTicket item : lists == null ? new ArrayList<FleaTicket>() : lists){
                    data.add(item);
                }

                // Depends on the whole list, not this reply, so an empty page 3 after full pages
                // keeps the image hidden.
                if(data.isEmpty()){
                    emptyView.setVisibility(View.VISIBLE);
                }else{
                    if(emptyView.getVisibility() != View.GONE){
                        emptyView.setVisibility(View.GONE);
                    }
                }

                adapter.notifyDataSetChanged();
                // Only a gesture-driven load has an indicator to stop. An empty reply sets the end
                // label and takes back the page step: if page 3 comes back empty, currentPage
                // returns to 2 so the next pull-up asks for 3 again.
                if(contentList.isRefreshing()){
                    if(lists == null || lists.isEmpty()){
                        contentList.getLoadingLayoutProxy(false,true).setLastUpdatedLabel("最后一页，没有更多数据了!");
                        if(currentPage > 1){currentPage --;}
                    }
                    contentList.onRefreshComplete();
                }
            }

            @Override
            public void onError(Context context,int code, String msg) {
                // The pull indicator is stopped and a failed next page is given back to
                // currentPage. The list is left as it is.
                if(page > 1 && page == currentPage){currentPage --;}
                if(contentList.isRefreshing()){
                    contentList.onRefreshComplete();
                }
            }
        };
        HttpRequestProxy.getInstance().fleaTicketList(new HttpDataSubscriber<List<FleaTicket>>(listener,getActivity(),isShowDialog),params);
    }


    @Override
    public void loadData() {
        // Resets paging; the request still carries the current category filter.
        currentPage = 1;
        loadData(currentPage,defaultCount,currentCateIndex,false);
        // The tip dialog appears while the app flag is unset; setting the flag right after keeps
        // later refreshes from showing it again.
        if(!app.isShow()){
            TipDialog dialog = new TipDialog(getActivity(),R.style.category_dialog);
            dialog.show();
            dialog.setDialogTitle(R.mipmap.ic_wxts,"温馨提示");
            dialog.setDialogContent(getString(R.string.flea_market_tip));
            app.setShow(true);
        }

    }

    private void showCateDialog(){
        // Categories are requested only when none are cached; otherwise the dialog opens at once.
        if(showCategories.isEmpty()){
            Map<String,String> params = new TreeMap<>();
            HttpDataListener<List<ShowCategory>> listener = new HttpDataListener<List<ShowCategory>>() {
                @Override
                public void onNext(List<ShowCategory> showCates) {
                    // Two quick taps can send two requests; this guard keeps the second reply from
                    // adding the categories again.
                    if(!showCategories.isEmpty()){
                        return;
                    }
                    for(ShowCategory item : showCates){
                        showCategories.add(item);
                    }
                    // An empty reply opens no dialog, and the next tap fetches again.
                    if(!showCategories.isEmpty()){
                        setupDialog();
                    }


                }
            };
            HttpRequestProxy.getInstance().showCategoryList(new HttpDataSubscriber<List<ShowCategory>>(listener,getActivity(),false),params);
        }else{
            setupDialog();
        }

    }

    private void setupDialog(){
        SearchDialog.DialogListener listener = new SearchDialog.DialogListener() {
            @Override
            public void onSelect(final int position) {
                // Choosing a category restarts at page 1, so the reply replaces the list through
                // the loader's page-1 path.
                currentCateIndex = position;
                currentSearch = "";
                currentPage = 1;
                loadData(1,defaultCount,position,false);
            }
        };
        // The dialog is placed 50dp from the top, converted to pixels for this device, and is
        // given the current index along with the cached categories.
        int topMargin = DimenUtils.dip2px(getActivity(),50);
        SearchDialog dialog = new SearchDialog(getActivity(),R.style.category_dialog,showCategories,currentCateIndex,listener);
        dialog.setupLayout(topMargin);
        dialog.show();
    }
}
