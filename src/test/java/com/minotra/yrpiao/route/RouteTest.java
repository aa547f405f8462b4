/*
 * push replaces the shadow task list so that the top activity is either MainActivity or a
 * launcher. It then hands custom JSON to the click handler the app registered with the push SDK.
 * started pops the next intent the application started and checks its class. With MainActivity on
 * top, LANMU pushes move the existing pager or open list screens. From the launcher, pushes
 * restart MainActivity or open detail screens that carry a push extra. The splash tests serve an
 * image from the test server, change the stored splash record in place and restore it afterward.
 */
package com.minotra.yrpiao.route;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.minotra.yrpiao.Host;
import com.minotra.yrpiao.MainActivity;
import com.minotra.yrpiao.R;
import com.minotra.yrpiao.SplashActivity;
import com.minotra.yrpiao.YiruApppliction;
import com.minotra.yrpiao.base.AppManager;
import com.minotra.yrpiao.ui.common.HtmlActivity;
import com.minotra.yrpiao.ui.home.FreeTicketActivity;
import com.minotra.yrpiao.ui.home.FreeTicketDetailActivity;
import com.minotra.yrpiao.ui.home.FundingTicketActivity;
import com.minotra.yrpiao.ui.home.FundingTicketDetailActivity;
import com.minotra.yrpiao.ui.home.HotTicketActivity;
import com.minotra.yrpiao.ui.home.LotteryActivity;
import com.minotra.yrpiao.ui.home.LotteryTicketDetailActivity;
import com.minotra.yrpiao.ui.home.MatchTicketActivity;
import com.minotra.yrpiao.ui.home.MatchTicketDetailActivity;
import com.minotra.yrpiao.ui.home.MemberActivity;
import com.minotra.yrpiao.ui.home.NewActivity;
import com.minotra.yrpiao.ui.home.RecommendTicketActivity;
import com.minotra.yrpiao.ui.home.TicketDetailActivity;
import com.minotra.yrpiao.ui.product.ProductDetailActivity;
import com.minotra.yrpiao.ui.user.AllOrderActivity;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Collections;

import server.ApiServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Push clicks, the splash ad and home banners, routed by the type their data carries. */
@RunWith(RobolectricTestRunner.class)
public class RouteTest {
    /**
     * The launcher as top task makes the app look as if it runs in the background.
     */
    private static final String HOME = "com.android.launcher3.Launcher";
    private final YiruApppliction app = Host.app();

    /** The SDK's click: the top task is topActivity, the custom JSON goes to the handler the app registered. */
    private void push(String topActivity, String json) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, topActivity);
        // The handler can only tell foreground from background through this single task, so every
        // push sets it anew.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        UMessage message = new UMessage();
        message.custom = json;
        // Calls the handler directly, as the SDK would on a notification click, with no real
        // notification posted.
        PushAgent.getInstance(app).getNotificationClickHandler().dealWithCustomAction(app, message);
    }

    /**
     * Built by concatenation, so type and relatedInfo must hold no quotes or backslashes. For
     * example, json("SAISHI", "1") gives {"title":"t","type":"SAISHI","related_info":"1"}.
     */
    private static String json(String type, String relatedInfo) {
        return "{\"title\":\"t\",\"type\":\"" + type + "\",\"related_info\":\"" + relatedInfo + "\"}";
    }

    private Intent started(Class<?> cls) {
        // getNextStartedActivity removes what it returns, so successive calls check starts in
        // order. When nothing was started, this fails with a NullPointerException rather than an
        // assertion.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void tabPushSwitchesTheHomeTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = main.findViewById(R.id.content_pager);
        push(MainActivity.class.getName(), json("LANMU", "YANCHANGHUI"));
        // In the foreground a LANMU push starts no screen and only moves the pager, here to index
        // 1.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(1, pager.getCurrentItem());
        push(HOME, json("LANMU", "ZHOUBIANZHENGPIN"));
        // From the background MainActivity is started again, yet the pager of the instance already
        // built still moves.
        started(MainActivity.class);
        assertEquals(3, pager.getCurrentItem());
        push(HOME, json("LANMU", "ZHENGPINTUIJIAN"));
        started(MainActivity.class);
        assertTrue(((RadioButton) main.findViewById(R.id.wood_radio)).isChecked());
    }

    @Test
    public void linkPushOpensTheWebPage() {
        push(MainActivity.class.getName(), "{\"title\":\"购票须知\",\"type\":\"LIANJIE\",\"url\":\"http://127.0.0.1:1/notice.html\"}");
        Intent intent = started(HtmlActivity.class);
        // The link opened in the foreground carries no push extra, while the one opened from the
        // background below does.
        assertFalse(intent.hasExtra("push"));
        assertEquals("购票须知", intent.getStringExtra("title"));
        assertEquals("http://127.0.0.1:1/notice.html", intent.getStringExtra("url"));
        // in the background an event opens its page from related_info
        push(HOME, json("HUODONG", "http://127.0.0.1:1/activity1.html"));
        intent = started(HtmlActivity.class);
        assertTrue(intent.getBooleanExtra("push", false));
        assertEquals("http://127.0.0.1:1/activity1.html", intent.getStringExtra("url"));
    }

    @Test
    public void detailPushOpensTheItemFromItsId() {
        // Each row holds the push type, the related_info id, the expected detail screen and the
        // name that screen must show once its item loads.
        Object[][] routes = {
                {"MENPIAO", "1", TicketDetailActivity.class, "夏日演唱会"},
                {"ERSHOUPIAO", "7", TicketDetailActivity.class, "夏日演唱会 转让"},
                {"MIANFEIPIAO", "5", FreeTicketDetailActivity.class, "新人音乐会(免费)"},
                {"CHOUJIANG", "1", LotteryTicketDetailActivity.class, "演唱会门票抽奖"},
                {"ZHONGCHOU", "1", FundingTicketDetailActivity.class, "原创音乐剧众筹"},
                {"SAISHI", "1", MatchTicketDetailActivity.class, "歌唱比赛"}};
        for (Object[] route : routes) {
            push(HOME, json((String) route[0], (String) route[1]));
            Intent intent = started((Class<?>) route[2]);
            assertTrue(intent.getBooleanExtra("push", false));
            // The screen is built from the intent the push produced, so the expected name
            // appearing shows that the intent carried the right id.
            Activity screen = Robolectric.buildActivity((Class<? extends Activity>) route[2], intent).setup().get();
            Host.waitFor(() -> route[3].equals(text(screen, R.id.ticket_name)));
        }
        push(HOME, json("SHANGPIN", "2"));
        Activity product = Robolectric.buildActivity(ProductDetailActivity.class, started(ProductDetailActivity.class)).setup().get();
        // The goods detail is recognised by its price text instead of a ticket name.
        Host.waitFor(() -> text(product, R.id.product_price).contains("9.90"));
    }

    @Test
    public void listPushOpensTheList() {
        // Each row pairs a LANMU related_info value with the list screen it opens while
        // MainActivity is on top.
        Object[][] routes = {
                {"ZUIXINHUODONG", NewActivity.class}, {"QIANGSHOUPIAO", HotTicketActivity.class},
                {"JINGCAITUIJIAN", RecommendTicketActivity.class}, {"MIANFEIPIAO", FreeTicketActivity.class},
                {"XINGYUNCHOUJIANG", LotteryActivity.class}, {"ZHONGCHOUYANCHU", FundingTicketActivity.class},
                {"HUIYUANTEQUAN", MemberActivity.class}, {"WODEMENPAIO", AllOrderActivity.class},
                {"SAISHI", MatchTicketActivity.class}};
        for (Object[] route : routes) {
            push(MainActivity.class.getName(), json("LANMU", (String) route[0]));
            started((Class<?>) route[1]);
        }
        // HUODONG with an empty related_info opens the event list rather than a web page.
        push(MainActivity.class.getName(), json("HUODONG", ""));
        started(NewActivity.class);
    }

    /** With the stored ad's picture served, the program starts at the splash alone, and the ad is tapped once it shows. */
    private SplashActivity tapSplashAd(JsonObject ad) throws Exception {
        ApiServer server = Host.server();
        // The path is relative to the working directory, so the test must run from the module
        // root.
        server.file("img/splash.jpg", Files.readAllBytes(Paths.get("src/main/res/drawable/banner_page_indicator.png")));
        // The stored ad is changed in place, which is why both splash tests restore it in finally.
        ad.addProperty("pic", server.baseUrl() + "img/splash.jpg");
        // the screens of earlier tests closed: no main screen runs
        AppManager.getInstance().killAllActivityExcept(null);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        View img = splash.findViewById(R.id.splash_img);
        Host.waitFor(img::isEnabled);
        img.performClick();
        return splash;
    }

    @Test
    public void splashAdTapOpensTheAdOnce() throws Exception {
        JsonObject ad = Host.server().store().obj("splash");
        // The original picture url, kept so it can be restored.
        String pic = ad.get("pic").getAsString();
        try {
            SplashActivity splash = tapSplashAd(ad);
            Intent intent = started(TicketDetailActivity.class);
            // The stored ad's related id goes into the ticket extra.
            assertEquals("1", intent.getStringExtra("ticket"));
            assertTrue(splash.isFinishing());
            // Four more seconds on the main looper pass without another start, so the tap opened
            // exactly one screen.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
            assertNull(shadowOf(app).getNextStartedActivity());
            // closing the ad's screen leads to the main screen, unless that runs
            Robolectric.buildActivity(TicketDetailActivity.class, intent).setup().get().findViewById(R.id.head_back).performClick();
            started(MainActivity.class);
            // With a MainActivity set up, the second back press below must only finish the detail
            // screen.
            Robolectric.buildActivity(MainActivity.class).setup();
            TicketDetailActivity again = Robolectric.buildActivity(TicketDetailActivity.class, intent).setup().get();
            again.onBackPressed();
            assertTrue(again.isFinishing());
            assertNull(shadowOf(app).getNextStartedActivity());
        } finally {
            ad.addProperty("pic", pic);
        }
    }

    @Test
    public void splashColumnAdOpensTheMainScreenInPlaceOfTheSplash() throws Exception {
        JsonObject ad = Host.server().store().obj("splash");
        // The copy keeps every original property, including pic, because type, related_info and
        // pic are all overwritten in the store.
        JsonObject was = ad.deepCopy();
        ad.addProperty("type", "LANMU");
        ad.addProperty("related_info", "ZHENGPINTUIJIAN");
        try {
            SplashActivity splash = tapSplashAd(ad);
            started(MainActivity.class);
            assertTrue(splash.isFinishing());
        } finally {
            // add replaces each changed key with its saved value.
            for (String k : was.keySet()) ad.add(k, was.get(k));
        }
    }

    @Test
    public void homeBannerTapOpensItsTarget() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The array slot lets the polling lambda hand the banner's page group out.
        ViewGroup[] pages = new ViewGroup[1];
        Host.waitFor(() -> {
            ViewGroup banner = main.findViewById(R.id.imgBanner);
            // The banner and its page group appear only after the home data loads, so both null
            // and empty are waited out.
            pages[0] = banner == null ? null : (ViewGroup) banner.getChildAt(0);
            return pages[0] != null && pages[0].getChildCount() > 0;
        });
        pages[0].getChildAt(0).performClick();
        // The first banner page targets ticket 1.
        assertEquals("1", started(TicketDetailActivity.class).getStringExtra("ticket"));
    }
}
