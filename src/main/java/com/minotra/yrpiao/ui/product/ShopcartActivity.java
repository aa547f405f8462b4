/*
 * Shows the cart held by app and lets the user check items for checkout or, in edit mode, for
 * deletion, while keeping a running total. Two maps keyed by product id hold the checks:
 * orderSelect for checkout in mode 0 and deleteSelect for deletion in mode 1. Each row's check
 * mark is drawn from whichever map the current mode selects. Row buttons change quantities through
 * app and call checkPrice, which adds up the checked lines plus shipping. onClick sends the edit
 * toggle, select-all and action button to processEdit, processSelectAll and processAction, which
 * switch modes, flip every check, or delete or check out.
 */
package com.minotra.yrpiao.ui.product;

import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.minotra.yrpiao.R;
import com.minotra.yrpiao.base.BaseActivity;
import com.minotra.yrpiao.base.EventHelper;
import com.minotra.yrpiao.config.Constants;
import com.minotra.yrpiao.entity.ProductDetail;
import com.minotra.yrpiao.ui.common.LoginHelp;
import com.minotra.yrpiao.ui.common.ProductOrderActivity;
import com.minotra.yrpiao.ui.login.LoginActivity;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@NBSInstrumented
public class ShopcartActivity extends BaseActivity implements View.OnClickListener, TraceFieldInterface {
    @Bind(R.id.shopcart_edit)
    TextView shopcartEdit;
    @Bind(R.id.content_list)
    ListView contentList;
    @Bind(R.id.shopcart_all)
    TextView shopcartAll;
    @Bind(R.id.shopcart_total)
    TextView shopcartTotal;
    @Bind(R.id.shopcart_price_ll)
    RelativeLayout shopcartPriceLl;
    @Bind(R.id.shopcart_action)
    TextView shopcartAction;
    BaseAdapter adapter;
    int mode = 0;//0 -- 选择  1-- 编辑模式
    /**
     * Checkout checks by product id; it needs an entry for each cart product, because the row
     * binder and checkPrice look every product up here and unbox the result.
     */
    Map<Integer, Boolean> orderSelect = new HashMap();
    /**
     * Deletion checks by product id, read only in edit mode and all set to false when edit mode
     * starts.
     */
    Map<Integer, Boolean> deleteSelect = new HashMap();

    @Override
    public int getLayoutId() {
        return R.layout.activity_product_cart;
    }

    @Override
    public void initView() {
        loadSelectProduct();
        // Every item starts checked for checkout, so select-all starts on to match.
        shopcartAll.setSelected(true);
        // onClick below handles the three views passed here by their ids.
        EventHelper.click(this, shopcartAll, shopcartAction, shopcartEdit);

    }

    private void loadSelectProduct() {
        // Seeds both maps from the cart: each item checked for checkout and unchecked for
        // deletion.
        for (ProductDetail p : app.getSelectProduct()) {
            orderSelect.put(p.getId(), true);
            deleteSelect.put(p.getId(), false);
        }
        // The adapter is built over app's cart list, and each row's handlers capture that row's
        // item and view holder.
        adapter = new CommonAdapter<ProductDetail>(this, R.layout.item_product_shopcart, app.getSelectProduct()) {
            @Override
            protected void convert(ViewHolder viewHolder, final ProductDetail item, final int position) {

                viewHolder.setImageUrl(R.id.product_pic, item.getPic());
                viewHolder.setText(R.id.product_name, item.getGoods_name());
                viewHolder.setText(R.id.product_count, "" + item.getSelect());
                viewHolder.setText(R.id.product_price, BaseActivity.addPriceSymbol(item.getPrice(), false));

                // The row check mark follows the current mode's selection map.
                if (mode == 0) {//订单结算
                    viewHolder.setSelected(R.id.product_select, orderSelect.get(item.getId()));
                } else {
                    viewHolder.setSelected(R.id.product_select, deleteSelect.get(item.getId()));
                }

                // Minus is enabled only above 1, so a row's quantity cannot be lowered below 1.
                viewHolder.setEnabled(R.id.product_dec, item.getSelect() > 1);

                viewHolder.setOnClickListener(R.id.product_select, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NBSEventTraceEngine.onClickEventEnter(view, this);
                        if (mode == 0) {//订单结算
                            boolean status = orderSelect.get(item.getId());
                            // Unchecking any row turns select-all off; checking one turns it on
                            // only when checkAll finds every entry true, so with {1:true, 2:false}
                            // it stays off.
                            if (status) {
                                viewHolder.setSelected(R.id.product_select, false);
                                orderSelect.put(item.getId(), false);
                                shopcartAll.setSelected(false);
                            } else {
                                viewHolder.setSelected(R.id.product_select, true);
                                orderSelect.put(item.getId(), true);
                                if (checkAll(orderSelect)) {
                                    shopcartAll.setSelected(true);
                                }
                            }
                            // Only checkout checks affect the total, which is why the edit branch
                            // below skips checkPrice.
                            checkPrice();
                        } else {//编辑模式
                            boolean status = deleteSelect.get(item.getId());
                            if (status) {
                                viewHolder.setSelected(R.id.product_select, false);
                                deleteSelect.put(item.getId(), false);
                                shopcartAll.setSelected(false);
                            } else {
                                viewHolder.setSelected(R.id.product_select, true);
                                deleteSelect.put(item.getId(), true);
                                if (checkAll(deleteSelect)) {
                                    shopcartAll.setSelected(true);
                                }
                            }
                        }
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });

                viewHolder.setOnClickListener(R.id.product_dec, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NBSEventTraceEngine.onClickEventEnter(view, this);

                        // Decrements only above 1, then disables the button once the count reaches
                        // 1, which keeps the floor.
                        if (item.getSelect() > 1) {
                            app.decSelectProduct(item);
                        }
                        if (item.getSelect() == 1) {
                            view.setEnabled(false);
                        }
                        viewHolder.setText(R.id.product_count, "" + item.getSelect());
                        checkPrice();
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });


                viewHolder.setOnClickListener(R.id.product_inc, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NBSEventTraceEngine.onClickEventEnter(view, this);
                        app.addSelectProduct(item);
                        viewHolder.setEnabled(R.id.product_dec, true);
                        viewHolder.setText(R.id.product_count, "" + item.getSelect());
                        // The total is refreshed here only in mode 0, where the price panel is
                        // shown; leaving edit mode recomputes it anyway.
                        if (mode == 0) {
                            checkPrice();
                        }
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
            }
        };
        contentList.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // The first total is computed on a later main-thread pass, after the list has its adapter.
        contentList.post(new Runnable() {
            @Override
            public void run() {
                checkPrice();
            }
        });


    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Sums quantity times parsed price over products checked for checkout, then adds
     * Constants.SHIPPING. For example, 2 at "12.50" and 1 at "3" give 28.00 before shipping. A
     * price that fails to parse adds nothing, and the result is shown with two decimals.
     */
    private void checkPrice() {
        double total = 0;
        for (ProductDetail p : app.getSelectProduct()) {
            if (orderSelect.get(p.getId())) {
                try {
                    double price = Double.parseDouble(p.getPrice());
                    total += p.getSelect() * price;
                } catch (Exception e) {

                }
            }
        }
        total += Constants.SHIPPING;
        DecimalFormat df = new DecimalFormat("#0.00");
        shopcartTotal.setText(addPriceSymbol(df.format(total), false));
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.shopcart_edit:
                processEdit();
                break;
            case R.id.shopcart_all:
                processSelectAll();
                break;
            case R.id.shopcart_action:
                processAction();
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    private void processAction() {
        // Branches on the action button's label: a label matching the literal deletes the items
        // checked in deleteSelect, and any other label starts checkout.
        if (shopcartAction.getText().toString().equalsIgnoreCase("删除")) {


            for (Integer key : deleteSelect.keySet()) {
                if (deleteSelect.get(key)) {
                    // Items are removed through app by id; both maps are rebuilt below, so removed
                    // ids do not stay as keys.
                    app.removeSelectProduct(key);
                }
            }
            deleteSelect.clear();
            orderSelect.clear();
            // The remaining items come back checked for checkout and unchecked for deletion, while
            // mode stays at 1.
            for (ProductDetail p : app.getSelectProduct()) {
                orderSelect.put(p.getId(), true);
                deleteSelect.put(p.getId(), false);
            }
            adapter.notifyDataSetChanged();
            if (app.getSelectProduct().isEmpty()) {
                // Once the cart is empty, control hands off to EmptyCartActivity through
                // readyGoThenKill.
                readyGoThenKill(EmptyCartActivity.class);
            }
        } else {
            ArrayList<ProductDetail> products = new ArrayList<>();
            // Gathers the products checked for checkout that app still finds by id; their order
            // follows HashMap iteration, not cart order.
            for (Map.Entry<Integer, Boolean> entry : orderSelect.entrySet()) {
                if (entry.getValue()) {
                    ProductDetail p = app.getProduct(entry.getKey());
                    if (p != null) {
                        products.add(p);
                    }
                }
            }

            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("products", products);
            bundle.putInt("from", 2);
            // Without a login, only LoginActivity is started for result under REQUEST_LOGIN, and
            // the order screen is not opened here.
            if (LoginHelp.check(getApplicationContext())) {
                readyGo(ProductOrderActivity.class, bundle);
            } else {
                readyGoForResult(LoginActivity.class, Constants.REQUEST_LOGIN);
            }
        }

    }

    private void processEdit() {
        // Branches on the edit toggle's label: a label matching the literal enters mode 1, and any
        // other label returns to mode 0.
        if (shopcartEdit.getText().toString().equalsIgnoreCase("编辑")) {
            mode = 1;
            shopcartAction.setText(getText(R.string.delete));
            shopcartEdit.setText(getText(R.string.finish_txt));
            // Edit mode hides the total panel and starts with nothing checked for deletion.
            shopcartPriceLl.setVisibility(View.GONE);

            // Only rows currently on screen are unchecked here. deleteSelect is cleared for every item.
            for (int i = 0; i < contentList.getCount(); i++) {
                // rows scrolled off screen have no child view
                View child = contentList.getChildAt(i);
                if (child != null) {
                    child.findViewById(R.id.product_select).setSelected(false);
                }
                // Reads the cart by list position, which relies on the list holding exactly the
                // cart items with no header rows.
                deleteSelect.put(app.getSelectProduct().get(i).getId(), false);
                shopcartAll.setSelected(false);
            }


        } else {

            mode = 0;
            shopcartAction.setText(getText(R.string.shop_cart_buy));
            shopcartEdit.setText(getText(R.string.shop_cart_edit));
            shopcartPriceLl.setVisibility(View.VISIBLE);

            shopcartAll.setEnabled(true);
            // Select-all is restored from orderSelect, which edit mode left untouched.
            shopcartAll.setSelected(checkAll(orderSelect));
            // Redrawing the rows restores the checked marks, because convert draws each row from
            // orderSelect in mode 0.
            adapter.notifyDataSetChanged();
            checkPrice();
        }
    }


    /**
     * Returns true only when no entry is false, so an empty map gives true.
     */
    private boolean checkAll(Map<Integer, Boolean> selection) {
        boolean isAllselected = true;
        for (Integer key : selection.keySet()) {
            if (!selection.get(key)) {
                isAllselected = false;
                break;
            }
        }
        return isAllselected;

    }

    private void processSelectAll() {

        boolean isAllselected = true;
        if (mode == 0) {

            // Each mode tests and changes only its own map.
            isAllselected = checkAll(orderSelect);
        } else {

            isAllselected = checkAll(deleteSelect);
        }

        boolean toState = true;
        // If everything is already checked the toggle clears every item; otherwise it checks every
        // item, so with one of three unchecked all three become checked.
        if (isAllselected) {
            toState = false;
        }

        for (int i = 0; i < contentList.getCount(); i++) {
            // rows scrolled off screen have no child view
            View child = contentList.getChildAt(i);
            if (child != null) {
                child.findViewById(R.id.product_select).setSelected(toState);
            }

            if (mode == 0) {
                orderSelect.put(app.getSelectProduct().get(i).getId(), toState);
            } else {
                deleteSelect.put(app.getSelectProduct().get(i).getId(), toState);
            }
        }

        shopcartAll.setSelected(toState);
        // The total is recomputed only in mode 0, where it is shown.
        if (mode == 0) {
            checkPrice();
        }
    }

    @Override
    public void onPostCreate(Bundle bundle) {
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
        // Each lifecycle override reports the event to the tracing agent before calling super.
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }

}
