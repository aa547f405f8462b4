/*
 * Lists the logged-in user's saved items page by page in a pull-to-refresh list and opens a
 * product's detail screen on tap. init builds the adapter and a PagingUtlity that calls
 * getData(true) on pull-down and getData(false) when more rows are needed; the loading view's
 * retry tip also reloads from page one. getData posts user id, token, page and page size, and on
 * success resets paging for a refresh before appending the page and recording the total page
 * count. delGoodsCard removes an item on the server and then from the adapter; long presses are
 * consumed and do nothing more.
 */
package com.minotra.yrpiao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralsanex.library.anonotation.ViewAnno;
import com.minotra.sharedme.AppContext;
import com.minotra.sharedme.adapter.MineWishListAdapter;
import com.minotra.sharedme.bean.Wish;
import com.minotra.sharedme.http.HttpCallBack;
import com.minotra.sharedme.http.HttpClent;
import com.minotra.sharedme.http.HttpClientByLoction;
import com.minotra.sharedme.impl.BaseActivity;
import com.minotra.sharedme.util.PagingUtlity;
import com.minotra.sharedme.view.LoadingView;
import com.minotra.yrpiao.R;

import java.util.ArrayList;

/**
 * 我的收藏Activity
 */
public class WishListAct extends BaseActivity implements
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    @ViewAnno(id = R.id.list)
    public PullToRefreshListView mCardListView;

    private MineWishListAdapter mCardAdapter;

    /**
     * 加载状态界面
     */
    public LoadingView mLoadingView;

    /**
     * 列表分页工具
     */
    private PagingUtlity<Wish> mPagingUtlity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
        addView(R.layout.yr_act_order_list);
        init();
        getData(true);
    }

    private void init() {
        setTitle("我的收藏");
        mCardAdapter = new MineWishListAdapter(this, new MineWishListAdapter.OnClickIconListener() {

            @Override
            public void onClickIcon(int position) {
            }
        });
        mCardListView.setAdapter(mCardAdapter);
        mCardListView.setOnItemClickListener(this);

        /* 添加长按事件 */
        mCardListView.getRefreshableView().setOnItemLongClickListener(this);

        // Paging calls back into getData; onMore asks for the page PagingUtlity reports next.
        mPagingUtlity = new PagingUtlity<Wish>(this, mCardListView, mCardAdapter, new PagingUtlity.PagingListener() {

            @Override
            public void onRefreshing() {
                getData(true);
            }

            @Override
            public void onMore() {
                getData(false);
            }


            @Override
            public void noMore() {
            }
        }, 1000);

        // Assigned here, after addView and before onCreate's first getData call, which uses it.
        mLoadingView = (LoadingView) findViewById(R.id.loadingview);
		/*设置加载错误 事件*/
        mLoadingView.setTouchTipListener(new LoadingView.OnTouchTipListener() {

            @Override
            public void onTouchTip() {
                getData(true);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Row positions include the list's header views, which are subtracted to index the
        // adapter: with one header, row 1 is item 0.
        int _position = position - mCardListView.getRefreshableView().getHeaderViewsCount();
        Intent intent = new Intent(this, PiaoDetailAct.class);
        intent.putExtra("goods_id", mCardAdapter.getItem(_position).product_id);
        startActivity(intent);
        this.overridePendingTransition(R.anim.slide_right_in,
                R.anim.slide_left_out);
    }

    /**
     * 如果下拉刷新则curpage为1，如果为加载更多则需要调用分页工具
     */
    private void getData(final boolean isRefresh) {
        if (checkIsLogIn()) {
            // The full-screen loading view appears only when nothing is listed yet, so paging and
            // refreshing keep current rows visible.
            if (mCardAdapter == null || mCardAdapter.getCount() == 0) {
                mLoadingView.showLoadingView("数据加载中...");
            }
            Log.v("lp", "getData()");
            HttpClent<ArrayList<Wish>> client =
                    new HttpClent<ArrayList<Wish>>(getApplicationContext());
            client.setLogTag("lp");
            client.setUrlPath("wishlist");
            client.addParam("cid", AppContext.user.user_id);
            client.addParam("token", AppContext.user.sso_token);
            // A refresh always asks for page 1; otherwise PagingUtlity supplies the page number.
            client.addParam("curpage", isRefresh ? "1" : String.valueOf(mPagingUtlity.getRequestPage()));
            client.addParam("pagesize", String.valueOf(mPagingUtlity.getPageSize()));
            client.setGenericClass(Wish.class);
            client.setHttpCallBack(new HttpCallBack<ArrayList<Wish>>() {

                @Override
                public void onSuccess(ArrayList<Wish> m, Object... objects) {
                    if (isRefresh) {
                        // Paging is reset only once the refresh reply arrives, so a failed refresh
                        // keeps the old rows.
                        mPagingUtlity.init();
                    }
                    if (m != null && m.size() > 0) {
                        mPagingUtlity.addData(m);
                        // Index 0 follows the addNode order after the wish list: totalpage.
                        mPagingUtlity.setTotalPage(Integer.parseInt(objects[0].toString()));
                        mLoadingView.showFinish();
                    } else if (mCardAdapter == null || mCardAdapter.getCount() == 0) {
                        mLoadingView.showMessageView("您还没有收藏过票");
                    }
                }

                @Override
                public void onFinish() {
                    // Ends the list's refreshing state once the request is done.
                    mCardListView.onRefreshComplete();
                }

                @Override
                public void onFailure(Throwable e, String failureInfo) {
                    if (e != null) {
                        mLoadingView.showErrorView("网络不给力，点击重新加载");
                    } else {
                        mLoadingView.showErrorView(failureInfo);
                    }
                }
            });

            // Reordering these nodes changes what objects[0] holds in onSuccess.
            client.addNode("data", Wish.class);
            client.addNode("totalpage", Integer.class);
            client.addNode("curpage", Integer.class);
            client.addNode("totalnum", Integer.class);
            client.sendPostRequest();
        }
    }

    /**
     * 删除商品收藏记录
     */
    private void delGoodsCard(final Wish goods) {
        showWaitingDialog("正在删除收藏...");
        HttpClientByLoction<String> client = new HttpClientByLoction<String>(getApplicationContext());
        client.setLogTag("lp");
        client.setUrlPath("app.goods.record");
        // The item's product_id is sent as goods_id.
        client.addParam("goods_id", String.valueOf(goods.product_id));
        client.setGenericClass(String.class);
        client.setHttpCallBack(new HttpCallBack<String>() {

            @Override
            public void onSuccess(String m, Object... objects) {
                // An empty reply is shown as is and the item stays; any non-empty reply counts as
                // success and removes the item locally.
                if (TextUtils.isEmpty(m)) {
                    showToast(m);
                } else {
                    mCardAdapter.removeItem(goods);
                    showToast("删除成功");
                    // Removing the last item swaps the empty list for a message.
                    if (mCardAdapter == null || mCardAdapter.getCount() == 0) {
                        mLoadingView.showMessageView("无收藏票");
                    }
                }
            }

            @Override
            public void onFinish() {
                closeWaitingDialog();
            }

            @Override
            public void onFailure(Throwable e, String failureInfo) {
                showToast(failureInfo);
            }
        });

        client.addNode("message", String.class);
        client.sendPostRequest();
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Returning true consumes the long press, so it does not also fire the item click.
        return true;
    }

}
