/*
 * Loads a crowdfunding project by id and renders its totals, a progress bar, two collapsible HTML
 * pages and a list of rewards. initView wires the clicks and the list, then loadData fetches the
 * project into ticket, and initData paints it. The list click reads ticket's rewards by position,
 * so the list and the rewards share one index. chooseReward checks the project state, the reward's
 * stock and the login before it opens the order screen with the project and reward ids.
 */
package com.minotra.yrpiao.ui.home;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import cn.sharesdk.onekeyshare.OnekeyShare;
import com.minotra.yrpiao.R;
import com.minotra.yrpiao.base.BaseActivity;
import com.minotra.yrpiao.base.EventHelper;
import com.minotra.yrpiao.config.Constants;
import com.minotra.yrpiao.entity.FundingTicket;
import com.minotra.yrpiao.http.HttpDataListener;
import com.minotra.yrpiao.http.HttpDataSubscriber;
import com.minotra.yrpiao.http.HttpRequestProxy;
import com.minotra.yrpiao.ui.common.FundingTicketOrderActivity;
import com.minotra.yrpiao.ui.common.LoginHelp;
import com.minotra.yrpiao.ui.login.LoginActivity;
import com.minotra.yrpiao.utils.ShowUtils;
import com.minotra.yrpiao.view.ListViewForScrollView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.Map;
import java.util.TreeMap;

/**
 * A crowdfunding project ("ticket" extra): progress, detail and progress pages, and its rewards;
 * choosing an open reward leads to FundingTicketOrderActivity.
 */
public class FundingTicketDetailActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.ticket_pic)
    ImageView ticketPic;
    @Bind(R.id.ticket_name)
    TextView ticketName;
    @Bind(R.id.ticket_deadline)
    TextView ticketDeadline;
    @Bind(R.id.ticket_support)
    TextView ticketSupport;
    @Bind(R.id.ticket_total)
    TextView ticketTotal;
    @Bind(R.id.ticket_progress)
    ProgressBar ticketProgress;
    @Bind(R.id.ticket_progress_text)
    TextView ticketProgressText;
    @Bind(R.id.ticket_status)
    ImageView ticketStatus;
    @Bind(R.id.project_detail)
    WebView projectDetail;
    @Bind(R.id.project_progress)
    WebView projectProgress;
    @Bind(R.id.project_support)
    TextView projectSupport;
    @Bind(R.id.content_list)
    ListViewForScrollView contentList;
    @Bind(R.id.share_action)
    ImageView shareAction;
    @Bind(R.id.funding_detail_layout)
    RelativeLayout fundingDetailLayout;
    @Bind(R.id.funding_progress_layout)
    RelativeLayout fundingProgressLayout;
    @Bind(R.id.project_date)
    TextView projectView;

    /**
     * Project id from the "ticket" extra; it is also handed on to the order screen.
     */
    String id;
    /**
     * Set by each response; share checks it for null, and the reward rows exist only once it is
     * set.
     */
    FundingTicket ticket;

    @Override
    public int getLayoutId() {
        return R.layout.activity_funding_ticket_detail;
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
        // The two header rows toggle their HTML pages; share posts title, text and picture.
        EventHelper.click(this, shareAction, fundingDetailLayout, fundingProgressLayout);
        contentList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long l) {
                // position indexes the same rewards list the adapter shows, so the tapped row and
                // the chosen reward match.
                chooseReward(ticket.getRewards().get(position));
            }
        });
        loadData();
    }

    private void loadData() {
        Map<String, String> params = new TreeMap<>();
        // Only the id is sent; this request carries no token.
        params.put("id", id);
        HttpDataListener<FundingTicket> listener = new HttpDataListener<FundingTicket>() {
            @Override
            public void onNext(FundingTicket result) {
                ticket = result;
                initData();
            }
        };
        HttpRequestProxy.getInstance().fundingDetail(new HttpDataSubscriber<>(listener, this, false), params);
    }

    private void initData() {
        ImageLoader.getInstance().displayImage(ticket.getPic(), ticketPic);
        ticketName.setText(ticket.getTitle());
        ticketDeadline.setText("截止：" + ticket.getEnd_date());
        ticketSupport.setText(ticket.getSupport() + "人支持");
        // Both amounts pass through addPriceSymbol and are joined into one raised-versus-target
        // line.
        ticketTotal.setText("已筹" + addPriceSymbol(ticket.getNow_total_money()) + " / 目标" + addPriceSymbol(ticket.getTarget_money()));
        // "65%" gives 65, as on the list screen.
        String percent = ticket.getPercent();
        // Only the % sign is stripped, so the rest must be a whole number for parseInt.
        ticketProgress.setProgress(Integer.parseInt(percent.replace("%", "")));
        ticketProgressText.setText(percent);
        ticketStatus.setImageResource(ShowUtils.fundingTicketStatus(ticket.getStatus()));
        setWebView(projectDetail, ticket.getContent());
        setWebView(projectProgress, ticket.getProgress());
        projectView.setText(ticket.getProgress_date());
        // The header count follows the rewards list size, e.g. three rewards give 回报（3）.
        projectSupport.setText("回报（" + ticket.getRewards().size() + "）");
        // A new adapter is set on each response, so a reload replaces every row.
        contentList.setAdapter(new CommonAdapter<FundingTicket.Reward>(this, R.layout.item_funding_reward, ticket.getRewards()) {
            @Override
            protected void convert(ViewHolder holder, FundingTicket.Reward item, int position) {
                holder.setText(R.id.good_price, addPriceSymbol(item.getGoods_price()));
                holder.setText(R.id.good_name, item.getGoods_name());
                holder.setText(R.id.good_desc, item.getDesc());
                holder.setText(R.id.good_support, item.getSupport() + "人支持");
                // With remain 0 or less the row shows the full label instead of the counts, e.g.
                // limit 50 and remain 8 give 限50份，剩余8份.
                holder.setText(R.id.good_limit, item.getRemain() > 0 ? "限" + item.getLimit() + "份，剩余" + item.getRemain() + "份" : "已满额");
            }
        });
    }

    /**
     * Only a running project (status "1") and a reward with places left can be supported.
     */
    private void chooseReward(FundingTicket.Reward reward) {
        // The status check comes first; either failure shows the same toast and nothing opens.
        if (!"1".equals(ticket.getStatus()) || reward.getRemain() <= 0) {
            Toast.makeText(this, "该回报暂不能支持", Toast.LENGTH_SHORT).show();
        } else if (LoginHelp.check(this)) {
            Bundle bundle = new Bundle();
            // Only the two ids travel in the bundle, not the loaded project.
            bundle.putString("ticket", id);
            bundle.putString("reward", reward.getId());
            readyGo(FundingTicketOrderActivity.class, bundle);
        } else {
            // Login opens for a result under REQUEST_LOGIN; the chosen reward is not kept.
            readyGoForResult(LoginActivity.class, Constants.REQUEST_LOGIN);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.funding_detail_layout:
                // The toggles work before the data arrives, since they only flip visibility.
                toggle(projectDetail);
                break;
            case R.id.funding_progress_layout:
                toggle(projectProgress);
                break;
            case R.id.share_action:
                if (ticket != null) {
                    OnekeyShare oks = new OnekeyShare();
                    oks.setTitle(ticket.getTitle());
                    oks.setText(ticket.getTitle());
                    oks.setImageUrl(ticket.getPic());
                    oks.show(this);
                }
                break;
        }
    }

    private void toggle(View page) {
        // VISIBLE becomes GONE, and any other state, INVISIBLE included, becomes VISIBLE.
        page.setVisibility(page.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }
}
