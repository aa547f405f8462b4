/*
 * Shows one free ticket's show details, fetched by id, and drives its single action button.
 * getInitParams reads the id, and initView wires the clicks and calls loadData. The response is
 * stored in detail and painted by initData. onClick reads that same detail and ignores taps until
 * a response has arrived. The button label and onClick make the same decision: a claimed ticket
 * opens the certificate, an open one needs a login and then the order screen, and any other status
 * leaves the button inert. The login and order screens are started for a result, so
 * onActivityResult can reload and relabel the button.
 */
package com.minotra.yrpiao.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.minotra.yrpiao.R;
import com.minotra.yrpiao.base.BaseActivity;
import com.minotra.yrpiao.base.EventHelper;
import com.minotra.yrpiao.config.Constants;
import com.minotra.yrpiao.entity.TicketDetail;
import com.minotra.yrpiao.http.HttpDataListener;
import com.minotra.yrpiao.http.HttpDataSubscriber;
import com.minotra.yrpiao.http.HttpRequestProxy;
import com.minotra.yrpiao.ui.common.LoginHelp;
import com.minotra.yrpiao.ui.login.LoginActivity;
import com.minotra.yrpiao.utils.ShowUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Map;
import java.util.TreeMap;

/**
 * A free ticket ("ticket" id). While tickets are handed out ("1") the user claims one
 * (FreeTicketOrderActivity); once claimed (ling_MFP "1") the button shows the certificate.
 */
public class FreeTicketDetailActivity extends BaseActivity implements View.OnClickListener {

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
    @Bind(R.id.share_action)
    ImageView shareAction;

    /**
     * Show id from the "ticket" extra; it stays null when the intent carries no extras.
     */
    String id;
    /**
     * Latest server response; it is null until the first loadData answer, and onClick relies on
     * that to ignore early taps.
     */
    TicketDetail detail;

    @Override
    public int getLayoutId() {
        return R.layout.activity_ticket_detail;
    }

    @Override
    public void getInitParams() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            id = bundle.getString("ticket");
        }
    }

    @Override
    public void initView() {
        // The claim button, the venue row and share all report to onClick, which acts only once
        // detail has loaded.
        EventHelper.click(this, freeTicketYes, showPlaceLayout, shareAction);
        loadData();
    }

    private void loadData() {
        // A TreeMap hands the parameters over ordered by key.
        Map<String, String> params = new TreeMap<>();
        params.put("id", id);
        // The token tells the server whose claim ling_MFP reports.
        if (app.getUserInfo() != null) {
            params.put("token", app.getUserInfo().getToken());
        }
        HttpDataListener<TicketDetail> listener = new HttpDataListener<TicketDetail>() {
            @Override
            public void onNext(TicketDetail result) {
                detail = result;
                // Each response replaces detail and repaints every field, so a reload after login
                // or a claim refreshes the button label too.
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
        // The price is always shown as free, whatever the server sends.
        ticketPrice.setText("免费");
        ticketStatus.setImageResource(ShowUtils.freeTicketStatus(detail.getStatus()));
        // Stock is shown inside a fixed text, e.g. a stock of 12 gives 剩余12张.
        ticketStock.setText("剩余" + detail.getStock() + "张");
        showTime.setText(detail.getShow_time());
        showPlace.setText(detail.getShow_place() + "  " + detail.getShow_address());
        setWebView(showIntroduction, detail.getIntro());
        setWebView(showDescription, detail.getDescription());
        // The claim check comes first, so a user who holds a ticket sees the certificate label
        // even after handing out has ended.
        if ("1".equals(detail.getLing_MFP())) {
            freeTicketYes.setText("查看领票凭证");
        } else if (detail.getStatus().equals("1")) {
            freeTicketYes.setText("立即领取");
        } else {
            // Status "2" gets the not-yet-started label; every other status, e.g. "3", gets the
            // all-claimed label.
            freeTicketYes.setText(detail.getStatus().equals("2") ? "即将开始" : "已领完");
        }
    }

    @Override
    public void onClick(View v) {
        // Every branch below reads detail, so taps before the first response are dropped here.
        if (detail == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.free_ticket_yes:
                boolean claimed = "1".equals(detail.getLing_MFP());
                // Mirrors the label rules: without a claim only status "1" may go on, so a
                // not-started or finished ticket does nothing.
                if (!claimed && !detail.getStatus().equals("1")) {
                    break;
                }
                // The login check guards the certificate as well as a new claim.
                if (LoginHelp.check(this)) {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("detail", detail);
                    if (claimed) {
                        readyGo(FreeTicketCertificateActivity.class, bundle);
                    } else {
                        // onActivityResult does not look at this request code; any RESULT_OK
                        // reloads.
                        readyGoForResult(FreeTicketOrderActivity.class, 1, bundle);
                    }
                } else {
                    // After a successful login onActivityResult reloads, so the token is sent and
                    // ling_MFP can reflect this user.
                    readyGoForResult(LoginActivity.class, Constants.REQUEST_LOGIN);
                }
                break;
            case R.id.show_place_layout:
                // Map and share are handed to static helpers on TicketDetailActivity, which take
                // the loaded detail.
                TicketDetailActivity.showMap(this, detail);
                break;
            case R.id.share_action:
                TicketDetailActivity.share(this, detail);
                break;
        }
    }

    /**
     * After a login or a claim the user's claim may have changed, so the detail is loaded again.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK reloads; a cancelled login or order leaves the screen as it was.
        if (resultCode == RESULT_OK) {
            loadData();
        }
    }
}
