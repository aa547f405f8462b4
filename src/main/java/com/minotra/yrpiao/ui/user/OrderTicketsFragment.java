/*
 * Shows the user's ticket orders in a pull-to-refresh list; the type set through setType picks the
 * request, where 0 uses getMyTicketOrder and 1 uses getMyTwoHandTicketOrder. loadData runs only
 * after the login check passes. It fills the shared data list and starts one CountDownTimer for
 * the longest unpaid wait, which ticks each unpaid row's seconds down and redraws. Rows whose kind
 * is "MFP" skip the price and countdown and open a free-ticket screen; other rows open the order
 * detail.
 */
package com.minotra.yrpiao.ui.user;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.minotra.yrpiao.R;
import com.minotra.yrpiao.base.BaseFragment;
import com.minotra.yrpiao.entity.TicketItem;
import com.minotra.yrpiao.http.HttpDataListener;
import com.minotra.yrpiao.http.HttpDataSubscriber;
import com.minotra.yrpiao.http.HttpRequestProxy;
import com.minotra.yrpiao.ui.common.LoginHelp;
import com.minotra.yrpiao.ui.home.FreeTicketDetailActivity;
import com.minotra.yrpiao.utils.CountDownTimer;
import com.minotra.yrpiao.utils.TimeUtils;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class OrderTicketsFragment extends OrderBaseFragment {

    /**
     * Only cleared and appended, never reassigned, because the adapter built in initView renders
     * this same list and the timer edits its items.
     */
    private List<TicketItem> data;
    /**
     * 0.票务订单 1.二手票订单
     */
    private int type;

    private CountDownTimer countDownTimer;

    public OrderTicketsFragment(){
        data = new ArrayList<>();
    }

    /**
     * Set this before loading: it picks the request, the pay tag and the order type. Any value
     * other than 0 or 1 makes loadData send nothing.
     */
    public void setType(int type) {
        this.type = type;
    }

    @Override
    public void initView() {
        super.initView();
        adapter = new CommonAdapter<TicketItem>(getActivity(),R.layout.item_order_ticket,data){
            @Override
            public void convert(ViewHolder holder,final TicketItem s,final int pos) {
                holder.setText(R.id.ticket_name, s.getTitle());
                holder.setText(R.id.ticket_place, s.getShow_place());
                holder.setText(R.id.ticket_time, s.getShow_time());
                // A null kind is treated as a regular ticket. "MFP" rows hide the price block and
                // show status "-1". Other rows show count and description, plus either the live
                // countdown (seconds left as milliseconds) or their state.
                if(s.getType()!= null && s.getType().equalsIgnoreCase("MFP")){
                    holder.setVisible(R.id.ticket_price_layout,false);
                    setStatus(holder,"-1");

                }else{
                    holder.setVisible(R.id.ticket_price_layout,true);
                    holder.setText(R.id.ticket_count, s.getTicket_num() + "张");
                    holder.setText(R.id.ticket_desc, s.getName());
                    if(s.getState().equalsIgnoreCase("0")){
                        setStatus(holder, s.getTime_left() * 1000);
                    }else {
                        setStatus(holder,s.getState());
                    }


                }

                holder.setImageUrl(R.id.ticket_pic,s.getPic());
                // Status, stock and both price labels are hidden on every row. The cost label
                // shows the ticket price with a price symbol added in front and a yuan suffix
                // after it.
                holder.setVisible(R.id.ticket_status, false).setVisible(R.id.ticket_stock, false)
                        .setVisible(R.id.ticket_price, false).setVisible(R.id.ticket_price_text, false);
                holder.setText(R.id.ticket_cost, BaseFragment.addPriceSymbol(s.getTicket_price()) + "元");

                View.OnClickListener clickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NBSEventTraceEngine.onClickEventEnter(view, this);
                        // The row is recorded before acting. Unlike goods orders, ticket orders
                        // pass the related id along with the trade number.
                        currentIndex = pos;
                        currentHolder = holder;
                        switch (view.getId()){
                            case R.id.order_action:
                                if(!TimeUtils.isFastDoubleClick()){
                                    orderAction(s.getState(),s.getTrade_no(),s.getRelated_id());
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

        contentList.getRefreshableView().setHeaderDividersEnabled(false);
        contentList.setAdapter(adapter);
        contentList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up advances currentPage before loading; loadData's handlers step it back
                // when the page comes back empty or fails.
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
                TicketItem ticket =  data.get(real_pos);
                Bundle bundle = new Bundle();
                // "MFP" rows open the free-ticket screen by ticket id without asking for a result.
                // Other rows open the order detail with request code 1.
                if(ticket.getType()!= null && ticket.getType().equalsIgnoreCase("MFP")){
                    bundle.putString("ticket",ticket.getTicket_id());
                    readyGo(FreeTicketDetailActivity.class,bundle);
                }else{
                    bundle.putString("type","ticket");
                    bundle.putString("trade_no",ticket.getTrade_no());
                    readyGoForResult(OrderTicketDetailActivity.class,1,bundle);
                }
                NBSEventTraceEngine.onItemClickExit();

            }
        });
    }

    @Override
    public String getPaySource() {
        // For example, type 1 gives the tag "ticket_repay_1".
        return "ticket_repay_" + type;
    }

    @Override
    public String getTradeType() {
        return "ticket";
    }

    @Override
    public int getOrderType() {
        // The order type is the list type itself.
        return type;
    }


    @Override
    protected void loadData(final int page, int count, final boolean isShowDialog) {
        // When the login check fails, no request is sent and the list is left unchanged.
        if(LoginHelp.check(getActivity())){
            Map<String,String> params = new TreeMap<>();
            params.put("p",String.valueOf(page));
            params.put("num",String.valueOf(count));
            params.put("token",app.getUserInfo().getToken());
            HttpDataListener<List<TicketItem>> listener = new HttpDataListener<List<TicketItem>>() {
                @Override
                public void onNext(List<TicketItem> lists) {
                    if(page == 1){
                        data.clear();
                    }
                    // The whole list is scanned once after appending, so checkTimer runs at most
                    // once per load. Example: remaining unpaid rows with 90 and 45 seconds give
                    // checkTimer(90). If no unpaid row has time left, no call is made and any
                    // running timer continues.
                    int max=0;
                    if(lists != null){
                        data.addAll(lists);
                    }
                    for(TicketItem item: data){
                        if(item.getState().equalsIgnoreCase("0")){
                            // max is a running maximum, so one checkTimer call covers the
                            // longest wait in the whole list.
                            if(item.getTime_left()>max){
                                max = item.getTime_left();
                            }

                        }

                    }
                    if(max > 0){
                        checkTimer(max);
                    }
                    // The empty view shows only when no rows remain, and it is hidden only if it
                    // is not already gone.
                    if(data.isEmpty()){
                        emptyView.setVisibility(View.VISIBLE);
                    }else if(emptyView.getVisibility()!=View.GONE){
                        emptyView.setVisibility(View.GONE);
                    }
                    adapter.notifyDataSetChanged();
                    // An empty page during a pull sets the end-of-list label and steps currentPage
                    // back, for example from 3 to 2, so the next pull-up asks for page 3 again.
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
                    // A failed page is rolled back only if it is still current. Page 4 failing
                    // while currentPage is 4 returns it to 3; page 1 is never rolled back.
                    if(page > 1 && currentPage == page){
                        currentPage--;
                    }
                    if(contentList.isRefreshing()){
                        contentList.onRefreshComplete();
                    }
                }
            };
            // Both types send the same parameters and listener to different endpoints.
            if(type == 0){
                HttpRequestProxy.getInstance().getMyTicketOrder(new HttpDataSubscriber<>(listener,getActivity(),isShowDialog),params);
            }else if(type == 1){
                HttpRequestProxy.getInstance().getMyTwoHandTicketOrder(new HttpDataSubscriber<>(listener,getActivity(),isShowDialog),params);
            }
        }

    }

    /**
     * Replaces any running timer with one that lasts time seconds. Each one-second tick takes a
     * second off every unpaid row still above zero and redraws. With rows at 90 and 45, the second
     * row stops at zero while the first keeps counting until the timer ends.
     */
    private void checkTimer(int time) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new CountDownTimer(time * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                for(TicketItem item : data){
                    if(item.getState().equalsIgnoreCase("0") && item.getTime_left()>0){
                        item.setTime_left(item.getTime_left()-1);
                    }
                }

                if(adapter != null){
                    adapter.notifyDataSetChanged();
                }

            }

            // One last redraw after the countdown ends.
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
     * Cancelling the timer stops ticks from editing the list after the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
