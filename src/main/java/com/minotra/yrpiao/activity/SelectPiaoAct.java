/*
 * Shows one product's showtime and price options as selectable tiles plus a quantity picker, then
 * adds the chosen combination to the cart and moves on to order confirmation. onCreate reads
 * goods_id from the launching intent and quits when it is missing; otherwise it shows a loading
 * view and posts a delayed message whose handling runs init, which fetches the product through
 * getData. The product arrives in onSuccess, and updateUI builds tiles from it, each tile
 * reporting its index so the screen tracks the chosen showtime and price by position. nextStep
 * checks both choices and login, maps the indices back to option value ids and posts them with the
 * quantity; a successful post opens OrderConfirmAct and closes this screen.
 */
package com.minotra.yrpiao.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.minotra.sharedme.AppContext;
import com.minotra.sharedme.bean.Product;
import com.minotra.sharedme.bean.ProductOption;
import com.minotra.sharedme.bean.ProductOptionValue;
import com.minotra.sharedme.http.HttpCallBack;
import com.minotra.sharedme.http.HttpClent;
import com.minotra.sharedme.impl.BaseActivity;
import com.minotra.sharedme.view.CountPiaoView;
import com.minotra.sharedme.view.FlowLayout;
import com.minotra.sharedme.view.LoadingView;
import com.minotra.sharedme.view.SelectPlaytimeView;
import com.minotra.yrpiao.R;

/**
 * 选择票Activity
 *
 */

public class SelectPiaoAct extends BaseActivity
        implements HttpCallBack<Product>, View.OnClickListener {

    /**
     * Looked up in updateUI, not onCreate, so these stay null until a product has loaded; the
     * price tile callbacks read countpiao_view only at tap time, after it is set.
     */
    FlowLayout playtime_flowview;
    FlowLayout price_flowview;
    CountPiaoView countpiao_view;

    /**
     * 商品数据
     */
    private Product mGoods;

    /**
     * 展示进度界面
     */
    public LoadingView mLoadingView;

    /**
     * 处理UI更新
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Message 0x1000 runs init, posted from onCreate with a one-second delay; 0x1002
            // rebuilds the tiles from the current product.
            switch (msg.what) {
                case 0x1000:
                    init();
                    break;
                case 0x1002: // 更新UI
                    updateUI();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.overridePendingTransition(R.anim.slide_right_in,
                R.anim.slide_left_out);

        Intent intent = getIntent();
        // mGoods is unset at this point in a new instance, so a Product holding only the id is
        // made; the rest comes with the server response.
        if (mGoods == null) {
            mGoods = new Product();
            mGoods.product_id = intent.getStringExtra("goods_id");
        }
        // A missing or empty goods_id ends the screen before any layout is added; debug builds
        // also toast the product.
        if (mGoods == null || mGoods.product_id == null || mGoods.product_id.isEmpty()) {
            if (AppContext.isDeBug)
                Toast.makeText(this, (mGoods == null) ? "goods == null" : mGoods.toString(),
                        Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        View containerView = View.inflate(this, R.layout.yr_piao_select, null);
        addView(containerView);

        mLoadingView = (LoadingView) findViewById(R.id.loadingview);
        mLoadingView.showMessageView("正在加载...");
        mHandler.sendEmptyMessageDelayed(0x1000, 1000);
    }

    /**
     * 初始化数据
     */
    private void init() {
        setTitle("选择票");
        btnRight1.setVisibility(View.GONE);
        btnRight2.setVisibility(View.GONE);
        /* 重试事件 */
        mLoadingView.setTouchTipListener(new LoadingView.OnTouchTipListener() {

            @Override
            public void onTouchTip() {
                // Touching the error tip repeats the same product request.
                getData();
            }
        });
        getData();
    }

    @Override
    protected void btnright1Click() {
        super.btnright1Click();
    }

    @Override
    protected void btnright2Click() {
        super.btnright2Click();
    }

    private void getData() {
        HttpClent<Product> client = new HttpClent<Product>(getApplicationContext());
        client.setLogTag("lp");
        // The product id is appended to the url path; only the response's data node is parsed, as
        // a Product.
        client.setUrlPath("product&product_id=" + mGoods.product_id);
        client.setHttpCallBack(this);
        client.addNode("data", Product.class);
        client.sendGetRequest();
    }

    @Override
    public void onSuccess(Product m, Object... objects) {
        // The fetched product replaces the id-only placeholder; if the result is null, updateUI
        // shows the not-found message instead of tiles.
        mGoods = m;
        updateUI();
    }


    /**
     * 场次选中索引
     */
    private int currentSelectPlaytimeIndex = -1;
    private ProductOptionValue currentSelectPlaytime;

    /**
     * 票价选中索引
     */
    private int currentSelectPriceIndex = -1;
    private ProductOptionValue currentSelectPrice;

    /**
     * 更新UI
     */
    private void updateUI() {
        if (mGoods == null) {
            mLoadingView.showMessageView("此票不存在或已经过期，请您谅解！");
            return;
        }

		/* 下一步 */
        Button next_button = (Button) findViewById(R.id.next_button);
        next_button.setOnClickListener(this);

		/*场次*/
        playtime_flowview = (FlowLayout) findViewById(R.id.playtime_flowview);
        // Showtime tiles are cleared first so a repeat call does not stack a second set.
        playtime_flowview.removeAllViews();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        // Tiles are half the screen width less 25 pixels, one third as tall: on a 1080-pixel-wide
        // screen that is 515 by 171.
        int width = (dm.widthPixels / 2) - 25;
        int height = width / 3;
        ProductOption po = mGoods.getPlaytimeOption();
        if (po != null) {
            int idx = 0;
            // Each tile gets its position in option_value, which is also its child index in the
            // container and the index later passed to getPlaytimeProductOptionValueID.
            for (ProductOptionValue ov : po.option_value) {
                SelectPlaytimeView piaoView = new SelectPlaytimeView(this, width, height);
                piaoView.setData(ov, idx);
                piaoView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                    }
                });
                piaoView.setCallback(new SelectPlaytimeView.ISelectPlaytimeCallback() {

                    @Override
                    public void onSelectPlaytime(ProductOptionValue optionValue, int index) {
                        // Only one showtime stays marked: the earlier tile, found by its child
                        // index, is switched off before the new index is stored.
                        if (currentSelectPlaytimeIndex > -1) {
                            SelectPlaytimeView itemView = (SelectPlaytimeView) playtime_flowview
                                    .getChildAt(currentSelectPlaytimeIndex);
                            itemView.setSelectStatus(false);
                        }
                        currentSelectPlaytimeIndex = index;
                    }
                });
                playtime_flowview.addView(piaoView);
                idx++;
            }
        }

		/*票价*/
        price_flowview = (FlowLayout) findViewById(R.id.price_flowview);
        po = mGoods.getPriceOption();
        if (po != null) {
            int idx = 0;
            for (ProductOptionValue ov : po.option_value) {
                int tempWidth = width;
                // Price names under five characters get half-width tiles so two share one slot:
                // 515 becomes 257 - 7 = 250.
                if (ov.name.length() < 5) {
                    tempWidth = (width / 2) - 7;
                }
                SelectPlaytimeView piaoView = new SelectPlaytimeView(this, tempWidth, height);
                piaoView.setData(ov, idx);
                piaoView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                    }
                });

                piaoView.setCallback(new SelectPlaytimeView.ISelectPlaytimeCallback() {


                    @Override
                    public void onSelectPlaytime(ProductOptionValue optionValue, int index) {
                        FlowLayout price_flowview = (FlowLayout) findViewById(R.id.price_flowview);
                        if (currentSelectPriceIndex > -1) {
                            SelectPlaytimeView itemView = (SelectPlaytimeView) price_flowview
                                    .getChildAt(currentSelectPriceIndex);

                            itemView.setSelectStatus(false);
                        }
                        currentSelectPriceIndex = index;
                        String fmt = optionValue.price.replace("\u00a5", "").replaceAll(",", "");
                        // The current count is kept and only the unit price changes.
                        countpiao_view.setData(countpiao_view.getCount(), Float.valueOf(fmt));
                    }
                });
                price_flowview.addView(piaoView);
                idx++;
            }
        }

		/* 设置选择数量 */
        countpiao_view = (CountPiaoView) findViewById(R.id.countpiao_view);
        // Starts at quantity 1 and price 0 until a price tile is chosen.
        countpiao_view.setData(1, 0);
        countpiao_view.setCallback(new CountPiaoView.ICountPiaoCallback() {

            @Override
            public void OnChanged(int count, float price) {
            }
        });

		/*处理UI*/
        mLoadingView.showFinish();
    }

    private void nextStep() {
        // Showtime is checked before price, and login only after both are chosen, so the waiting
        // dialog appears only for a complete selection.
        if (currentSelectPlaytimeIndex == -1) {
            showToast("请选择演出时间");
        } else if (currentSelectPriceIndex == -1) {
            showToast("请选择票价");
        } else if (checkIsLogIn()) {
            showWaitingDialog("加载中...");
            ProductOption po = mGoods.getPlaytimeOption();
            String playtime_option_id = po.product_option_id;
            // The product turns the stored tile indices back into option value ids, so they must
            // match the option_value order used to build the tiles.
            String playtime_option_value_id = mGoods.getPlaytimeProductOptionValueID(currentSelectPlaytimeIndex);

            po = mGoods.getPriceOption();
            String price_option_id = po.product_option_id;
            String price_option_value_id = mGoods.getPriceProductOptionValueID(currentSelectPriceIndex);

            HttpClent<Object> client = new HttpClent<Object>(getApplicationContext());
            client.setLogTag("lp");
            client.setUrlPath("cart/add");
            client.addParam("cid", AppContext.user.user_id);
            client.addParam("token", AppContext.user.sso_token);
            client.addParam("product_id", mGoods.product_id);
            // Each option goes as a parameter named after its option id, e.g. option[12]=34 for
            // option 12 with value 34.
            client.addParam("option[" + playtime_option_id + "]", playtime_option_value_id);
            client.addParam("option[" + price_option_id + "]", price_option_value_id);
            client.addParam("quantity", String.valueOf(countpiao_view.getCount()));

            client.setHttpCallBack(new HttpCallBack<Object>() {

                @Override
                public void onSuccess(Object m, Object... objects) {
                    gotoNext();
                }

                @Override
                public void onFailure(Throwable e, String failureInfo) {
                    // A throwable means the request itself failed and gets a network message;
                    // otherwise the server's failure text is shown.
                    if (e != null) {
                        showToast("网络不给力！请检查手机网络是否可用");
                    } else {
                        showToast(failureInfo);
                    }
                }

                @Override
                public void onFinish() {
                    closeWaitingDialog();
                }
            });

            // The data node is parsed as a String, but onSuccess moves on without reading it.
            client.addNode("data", String.class);
            client.sendPostRequest();
        }
    }

    private void gotoNext() {
        Intent mIntent = new Intent(getApplicationContext(), OrderConfirmAct.class);
        startActivity(mIntent);
        this.overridePendingTransition(R.anim.slide_right_in,
                R.anim.slide_left_out);
        // Finishing after starting OrderConfirmAct means back from there skips this screen.
        finish();
    }

    @Override
    public void onFailure(Throwable e, String failureInfo) {
        if (e != null) {
            // Touching this error view retries through the listener set in init.
            mLoadingView.showErrorView("网络不给力，点击重新加载");
        } else {
            mLoadingView.showErrorView(failureInfo);
        }
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onClick(View v) {
        // Only the next button is routed here; tiles handle taps through their own callbacks.
        if (v.getId() == R.id.next_button) {
            nextStep();
        }
    }
}
