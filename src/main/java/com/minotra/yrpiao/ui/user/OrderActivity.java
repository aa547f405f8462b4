/*
 * Shows one kind of order list, chosen by the intent extras. getInitParams reads a title and a
 * type number. Only when extras exist does initData put the title in the header and add the
 * matching fragment into the order_page container. initData writes to headTitle, so the views must
 * be bound before getInitParams runs.
 */
package com.minotra.yrpiao.ui.user;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.TextView;

import butterknife.Bind;

import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.minotra.yrpiao.R;
import com.minotra.yrpiao.base.BaseActivity;
import com.minotra.yrpiao.base.BaseFragment;

@NBSInstrumented
public class OrderActivity extends BaseActivity implements TraceFieldInterface {

    @Bind(R.id.head_title)
    TextView headTitle;

    private String title;
    private int type;

    @Override
    public int getLayoutId() {
        return R.layout.activity_order;
    }

    @Override
    public void initView() {

    }

    @Override
    public void getInitParams() {
        Bundle bundle = getIntent().getExtras();
        // Without extras, the header text is left as it is and no fragment is added.
        if (bundle != null) {
            title = bundle.getString("title");
            // A missing type falls back to 0, which behaves the same as an explicit 0.
            type = bundle.getInt("type", 0);
            initData();
        }
    }

    private void initData() {
        headTitle.setText(title);
        BaseFragment frag = null;
        // Types 0 and 1 share one fragment class, told apart by setType; types 2, 3 and 4 each get
        // their own fragment.
        switch (type) {
            case 0:
                frag = new OrderTicketsFragment();
                ((OrderTicketsFragment) frag).setType(0);
                break;
            case 1:
                frag = new OrderTicketsFragment();
                ((OrderTicketsFragment) frag).setType(1);
                break;
            case 2:
                frag = new OrderShopItemFragment();
                break;
            case 3:
                frag = new OrderFundingFragment();
                break;
            case 4:
                frag = new OrderMyLotteryReward();
                break;
        }
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.add(R.id.order_page, frag);
        transaction.commit();
        // commit only schedules the transaction, so the visibility hint is set before the fragment
        // is actually attached.
        frag.setUserVisibleHint(true);
    }

    @Override
    public void onPostCreate(Bundle bundle) {
        // These are the same tracing hooks as in ModifyPwdActivity: each one reports the lifecycle
        // event with the class name, then calls super.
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
