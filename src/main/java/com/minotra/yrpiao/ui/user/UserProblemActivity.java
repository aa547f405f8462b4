/*
 * Lists help questions, fetched once from initView, and opens a question's page when its row is
 * tapped. loadData sends a request with an empty parameter map, and its listener replaces data
 * with the returned list before refreshing the adapter. itemClick indexes the same data list by
 * tap position. That works because no header is added to this ListView, so list positions equal
 * data indices.
 */
package com.minotra.yrpiao.ui.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.minotra.yrpiao.R;
import com.minotra.yrpiao.base.BaseActivity;
import com.minotra.yrpiao.entity.UserProblem;
import com.minotra.yrpiao.http.HttpDataListener;
import com.minotra.yrpiao.http.HttpDataSubscriber;
import com.minotra.yrpiao.http.HttpRequestProxy;
import com.minotra.yrpiao.ui.common.HtmlActivity;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

@NBSInstrumented
public class UserProblemActivity extends BaseActivity implements TraceFieldInterface {
    @Bind(R.id.head_title)
    TextView headTitle;
    @Bind(R.id.content_list)
    ListView contentList;
    /**
     * Backs the adapter. Each answer from loadData replaces its contents in full.
     */
    private List<UserProblem> data = new ArrayList<>();
    private BaseAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_problem;
    }

    @Override
    public void initView() {
        headTitle.setText("常见问题");
        adapter = new CommonAdapter<UserProblem>(this,R.layout.item_user_problem,data) {
            @Override
            public void convert(ViewHolder holder, UserProblem s, int pos) {
                holder.setText(R.id.problem_title,s.getTitle());
            }
        };
        contentList.setAdapter(adapter);
        contentList.setFocusable(false);
        contentList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSEventTraceEngine.onItemClickEnter(view, position, this);
                itemClick(position);
                NBSEventTraceEngine.onItemClickExit();
            }
        });
        loadData();
    }

    /**
     * The position maps straight to data. Rows with no url do nothing; otherwise the url and title
     * are passed to HtmlActivity.
     */
    private void itemClick(int position){
        UserProblem problem = data.get(position);
        Bundle bundle = new Bundle();
        if(problem!=null&& !TextUtils.isEmpty(problem.getUrl())){
            bundle.putString("url",problem.getUrl());
            bundle.putString("title",problem.getTitle());
            readyGo(HtmlActivity.class, bundle);
        }
    }

    private void loadData(){
        Map<String,String> params = new TreeMap<>();
        HttpDataListener<List<UserProblem>> httpDataListener = new HttpDataListener<List<UserProblem>>() {
            @Override
            public void onNext(List<UserProblem> lists) {
                // Clearing first keeps a repeated load from duplicating rows.
                data.clear();
                for(UserProblem item:lists){
                    data.add(item);
                }
                adapter.notifyDataSetChanged();
            }
        };
        HttpDataSubscriber<List<UserProblem>> httpDataSubscriber = new HttpDataSubscriber<>( httpDataListener,this,false);
        HttpRequestProxy.getInstance().getHelpLists(httpDataSubscriber, params);
    }

    /**
     * Each lifecycle hook below reports the activity name to the tracing agent before calling
     * super.
     */
    @Override
    public void onPostCreate(Bundle bundle) {
        NBSEventTraceEngine.onPostCreateEvent(getClass().getName());
        super.onPostCreate(bundle);
    }

    @Override
    public void onPostResume() {
        NBSEventTraceEngine.onPostResumeEvent(getClass().getName());
        super.onPostResume();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
