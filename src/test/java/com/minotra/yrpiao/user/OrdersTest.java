/*
 * Robolectric tests for the order lists and order detail screens, run at a height where every
 * seeded order row is laid out. Each test logs in, builds a screen through start and finds rows by
 * trade number. It then presses a row's action button or taps the row and reads the next started
 * intent to see where it leads: the pay result screen with a type constant, a lottery ticket, a
 * ticket detail, a WeChat pay entry or a match result. Some steps idle the main looper for a
 * second so a row's next redraw runs, and then check that the row kept its new state. The WeChat
 * test adds copies of seed orders to the server's store before opening their details.
 */
package com.minotra.yrpiao.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.minotra.yrpiao.Host;
import com.minotra.yrpiao.R;
import com.minotra.yrpiao.base.RxBus;
import com.minotra.yrpiao.config.Constants;
import com.minotra.yrpiao.entity.OrderInfo;
import com.minotra.yrpiao.event.Navigation;
import com.minotra.yrpiao.ui.common.PayStatusActivity;
import com.minotra.yrpiao.ui.home.LotteryTicketDetailActivity;
import com.minotra.yrpiao.ui.home.MatchResultActivity;
import com.minotra.yrpiao.ui.user.AllOrderActivity;
import com.minotra.yrpiao.ui.user.OrderActivity;
import com.minotra.yrpiao.ui.user.OrderFundingDetailActivity;
import com.minotra.yrpiao.ui.user.OrderShopItemDetailActivity;
import com.minotra.yrpiao.ui.user.OrderTicketDetailActivity;
import com.minotra.yrpiao.ui.user.UserMatchOrderActivity;
import com.minotra.yrpiao.utils.TimeUtils;
import com.minotra.yrpiao.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// tall enough to show every order row
@Config(qualifiers = "h1200dp")
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {
    /**
     * Logs in first, then sets the screen class on the caller's intent so that its extras become
     * the launch extras.
     */
    private static <T extends Activity> T start(Class<T> screen, Intent extras) {
        Host.login();
        return Robolectric.buildActivity(screen, extras.setClass(Host.app(), screen)).setup().get();
    }

    private static ListView list(Activity a) {
        return ((PullToRefreshListView) a.findViewById(R.id.content_list)).getRefreshableView();
    }

    /**
     * The last click time is cleared before each press, so back-to-back presses in one test are
     * each handled.
     */
    private static void act(View row) {
        TimeUtils.resetLastClickTime();
        row.findViewById(R.id.order_action).performClick();
    }

    @Test
    public void goodsRowsPayRefundAndConfirm() {
        // Type 2 is the goods list; PayStatusTest expects this same type when a goods payment
        // opens its orders.
        OrderActivity a = start(OrderActivity.class, new Intent().putExtra("title", "商品").putExtra("type", 2));
        act(Ui.row(list(a), "trade_no", "G100010"));
        // the pay stand-in answers unpaid
        Intent result = Ui.next(a);
        assertEquals(PayStatusActivity.class.getName(), result.getComponent().getClassName());
        // Status 2 is the failed result that PayStatusTest opens with open(2, ...).
        assertEquals(2, result.getIntExtra("status", 0));
        assertEquals(Constants.PRODUCT, result.getIntExtra("type", -1));
        // paid on a second try: the row stays paid through the countdown's next redraw
        RxBus.get().post("shop_repay_1", new Navigation().add("status", 1));
        // One second of main-looper time lets the countdown redraw the rows before the state is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("已付款", Ui.text(Ui.row(list(a), "trade_no", "G100010"), R.id.order_text));
        View shipped = Ui.row(list(a), "trade_no", "G100012");
        assertEquals("已发货", Ui.text(shipped, R.id.order_text));
        act(shipped);
        // Confirming receipt changes the shipped row once the server answers, so the label is
        // polled.
        Ui.waitText(shipped, R.id.order_text, "已完成");
        View paid = Ui.row(list(a), "trade_no", "G100011");
        assertEquals("9.90", Ui.text(paid, R.id.product_price));
        // Pressing the action on a paid row asks for a refund, and the row then shows refund in
        // progress.
        act(paid);
        Ui.waitText(paid, R.id.order_text, "退款处理中");
        // and so do the confirmed and the refunded rows
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Ui.waitText(Ui.row(list(a), "trade_no", "G100012"), R.id.order_text, "已完成");
        Ui.waitText(Ui.row(list(a), "trade_no", "G100011"), R.id.order_text, "退款处理中");
    }

    @Test
    public void fundingRowWithinItsTimePays() {
        // Type 3 is the crowdfunding list, whose unpaid row still has time left to pay.
        OrderActivity a = start(OrderActivity.class, new Intent().putExtra("title", "众筹").putExtra("type", 3));
        View unpaid = Ui.row(list(a), "trade_no", "Z100008");
        assertEquals("待付款", Ui.text(unpaid, R.id.order_text));
        // time_left counts seconds: minutes of the 30 are left
        assertFalse(Ui.text(unpaid, R.id.order_time).startsWith("剩余00分"));
        act(unpaid);
        Intent result = Ui.next(a);
        assertEquals(PayStatusActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(Constants.FUNDING, result.getIntExtra("type", -1));
    }

    @Test
    public void allOrdersTicketRowOpensItsDetail() {
        AllOrderActivity a = start(AllOrderActivity.class, new Intent());
        ListView tickets = list(a);
        View row = Ui.row(tickets, "trade_no", "T100003");
        assertEquals("已发货", Ui.text(row, R.id.order_text));
        // On the all-orders screen the ticket list lives in a fragment, so its detail is started
        // for a result.
        Ui.tap(tickets, row);
        ShadowActivity.IntentForResult detail = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(OrderTicketDetailActivity.class.getName(), detail.intent.getComponent().getClassName());
        assertEquals("T100003", detail.intent.getStringExtra("trade_no"));
        // a fragment's request code carries its index in the upper bits
        assertEquals(1, detail.requestCode & 0xffff);
    }

    @Test
    public void lotteryRowsPayOrOpenTheDraw() {
        OrderActivity a = start(OrderActivity.class, new Intent().putExtra("title", "我的抽奖").putExtra("type", 4));
        // A lottery row that opens its draw passes the ticket value on, while the unpaid row leads
        // to payment.
        Ui.tap(list(a), Ui.row(list(a), "trade_no", "L100014"));
        Intent draw = Ui.next(a);
        assertEquals(LotteryTicketDetailActivity.class.getName(), draw.getComponent().getClassName());
        assertEquals("2", draw.getStringExtra("ticket"));
        Ui.tap(list(a), Ui.row(list(a), "trade_no", "L100013"));
        Intent result = Ui.next(a);
        assertEquals(PayStatusActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(Constants.LOTTERY, result.getIntExtra("type", -1));
    }

    @Test
    public void detailsShowStateAndAct() {
        OrderFundingDetailActivity funding = start(OrderFundingDetailActivity.class,
                new Intent().putExtra("type", "crowdfunding").putExtra("trade_no", "Z100008"));
        // The countdown text appears only once the order has loaded, so paying waits for it.
        Host.waitFor(() -> Ui.text(funding.getWindow().getDecorView(), R.id.order_rest_time).startsWith("剩余"));
        TimeUtils.resetLastClickTime();
        funding.findViewById(R.id.order_detail_pay).performClick();
        // Paying starts the result screen asynchronously; peek checks for it without consuming it,
        // so get can still read it.
        Host.waitFor(() -> shadowOf(funding).peekNextStartedActivityForResult() != null);
        Intent result = shadowOf(funding).getNextStartedActivityForResult().intent;
        assertEquals(PayStatusActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(Constants.FUNDING, result.getIntExtra("type", -1));

        OrderTicketDetailActivity ticket = start(OrderTicketDetailActivity.class,
                new Intent().putExtra("type", "ticket").putExtra("trade_no", "T100002"));
        View screen = ticket.getWindow().getDecorView();
        Ui.waitText(screen, R.id.trade_no, "订单号：T100002");
        assertEquals("支付宝", Ui.text(screen, R.id.order_detail_pay_type));
        assertEquals(View.VISIBLE, ticket.findViewById(R.id.status_1).getVisibility());
        TimeUtils.resetLastClickTime();
        // Cancelling must move the ticket's status display to the fourth state once the server
        // answers.
        ticket.findViewById(R.id.order_detail_pay_cancel).performClick();
        Host.waitFor(() -> ticket.findViewById(R.id.status_4).getVisibility() == View.VISIBLE);

        OrderShopItemDetailActivity goods = start(OrderShopItemDetailActivity.class,
                new Intent().putExtra("type", "goods").putExtra("trade_no", "G100010"));
        Ui.waitText(goods.getWindow().getDecorView(), R.id.product_name, "演唱会T恤");
        // goods_price is the line total of its 2 pieces
        assertEquals("99.00", Ui.text(goods.getWindow().getDecorView(), R.id.product_price));
        assertEquals("198.00", Ui.text(goods.getWindow().getDecorView(), R.id.product_total));
    }

    /** A copy of the seed order under a new trade_no, placed by WeChat (pay_type 2). */
    private static String weChatCopy(String tradeNo) {
        Store store = Host.server().store();
        JsonObject copy = store.find("orders", "trade_no", tradeNo).deepCopy();
        int id = store.nextId("orders");
        copy.addProperty("id", id);
        copy.addProperty("trade_no", tradeNo.charAt(0) + String.valueOf(900000 + id));
        copy.addProperty("pay_type", "2");
        store.arr("orders").add(copy);
        return Store.str(copy, "trade_no");
    }

    @Test
    public void detailsPaidByWeChatHearTheAnswer() {
        // Both detail screens that can pay by WeChat are checked in one loop, each with its own
        // fresh copy.
        String[][] orders = {{"crowdfunding", "Z100008"}, {"goods", "G100010"}};
        for (String[] o : orders) {
            String no = weChatCopy(o[1]);
            // as on a fresh start, no WeChat pay has named its answer's tag yet
            Host.app().setWxPaySource(null);
            // "goods" opens the shop item detail, and any other type opens the funding detail.
            Class<? extends Activity> screen = o[0].equals("goods") ? OrderShopItemDetailActivity.class : OrderFundingDetailActivity.class;
            Activity a = start(screen, new Intent().putExtra("type", o[0]).putExtra("trade_no", no));
            // The pay button is shown only after the order has loaded.
            Host.waitFor(() -> a.findViewById(R.id.order_detail_pay).isShown());
            TimeUtils.resetLastClickTime();
            a.findViewById(R.id.order_detail_pay).performClick();
            Intent wx = Ui.next(a);
            assertEquals(WXPayEntryActivity.class.getName(), wx.getComponent().getClassName());
            // Building WXPayEntryActivity from the captured intent plays back WeChat's answer,
            // which the detail screen must turn into a result screen.
            Robolectric.buildActivity(WXPayEntryActivity.class, wx).setup();
            Intent result = Ui.next(a);
            assertEquals(PayStatusActivity.class.getName(), result.getComponent().getClassName());
            // Matching trade_no shows that the answer was routed to the order that was just paid.
            assertEquals(no, ((OrderInfo) result.getParcelableExtra("order")).getTrade_no());
        }
    }

    @Test
    public void matchOrdersOpenTheirResult() {
        UserMatchOrderActivity a = start(UserMatchOrderActivity.class, new Intent());
        View free = Ui.row(list(a), "trade_no", "C100016");
        // A free, expired match order shows its own price and status labels, and a paid one shows
        // its amount.
        assertEquals("免费", Ui.text(free, R.id.match_price));
        assertEquals("已过期", Ui.text(free, R.id.match_status));
        assertTrue(Ui.text(Ui.row(list(a), "trade_no", "C100015"), R.id.match_price).contains("50"));
        Ui.tap(list(a), free);
        Intent result = Ui.next(a);
        assertEquals(MatchResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("C100016", result.getStringExtra("trade_no"));
    }
}
