/*
 * Shows orders in four pages under a tab indicator: OrderTicketsFragment pages of type 0 and 1, an
 * OrderFundingFragment and an OrderShopItemFragment. setupTab builds the fragment list, the
 * matching tab titles and a pager adapter over that list. It then links the two widgets both ways,
 * so a tab change moves the pager and a page selection moves the tab. The first tab is selected by
 * a runnable posted to the indicator, so it runs later from the message queue rather than during
 * initView. The lifecycle overrides report to the tracing classes before calling the superclass.
 */
package com.minotra.yrpiao.ui.user;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import butterknife.Bind;

import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.minotra.yrpiao.R;
import com.minotra.yrpiao.base.BaseActivity;
import com.minotra.yrpiao.view.FixedSpeedScroller;
import com.minotra.yrpiao.view.TabIndicatorView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class AllOrderActivity extends BaseActivity implements TraceFieldInterface {
    Runnable firstShow;
    @Bind(R.id.order_tab)
    TabIndicatorView orderTab;
    @Bind(R.id.order_page)
    ViewPager orderPage;

    /**
     * Pages in tab order; the adapter reads its count and items straight from this list, so the
     * tabs and fragments must keep the same length and order.
     */
    List<Fragment> fragments = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_all_order;
    }

    @Override
    public void initView() {
        setupTab();
    }

    private void setupTab() {
        // Cleared first so that calling setupTab again does not append a second set of four pages.
        fragments.clear();
        OrderTicketsFragment ticketsFragment = new OrderTicketsFragment();
        ticketsFragment.setType(0);
        fragments.add(ticketsFragment);

        OrderTicketsFragment secondHandTicketsFragment = new OrderTicketsFragment();
        secondHandTicketsFragment.setType(1);
        fragments.add(secondHandTicketsFragment);

        fragments.add(new OrderFundingFragment());
        fragments.add(new OrderShopItemFragment());
        // Titles match the fragments by index: position 0 is the type-0 ticket page, and position
        // 3 is the shop item page.
        List<String> tabs = new ArrayList<>();
        tabs.add("门票");
        tabs.add("二手票");
        tabs.add("众筹");
        tabs.add("商品");

        orderTab.setupLayout(tabs);

        orderTab.setOnIndicateChangeListener(new TabIndicatorView.OnIndicateChangeListener() {
            @Override
            public void onTabChanged(int position) {
                orderPage.setCurrentItem(position);
            }
        });
        firstShow = new Runnable() {
            @Override
            public void run() {
                orderTab.setCurrentTab(0);
                orderTab.removeCallbacks(firstShow);
            }
        };
        orderTab.post(firstShow);

        orderPage.setAdapter(new ViewPagerAdapter(getSupportFragmentManager()));
        // Replaces ViewPager's private mScroller field with a FixedSpeedScroller by reflection; if
        // the field is missing or inaccessible the exception is swallowed and the pager keeps its
        // default scroller.
        try {
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            FixedSpeedScroller scroller = new FixedSpeedScroller(orderPage.getContext());
            field.set(orderPage, scroller);
        } catch (Exception e) {
        }
        orderPage.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                NBSEventTraceEngine.onPageSelectedEnter(position, this);
                // Keeps the indicator on the page the user swiped to, mirroring the tab-to-pager
                // link set above.
                orderTab.setCurrentTab(position);
                NBSEventTraceEngine.onPageSelectedExit();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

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

    /**
     * Adapter over the shared fragments list, so the page count and order follow that list.
     */
    private class ViewPagerAdapter extends FragmentPagerAdapter {

        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }
}
