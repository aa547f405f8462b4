/*
 * Shows the empty-cart screen, whose one action sends the user back toward the main screen. A
 * click on empty_buy asks AppManager to kill all activities except the main one, then posts a
 * Navigation event with index 3 under the RxBus tag "home". The head back view, when present, just
 * replays that click, so both paths behave the same. The layout id, view setup and header setup
 * are overrides of BaseActivity hooks. The lifecycle overrides report each event to the trace
 * engine by class name and then delegate to the superclass.
 */
package com.minotra.yrpiao.ui.product;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.minotra.yrpiao.R;
import com.minotra.yrpiao.base.AppManager;
import com.minotra.yrpiao.base.BaseActivity;
import com.minotra.yrpiao.base.RxBus;
import com.minotra.yrpiao.event.Navigation;

@NBSInstrumented
public class EmptyCartActivity extends BaseActivity implements TraceFieldInterface {

    @Bind(R.id.empty_buy)
    TextView emptyBuy;

    @Override
    public int getLayoutId() {
        return R.layout.activity_empty_cart;
    }

    @Override
    public void initView() {
        // Whatever listens on the "home" tag decides what index 3 selects; this screen only posts
        // the event after asking for the other activities to be closed.
        emptyBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click handler here is wrapped in onClickEventEnter and onClickEventExit, so
                // the trace engine sees where the handler starts and ends; an early return would
                // need its own exit call.
                NBSEventTraceEngine.onClickEventEnter(v, this);
                AppManager.getInstance().killAllActivityExceptMain();
                Navigation event = new Navigation();
                event.add("index",3);
                RxBus.get().post("home",event);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    @Override
    public void initHeadView() {
        View head = findViewById(R.id.head_back);
        // head_back may be missing from the layout, so the listener is attached only when the view
        // is found.
        if(head != null) {
            head.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    // Reuses the empty_buy handler, so going back also clears the activity stack
                    // and posts the same navigation event.
                    emptyBuy.performClick();
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        NBSEventTraceEngine.onPostCreateEvent(this.getClass().getName());
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onPostResume() {
        NBSEventTraceEngine.onPostResumeEvent(this.getClass().getName());
        super.onPostResume();
    }

    @Override
    public void onStart() {
        // onStart and onStop pass the class name to the application state monitor, so it is told
        // when this activity starts and stops.
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
