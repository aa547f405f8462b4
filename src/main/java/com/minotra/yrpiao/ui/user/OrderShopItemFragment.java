/*
 * Shows the user's goods orders in a pull-to-refresh list, loads them page by page from the server
 * and counts down unpaid orders in place. loadData fills the shared data list, and the adapter
 * renders it row by row. A single CountDownTimer takes a second off each unpaid row's remaining
 * time and redraws the list. Tapping a row's action button records that row before calling
 * orderAction, so the event handled in initPayStatus can later mark that same row paid. Pulling up
 * advances currentPage, and an empty or failed page steps it back.
 */
package com.minotra.yrpiao.ui.user;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.minotra.yrpiao.R;
import com.minotra.yrpiao.base.AppManager;
import com.minotra.yrpiao.base.RxBus;
import com.minotra.yrpiao.config.Constants;
import com.minotra.yrpiao.entity.ShopItem;
import com.minotra.yrpiao.event.Navigation;
import com.minotra.yrpiao.http.HttpDataListener;
import com.minotra.yrpiao.http.HttpDataSubscriber;
import com.minotra.yrpiao.http.HttpRequestProxy;
import com.minotra.yrpiao.ui.common.PayStatusActivity;
import com.minotra.yrpiao.utils.CountDownTimer;
import com.minotra.yrpiao.utils.TimeUtils;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import rx.functions.Action1;

public class OrderShopItemFragment extends OrderBaseFragment {

    /**
     * Backing list for the adapter. loadData fills it, the timer edits its items and the pay
     * callback updates it. It is only cleared and appended, never reassigned, because the adapter
     * was given this exact list in initView.
     */
    private List<ShopItem> data;
    /**
     * At most one timer runs at a time: checkTimer cancels the previous one before starting
     * another, and onDestroy cancels the last one.
     */
    private CountDownTimer countDownTimer;

    /**
     * Creates the list up front, so it already exists when initView hands it to the adapter and
     * before any load or timer touches it.
     */
    public OrderShopItemFragment(){
        data = new ArrayList<>();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_order;
    }

    /**
     * Tag that initPayStatus registers with on RxBus.
     */
    @Override
    public String getPaySource() {
        return "shop_repay_1";
    }

    @Override
    public String getTradeType() {
        return "goods";
    }

    @Override
    public int getOrderType() {
        return Constants.PRODUCT;
    }

    @Override
    public void initView() {
        super.initView();
        adapter = new CommonAdapter<ShopItem>(getActivity(),R.layout.item_order_my_shop,data){
            @Override
            public void convert(ViewHolder holder, final ShopItem s,final int pos) {

                holder.setImageUrl(R.id.product_pic, s.getPic());
                holder.setText(R.id.product_name, s.getGoods_name());
                // Unit price is the total divided by the quantity: a total of "30.00" over "3"
                // items shows 10.00. If either string fails to parse, price stays 0 and the row
                // shows 0.00. A quantity of "0" parses but divides to Infinity instead of
                // throwing.
                double price = 0;
                try {
                    price = Double.parseDouble(s.getGoods_price()) / Integer.parseInt(s.getGoods_num());
                }catch (Exception e){

                }
                // Unpaid orders (state "0") show a countdown. The seconds left, which the timer
                // decrements in data, are passed as milliseconds, so 90 seconds becomes 90000.
                // Other states go to the string overload of setStatus.
                if(s.getState().equalsIgnoreCase("0")){
                    setStatus(holder, s.getTime_left() * 1000);
                }else {
                    setStatus(holder,s.getState());
                }
                holder.setText(R.id.product_price, new DecimalFormat("0.00").format(price));
                holder.setText(R.id.product_num, "x" + s.getGoods_num());
                holder.setText(R.id.product_total, s.getGoods_price());

                View.OnClickListener clickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NBSEventTraceEngine.onClickEventEnter(view, this);
                        // The row's position and holder are stored before acting so the status-1
                        // branch in initPayStatus can update this row later. Goods orders pass an
                        // empty related id.
                        currentIndex = pos;
                        currentHolder = holder;
                        switch (view.getId()){
                            case R.id.order_action:
                                // Fast repeated taps are ignored, so one tap leads to a single
                                // orderAction.
                                if(!TimeUtils.isFastDoubleClick()){
                                    orderAction(s.getState(),s.getTrade_no(),"");
                                }

                                break;
                            default:
                                break;
                        }
                        NBSEventTraceEngine.onClickEventExit();
                    }
                };
                holder.getView(R.id.order_action).setOnClickListener(clickListener);
            }
        };

        contentList.setAdapter(adapter);
        contentList.getRefreshableView().setHeaderDividersEnabled(false);
        contentList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pulling from the top goes through the no-argument loadData. Pulling from the
                // bottom moves to the next page and loads it without a dialog; loadData's handlers
                // undo that increment if the page comes back empty or fails.
                if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                    loadData();
                }else{
                    currentPage++;
                    loadData(currentPage, defaultCount, false);

                }
            }
        });
        contentList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                NBSEventTraceEngine.onItemClickEnter(view, i, this);
                // list header rows come before the first item
                int real_pos = i-2;
                if(real_pos < 0){
                    NBSEventTraceEngine.onItemClickExit();
                    return;
                }
                ShopItem order =  data.get(real_pos);
                // Opens the detail screen for this order's trade number with request code 1.
                Bundle bundle = new Bundle();
                bundle.putString("type","goods");
                bundle.putString("trade_no",order.getTrade_no());

                readyGoForResult(OrderShopItemDetailActivity.class,1,bundle);
                NBSEventTraceEngine.onItemClickExit();
            }
        });
    }

    @Override
    protected void initPayStatus(){
        // Each event opens the payment-status screen unless that screen is already on top, so
        // repeated events do not stack copies of it.
        navigationObservable = RxBus.get().register(getPaySource(), Navigation.class);
        navigationObservable.subscribe(new Action1<Navigation>() {
            @Override
            public void call(Navigation navigation) {
                AppManager appManager = AppManager.getInstance();
                Activity top = appManager.getTopActivity();
                if(top.getClass() == PayStatusActivity.class){
                    return;
                }
                // The event must carry an Integer under "status": it is unboxed when put into the
                // bundle, so a missing value would throw.
                Integer status = (Integer) navigation.get("status");
                Bundle bundle = new Bundle();
                bundle.putInt("status",status);
                bundle.putInt("close",1);
                bundle.putInt("type",Constants.PRODUCT);
                bundle.putBoolean("repay",true);
                bundle.putParcelable("order",orderInfo);
                readyGo(PayStatusActivity.class,bundle);

                // Status 1 marks the remembered order and its row as state "1" without reloading
                // the list, so the countdown's redraw keeps it paid.
                if(status == 1){
                    data.get(currentIndex).setState("1");
                    setStatus(currentHolder,"1");
                }
            }
        });
    }

    /**
     * Sends page number, page size and the user's token; the TreeMap keeps the parameters ordered
     * by key.
     */
    @Override
    protected void loadData(final int page, int count, final boolean isShowDialog) {
        Map<String,String> params = new TreeMap<>();
        params.put("p",String.valueOf(page));
        params.put("num",String.valueOf(count));
        params.put("token",app.getUserInfo().getToken());
        HttpDataListener<List<ShopItem>> listener = new HttpDataListener<List<ShopItem>>() {
            @Override
            public void onNext(List<ShopItem> lists) {
                // Page 1 replaces the list; any later page appends to it.
                if(page == 1){
                    data.clear();
                }
                // The maximum starts from rows already shown, so an appended page never shortens
                // the countdown they still need. Example: a shown unpaid row with 300 seconds,
                // plus a new page with unpaid rows of 120 and 600 seconds, gives checkTimer(300)
                // and then checkTimer(600). A page with no unpaid rows makes no call and leaves
                // the running timer alone.
                int max = 0;
                for(ShopItem item: data){
                    if(item.getState().equalsIgnoreCase("0") && item.getTime_left() > max){
                        max = item.getTime_left();
                    }
                }
                if(lists != null){
                    for(ShopItem item: lists){
                        data.add(item);
                        if(item.getState().equalsIgnoreCase("0")){
                            // max is a running maximum, so each checkTimer call gets a value at
                            // least as large as the one before. The last call covers the longest
                            // wait in the whole list.
                            if(item.getTime_left() > max){
                                max = item.getTime_left();
                            }
                            if(max > 0){
                                checkTimer(max);
                            }

                        }
                    }
                }
                // The empty view shows only when no rows remain, and it is hidden only if it is
                // not already gone.
                if(data.isEmpty()){
                    emptyView.setVisibility(View.VISIBLE);
                }else if(emptyView.getVisibility()!=View.GONE){
                    emptyView.setVisibility(View.GONE);
                }
                adapter.notifyDataSetChanged();
                // This runs only while a pull is in progress. An empty page sets the end-of-list
                // label on the bottom loading layout and steps currentPage back, for example from
                // 3 to 2, so the next pull-up asks for page 3 again.
                if (contentList.isRefreshing()) {
                    if (lists == null || lists.isEmpty()) {
                        contentList.getLoadingLayoutProxy(false, true).setLastUpdatedLabel("最后一页，没有更多数据了!");
                        if(currentPage > 1){
                            currentPage--;
                        }
                    }
                    contentList.onRefreshComplete();

                }



            }

            @Override
            public void onError(Context context, int code, String msg) {
                // A failed page is rolled back only if it is still the current one. Page 4 failing
                // while currentPage is 4 returns it to 3; page 1 is never rolled back.
                if(page > 1 && currentPage == page){
                    currentPage--;
                }
                if(contentList.isRefreshing()){
                    contentList.onRefreshComplete();
                }
            }
        };
        HttpRequestProxy.getInstance().getMyGoodsOrder(new HttpDataSubscriber<>(listener,getActivity(),isShowDialog),params);
    }

    /**
     * Runs one countdown lasting time seconds that ticks every second. Each tick takes a second
     * off every unpaid row that still has time left, so convert always reads the live value from
     * data. Rows that reach zero stay at zero, and checkTimer(600) ends after 600000 ms, when the
     * longest wait is used up.
     */
    private void checkTimer(int time) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new CountDownTimer(time * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                for(ShopItem item : data){
                    if(item.getState().equalsIgnoreCase("0") && item.getTime_left()>0){
                        item.setTime_left(item.getTime_left()-1);
                    }
                }

                if(adapter != null){
                    adapter.notifyDataSetChanged();
                }

            }

            // One last redraw after the countdown ends, so every row shows its final value.
            @Override
            public void onFinish() {
                if(adapter != null){
                    adapter.notifyDataSetChanged();
                }
            }
        };
        countDownTimer.start();
    }

    /**
     * Cancelling the timer stops ticks from editing the list and redrawing the adapter after the
     * fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
