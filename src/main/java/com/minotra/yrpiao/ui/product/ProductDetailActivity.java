/*
 * Loads one product by the "productId" extra from productDetail and fills the picture banner, the
 * HTML name, the price, the sold count and the HTML description. The cart badge shows the app-wide
 * cart count kept on app: it is refreshed on every resume and after each add. The cart icon works
 * before the product loads, while the other actions need it. Adding puts an unselected copy into
 * the app's cart; buying marks this object selected and sends it alone to ProductOrderActivity
 * with "from" 1, or sends a guest to LoginActivity.
 */
package com.minotra.yrpiao.ui.product;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcel;
import android.util.TypedValue;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import cn.sharesdk.onekeyshare.OnekeyShare;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.minotra.yrpiao.R;
import com.minotra.yrpiao.base.BaseActivity;
import com.minotra.yrpiao.base.EventHelper;
import com.minotra.yrpiao.config.Constants;
import com.minotra.yrpiao.entity.ProductDetail;
import com.minotra.yrpiao.http.HttpDataListener;
import com.minotra.yrpiao.http.HttpDataSubscriber;
import com.minotra.yrpiao.http.HttpRequestProxy;
import com.minotra.yrpiao.ui.common.LoginHelp;
import com.minotra.yrpiao.ui.common.ProductOrderActivity;
import com.minotra.yrpiao.ui.login.LoginActivity;
import com.minotra.yrpiao.view.BadgeView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

/**
 * A goods item ("productId"): its pictures, price, sold count and description; add to the cart
 * (the cart icon shows the count and opens ShopcartActivity, or EmptyCartActivity when the cart is
 * empty) or buy it now (ProductOrderActivity, from 1).
 */
public class ProductDetailActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.product_name)
    WebView productName;
    @Bind(R.id.product_price)
    TextView productPrice;
    @Bind(R.id.product_sold)
    TextView productSold;
    @Bind(R.id.product_pic)
    ConvenientBanner productPic;
    @Bind(R.id.product_desc)
    WebView productDesc;
    @Bind(R.id.product_cart)
    ImageView productCart;
    @Bind(R.id.product_add)
    TextView productAdd;
    @Bind(R.id.product_buy)
    TextView productBuy;
    @Bind(R.id.share_action)
    ImageView shareAction;

    /**
     * Null when the intent has no extras, and then sent as the "id" parameter as it is.
     */
    String productId;
    /**
     * Null until the productDetail response arrives; onClick checks it before every action except
     * the cart icon.
     */
    ProductDetail product;
    /**
     * The count bubble drawn over the cart icon; its number always comes from the app's cart
     * total.
     */
    BadgeView badgeView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_product_detail;
    }

    @Override
    public void getInitParams() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            productId = bundle.getString("productId");
        }
    }

    @Override
    public void initView() {
        badgeView = new BadgeView(this);
        badgeView.setTargetView(productCart);
        badgeView.setBackground(7, Color.parseColor("#d3321b"));
        badgeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
        EventHelper.click(this, productCart, productAdd, productBuy, shareAction);
        loadData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The cart may have changed in ShopcartActivity.
        badgeView.setBadgeCount(app.getProductTotal());
    }

    private void loadData() {
        Map<String, String> params = new TreeMap<>();
        // The request is sent once, from initView; nothing here retries it.
        params.put("id", productId);
        HttpDataListener<ProductDetail> listener = new HttpDataListener<ProductDetail>() {
            @Override
            public void onNext(ProductDetail result) {
                product = result;
                initData();
            }
        };
        HttpRequestProxy.getInstance().productDetail(new HttpDataSubscriber<>(listener, this, false), params);
    }

    private void initData() {
        // Each URL in getPics becomes one page; each holder keeps its own ImageView, and UpdateUI
        // loads that page's URL into it, center-cropped.
        productPic.setPages(new CBViewHolderCreator<Holder<String>>() {
            @Override
            public Holder<String> createHolder() {
                return new Holder<String>() {
                    ImageView imageView;

                    @Override
                    public View createView(Context context) {
                        imageView = new ImageView(context);
                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        return imageView;
                    }

                    @Override
                    public void UpdateUI(Context context, int position, String data) {
                        ImageLoader.getInstance().displayImage(data, imageView);
                    }
                };
            }
        }, product.getPics()).setPageIndicator(new int[]{R.drawable.banner_page_indicator, R.drawable.banner_page_indicator_focus})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
        // The name is rendered as HTML in a WebView, the same way as the description.
        setWebView(productName, product.getGoods_name());
        productPrice.setText(addPriceSymbol(product.getPrice(), false));
        // The sold count is wrapped in a phrase; for example a count of 35 gives "已售出35件".
        productSold.setText("已售出" + product.getSold() + "件");
        setWebView(productDesc, product.getDescription());
    }

    @Override
    public void onClick(View v) {
        // The cart is handled before the null check, so it opens even while the product is still
        // loading; a total of 0 opens the empty-cart screen instead.
        if (v.getId() == R.id.product_cart) {
            readyGo(app.getProductTotal() == 0 ? EmptyCartActivity.class : ShopcartActivity.class);
            return;
        }
        if (product == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.product_add:
                // A copy goes into the cart, so buying now never changes a cart count.
                Parcel parcel = Parcel.obtain();
                product.writeToParcel(parcel, 0);
                // The write leaves the position at the end, so it is rewound to 0 before
                // createFromParcel reads the copy back; recycle then returns the parcel to its
                // pool.
                parcel.setDataPosition(0);
                ProductDetail item = ProductDetail.CREATOR.createFromParcel(parcel);
                parcel.recycle();
                // The cart copy starts unselected (0); addSelectProduct returns the new cart
                // total, which the badge shows at once.
                item.setSelect(0);
                badgeView.setBadgeCount(app.addSelectProduct(item));
                Toast.makeText(this, "已加入购物车", Toast.LENGTH_SHORT).show();
                break;
            case R.id.product_buy:
                if (LoginHelp.check(this)) {
                    // Only this screen's own object is marked selected (1); copies already in the
                    // cart keep their own flag.
                    product.setSelect(1);
                    ArrayList<ProductDetail> products = new ArrayList<>();
                    products.add(product);
                    Bundle bundle = new Bundle();
                    bundle.putParcelableArrayList("products", products);
                    // "from" 1 is passed along with a list of just this one product.
                    bundle.putInt("from", 1);
                    readyGo(ProductOrderActivity.class, bundle);
                } else {
                    readyGoForResult(LoginActivity.class, Constants.REQUEST_LOGIN);
                }
                break;
            case R.id.share_action:
                // Name and main picture fill the share; unlike the ticket share, no title URL is
                // set.
                OnekeyShare oks = new OnekeyShare();
                oks.setTitle(product.getGoods_name());
                oks.setText(product.getGoods_name());
                oks.setImageUrl(product.getPic());
                oks.show(this);
                break;
        }
    }
}
