/*
 * Shows the user's coupons in two pull-to-refresh lists, one for unexpired coupons and one for
 * expired ones, and switches between them with two tab buttons through a ViewFlipper. Each list
 * has its own adapter, pager and loading view. Opening a tab for the first time creates its pager
 * and loads page one from "app.user.mycoupons", with the "expired" parameter set to "1" or "0".
 * Pulling down reloads page one, and asking for more requests the pager's next page. Tapping a row
 * opens goods detail, tapping its icon opens a preview, and a long press asks for confirmation
 * before deleting the coupon record from both lists.
 */
package com.minotra.sharedme.usercenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ViewFlipper;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralsanex.library.anonotation.ViewAnno;
import com.minotra.sharedme.adapter.MineCouponAdapter;
import com.minotra.sharedme.bean.Goods;
import com.minotra.sharedme.http.HttpCallBack;
import com.minotra.sharedme.http.HttpCallBackWithLocation;
import com.minotra.sharedme.http.HttpClientByLoction;
import com.minotra.sharedme.impl.BaseActivity;
import com.minotra.sharedme.util.IntentUtility;
import com.minotra.sharedme.util.PagingUtlity;
import com.minotra.sharedme.view.FreeDialog;
import com.minotra.sharedme.view.LoadingView;
import com.minotra.yrpiao.R;

import java.util.ArrayList;

public class MineCouponAct extends BaseActivity {
    @ViewAnno(id = R.id.viewFlipper)
    public ViewFlipper mViewFlipper;
    @ViewAnno(id = R.id.btn_unexpired, onClicK = "onClickUnExpired")
    public Button mTabUnExpired;
    @ViewAnno(id = R.id.btn_expired, onClicK = "onClickExpired")
    public Button mTabExpired;
    //已领取
    @ViewAnno(id = R.id.unexpiredList)
    public PullToRefreshListView mUnExpiredList;
    @ViewAnno(id = R.id.unexpiredLayout)
    public ViewGroup mUnExpiredLayout;
    /**
     * Created lazily in onClickUnExpired. The data loaders read its request page and page size, so
     * they must not run before it exists.
     */
    private PagingUtlity<Goods> mUnExpiredPager;
    /**
     * Covers the list with loading, empty-message or error states. Tapping its tip reloads page
     * one.
     */
    private LoadingView mUnExpiredLoading;
    private MineCouponAdapter mUnExpiredAdapter;
    //已过期
    @ViewAnno(id = R.id.expiredList)
    public PullToRefreshListView mExpiredList;
    @ViewAnno(id = R.id.expiredLayout)
    public ViewGroup mExpiredLayout;
    /**
     * Stays null until the expired tab is first opened, which is why the retry tap on the expired
     * loading view checks it first.
     */
    private PagingUtlity<Goods> mExpiredPager;
    private LoadingView mExpiredLoading;
    private MineCouponAdapter mExpiredAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addView(R.layout.act_mine_coupon);
        init();
    }

    /**
     * Wires both lists the same way and then selects the unexpired tab, which creates that tab's
     * pager and starts its first load. The expired tab stays unloaded until the user opens it.
     */
    private void init() {
        setTitle(R.string.mine_coupon);
        // 已过期优惠卷
        mExpiredAdapter = new MineCouponAdapter(this, new MineCouponAdapter.OnClickIconListener() {
            @Override
            public void onClickIcon(int position) {
                IntentUtility.toGoodsPreview(MineCouponAct.this, mExpiredAdapter.getItem(position));
            }
        });
        mExpiredList.setAdapter(mExpiredAdapter);
        mExpiredList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The pull-to-refresh list adds header rows to its inner ListView, so the clicked
                // position counts them. With one header, a tap on row 3 maps to adapter item 2.
                int goodsPosition = i - mExpiredList.getRefreshableView().getHeaderViewsCount();
                IntentUtility.toGoodsDetail(MineCouponAct.this, mExpiredAdapter.getItem(goodsPosition));
            }
        });
        // Registered on the inner ListView. Returning true consumes the long press, so a normal
        // item click is not also delivered.
        mExpiredList.getRefreshableView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int i, long id) {
                // Computed once and captured as final, so the confirm callback deletes the row
                // that was pressed even though the dialog answers later.
                final int goodsPosition = i - mExpiredList.getRefreshableView().getHeaderViewsCount();
                FreeDialog mDialog = new FreeDialog(MineCouponAct.this);
                mDialog.setMessage(getString(R.string.hint_are_you_sure_delete));
                mDialog.setConfirmCallBack(new FreeDialog.ConfirmCallBack() {
                    @Override
                    public void onCallBack() {
                        delGoodsCoupon(mExpiredAdapter.getItem(goodsPosition));
                    }
                });
                mDialog.show();
                return true;
            }
        });
        // 未过期优惠卷
        mUnExpiredAdapter = new MineCouponAdapter(this, new MineCouponAdapter.OnClickIconListener() {
            @Override
            public void onClickIcon(int position) {
                IntentUtility.toGoodsPreview(MineCouponAct.this, mUnExpiredAdapter.getItem(position));
            }
        });
        mUnExpiredList.setAdapter(mUnExpiredAdapter);
        mUnExpiredList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                int goodsPosition = i - mUnExpiredList.getRefreshableView().getHeaderViewsCount();
                IntentUtility.toGoodsDetail(MineCouponAct.this, mUnExpiredAdapter.getItem(goodsPosition));
            }
        });
        mUnExpiredList.getRefreshableView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int i, long id) {
                final int goodsPosition = i - mUnExpiredList.getRefreshableView().getHeaderViewsCount();
                FreeDialog mDialog = new FreeDialog(MineCouponAct.this);
                mDialog.setMessage(getString(R.string.hint_are_you_sure_delete));
                mDialog.setConfirmCallBack(new FreeDialog.ConfirmCallBack() {
                    @Override
                    public void onCallBack() {
                        delGoodsCoupon(mUnExpiredAdapter.getItem(goodsPosition));
                    }
                });
                mDialog.show();
                return true;
            }
        });
        mUnExpiredLoading = (LoadingView)findViewById(R.id.unexpiredLoading);
        // This pager exists by the time the tip can be tapped, because init opens the unexpired
        // tab before returning.
        mUnExpiredLoading.setTouchTipListener(new LoadingView.OnTouchTipListener() {
            @Override
            public void onTouchTip() {
                getUnExpiredData(true);
            }
        });
        mExpiredLoading = (LoadingView)findViewById(R.id.expiredLoading);
        mExpiredLoading.setTouchTipListener(new LoadingView.OnTouchTipListener() {
            @Override
            public void onTouchTip() {
                // the pager exists only once the expired tab has been opened
                if (mExpiredPager != null) {
                    getExpiredData(true);
                }
            }
        });
        onClickUnExpired();
    }

    /**
     * Marks the expired tab selected. Its pager is created and page one loaded only on the first
     * visit. Then the flipper moves to the expired layout with left-push animations.
     */
    public void onClickExpired() {
        mTabExpired.setSelected(true);
        mTabUnExpired.setSelected(false);
        if (null == mExpiredPager) {
            mExpiredPager = new PagingUtlity<Goods>(this, mExpiredList, mExpiredAdapter, new PagingUtlity.PagingListener() {
                @Override
                public void onRefreshing() {
                    getExpiredData(true);
                }

                @Override
                public void onMore() {
                    getExpiredData(false);
                }

                @Override
                public void noMore() {

                }
            }, 12);
            getExpiredData(true);
        }
        // Comparing with the current view keeps a second tap on the tab that is already shown from
        // flipping away from it.
        if (mViewFlipper.getCurrentView() != mExpiredLayout) {
            mViewFlipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.push_left_in));
            mViewFlipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.push_left_out));
            mViewFlipper.showPrevious();
        }
    }

    /**
     * Mirror of onClickExpired, using right-push animations and showNext. Here the flip is done
     * before the pager check.
     */
    public void onClickUnExpired() {
        mTabExpired.setSelected(false);
        mTabUnExpired.setSelected(true);
        if (mViewFlipper.getCurrentView() != mUnExpiredLayout) {
            mViewFlipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.push_right_in));
            mViewFlipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.push_right_out));
            mViewFlipper.showNext();
        }
        // Runs once, during init, since the pager then stays set. Later visits to the tab reuse
        // the list already loaded.
        if (null == mUnExpiredPager) {
            mUnExpiredPager = new PagingUtlity<Goods>(this, mUnExpiredList, mUnExpiredAdapter, new PagingUtlity.PagingListener() {
                @Override
                public void onRefreshing() {
                    getUnExpiredData(true);
                }

                @Override
                public void onMore() {
                    getUnExpiredData(false);
                }

                @Override
                public void noMore() {

                }
            }, 12);
            getUnExpiredData(true);
        }
    }

    /**
     * Builds a POST for expired coupons. A refresh asks for page 1; otherwise it asks for the
     * pager's request page, always with the pager's page size. The reply is parsed into the goods
     * list plus three Integer nodes.
     */
    private void getExpiredData(final boolean isRefresh) {
        // The loading view covers only an empty list, so a pull-down refresh over existing rows
        // keeps them visible.
        if (mExpiredAdapter == null || mExpiredAdapter.getCount() == 0) {
            mExpiredLoading.showLoadingView("数据加载中...");
        }
        HttpClientByLoction<ArrayList<Goods>> client = new HttpClientByLoction<ArrayList<Goods>>(getApplicationContext());
        client.setLogTag("lp");
        client.setUrlPath("app.user.mycoupons");
        client.addParam("expired", "1");
        // A load-more call reads mExpiredPager here, so it relies on the pager created in
        // onClickExpired.
        client.addParam("curpage", isRefresh ? "1" : String.valueOf(mExpiredPager.getRequestPage()));
        client.addParam("pagesize", String.valueOf(mExpiredPager.getPageSize()));

        client.setGenericClass(Goods.class);
        client.setHttpCallBack(new HttpCallBackWithLocation<ArrayList<Goods>>() {

            @Override
            public void onSuccess(ArrayList<Goods> t, Object... extra) {
                // On refresh the pager is reset before the new page is added, so page one replaces
                // what was shown instead of being appended.
                if (isRefresh) {
                    mExpiredPager.init();
                }
                if (t != null && t.size() > 0) {
                    mExpiredPager.addData(t);
                    // The first extra value is cast to Integer and taken as the total page count,
                    // so its position must match the order in which the client returns the extra
                    // nodes added below.
                    mExpiredPager.setTotalPage((Integer) extra[0]);
                    mExpiredLoading.showFinish();
                } else {
                    // An empty reply shows the message only when nothing is listed yet. An empty
                    // load-more page leaves the current rows in place.
                    if (mExpiredAdapter == null || mExpiredAdapter.getCount() == 0) {
                        mExpiredLoading.showMessageView("您没有过期的优惠券");
                    }
                }
            }

            @Override
            public void onFailure(Throwable t, String bodyStr) {
                // A throwable means the request itself failed, and the user gets a fixed retry
                // hint. Without one, the server's body text is shown as the error.
                if (null != t) {
                    mExpiredLoading.showErrorView("网络不给力，点击重新加载");
                } else {
                    mExpiredLoading.showErrorView(bodyStr);
                }
            }

            @Override
            public void onStateChage(int state) {

            }

            @Override
            public void onFinish() {
                // Ends the pull-to-refresh state once the request finishes.
                mExpiredList.onRefreshComplete();
            }
        });
        // goods_list supplies the list passed to onSuccess. The Integer nodes supply the extra
        // values.
        client.addNode("goods_list", Goods.class);
        client.addNode("totalpage", Integer.class);
        client.addNode("curpage", Integer.class);
        client.addNode("totalnum", Integer.class);
        client.sendPostRequest();
    }

    /**
     * Same as getExpiredData, but with expired set to "0", this tab's own pager, adapter and
     * loading view, and a different empty message.
     */
    private void getUnExpiredData(final boolean isRefresh) {
        if (mUnExpiredAdapter == null || mUnExpiredAdapter.getCount() == 0) {
            mUnExpiredLoading.showLoadingView("数据加载中...");
        }
        HttpClientByLoction<ArrayList<Goods>> client = new HttpClientByLoction<ArrayList<Goods>>(getApplicationContext());
        client.setLogTag("lp");
        client.setUrlPath("app.user.mycoupons");
        client.addParam("expired", "0");
        client.addParam("curpage", isRefresh ? "1" : String.valueOf(mUnExpiredPager.getRequestPage()));
        client.addParam("pagesize", String.valueOf(mUnExpiredPager.getPageSize()));

        client.setGenericClass(Goods.class);
        client.setHttpCallBack(new HttpCallBackWithLocation<ArrayList<Goods>>() {

            @Override
            public void onSuccess(ArrayList<Goods> t, Object... extra) {
                if (isRefresh) {
                    mUnExpiredPager.init();
                }
                if (t != null && t.size() > 0) {
                    mUnExpiredPager.addData(t);
                    mUnExpiredPager.setTotalPage((Integer) extra[0]);
                    mUnExpiredLoading.showFinish();
                } else {
                    if (mUnExpiredAdapter == null || mUnExpiredAdapter.getCount() == 0) {
                        mUnExpiredLoading.showMessageView("您还没有获取过优惠券");
                    }
                }
            }

            @Override
            public void onFailure(Throwable t, String bodyStr) {
                if (null != t) {
                    mUnExpiredLoading.showErrorView("网络不给力，点击重新加载");
                } else {
                    mUnExpiredLoading.showErrorView(bodyStr);
                }
            }

            @Override
            public void onStateChage(int state) {

            }

            @Override
            public void onFinish() {
                mUnExpiredList.onRefreshComplete();
            }
        });
        client.addNode("goods_list", Goods.class);
        client.addNode("totalpage", Integer.class);
        client.addNode("curpage", Integer.class);
        client.addNode("totalnum", Integer.class);
        client.sendPostRequest();
    }

    /**
     * 删除优惠券记录
     */
    private void delGoodsCoupon(final Goods goods) {
        Log.v("lp", "getData()");
        showWaitingDialog("正在删除优惠劵...");
        HttpClientByLoction<String> client = new HttpClientByLoction<String>(getApplicationContext());
        client.setLogTag("lp");
        client.setUrlPath("app.goods.record");
        client.addParam("goods_id", String.valueOf(goods.goods_id));

        client.setGenericClass(String.class);
        client.setHttpCallBack(new HttpCallBack<String>() {
            @Override
            public void onSuccess(String message, Object... objects) {
                if (TextUtils.isEmpty(message)) {
                    showToast(message);
                } else {
                    mExpiredAdapter.removeItem(goods);
                    mUnExpiredAdapter.removeItem(goods);
                    showToast("删除成功");
                }
                // Both adapters are refreshed and checked for emptiness, whichever list the item
                // came from.
                mExpiredAdapter.notifyDataSetChanged();
                mUnExpiredAdapter.notifyDataSetChanged();
                // A list left empty after the deletion shows its empty message over the list area.
                if ((mUnExpiredAdapter == null || mUnExpiredAdapter.getCount() == 0)) {
                    mUnExpiredLoading.showMessageView("您还没有获取过优惠券");
                }
                if ((mExpiredAdapter == null || mExpiredAdapter.getCount() == 0)) {
                    mExpiredLoading.showMessageView("您没有过期的优惠券");
                }
            }

            @Override
            public void onFailure(Throwable throwable, String s) {
                // The failure body is shown as a toast, and both lists are left unchanged.
                showToast(s);
            }

            @Override
            public void onFinish() {
                closeWaitingDialog();
            }
        });
        client.addNode("message", String.class);
        client.sendPostRequest();
    }
}
