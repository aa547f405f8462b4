/*
 * Loads one ticket's detail from the server, using the id passed in the intent extras. When the
 * response arrives it fills the header, the price and stock, the venue and two HTML sections, and
 * it picks the reserve button's label from the status code. Every click is ignored until that
 * detail has loaded. Reserve goes on only for status "1" or "3": a logged-in user is sent to
 * TicketSelectActivity with the parcelled detail and the flea flag, and anyone else is sent to
 * LoginActivity. The seat map dialog, the venue map and the share dialog are the other actions.
 */
package com.minotra.yrpiao.ui.home;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import cn.sharesdk.onekeyshare.OnekeyShare;
import com.minotra.yrpiao.R;
import com.minotra.yrpiao.base.BaseActivity;
import com.minotra.yrpiao.base.EventHelper;
import com.minotra.yrpiao.config.Constants;
import com.minotra.yrpiao.entity.ShareContent;
import com.minotra.yrpiao.entity.TicketDetail;
import com.minotra.yrpiao.http.HttpDataListener;
import com.minotra.yrpiao.http.HttpDataSubscriber;
import com.minotra.yrpiao.http.HttpRequestProxy;
import com.minotra.yrpiao.ui.common.LoginHelp;
import com.minotra.yrpiao.ui.common.MapActivity;
import com.minotra.yrpiao.ui.common.TicketSelectActivity;
import com.minotra.yrpiao.ui.concert.SeatDialog;
import com.minotra.yrpiao.ui.login.LoginActivity;
import com.minotra.yrpiao.utils.ShowUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Map;
import java.util.TreeMap;

/**
 * A show or a second-hand ("isFleaTicket") ticket ("ticket" id): seat map, venue map, share, and
 * reserve (TicketSelectActivity) while it is on sale ("1") or in presale ("3").
 */
public class TicketDetailActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.ticket_pic)
    ImageView ticketPic;
    @Bind(R.id.ticket_name)
    TextView ticketName;
    @Bind(R.id.ticket_time)
    TextView ticketTime;
    @Bind(R.id.ticket_place)
    TextView ticketPlace;
    @Bind(R.id.ticket_price)
    TextView ticketPrice;
    @Bind(R.id.ticket_status)
    ImageView ticketStatus;
    @Bind(R.id.show_time)
    TextView showTime;
    @Bind(R.id.show_place)
    TextView showPlace;
    @Bind(R.id.show_place_layout)
    RelativeLayout showPlaceLayout;
    @Bind(R.id.show_introduction)
    WebView showIntroduction;
    @Bind(R.id.free_ticket_yes)
    TextView freeTicketYes;
    @Bind(R.id.ticket_stock)
    TextView ticketStock;
    @Bind(R.id.ticket_price_text)
    TextView ticketPriceText;
    @Bind(R.id.show_description)
    WebView showDescription;
    @Bind(R.id.ticket_seat)
    TextView ticketSeat;
    @Bind(R.id.ticket_reserve_text)
    TextView ticketReserveText;
    @Bind(R.id.share_action)
    ImageView shareAction;
    @Bind(R.id.ticket_notice)
    TextView ticketNotice;
    @Bind(R.id.ticket_origin_price)
    TextView ticketOriginPrice;

    /**
     * Ticket id taken from the "ticket" extra; it stays null when the intent has no extras, and is
     * then sent as the "id" parameter as it is.
     */
    String id;
    /**
     * Bundle.getBoolean yields false when the key is absent, so a ticket counts as second-hand
     * only when the caller says so; the flag controls the notice and is forwarded to
     * TicketSelectActivity.
     */
    boolean isFleaTicket;
    /**
     * Null until the showDetail response arrives; onClick reads it and does nothing while it is
     * null.
     */
    TicketDetail detail;

    @Override
    public int getLayoutId() {
        return R.layout.activity_ticket_detail;
    }

    @Override
    public void getInitParams() {
        // getExtras returns null for an intent started without extras; then id and isFleaTicket
        // keep their defaults, null and false.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            id = bundle.getString("ticket");
            isFleaTicket = bundle.getBoolean("isFleaTicket");
        }
    }

    @Override
    public void initView() {
        // The free-ticket marker is always hidden and the reserve button always shown on this
        // screen, whatever the layout sets.
        freeTicketYes.setVisibility(View.GONE);
        ticketReserveText.setVisibility(View.VISIBLE);
        ticketNotice.setVisibility(isFleaTicket ? View.VISIBLE : View.GONE);
        // Listeners are registered before any data exist, which is why onClick begins with a null
        // check on detail.
        EventHelper.click(this, ticketReserveText, ticketSeat, showPlaceLayout, shareAction);
        loadData();
    }

    private void loadData() {
        Map<String, String> params = new TreeMap<>();
        params.put("id", id);
        HttpDataListener<TicketDetail> listener = new HttpDataListener<TicketDetail>() {
            @Override
            public void onNext(TicketDetail result) {
                detail = result;
                // initData dereferences detail throughout, so it may only run after detail has
                // been assigned here.
                initData();
            }
        };
        HttpRequestProxy.getInstance().showDetail(new HttpDataSubscriber<>(listener, this, false), params);
    }

    private void initData() {
        ImageLoader.getInstance().displayImage(detail.getPic(), ticketPic);
        ticketName.setText(detail.getTitle());
        ticketTime.setText(detail.getShow_time());
        ticketPlace.setText(detail.getShow_place());
        // The lowest price gets its currency symbol, and the text set on the next line marks it as
        // a starting price.
        ticketPrice.setText(addPriceSymbol(detail.getMin_price()));
        ticketPriceText.setText("起");
        ticketStatus.setImageResource(ShowUtils.ticketStatus(detail.getStatus()));
        // Stock is wrapped in a remaining-count phrase; for example a stock of 12 gives "剩余12张".
        ticketStock.setText("剩余" + detail.getStock() + "张");
        showTime.setText(detail.getShow_time());
        showPlace.setText(detail.getShow_place() + "  " + detail.getShow_address());
        setWebView(showIntroduction, detail.getIntro());
        setWebView(showDescription, detail.getDescription());
        // TextUtils.isEmpty treats null and "" alike, so a ticket without a seat map shows no seat
        // button.
        ticketSeat.setVisibility(TextUtils.isEmpty(detail.getSeat_map()) ? View.GONE : View.VISIBLE);
        // The struck-through original price is set only when one is present; when it is absent,
        // initData leaves the view as the layout set it.
        if (!TextUtils.isEmpty(detail.getMin_origin_price())) {
            ticketOriginPrice.setText("原价" + addPriceSymbol(detail.getMin_origin_price()));
            // OR-ing the strike-through flag into the current flags keeps any paint flags already
            // on the view.
            ticketOriginPrice.setPaintFlags(ticketOriginPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            ticketOriginPrice.setVisibility(View.VISIBLE);
        }
        // The status string picks the label: "1" buy now, "3" reserve, "2" coming soon, and any
        // other value sold out.
        switch (detail.getStatus()) {
            case "1":
                ticketReserveText.setText("立即购买");
                break;
            case "3":
                ticketReserveText.setText("立即预订");
                break;
            case "2":
                ticketReserveText.setText("即将开售");
                break;
            default:
                ticketReserveText.setText("已售罄");
        }
    }

    @Override
    public void onClick(View v) {
        // Every action below reads detail, so no button does anything before the data have loaded.
        if (detail == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.ticket_reserve_text:
                // Only on-sale ("1") and presale ("3") tickets proceed; "2" and every other status
                // make the button do nothing.
                if (!detail.getStatus().equals("1") && !detail.getStatus().equals("3")) {
                    break;
                }
                if (LoginHelp.check(this)) {
                    Bundle bundle = new Bundle();
                    // The whole detail travels as a Parcelable, so TicketSelectActivity needs no
                    // second request.
                    bundle.putParcelable("detail", detail);
                    bundle.putBoolean("isFleaTicket", isFleaTicket);
                    readyGo(TicketSelectActivity.class, bundle);
                } else {
                    // Nothing in this class resumes the reservation after the login returns, so
                    // the user taps the button again.
                    readyGoForResult(LoginActivity.class, Constants.REQUEST_LOGIN);
                }
                break;
            case R.id.ticket_seat:
                SeatDialog seatDialog = new SeatDialog(this, R.style.category_dialog, detail.getSeat_map());
                seatDialog.show();
                seatDialog.setupLayout(0);
                break;
            case R.id.show_place_layout:
                showMap(this, detail);
                break;
            case R.id.share_action:
                share(this, detail);
                break;
        }
    }

    /**
     * Opens the venue on the map; FreeTicketDetailActivity does the same.
     */
    static void showMap(BaseActivity activity, TicketDetail detail) {
        // The venue name goes in as the map title, and longitude and latitude are passed as the
        // strings the server sent, without parsing.
        Bundle bundle = new Bundle();
        bundle.putString("title", detail.getShow_place());
        bundle.putString("address", detail.getShow_address());
        bundle.putString("lon", detail.getLon());
        bundle.putString("lat", detail.getLat());
        activity.readyGo(MapActivity.class, bundle);
    }

    /**
     * Shares the show through ShareSDK's one-key dialog; FreeTicketDetailActivity shares the same way.
     */
    static void share(BaseActivity activity, TicketDetail detail) {
        ShareContent share = detail.getShare();
        // A detail without share content makes the share button do nothing.
        if (share == null) {
            return;
        }
        OnekeyShare oks = new OnekeyShare();
        oks.setTitle(share.getTitle());
        oks.setTitleUrl(share.getUrl());
        oks.setText(share.getContent());
        oks.setImageUrl(share.getPic());
        oks.show(activity);
    }
}
