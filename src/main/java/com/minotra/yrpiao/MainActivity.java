/*
 * Keeps the five radio buttons, the pager and the shown index in step, with onCheckedChanged as
 * the one place that gates the user tab. A radio click moves the pager. A swipe fires
 * onPageSelected, which checks the matching radio and so also reaches onCheckedChanged. Bus events
 * move the pager the same way, so they pass the same sign-in gate.
 */
package com.minotra.yrpiao;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Bind;

import com.minotra.yrpiao.base.BaseActivity;
import com.minotra.yrpiao.base.RxBus;
import com.minotra.yrpiao.event.Navigation;
import com.minotra.yrpiao.ui.common.LoginHelp;
import com.minotra.yrpiao.ui.concert.ConcertFragment;
import com.minotra.yrpiao.ui.flea.FleaFragment;
import com.minotra.yrpiao.ui.home.HomeFragment;
import com.minotra.yrpiao.ui.login.LoginActivity;
import com.minotra.yrpiao.ui.product.ProductFragment;
import com.minotra.yrpiao.ui.user.UserFragment;
import com.minotra.yrpiao.utils.SPUtils;
import com.umeng.message.PushAgent;

import rx.Observable;
import rx.functions.Action1;

/**
 * Tab host: home, shows, second-hand, goods and user tabs at indexes 0 to 4. The radio buttons and
 * the pager follow each other; the "home" bus event's "index" switches the tab. The user tab needs a
 * sign-in: without one LoginActivity opens and the tab that was showing stays. The "logout" bus
 * event (the server refused the token) drops the saved login and opens LoginActivity, once while
 * someone is signed in; from the user tab it goes home and signs in for that tab.
 */
public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, ViewPager.OnPageChangeListener {

    @Bind(R.id.content_pager)
    ViewPager contentPager;
    @Bind(R.id.radioGroup)
    RadioGroup radioGroup;
    @Bind(R.id.home_radio)
    RadioButton homeRadio;
    @Bind(R.id.concert_radio)
    RadioButton concertRadio;
    @Bind(R.id.mall_radio)
    RadioButton mallRadio;
    @Bind(R.id.wood_radio)
    RadioButton woodRadio;
    @Bind(R.id.user_radio)
    RadioButton userRadio;

    private static final int USER_TAB = 4;

    /**
     * Created once per activity and returned by the adapter by position; their order must match
     * the radios array and USER_TAB.
     */
    private final Fragment[] fragments = {new HomeFragment(), new ConcertFragment(), new FleaFragment(),
            new ProductFragment(), new UserFragment()};
    private RadioButton[] radios;
    private Observable<Navigation> homeObservable;
    private Observable<Navigation> logoutObservable;
    /**
     * Index of the tab last let through onCheckedChanged; it starts at 0.
     */
    private int shown;

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initView() {
        radios = new RadioButton[]{homeRadio, concertRadio, mallRadio, woodRadio, userRadio};
        contentPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments[position];
            }

            @Override
            public int getCount() {
                return fragments.length;
            }
        });
        contentPager.setOnPageChangeListener(this);
        radioGroup.setOnCheckedChangeListener(this);

        homeObservable = RxBus.get().register("home", Navigation.class);
        homeObservable.subscribe(new Action1<Navigation>() {
            @Override
            public void call(Navigation navigation) {
                // The index goes through onPageSelected and onCheckedChanged just like a swipe, so
                // index 4 without a sign-in bounces back.
                contentPager.setCurrentItem((int) navigation.get("index"));
            }
        });

        logoutObservable = RxBus.get().register("logout", Navigation.class);
        logoutObservable.subscribe(new Action1<Navigation>() {
            @Override
            public void call(Navigation navigation) {
                // Skipping when nobody is signed in makes a burst of logout events act only once.
                if (app.getUserInfo() == null) {
                    return;
                }
                SPUtils.remove(getApplicationContext(), "already_login");
                app.setUserInfo(null);
                if (shown == USER_TAB) {
                    // Moving home first runs onCheckedChanged, which sets shown to 0, so the user
                    // tab is not left showing. The request code USER_TAB brings the user tab back
                    // after a sign-in.
                    contentPager.setCurrentItem(0);
                    readyGoForResult(LoginActivity.class, USER_TAB);
                } else {
                    readyGo(LoginActivity.class);
                }
            }
        });

        PushAgent.getInstance(this).enable(new MainActivityRegisterCallback(this));
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        for (int i = 0; i < radios.length; i++) {
            if (radios[i].getId() != checkedId) {
                continue;
            }
            if (i == USER_TAB && !LoginHelp.check(this)) {
                // Checking the previous radio again re-enters this method with that index, which
                // moves the pager back; this undoes a swipe onto the user tab.
                radios[shown].setChecked(true);
                readyGoForResult(LoginActivity.class, USER_TAB);
            } else {
                shown = i;
                contentPager.setCurrentItem(i);
                if (i == USER_TAB) {
                    ((UserFragment) fragments[USER_TAB]).loadDetailUserInfo();
                }
            }
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Checking a radio that is already checked changes nothing, so the setCurrentItem a click
        // triggers does not loop back here.
        radios[position].setChecked(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Going to the user tab through the pager runs the gate again, and this time it passes.
        if (requestCode == USER_TAB && resultCode == RESULT_OK) {
            contentPager.setCurrentItem(USER_TAB);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the two register calls in initView and uses the same tags.
        RxBus.get().unregister("home", homeObservable);
        RxBus.get().unregister("logout", logoutObservable);
    }
}
