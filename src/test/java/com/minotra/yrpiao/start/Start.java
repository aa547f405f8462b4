package com.minotra.yrpiao.start;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.minotra.yrpiao.Host;
import com.minotra.yrpiao.MainActivity;
import com.minotra.yrpiao.R;
import com.minotra.yrpiao.SplashActivity;
import com.minotra.yrpiao.utils.GlobalsUtil;
import com.minotra.yrpiao.utils.SPUtils;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.List;
import java.util.function.Predicate;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The program's start for the tests: the launcher activity, through the splash, into MainActivity. */
final class Start {
    static MainActivity launch() {
        Host.server();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        View skip = splash.findViewById(R.id.splash_skip);
        Host.waitFor(() -> skip.getVisibility() == View.VISIBLE && Host.app().getSysConfig() != null
                && (SPUtils.get(splash, "already_login", "").equals("") || !Host.app().getUserAddresses().isEmpty()));
        skip.performClick();
        return next(splash, MainActivity.class);
    }

    /** The demo user logged in as the login screen leaves it: saved for the splash to restore. */
    static void savedLogin() throws Exception {
        Host.login();
        SPUtils.put(Host.app(), "already_login", GlobalsUtil.convert(Host.app().getUserInfo()));
        Host.app().setUserInfo(null);
        Host.app().setDetailInfo(null);
    }

    /** The view of tab i of the main screen. */
    static View tab(MainActivity main, int i) {
        return main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.content_pager + ":" + i).getView();
    }

    /** Builds the activity that from started last, which must be a cls. */
    static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Rows of the list without its headers. */
    static int rows(PullToRefreshListView list) {
        ListView l = list.getRefreshableView();
        return l.getAdapter().getCount() - l.getHeaderViewsCount();
    }

    /** Taps data row i of the list (its headers come first). */
    static void tapRow(PullToRefreshListView list, int i) {
        ListView l = list.getRefreshableView();
        int position = l.getHeaderViewsCount() + i;
        l.performItemClick(null, position, l.getItemIdAtPosition(position));
    }

    /** A finger pull on the view: up (more) or down (refresh). */
    static void pull(PullToRefreshBase<?> v, boolean up) {
        if (v.getRefreshableView() instanceof ListView) {
            ListView l = (ListView) v.getRefreshableView();
            // to the end it is pulled from (one scroll moves less than the list's height)
            Host.waitFor(() -> {
                l.scrollListBy(up ? 100000 : -100000);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                return !l.canScrollVertically(up ? 1 : -1);
            });
        }
        long t = SystemClock.uptimeMillis();
        float[] ys = up ? new float[]{400, 300, 100, 100} : new float[]{100, 200, 400, 400};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 4; i++) {
            MotionEvent e = MotionEvent.obtain(t, t, actions[i], 50, ys[i], 0);
            v.dispatchTouchEvent(e);
            e.recycle();
        }
    }

    /** The requests the server got after the first n of its log. */
    static String requestsSince(int n) {
        List<String> log = Host.server().log();
        return log.subList(n, log.size()).toString();
    }

    /** The server's stored items of a list that match. */
    static List<JsonObject> stored(String list, Predicate<JsonObject> filter) {
        return Host.server().store().list(list, filter);
    }

    static String id(JsonObject item) {
        return item.get("id").getAsString();
    }

    private Start() {
    }
}
