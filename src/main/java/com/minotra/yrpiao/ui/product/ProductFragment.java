/*
 * Shows a paged product list with pull-to-refresh, a search field that opens a separate search
 * screen, and a category picker that reloads the list filtered by category. initView wires the
 * widgets. loadData() starts again at page 1, and a pull-up asks for the next page through the
 * private loadData overload, whose listener appends results to data and steps currentPage back
 * when a page comes back empty or fails. currentPage, currentCateIndex and showCategories are
 * shared by the refresh, dialog and request callbacks, so a category choice resets the page to 1
 * before loading. Categories are fetched on the first open of the picker and reused afterwards.
 */
package com.minotra.yrpiao.ui.product;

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
import com.minotra.yrpiao.entity.Product;
import com.minotra.yrpiao.entity.ShowCategory;
import com.minotra.yrpiao.http.HttpDataListener;
import com.minotra.yrpiao.http.HttpDataSubscriber;
import com.minotra.yrpiao.http.HttpRequestProxy;
import com.minotra.yrpiao.ui.concert.SearchDialog;
import com.minotra.yrpiao.utils.DimenUtils;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class ProductFragment extends BaseFragment {

    @Bind(R.id.content_list)
    PullToRefreshListView contentList;

    @Bind(R.id.search_key)
    EditText searchKey;

    private BaseAdapter adapter;
    private List<Product> data = new ArrayList<>();
    /**
     * One-based page number. loadData() resets it to 1, load-more raises it, and an empty or
     * failed page lowers it again.
     */
    private int currentPage = 0;
    /**
     * Page size, sent as num on every request.
     */
    private int defaultCount = 10;
    /**
     * Index into showCategories of the chosen category; -1 means no filter, and then no cate_id is
     * sent.
     */
    private int currentCateIndex = -1;
    @Bind(R.id.cate_select)
    TextView cateSelect;
    /**
     * Filled by the first non-empty category reply and reused; positions reported by the dialog
     * index this list.
     */
    private List<ShowCategory> showCategories = new ArrayList<>();
    /**
     * The empty_img view inside the list header, shown when data is empty and hidden otherwise.
     */
    private View emptyView;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_product;
    }

    @Override
    public void initView() {
        // The system config can be null; the shop search hint is then left unchanged.
        if(app.getSysConfig() != null) {
            searchKey.setHint(app.getSysConfig().getShop_key());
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
        searchKey.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The field works only as a button: on gaining focus it drops focus at once and
                // opens SearchProductActivity with type 2, so focus does not stay on it.
                if(hasFocus) {
                    searchKey.clearFocus();
                    Bundle bundle = new Bundle();
                    bundle.putInt("type",2);
                    readyGo(SearchProductActivity.class,bundle);
                }
            }
        });

        adapter = new CommonAdapter<Product>(getActivity(),R.layout.item_product,data) {
            @Override
            public void convert(ViewHolder holder, Product product, int pos) {
                holder.setImageUrl(R.id.product_pic,product.getPic());
                holder.setText(R.id.product_name,product.getGoods_name());
                // The sold count is wrapped in fixed text, so a count of 12 shows as 已售出12件.
                holder.setText(R.id.product_sold,"已售出" + product.getSold() + "件");
                holder.setText(R.id.product_price,addPriceSymbol(product.getPrice(),false));
                holder.setVisible(R.id.product_divider,true);
            }
        };

        // The header is inflated without a parent and added before setAdapter, which older
        // ListView versions require; it holds the empty image above the product rows.
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.empty_layout,null);
        emptyView = headerView.findViewById(R.id.empty_img);
        contentList.getRefreshableView().addHeaderView(headerView);
        contentList.getRefreshableView().setHeaderDividersEnabled(false);
        contentList.setAdapter(adapter);
        contentList.setFocusable(false);

        contentList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSEventTraceEngine.onItemClickEnter(view, position, this);
                // skip the list's header views
                int real_index = position -2;
                if(real_index < 0) {
                    NBSEventTraceEngine.onItemClickExit();
                    return;
                }
                itemClick(real_index);
                NBSEventTraceEngine.onItemClickExit();
            }
        });

        contentList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // PULL_FROM_START is a pull-down, which restarts at page 1; any other mode is a
                // pull-up, which raises currentPage before requesting that page.
                if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                    loadData();
                } else {
                    currentPage++;
                    loadData(currentPage,defaultCount,currentCateIndex,false);
                }
            }
        });
    }

    private void itemClick(int position){
        // position is already header-adjusted and must be a valid index into data.
        Product product = data.get(position);
        Bundle bundle = new Bundle();
        // The product id goes to ProductDetailActivity as a string under productId.
        bundle.putString("productId",String.valueOf(product.getId()));
        readyGo(ProductDetailActivity.class,bundle);
    }

    private void loadData(final int page,int count,int cateIndex,boolean isShowDialog) {
        // A TreeMap keeps the parameters sorted by key, so they are iterated as cate_id, num, p.
        Map<String,String> params = new TreeMap<>();
        // The filter is sent only when a category is chosen and the categories have been loaded;
        // cateIndex must then lie within showCategories.
        if(!(cateIndex == -1) && !showCategories.isEmpty()) {
            params.put("cate_id",String.valueOf(showCategories.get(cateIndex).getId()));
        }
        params.put("p",String.valueOf(page));
        params.put("num",String.valueOf(count));

        HttpDataListener listener = new HttpDataListener<List<Product>>() {
            @Override
            public void onNext(List<Product> lists) {
                // page is captured as final so the callback knows which request it answers: page 1
                // replaces data, and later pages append to it.
                if(page == 1) {
                    data.clear();
                }

                // A null reply is treated as an empty page.
                for(Product item : lists == null ? new ArrayList<Product>() : lists) {
                    data.add(item);
                }

                if(data.isEmpty()) {
                    emptyView.setVisibility(View.VISIBLE);
                }  else {
                    if(emptyView.getVisibility() != View.GONE) {
                        emptyView.setVisibility(View.GONE);
                    }
                }

                adapter.notifyDataSetChanged();

                // Only a reply to a pull gesture ends the refresh. A page that adds nothing sets
                // the last-page label and, above page 1, steps currentPage back so the next pull
                // asks for that page again; for example, if page 3 comes back empty, currentPage
                // goes from 3 to 2 and the next pull requests 3.
                if (contentList.isRefreshing()) {
                    if(null == lists || lists.isEmpty()) {
                        contentList.getLoadingLayoutProxy(false,true).setLastUpdatedLabel("最后一页，没有更多数据了!");
                        if(currentPage > 1) {
                            currentPage--;
                        }
                    }
                    contentList.onRefreshComplete();
                }
            }
            @Override
            public void onError(Context context,int code,String msg) {
                // On error the data is left as it is; a failed later page is lowered again so
                // the next pull asks for it once more.
                if(page > 1 && currentPage == page) {
                    currentPage--;
                }
                if (contentList.isRefreshing()) {
                    contentList.onRefreshComplete();
                }
            }
        };
        // isShowDialog is passed on to the subscriber; every call in this class passes false.
        HttpDataSubscriber subscriber = new HttpDataSubscriber(listener,getActivity(),isShowDialog);
        HttpRequestProxy.getInstance().productList(subscriber,params);
    }

    @Override
    public void loadData() {
        // The counter is reset before the request so the next pull-up asks for page 2; the current
        // category filter is kept.
        currentPage = 1;
        loadData(1,defaultCount,currentCateIndex,false);
    }

    private void showCateDialog(){
        // The first open fetches the categories and shows the dialog once they arrive; later opens
        // reuse the cached list.
        if(showCategories.isEmpty()) {
            Map<String,String> params = new TreeMap<>();
            HttpDataListener listener = new HttpDataListener<List<ShowCategory>>() {
                @Override
                public void onNext(List<ShowCategory> lists) {
                    // If an earlier reply already filled the list, for example after two quick
                    // taps, this reply is dropped so no category appears twice.
                    if(!showCategories.isEmpty()){
                        return;
                    }
                    for(ShowCategory item : lists) {
                        showCategories.add(item);
                    }
                    // An empty reply shows no dialog and leaves the cache empty, so the next tap
                    // requests the categories again.
                    if(!showCategories.isEmpty()) {
                        setupDialog();
                    }
                }
            };
            HttpDataSubscriber subscriber = new HttpDataSubscriber(listener,getActivity(),false);
            HttpRequestProxy.getInstance().productCategoryList(subscriber,params);
        } else {
            setupDialog();
        }
    }

    private void setupDialog() {
        SearchDialog.DialogListener dialogListener = new SearchDialog.DialogListener() {
            @Override
            public void onSelect(int position) {
                // A choice sets the filter and restarts at page 1, so later pull-ups page within
                // that category.
                currentCateIndex = position;
                currentPage = 1;
                loadData(1,defaultCount,position,false);
            }
        };

        // 50dp is converted to pixels for the current screen density and passed to the dialog's
        // layout.
        int tabHeight = DimenUtils.dip2px(getActivity(), 50);
        // The dialog gets the shared showCategories list and the current index, and its listener
        // reports a position within that same list.
        SearchDialog categoryDialog = new SearchDialog(getActivity(), R.style.category_dialog, showCategories,currentCateIndex,dialogListener);
        categoryDialog.setupLayout(tabHeight);
        categoryDialog.show();
    }
}
