/*
 * Shows the user's crowdfunding orders in a pull-to-refresh list and counts down the remaining
 * time of in-progress ones. loadData fetches a page, merges it into the shared data list and
 * restarts one CountDownTimer sized to the longest remaining time. Each second the timer
 * decrements every in-progress item's time_left and redraws the list, so the adapter's convert
 * shows the new values. Row buttons go through orderAction, and tapping a row opens the order
 * detail screen. onDestroy cancels the timer.
 */
package com.minotra.yrpiao.ui.user;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.minotra.yrpiao.R;
import com.minotra.yrpiao.config.Constants;
import com.minotra.yrpiao.entity.CrowdFundingItem;
import com.minotra.yrpiao.http.HttpDataListener;
import com.minotra.yrpiao.http.HttpDataSubscriber;
import com.minotra.yrpiao.http.HttpRequestProxy;
import com.minotra.yrpiao.utils.CountDownTimer;
import com.minotra.yrpiao.utils.TimeUtils;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class OrderFundingFragment extends OrderBaseFragment {

    /**
     * Backing list for the adapter; it accumulates pages and is also mutated by the countdown
     * timer every second.
     */
    private List<CrowdFundingItem> data = new ArrayList<>();
    /**
     * At most one timer exists at a time because checkTimer cancels the previous one before
     * creating another.
     */
    private CountDownTimer countDownTimer;

    public void initView() {
        super.initView();
        adapter = new CommonAdapter<CrowdFundingItem>(getActivity(), R.layout.item_order_my_crowd_funding, data) {
            @Override
            public void convert(final ViewHolder holder, final CrowdFundingItem s, final int pos) {

                holder.setText(R.id.crowd_funding_name, s.getTitle());
                holder.setText(R.id.crowd_funding_price, s.getGoods_price());
                holder.setText(R.id.crowd_funding_huibao, s.getGoods_name());
                holder.setImageUrl(R.id.crowd_funding_pic, s.getPic());
                // The String overload sets the status from the state code; for in-progress items
                // it is then overridden with the remaining time in milliseconds (time_left seconds
                // * 1000).
                setStatus(holder, s.getState()); //先设置状态
                //定时器录入，时间结束后再次设置状态

                if(s.getState().equalsIgnoreCase("0")){ //进行中
                    setStatus(holder, s.getTime_left() * 1000);
                }else{ //完成
                    setStatus(holder, s.getState());
                }


                View.OnClickListener clickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The tapped row's index and holder are stored in shared fields before
                        // orderAction runs, so later handling can find the row that was acted on.
                        currentIndex = pos;
                        currentHolder = holder;
                        switch (view.getId()) {
                            case R.id.order_action:
                                // Rapid repeat taps are dropped so one tap cannot fire the same
                                // order action twice.
                                if (!TimeUtils.isFastDoubleClick()) {
                                    orderAction(s.getState(), s.getTrade_no(), ""); //事件
                                }
                                break;
                            default:
                                break;
                        }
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
                // Pulling from the top reloads from the start; pulling from the bottom advances
                // currentPage first, and the listener steps it back on an empty or failed page.
                if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                    loadData();
                } else {
                    currentPage += 1;
                    loadData(currentPage, defaultCount, false);
                }
            }
        });
        contentList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The list's first two positions hold no data, so position 2 maps to data.get(0),
                // and smaller positions are ignored.
                int real_pos = i - 2;
                if(real_pos < 0){
                    return;
                }
                CrowdFundingItem order = data.get(real_pos);
                Bundle bundle = new Bundle();
                bundle.putString("type", "crowdfunding");
                bundle.putString("trade_no", order.getTrade_no());
                readyGoForResult(OrderFundingDetailActivity.class, 1, bundle);
            }
        });


    }

    @Override
    public String getPaySource() {
        return "funding_repay_1";
    }

    @Override
    public String getTradeType() {
        return "crowdfunding";
    }

    @Override
    public int getOrderType() {
        return Constants.FUNDING;
    }

    @Override
    protected void loadData(final int page, int count, boolean isShowDialog) {
        // TreeMap keeps the request parameters sorted by key.
        Map<String, String> params = new TreeMap<>();
        params.put("p", String.valueOf(page));
        params.put("num", String.valueOf(count));
        params.put("token", app.getUserInfo().getToken());
        HttpDataListener listener = new HttpDataListener<List<CrowdFundingItem>>() {
            @Override
            public void onNext(List<CrowdFundingItem> lists) {
                // Page 1 replaces the list; any later page is appended to what is already there.
                if (page == 1) {
                    data.clear();
                }

                // max is the largest remaining time among in-progress items in the whole list.
                int max = 0;
                for (CrowdFundingItem old : data) {
                    if(old.getState().equalsIgnoreCase("0") && old.getTime_left() > max){
                        max = old.getTime_left();
                    }
                }

                // A null response is treated as an empty page.
                for (CrowdFundingItem item : lists == null ? new ArrayList<CrowdFundingItem>() : lists) {
                    data.add(item);
                    if(item.getState().equalsIgnoreCase("0")){ //进行中
                        if(item.getTime_left() > max){
                            max = item.getTime_left();
                        }
                        if(max > 0){
                            // Called for each in-progress item once max is updated; each call
                            // replaces the previous timer, so the last one runs for the largest
                            // time seen, e.g. items with 30 and 90 seconds end with a 90-second
                            // timer. If no new item is in progress, the running timer is left
                            // alone.
                            checkTimer(max);
                        }
                    }
                }
                if (data.isEmpty()) {
                    emptyView.setVisibility(View.VISIBLE);
                } else if (emptyView.getVisibility() != View.GONE) {
                    emptyView.setVisibility(View.GONE);
                }

                adapter.notifyDataSetChanged();
                if (contentList.isRefreshing()) {
                    // An empty page during a pull means there is no more data: the label reads
                    // "last page, no more data", and currentPage is stepped back so the failed
                    // advance is undone.
                    if (lists == null || lists.isEmpty()) {
                        contentList.getLoadingLayoutProxy(false, true).setLastUpdatedLabel("最后一页，没有更多数据了!");
                        if (currentPage > 1) {
                            currentPage -= 1;
                        }
                    }
                    contentList.onRefreshComplete();
                }
            }

            @Override
            public void onError(Context context, int code, String msg) {
                // Only the page still being asked for is rolled back, so a stale reply cannot move
                // currentPage twice.
                if (page > 1 && page == currentPage) {
                    currentPage -= 1;
                }
                if (contentList.isRefreshing()) {
                    contentList.onRefreshComplete();
                }
            }
        };
        HttpRequestProxy.getInstance().getMyCrowdFundingOrder(new HttpDataSubscriber<>(listener, getActivity(), isShowDialog), params);
    }

    /**
     * Builds a timer of time seconds with one-second ticks, e.g. time 90 gives 90000 ms and about
     * 90 ticks. time_left never drops below zero because only positive values are decremented.
     */
    private void checkTimer(int time){
        if(this.countDownTimer != null){
            this.countDownTimer.cancel();
        }
        countDownTimer = new CountDownTimer(time * 1000, 1000) {
            public void onTick(long millisUntilFinished) {

                for(CrowdFundingItem item: data){
                    if(item.getState().equalsIgnoreCase("0")){ //进行中
                        if(item.getTime_left() > 0){
                            item.setTime_left(item.getTime_left() - 1); // 改变数据
                        }
                    }
                }

                if(adapter != null){
                    adapter.notifyDataSetChanged();
                }

            }
            public void onFinish() {

                // A final redraw after the last tick, so rows show their ended state.
                if(adapter!= null){
                    adapter.notifyDataSetChanged();
                }
            }
        };

        countDownTimer.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Stops the ticks so they no longer change data or redraw the adapter after the fragment
        // is destroyed.
        if(countDownTimer != null){
            countDownTimer.cancel();
        }

    }

}
