/*
 * Shows the prize records for the lottery whose id arrives in the "ticket" extra. initView builds
 * an adapter over the shared data list, adds a header holding the empty-state image and then calls
 * loadData. loadData requests lotteryReward. Its onNext replaces the list contents, shows the
 * image only when nothing came back, and refreshes the list.
 */
package com.minotra.yrpiao.ui.user;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import butterknife.Bind;

import com.minotra.yrpiao.R;
import com.minotra.yrpiao.base.BaseActivity;
import com.minotra.yrpiao.entity.LotteryReward;
import com.minotra.yrpiao.http.HttpDataListener;
import com.minotra.yrpiao.http.HttpDataSubscriber;
import com.minotra.yrpiao.http.HttpRequestProxy;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The prizes of a drawn lottery ("ticket" id) and the draws that won them.
 */
public class LotteryWinActivity extends BaseActivity {

    @Bind(R.id.content_list)
    ListView contentList;

    /**
     * Backing list shared with the adapter; loadData changes it in place so the adapter keeps
     * pointing at the same list.
     */
    List<LotteryReward> data = new ArrayList<>();
    CommonAdapter<LotteryReward> adapter;
    View emptyView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_lottery_win;
    }

    @Override
    public void initView() {
        adapter = new CommonAdapter<LotteryReward>(this, R.layout.item_lottery_win, data) {
            @Override
            protected void convert(ViewHolder holder, LotteryReward item, int position) {
                holder.setText(R.id.reward_name, item.getReward());
                holder.setText(R.id.reward_code, "中奖号码：" + item.getCode());
                holder.setText(R.id.reward_user, item.getNickname() + "  " + item.getPhone());
            }
        };
        // The empty layout is a list header rather than setEmptyView, so it sits above any rows
        // and is hidden or shown by toggling the image inside it.
        View header = LayoutInflater.from(this).inflate(R.layout.empty_layout, null);
        emptyView = header.findViewById(R.id.empty_img);
        // The header is added before setAdapter, which older Android versions require for
        // addHeaderView.
        contentList.addHeaderView(header);
        contentList.setAdapter(adapter);
        loadData();
    }

    private void loadData() {
        Map<String, String> params = new TreeMap<>();
        // getStringExtra gives null when "ticket" is absent, and that null goes into the params as
        // the id.
        params.put("id", getIntent().getStringExtra("ticket"));
        HttpDataListener<List<LotteryReward>> listener = new HttpDataListener<List<LotteryReward>>() {
            @Override
            public void onNext(List<LotteryReward> result) {
                data.clear();
                data.addAll(result);
                // Visibility is decided from the new contents before the adapter is told to
                // redraw, e.g. an empty result shows the image and leaves zero rows.
                emptyView.setVisibility(data.isEmpty() ? View.VISIBLE : View.GONE);
                adapter.notifyDataSetChanged();
            }
        };
        HttpRequestProxy.getInstance().lotteryReward(new HttpDataSubscriber<>(listener, this, false), params);
    }
}
