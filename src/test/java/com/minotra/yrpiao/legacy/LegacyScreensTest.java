/*
 * Opens the older program's screens with Robolectric, starting each the way its callers do and
 * with a fixed login, city and location fix. At class level, the JVM proxy properties send every
 * outside http and https request to a closed port on 127.0.0.1. As a result, each screen that
 * fetches data ends in its error panel. The sweep test opens every screen and then waits for those
 * panels together. The other tests call a screen's onSuccess directly with beans built here, or
 * drive a WebView's client.
 */
package com.minotra.yrpiao.legacy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.minotra.sharedme.AppContext;
import com.minotra.sharedme.bean.Address;
import com.minotra.sharedme.bean.AppVersion;
import com.minotra.sharedme.bean.BusinessDetail_Focus;
import com.minotra.sharedme.bean.City;
import com.minotra.sharedme.bean.Goods;
import com.minotra.sharedme.bean.OrderInfo;
import com.minotra.sharedme.bean.OrderTotal;
import com.minotra.sharedme.bean.User;
import com.minotra.sharedme.view.LoadingView;
import com.minotra.yrpiao.R;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.Serializable;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The older program's screens, started as their callers start them; its server (HttpClent's fixed https base) is reached only through a closed port on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class LegacyScreensTest {
    /**
     * Both schemes get the same proxy host and port, and both are cleared again after the class.
     */
    private static final String[] SCHEMES = {"http", "https"};

    /** Sends every outside http(s) address to a closed local port, so nothing leaves 127.0.0.1. */
    @BeforeClass
    public static void noOutside() throws Exception {
        // Port 0 picks a free port, and closing the socket at once leaves a port with no listener,
        // so proxied connections fail.
        ServerSocket s = new ServerSocket(0);
        s.close();
        for (String k : SCHEMES) {
            System.setProperty(k + ".proxyHost", "127.0.0.1");
            System.setProperty(k + ".proxyPort", String.valueOf(s.getLocalPort()));
        }
    }

    @AfterClass
    public static void restore() {
        // Clears the properties so later classes in the same JVM connect without the proxy.
        for (String k : SCHEMES) {
            System.clearProperty(k + ".proxyHost");
            System.clearProperty(k + ".proxyPort");
        }
    }

    /** A logged-in user, a current city and a location fix, as the older app has them after its home screen. */
    @Before
    public void loggedIn() {
        // AppContext is set up before its static user and city are replaced, so this state is what
        // the screens read.
        AppContext.init(RuntimeEnvironment.getApplication());
        AppContext.user = new User();
        AppContext.user.user_id = "7";
        AppContext.user.sso_token = "t";
        AppContext.mCurrCity = new City();
        AppContext.mCurrCity.code = AppContext.mCurrCity.name = "深圳";
        // Every screen sees this location as the current fix.
        LocationClient.setFix(new BDLocation(22.5, 114.0, "深圳市", 161));
    }

    /**
     * Takes extras as name/value pairs. Names must be Strings and values Serializable, and an odd
     * count fails on extras[n + 1]. setup() runs the screen through create, start and resume.
     */
    static <T extends Activity> T open(Class<T> cls, Object... extras) {
        Bundle b = new Bundle();
        for (int n = 0; n < extras.length; n += 2) b.putSerializable((String) extras[n], (Serializable) extras[n + 1]);
        return Robolectric.buildActivity(cls, new Intent(RuntimeEnvironment.getApplication(), cls).putExtras(b)).setup().get();
    }

    /** Runs the main looper, its clock included, until every panel shows an error or 10 s pass. */
    static void waitForErrors(ArrayList<LoadingView> panels) throws InterruptedException {
        // Each pass moves the main looper's clock on by 500 ms and runs what is due, then sleeps
        // 50 ms of real time so background requests can fail. After 10 s the method returns
        // without throwing, and the caller's asserts name the screen that did not fail.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            boolean all = true;
            // &= keeps false once any panel is not in error. An empty list counts as all done on
            // the first pass.
            for (LoadingView v : panels) all &= v.mCurrStatus == LoadingView.STATUS_ERROR;
            if (all) return;
        }
    }

    static Goods goods() {
        Goods g = new Goods();
        g.goods_id = 2;
        g.product_id = 3;
        g.type = 1;
        // The two name parts are shown joined as 双人套餐 on the preview screen.
        g.goods_name = new ArrayList<String>(Arrays.asList("双人", "套餐"));
        return g;
    }

    static ArrayList<BusinessDetail_Focus> focus(String... titles) {
        ArrayList<BusinessDetail_Focus> list = new ArrayList<BusinessDetail_Focus>();
        for (String t : titles) {
            BusinessDetail_Focus f = new BusinessDetail_Focus();
            f.title = t;
            // The images point at a file path that does not exist, so loading them needs no
            // network.
            f.pic_url = "file:///nowhere/" + t + ".jpg";
            list.add(f);
        }
        return list;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void everyScreenOpensWithItsTitleBarAndServerScreensShowTheirErrorPanel() throws Exception {
        // Prefixes of the sharedme and yrpiao activity packages, joined to the short class names
        // below.
        String s = "com.minotra.sharedme.", y = "com.minotra.yrpiao.activity.";
        // Each row holds the class name first and then the extras as name/value pairs for open.
        Object[][] screens = {
            {s + "Main2Activity"}, {s + "impl.WebViewActivity", "url", "about:blank", "title", "T"},
            {s + "activity.ActivityDetailAct", "aac_id", 5, "from", "notification"}, {s + "activity.ActivityStoreAct", "aac_id", 5},
            {s + "business.BusinessCommentAct", "id", 4, "ACTION", 0}, {s + "business.BusinessDetailAct", "id", 4},
            {s + "business.BusinessFocusImageAct", "Focuses", focus("a"), "Index", 0},
            {s + "business.BusinessListAct", "ACTION", 0, "cate", 11}, {s + "business.BusinessListMapAct"},
            {s + "business.BusinessMapAct"}, {s + "business.BusinessProductAct", "id", 4},
            {s + "business.BusinessSendCommentAct", "id", 4}, {s + "goods.GoodsDetailAct", "goods", goods()},
            {s + "goods.GoodsPreviewAct", "goods", goods()}, {s + "usercenter.BrowseRecordAct"},
            {s + "usercenter.EditNameAct", "name", "N"}, {s + "usercenter.FavourateAct"}, {s + "usercenter.FeedbackAct"},
            {s + "usercenter.InviteFriends"}, {s + "usercenter.LoginAct"}, {s + "usercenter.MineCouponAct"},
            {s + "usercenter.MoreAct"}, {s + "usercenter.MyCommentAct"}, {s + "usercenter.MyFriendsListAct"},
            {s + "usercenter.ReSetPassWord", "invCode", "1", "mobile", "2"},
            {s + "usercenter.UserDynamicAct", "friend_id", "9", "title", "F"}, {s + "usercenter.UserInfoAct"},
            {y + "AddressListAct", "is_select_address", true}, {y + "EditAddressAct", "address", new Address()},
            {y + "OrderConfirmAct"}, {y + "OrderDetailAct", "order_id", 8}, {y + "OrderListAct"},
            {y + "PiaoDetailAct", "goods_id", "3", "type", 0}, {y + "RiliAct"}, {y + "SearchAct"}, {y + "SelectCityAct"},
            {y + "SelectPiaoAct", "goods_id", "3", "type", 0}, {y + "WishListAct"}, {y + "YRHomeAct"},
            {"com.zxing.activity.ScanResultAct", "result", "R"},
        };
        // the screens that load from the server show its error in their panel
        List<String> served = Arrays.asList("ActivityStoreAct", "BusinessCommentAct", "BusinessDetailAct",
                "BusinessListAct", "GoodsDetailAct", "BrowseRecordAct", "MineCouponAct", "AddressListAct", "OrderConfirmAct",
                "OrderDetailAct", "OrderListAct", "PiaoDetailAct", "RiliAct", "SearchAct", "SelectPiaoAct", "WishListAct");
        ArrayList<LoadingView> panels = new ArrayList<LoadingView>();
        for (Object[] screen : screens) {
            // The screen is loaded by name and opened with the rest of its row as extras.
            Activity a = open((Class<Activity>) Class.forName((String) screen[0]), Arrays.copyOfRange(screen, 1, screen.length));
            // the map screens draw their own bar (back button) in place of the shared one
            assertTrue(screen[0] + " title bar", a.findViewById(R.id.titleBar) != null || a.findViewById(R.id.btn_back) != null);
            // Screens use one of two ids for their loading panel, so the second id is tried when
            // the first is missing.
            LoadingView v = a.findViewById(R.id.loadingview);
            if (v == null) v = a.findViewById(R.id.unexpiredLoading);
            // Only the screens in served must have a panel. The others are checked for their title
            // bar alone.
            if (served.contains(a.getClass().getSimpleName())) {
                assertNotNull(screen[0] + " error panel", v);
                panels.add(v);
            }
        }
        // All panels are awaited together after every screen has been opened, so their requests
        // fail in the same window.
        waitForErrors(panels);
        for (LoadingView v : panels) {
            // The message names the screen whose panel did not reach the error state.
            assertEquals(v.getContext().getClass().getSimpleName(), LoadingView.STATUS_ERROR, v.mCurrStatus);
            assertEquals("网络不给力，点击重新加载", ((TextView) v.findViewById(R.id.tip_text)).getText().toString());
        }
    }

    @Test
    public void editNameReturnsTheEditedName() {
        Activity a = open(com.minotra.sharedme.usercenter.EditNameAct.class, "name", "张三");
        ((TextView) a.findViewById(R.id.editName)).setText("李四");
        a.findViewById(R.id.btnRight2).performClick();
        assertEquals("李四", shadowOf(a).getResultIntent().getStringExtra("name"));
    }

    @Test
    public void goodsPreviewShowsTheCoupon() {
        Activity a = open(com.minotra.sharedme.goods.GoodsPreviewAct.class, "goods", goods());
        assertEquals("双人套餐", ((TextView) a.findViewById(R.id.goods_name)).getText().toString());
    }

    @Test
    public void focusImagesOpenAtTheGivenIndex() {
        // Index 1 opens on the second focus, so the title shows 大堂 rather than 门头.
        Activity a = open(com.minotra.sharedme.business.BusinessFocusImageAct.class, "Focuses", focus("门头", "大堂"), "Index", 1);
        assertEquals("大堂", ((TextView) a.findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void aCompletedOrderShowsItsStatus() {
        com.minotra.yrpiao.activity.OrderDetailAct detail = open(com.minotra.yrpiao.activity.OrderDetailAct.class, "order_id", 8);
        OrderInfo order = new OrderInfo();
        order.order_status_id = 5;
        // The order is built here with status 5 and three empty totals, and onSuccess is called
        // directly with no request.
        order.totals = new ArrayList<OrderTotal>(Arrays.asList(new OrderTotal(), new OrderTotal(), new OrderTotal()));
        detail.onSuccess(order);
        ImageView status = detail.findViewById(R.id.order_status_imageview);
        // The status image must be the one created from yr_order_ok.
        assertEquals(R.drawable.yr_order_ok, shadowOf(status.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void theServicePhoneComesFromTheServerWhenNoUpdateIsDue() {
        com.minotra.sharedme.usercenter.MoreAct more = open(com.minotra.sharedme.usercenter.MoreAct.class);
        AppVersion current = new AppVersion();
        // With version "0" the test expects no update to be due, so the screen shows the service
        // phone from the answer.
        current.version = "0";
        current.service_phone = "4001234567";
        more.onSuccess(current);
        assertEquals("4001234567", ((TextView) more.findViewById(R.id.service_phone_textview)).getText().toString());
    }

    @Test
    public void webScreensLoadTheirPagesAndRedirect() {
        WebView w = (WebView) open(com.minotra.sharedme.activity.ActivityDetailAct.class, "aac_id", 5).findViewById(R.id.webView);
        // The loaded URL carries aac_id 5 and the user id 7 set up in loggedIn.
        assertTrue(shadowOf(w).getLastLoadedUrl().contains("aac_id=5&plat=android&user_id=7"));
        // the user's status goes to the page the screen opened, not to one on another host
        shadowOf(w).getWebViewClient().shouldOverrideUrlLoading(w, "objc://userstatus?callback=cb");
        // The callback named in the request gets 7, the logged-in user's id, as its first
        // argument.
        assertTrue(shadowOf(w).getLastLoadedUrl().startsWith("javascript:cb(7,"));
        // After a page on another host loads, the same request must leave that page as the last
        // loaded URL.
        w.loadUrl("http://elsewhere.example/");
        shadowOf(w).getWebViewClient().shouldOverrideUrlLoading(w, "objc://userstatus?callback=cb");
        assertEquals("http://elsewhere.example/", shadowOf(w).getLastLoadedUrl());
        w = (WebView) open(com.minotra.sharedme.usercenter.UserDynamicAct.class, "friend_id", "9", "title", "F").findViewById(R.id.webView);
        // The friend's page URL carries friend_id 9.
        assertTrue(shadowOf(w).getLastLoadedUrl().contains("friend_id=9&plat=android"));
        Activity a = open(com.minotra.sharedme.impl.WebViewActivity.class, "url", "about:blank", "title", "T");
        w = (WebView) a.findViewById(R.id.webView);
        assertEquals("about:blank", shadowOf(w).getLastLoadedUrl());
        // A store redirect with id 4 starts BusinessDetailAct, passing 4 as an int extra.
        shadowOf(w).getWebViewClient().shouldOverrideUrlLoading(w, "objc://redirect?type=store&id=4");
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(com.minotra.sharedme.business.BusinessDetailAct.class.getName(), next.getComponent().getClassName());
        assertEquals(4, next.getIntExtra("id", -1));
    }
}
