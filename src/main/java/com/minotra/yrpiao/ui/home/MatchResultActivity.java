/*
 * Shows the receipt of a match entry, fetched by trade number with the user's token. initView
 * wires the two actions and calls loadData. The response is stored in result and painted by
 * initData. onClick reads that same result and ignores taps until it has arrived. The app button
 * opens the match's Android link through ACTION_VIEW, and the record row opens the match detail
 * with the match's com_id.
 */
package com.minotra.yrpiao.ui.home;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.minotra.yrpiao.R;
import com.minotra.yrpiao.base.BaseActivity;
import com.minotra.yrpiao.base.EventHelper;
import com.minotra.yrpiao.entity.MatchResult;
import com.minotra.yrpiao.http.HttpDataListener;
import com.minotra.yrpiao.http.HttpDataSubscriber;
import com.minotra.yrpiao.http.HttpRequestProxy;

import java.util.Map;
import java.util.TreeMap;

/**
 * The receipt of a joined match ("trade_no"): the match, the entry and its payment. Where the match
 * has an app (is_show_btn "1") its download link is offered; the record row opens the match.
 */
public class MatchResultActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.match_expired)
    TextView matchExpired;
    @Bind(R.id.match_action)
    TextView matchAction;
    @Bind(R.id.match_title)
    TextView matchTitle;
    @Bind(R.id.match_time)
    TextView matchTime;
    @Bind(R.id.match_place)
    TextView matchPlace;
    @Bind(R.id.match_order_no)
    TextView matchOrderNo;
    @Bind(R.id.match_join_time)
    TextView matchJoinTime;
    @Bind(R.id.match_valid_time)
    TextView matchValidTime;
    @Bind(R.id.match_pay_type)
    TextView matchPayType;
    @Bind(R.id.match_pay_money)
    TextView matchPayMoney;
    @Bind(R.id.match_pay_time)
    TextView matchPayTime;
    @Bind(R.id.match_pay_order)
    TextView matchPayOrder;
    @Bind(R.id.match_record)
    TextView matchRecord;
    @Bind(R.id.match_action_ll)
    LinearLayout matchActionLl;

    /**
     * From the "trade_no" extra; it is null when the intent has no extras.
     */
    String trade_no;
    MatchResult result;

    @Override
    public int getLayoutId() {
        return R.layout.activity_match_result;
    }

    @Override
    public void getInitParams() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            trade_no = bundle.getString("trade_no");
        }
    }

    @Override
    public void initView() {
        EventHelper.click(this, matchAction, matchRecord);
        loadData();
    }

    private void loadData() {
        Map<String, String> params = new TreeMap<>();
        // Requires a logged-in user: getUserInfo is dereferenced without a check.
        params.put("token", app.getUserInfo().getToken());
        params.put("trade_no", trade_no);
        HttpDataListener<MatchResult> listener = new HttpDataListener<MatchResult>() {
            @Override
            public void onNext(MatchResult data) {
                result = data;
                initData();
            }
        };
        HttpRequestProxy.getInstance().matchResult(new HttpDataSubscriber<>(listener, this, false), params);
    }

    private void initData() {
        // is_expired "1" picks the expired label; anything else, null included, picks the joined
        // label.
        matchExpired.setText("1".equals(result.getIs_expired()) ? "已过期" : "已参赛");
        matchTitle.setText(result.getTitle());
        matchTime.setText(result.getShow_time());
        matchPlace.setText(result.getShow_place());
        matchOrderNo.setText("订单号：" + result.getTrade_no());
        matchJoinTime.setText("参赛时间：" + result.getApply_time());
        matchValidTime.setText("有效期至：" + result.getExpired_at());
        matchPayType.setText("支付方式：" + result.getPay_type_name());
        // A free entry shows the free label in place of the amount; otherwise pay_money goes
        // through addPriceSymbol.
        matchPayMoney.setText("支付金额：" + ("1".equals(result.getIs_free()) ? "免费" : addPriceSymbol(result.getPay_money())));
        matchPayTime.setText("支付时间：" + result.getPay_at());
        matchPayOrder.setText("支付交易号：" + result.getThd_trade_no());
        // The app row appears only for is_show_btn "1"; while it is hidden its button cannot be
        // tapped.
        matchActionLl.setVisibility("1".equals(result.getIs_show_btn()) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Both actions read result, so taps before the first response are ignored.
        if (result == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.match_action:
                // Hands the link to whatever app handles ACTION_VIEW for that URI; startActivity
                // throws ActivityNotFoundException if none does.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(result.getApp_android())));
                break;
            case R.id.match_record:
                Bundle bundle = new Bundle();
                // The match id travels under the "ticket" key, the key MatchTicketDetailActivity
                // reads.
                bundle.putString("ticket", result.getCom_id());
                readyGo(MatchTicketDetailActivity.class, bundle);
                break;
        }
    }
}
