/*
 * Shows a match fetched by id and offers an apply button and sharing. initView wires the clicks
 * and calls loadData. The response is stored in match and painted by initData, which also decides
 * whether the apply button stays enabled. A tap on apply sends a logged-in user to the order
 * screen with the match id, and otherwise opens login for a result.
 */
package com.minotra.yrpiao.ui.home;

import android.os.Bundle;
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
import com.minotra.yrpiao.entity.MatchDetail;
import com.minotra.yrpiao.http.HttpDataListener;
import com.minotra.yrpiao.http.HttpDataSubscriber;
import com.minotra.yrpiao.http.HttpRequestProxy;
import com.minotra.yrpiao.ui.common.LoginHelp;
import com.minotra.yrpiao.ui.common.MatchOrderActivity;
import com.minotra.yrpiao.ui.login.LoginActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Map;
import java.util.TreeMap;

/**
 * A match ("ticket" id); while it is open and has places the user can apply (MatchOrderActivity).
 */
public class MatchTicketDetailActivity extends BaseActivity implements View.OnClickListener {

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
    @Bind(R.id.ticket_note)
    TextView ticketNote;

    /**
     * Match id from the "ticket" extra; it is also passed to the order screen.
     */
    String id;
    /**
     * Set by each response; only share checks it for null.
     */
    MatchDetail match;

    @Override
    public int getLayoutId() {
        return R.layout.activity_match_ticket_detail;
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
        // Only the apply button and share are wired; the venue row gets no listener here.
        EventHelper.click(this, freeTicketYes, shareAction);
        loadData();
    }

    private void loadData() {
        Map<String, String> params = new TreeMap<>();
        // Only the id is sent; this request carries no token.
        params.put("id", id);
        HttpDataListener<MatchDetail> listener = new HttpDataListener<MatchDetail>() {
            @Override
            public void onNext(MatchDetail result) {
                match = result;
                initData();
            }
        };
        HttpRequestProxy.getInstance().matchDetail(new HttpDataSubscriber<>(listener, this, false), params);
    }

    private void initData() {
        ImageLoader.getInstance().displayImage(match.getPic(), ticketPic);
        ticketName.setText(match.getTitle());
        ticketTime.setText(match.getShow_time());
        ticketPlace.setText(match.getShow_place());
        showTime.setText(match.getShow_time());
        showPlace.setText(match.getShow_place());
        // is_free "1" shows the free label; otherwise the price goes through addPriceSymbol.
        ticketPrice.setText(match.getIs_free().equals("1") ? "免费" : addPriceSymbol(match.getPrice()));
        // Only two status icons are used: ended for is_end "1", in progress for anything else.
        ticketStatus.setImageResource(match.getIs_end().equals("1") ? R.mipmap.ic_zt_yjs : R.mipmap.ic_zt_jxz);
        ticketStock.setText("剩余名额" + match.getStock());
        ticketNote.setText(match.getNote());
        setWebView(showIntroduction, match.getIntro());
        setWebView(showDescription, match.getContent());
        // The ended check wins over stock, so an ended match with places left still reads as
        // ended.
        if (match.getIs_end().equals("1")) {
            freeTicketYes.setText("比赛已结束");
            freeTicketYes.setEnabled(false);
        } else if (match.getStock() <= 0) {
            freeTicketYes.setText("名额已满");
            freeTicketYes.setEnabled(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.free_ticket_yes:
                // A disabled button sends no clicks, so this runs for an open match with places,
                // or before the data loads while the button keeps its layout state.
                if (LoginHelp.check(this)) {
                    Bundle bundle = new Bundle();
                    // Only the id is passed on, not the loaded match.
                    bundle.putString("ticket", id);
                    readyGo(MatchOrderActivity.class, bundle);
                } else {
                    readyGoForResult(LoginActivity.class, Constants.REQUEST_LOGIN);
                }
                break;
            case R.id.share_action:
                // Share waits for the match; a tap before the load does nothing.
                if (match != null) {
                    OnekeyShare oks = new OnekeyShare();
                    oks.setTitle(match.getTitle());
                    oks.setText(match.getTitle());
                    oks.setImageUrl(match.getPic());
                    oks.show(this);
                }
                break;
        }
    }
}
