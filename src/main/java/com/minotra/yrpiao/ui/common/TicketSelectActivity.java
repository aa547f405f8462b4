/*
 * Lets the user pick one of the show's price levels and a count, then hands the choice to
 * TicketOrderActivity. loadPrices fills prices in place and preselects the first level with stock;
 * if none has stock, select stays -1. select(position) resets num to 1 and refreshes the summary,
 * and setNum recomputes the total from the chosen level. Until a level is chosen, onClick refuses
 * every button, minus and buy included.
 */
package com.minotra.yrpiao.ui.common;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.minotra.yrpiao.R;
import com.minotra.yrpiao.base.BaseActivity;
import com.minotra.yrpiao.base.EventHelper;
import com.minotra.yrpiao.entity.ShowPrice;
import com.minotra.yrpiao.entity.TicketDetail;
import com.minotra.yrpiao.http.HttpDataListener;
import com.minotra.yrpiao.http.HttpDataSubscriber;
import com.minotra.yrpiao.http.HttpRequestProxy;
import com.minotra.yrpiao.utils.ShowUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Price level and number of tickets for the "detail" show (Show/getPrices). The number stays
 * within the level's stock and the show's sale_limit; the choice goes on to TicketOrderActivity.
 */
public class TicketSelectActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.ticket_pic)
    ImageView ticketPic;
    @Bind(R.id.ticket_name)
    TextView ticketName;
    @Bind(R.id.ticket_seat)
    TextView ticketSeat;
    @Bind(R.id.ticket_time)
    TextView ticketTime;
    @Bind(R.id.ticket_place)
    TextView ticketPlace;
    @Bind(R.id.ticket_price)
    TextView ticketPrice;
    @Bind(R.id.ticket_price_text)
    TextView ticketPriceText;
    @Bind(R.id.ticket_status)
    ImageView ticketStatus;
    @Bind(R.id.ticket_stock)
    TextView ticketStock;
    @Bind(R.id.ticket_num)
    TextView ticketNum;
    @Bind(R.id.ticket_inc)
    TextView ticketInc;
    @Bind(R.id.ticket_dec)
    TextView ticketDec;
    @Bind(R.id.ticket_buy)
    TextView ticketBuy;
    @Bind(R.id.price_grid)
    GridView priceGrid;
    @Bind(R.id.ticket_reserve_text)
    TextView ticketReserveText;
    @Bind(R.id.price_total)
    TextView priceTotal;
    @Bind(R.id.head_title)
    TextView headTitle;
    @Bind(R.id.price_title)
    TextView priceTitle;
    @Bind(R.id.price_more_select)
    TextView priceMoreSelect;

    TicketDetail detail;
    boolean isFleaTicket;
    /**
     * Filled in place by loadPrices, because the adapter holds this same list.
     */
    List<ShowPrice> prices = new ArrayList<>();
    BaseAdapter adapter;
    /**
     * Index of the chosen level in prices; -1 until one is chosen.
     */
    int select = -1;
    /**
     * Starts at 1 for each level; the plus button raises it only while it is below both sale_limit
     * and the level's stock.
     */
    int num = 1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_ticket_select;
    }

    @Override
    public void getInitParams() {
        detail = getIntent().getParcelableExtra("detail");
        // Defaults to false; it is only passed on to the order screen.
        isFleaTicket = getIntent().getBooleanExtra("isFleaTicket", false);
    }

    @Override
    public void initView() {
        ImageLoader.getInstance().displayImage(detail.getPic(), ticketPic);
        ticketName.setText(detail.getTitle());
        ticketTime.setText(detail.getShow_time());
        ticketPlace.setText(detail.getShow_place());
        ticketStatus.setImageResource(ShowUtils.ticketStatus(detail.getStatus()));
        headTitle.setText(detail.getTitle());
        priceMoreSelect.setText("每人限购" + detail.getSale_limit() + "张");
        adapter = new CommonAdapter<ShowPrice>(this, R.layout.item_ticket_price, prices) {
            @Override
            protected void convert(ViewHolder holder, ShowPrice item, int position) {
                // Sold-out levels stay in the grid with a suffix; tapping one only shows a toast
                // in select.
                holder.setText(R.id.price_name, item.getPrice_name() + " " + addPriceSymbol(item.getPrice())
                        + (item.getStock() > 0 ? "" : "（缺货）"));
                // Highlight is by index, so it follows select after each notify.
                holder.setSelected(R.id.price_name, position == select);
            }
        };
        priceGrid.setAdapter(adapter);
        priceGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                select(position);
            }
        });
        EventHelper.click(this, ticketInc, ticketDec, ticketBuy);
        // Called after the adapter exists, because the reply notifies it.
        loadPrices();
    }

    private void loadPrices() {
        Map<String, String> params = new TreeMap<>();
        params.put("id", String.valueOf(detail.getId()));
        HttpDataListener<List<ShowPrice>> listener = new HttpDataListener<List<ShowPrice>>() {
            @Override
            public void onNext(List<ShowPrice> result) {
                prices.clear();
                prices.addAll(result);
                // The first level in stock is chosen to begin with.
                for (int i = 0; i < prices.size(); i++) {
                    if (prices.get(i).getStock() > 0) {
                        select(i);
                        break;
                    }
                }
                // Still needed when no level has stock, since select() and its own notify are then
                // never reached.
                adapter.notifyDataSetChanged();
            }
        };
        HttpRequestProxy.getInstance().showPriceList(new HttpDataSubscriber<>(listener, this, false), params);
    }

    private void select(int position) {
        ShowPrice price = prices.get(position);
        // A sold-out level leaves the previous choice and its count unchanged.
        if (price.getStock() < 1) {
            Toast.makeText(this, "该票价已售罄", Toast.LENGTH_SHORT).show();
            return;
        }
        select = position;
        // Changing level resets the count, e.g. 3 tickets of one level become 1 of the next.
        num = 1;
        ticketSeat.setText(price.getPrice_name());
        ticketPrice.setText(addPriceSymbol(price.getPrice()));
        ticketStock.setText("剩余" + price.getStock() + "张");
        adapter.notifyDataSetChanged();
        setNum();
    }

    private void setNum() {
        ticketNum.setText(String.valueOf(num));
        // Only valid once select is a real index; every caller sets it first.
        priceTotal.setText(addPriceSymbol(total(prices.get(select).getPrice(), num)));
    }

    /**
     * price × num with two decimals: "180" × 2 gives "360.00".
     */
    static String total(String price, int num) {
        // A non-numeric price throws NumberFormatException; e.g. "99.9" × 3 gives "299.70".
        return new DecimalFormat("0.00").format(new BigDecimal(price).multiply(BigDecimal.valueOf(num)));
    }

    @Override
    public void onClick(View v) {
        // Every button needs a chosen level, since price below reads prices.get(select).
        if (select < 0) {
            Toast.makeText(this, "请选择票价", Toast.LENGTH_SHORT).show();
            return;
        }
        ShowPrice price = prices.get(select);
        switch (v.getId()) {
            case R.id.ticket_inc:
                // The limit is checked before stock: with sale_limit 2 and stock 10, pressing plus
                // at num 2 shows the limit message.
                if (num >= detail.getSale_limit()) {
                    Toast.makeText(this, "每人限购" + detail.getSale_limit() + "张", Toast.LENGTH_SHORT).show();
                } else if (num >= price.getStock()) {
                    Toast.makeText(this, "余票不足", Toast.LENGTH_SHORT).show();
                } else {
                    num++;
                    setNum();
                }
                break;
            case R.id.ticket_dec:
                // The count never drops below 1.
                if (num > 1) {
                    num--;
                    setNum();
                }
                break;
            case R.id.ticket_buy:
                Bundle bundle = new Bundle();
                bundle.putParcelable("detail", detail);
                bundle.putBoolean("isFleaTicket", isFleaTicket);
                // Keys and types match what TicketOrderActivity.getInitParams reads.
                bundle.putString("price_id", price.getId());
                bundle.putString("price_name", price.getPrice_name());
                bundle.putString("price", price.getPrice());
                bundle.putInt("num", num);
                readyGo(TicketOrderActivity.class, bundle);
                break;
        }
    }
}
