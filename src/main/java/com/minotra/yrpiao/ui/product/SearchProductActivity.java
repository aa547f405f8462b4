/*
 * Runs a keyword product search with paged pull-to-refresh results and opens a product's detail
 * screen when a row is tapped. getInitParams sets the keyword hint from system config according to
 * the type extra. initView then wires the category view, the adapter, the empty-layout header and
 * the refresh listener. Every search path ends in search(page, size, show), which reads the
 * keyword or its hint and sends the request. Its onNext clears or extends the shared data list,
 * toggles the empty image and completes any pending refresh. The refresh listener and both
 * response callbacks share currentPage, and a later page that brings nothing or fails steps it
 * back.
 */
package com.minotra.yrpiao.ui.product;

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
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.minotra.yrpiao.R;
import com.minotra.yrpiao.base.BaseActivity;
import com.minotra.yrpiao.entity.Product;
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
public class SearchProductActivity extends BaseActivity implements TraceFieldInterface {
    @Bind(R.id.search_key)
    EditText searchKey;
    @Bind(R.id.cate_select)
    TextView cateSelect;
    @Bind(R.id.content_list)
    PullToRefreshListView contentList;
    private BaseAdapter adapter;
    /**
     * Rows shown by the adapter, which is built over this same list, so it is only cleared and
     * appended to, never reassigned.
     */
    private List<Product> data = new ArrayList<>();
    /**
     * Image inside the empty-layout header, made visible only when data is still empty after a
     * response.
     */
    private View emptyView;
    /**
     * Last page requested, 1-based once search() has run.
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
        Bundle mExtras = getIntent().getExtras();
        if (mExtras != null) {
            // A missing type counts as 0; a value outside 0 to 2, or a missing config, leaves the
            // hint as the layout set it, and search() later falls back to that hint.
            int type = mExtras.getInt("type", 0);
            if(app.getSysConfig() != null) {
                switch (type) {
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


        // Tapping the category view restarts the search from page 1, hiding the keyboard first.
        cateSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                hideSoft(searchKey);
                search();
                NBSEventTraceEngine.onClickEventExit();
            }
        });


        adapter = new CommonAdapter<Product>(SearchProductActivity.this, R.layout.item_product, data) {
            @Override
            public void convert(ViewHolder holder, Product product, int position) {
                holder.setImageUrl(R.id.product_pic, product.getPic());
                holder.setText(R.id.product_name, product.getGoods_name());
                holder.setText(R.id.product_sold, "已售出" + product.getSold() + "件");
                holder.setText(R.id.product_price, BaseActivity.addPriceSymbol(product.getPrice()));
                holder.setVisible(R.id.product_divider, true);
            }
        };

        View emptyLayout = LayoutInflater.from(SearchProductActivity.this).inflate(R.layout.empty_layout, null);
        emptyView = emptyLayout.findViewById(R.id.empty_img);
        contentList.getRefreshableView().setHeaderDividersEnabled(false);
        // The empty layout goes in as a non-selectable header so it scrolls with the list; it is
        // one of the header rows offset in the click handler below.
        contentList.getRefreshableView().addHeaderView(emptyLayout, null, false);
        contentList.setAdapter(adapter);
        contentList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                NBSEventTraceEngine.onItemClickEnter(view, position, this);
                // The position counts header rows, so subtracting 2 turns it into an index in
                // data; position 2 is the first product.
                itemClick(position - 2);
                NBSEventTraceEngine.onItemClickExit();
            }
        });


        contentList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> listViewPullToRefreshBase) {
                // A pull from the top reloads page 1; any other pull asks for the next page, so
                // with currentPage at 3 page 4 is requested.
                if (listViewPullToRefreshBase.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                    search();
                } else {
                    currentPage += 1;
                    search(currentPage, defaultCount,false);
                }
            }
        });
    }

    /**
     * Expects an index into data; the product id is passed to the detail screen as a string.
     */
    private void itemClick(int position) {
        Product product = data.get(position);
        Bundle bundle = new Bundle();
        bundle.putString("productId", String.valueOf(product.getId()));
        readyGo(ProductDetailActivity.class, bundle);
    }

    /**
     * Starts over at page 1, so onNext replaces the list instead of appending.
     */
    private void search() {
        currentPage = 1;
        search(currentPage, defaultCount,false);
    }

    /**
     * Builds the parameters, sends the search and merges the response into data through the
     * listener below; page and size are sent as p and num.
     */
    private void search(final int page, int size, boolean show) {

        String key = searchKey.getText().toString();
        if (TextUtils.isEmpty(key)) {
            // An empty field falls back to the hint, which getInitParams filled with the default
            // keyword for the screen's type.
            key = searchKey.getHint().toString();
        }
        // The TreeMap keeps keys sorted: keyword, num, p, then token when present.
        Map<String, String> params = new TreeMap<>();
        params.put("p", String.valueOf(page));
        params.put("num", String.valueOf(size));
        params.put("keyword", key);
        // A token is added only when user info exists.
        if (app.getUserInfo() != null) {
            params.put("token", app.getUserInfo().getToken());
        }
        HttpDataListener listener = new HttpDataListener<List<Product>>() {
            @Override
            public void onNext(List<Product> lists) {
                // Page 1 replaces the list; later pages append to it.
                if (page == 1) {
                    data.clear();
                }
                // A null result counts as an empty page.
                for (Product item : lists == null ? new ArrayList<Product>() : lists) {
                    data.add(item);
                }
                if(data.isEmpty()){
                    emptyView.setVisibility(View.VISIBLE);
                }else{
                    if(emptyView.getVisibility() != View.GONE){
                        emptyView.setVisibility(View.GONE);
                    }
                }
                adapter.notifyDataSetChanged();


                // A search started from the category view does not put the list into refreshing,
                // so this block only runs after a pull gesture.
                if (contentList.isRefreshing()) {

                    // An empty page marks the end; stepping currentPage back means a pull-up after
                    // an empty page 4 leaves it at 3, so the next pull-up asks for page 4 again.
                    if (lists == null || lists.isEmpty()) {
                        contentList.getLoadingLayoutProxy(false, true).setLastUpdatedLabel("最后一页，没有更多数据了!");
                        if (currentPage > 1) {
                            currentPage--;
                        }
                    }

                    contentList.onRefreshComplete();
                }
            }

            @Override
            public void onError(Context context, int code, String message) {
                // The list is left as it was. A failed later page steps currentPage back so the
                // next pull-up asks for that page again.
                if (page > 1 && currentPage == page) {
                    // Comparing with page skips the step-back when a newer request has already
                    // moved currentPage.
                    currentPage--;
                }
                if (contentList.isRefreshing()) {
                    contentList.onRefreshComplete();
                }
            }

        };
        // The show flag goes to the subscriber unchanged; every caller in this class passes false.
        HttpRequestProxy.getInstance().productSearch(new HttpDataSubscriber<>(listener, SearchProductActivity.this,show), params);
    }

    @Override
    public void onPostCreate(Bundle bundle) {
        // Each lifecycle override reports the event to the tracing agent before calling super.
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
