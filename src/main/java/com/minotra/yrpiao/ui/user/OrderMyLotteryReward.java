/*
 * Lists the user's lottery entries in a pull-to-refresh view. It uses the same paging scheme as
 * the other order fragments: loadData fetches a page into the shared data list, and the refresh
 * listener advances or resets currentPage. Each row shows title, picture, start and end dates and
 * a status icon. Tapping a row either starts payment for an entry whose state is "0" or opens the
 * lottery's detail screen.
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
import com.minotra.yrpiao.entity.LotteryItem;
import com.minotra.yrpiao.http.HttpDataListener;
import com.minotra.yrpiao.http.HttpDataSubscriber;
import com.minotra.yrpiao.http.HttpRequestProxy;
import com.minotra.yrpiao.ui.home.LotteryTicketDetailActivity;
import com.minotra.yrpiao.utils.ShowUtils;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class OrderMyLotteryReward extends OrderBaseFragment {
    private List<LotteryItem> data = new ArrayList<>();
    /**
     * Data index of the last tapped row; it stays -1 until a row is tapped.
     */
    int selected = -1;
    /**
     * trade_no and type are filled in on a row tap, just before payOrder is called, so they
     * outlive the click handler.
     */
    String trade_no ;
    String type ;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_order;
    }

    @Override
    public String getPaySource() {
        // Fixed pay-source and trade-type identifiers handed to OrderBaseFragment for lottery
        // orders.
        return "lottery_repay_1";
    }

    @Override
    public String getTradeType() {
        return "ticket";
    }


    @Override
    public int getOrderType() {
        return Constants.LOTTERY;
    }


    @Override
    protected void loadData(final int page, int count, boolean isShowDialog) {
        Map<String, String> params = new TreeMap<>();
        params.put("p", String.valueOf(page));
        params.put("num", String.valueOf(count));
        params.put("token", app.getUserInfo().getToken());
        HttpDataListener listener = new HttpDataListener<List<LotteryItem>>() {
            @Override
            public void onNext(List<LotteryItem> lists) {
                // The first page replaces the list, later pages append, and a null page adds
                // nothing.
                if (page == 1) {
                    data.clear();
                }
                if (lists != null) {
                    for (LotteryItem item : lists) {
                        data.add(item);
                    }
                }
                if (data.isEmpty()) {
                    emptyView.setVisibility(View.VISIBLE);
                } else if (emptyView.getVisibility() != View.GONE) {
                    emptyView.setVisibility(View.GONE);
                }

                adapter.notifyDataSetChanged();
                if (contentList.isRefreshing()) {
                    // An empty page reached by pulling undoes the page advance and shows a "last
                    // page, no more data" label.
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
                // A failed later page is stepped back so the next pull asks for it again.
                if (page > 1 && currentPage == page) {
                    currentPage -= 1;
                }
                if (contentList.isRefreshing()) {
                    contentList.onRefreshComplete();
                }
            }
        };

        HttpRequestProxy.getInstance().getMyLotteries(new HttpDataSubscriber<>(listener, getActivity(), isShowDialog), params);

    }

    @Override
    public void initView() {
        super.initView();
        adapter = new CommonAdapter<LotteryItem>(getActivity(), R.layout.item_my_lottery_reward, data) {
            @Override
            public void convert(final ViewHolder holder, final LotteryItem s, int pos) {
                // Any exception during binding is caught and ignored, so one bad item leaves that
                // row partly filled instead of stopping the list.
                try {
                    holder.setText(R.id.ticket_name, s.getTitle());
                    holder.setImageUrl(R.id.ticket_pic, s.getPic());
                    holder.setText(R.id.ticket_time, "开始："+s.getStart_date());
                    holder.setText(R.id.ticket_place,"结束："+ s.getEnd_date());
                    // The status image resource is chosen by ShowUtils from the item's status
                    // value.
                    holder.setImageResource(R.id.ticket_status, ShowUtils.lotteryOrderStatus(s.getStatus()));
                    // Stock and price views in this row layout are hidden for lottery entries.
                    holder.setVisible(R.id.ticket_stock, false);
                    holder.setVisible(R.id.ticket_price, false);
                    holder.setVisible(R.id.ticket_price_text, false);


                }catch (Exception e){
                }


            }
        };
        contentList.setAdapter(adapter);

        contentList.getRefreshableView().setHeaderDividersEnabled(false);
        contentList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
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
                // Positions are offset by two, so position 2 is data.get(0).
                selected = i - 2;
                // header rows have no item behind them
                if (selected < 0) {
                    return;
                }
                LotteryItem ticket = data.get(selected);

                type = "lottery";
                trade_no = ticket.getTrade_no();

                if (ticket.getState().equalsIgnoreCase("0")) { //当前抽奖 直接进入支付状态
                    payOrder(trade_no);
                } else {
                    Bundle bundle = new Bundle();
                    // The detail screen receives the lottery id rather than the trade number.
                    bundle.putString("ticket", ticket.getLottery_id());
                    readyGo(LotteryTicketDetailActivity.class, bundle);
                }
            }
        });


    }



}
