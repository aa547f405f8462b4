/*
 * Runs the ticket screens one activity at a time. Each next screen is built from the intent the
 * previous one started, and every controller built through start() is destroyed after the test.
 * select and order wait for server data before the tests tap, and click resets the last click time
 * before each tap. Results are checked on screen texts, toasts, dialogs, intent extras and the
 * orders the server stored, with the same order form reused where a second attempt must be
 * refused.
 */
package com.minotra.yrpiao.ticket;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.minotra.yrpiao.Host;
import com.minotra.yrpiao.R;
import com.minotra.yrpiao.config.Constants;
import com.minotra.yrpiao.entity.OrderInfo;
import com.minotra.yrpiao.entity.TicketDetail;
import com.minotra.yrpiao.ui.common.MapActivity;
import com.minotra.yrpiao.ui.common.OrderFailedDialog;
import com.minotra.yrpiao.ui.common.OrderWaitingDialog;
import com.minotra.yrpiao.ui.common.PayStatusActivity;
import com.minotra.yrpiao.ui.common.TicketOrderActivity;
import com.minotra.yrpiao.ui.common.TicketSelectActivity;
import com.minotra.yrpiao.ui.concert.SeatDialog;
import com.minotra.yrpiao.ui.home.FreeTicketCertificateActivity;
import com.minotra.yrpiao.ui.home.FreeTicketDetailActivity;
import com.minotra.yrpiao.ui.home.FreeTicketOrderActivity;
import com.minotra.yrpiao.ui.home.TicketDetailActivity;
import com.minotra.yrpiao.ui.login.LoginActivity;
import com.minotra.yrpiao.ui.user.AllOrderActivity;
import com.minotra.yrpiao.user.Ui;
import com.minotra.yrpiao.utils.TimeUtils;
import com.minotra.yrpiao.wxapi.WXPayEntryActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The ticket screens against the stand-in server: show detail, price choice, order and pay; free tickets. */
@RunWith(RobolectricTestRunner.class)
public class TicketTest {
    /**
     * Collects every controller built by start(), so close can destroy each one after the test.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    @After
    public void close() {
        for (ActivityController<?> c : started) c.destroy();
    }

    /**
     * setup() takes the activity through create, start and resume before it is returned; the
     * controller is recorded for close.
     */
    private <T extends Activity> T start(Class<T> screen, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(screen, intent).setup();
        started.add(c);
        return c.get();
    }

    /** Opened as the lists open it: the show's id under "ticket". */
    private <T extends Activity> T detail(Class<T> screen, String id) {
        return start(screen, new Intent(Host.app(), screen).putExtra("ticket", id));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static Intent next(Activity a, Class<?> screen) {
        // A one-element array holds the intent because the lambda cannot assign a local.
        // getNextStartedActivity takes the intent off the queue, so each call sees the following
        // start.
        Intent[] next = new Intent[1];
        Host.waitFor(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
        assertEquals(screen.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    private static void click(Activity a, int id) {
        // Reset before every tap, so repeated clicks in quick succession all reach performClick.
        TimeUtils.resetLastClickTime();
        a.findViewById(id).performClick();
    }

    /** Logged in, from the show's detail to its price levels. */
    private TicketSelectActivity select(String id, boolean flea) {
        // Signing in first makes reserve lead to the price screen;
        // detailShowsTheShowItsSeatsAndVenue shows it opens LoginActivity otherwise.
        Host.login();
        TicketDetailActivity d = start(TicketDetailActivity.class, new Intent(Host.app(), TicketDetailActivity.class)
                .putExtra("ticket", id).putExtra("isFleaTicket", flea));
        // The name fills in from the server, so reserve is tapped only after the detail has
        // loaded.
        Host.waitFor(() -> !text(d, R.id.ticket_name).isEmpty());
        click(d, R.id.ticket_reserve_text);
        TicketSelectActivity s = start(TicketSelectActivity.class, next(d, TicketSelectActivity.class));
        // The seat text marks the price levels as loaded.
        Host.waitFor(() -> !text(s, R.id.ticket_seat).isEmpty());
        return s;
    }

    /** The order form once the user's addresses are in. */
    private TicketOrderActivity order(Intent intent) {
        TicketOrderActivity o = start(TicketOrderActivity.class, intent);
        // The form is returned only once the address list holds at least one entry from the
        // server.
        Host.waitFor(() -> ((ListView) o.findViewById(R.id.address_list)).getAdapter().getCount() > 0);
        return o;
    }

    @Test
    public void detailShowsTheShowItsSeatsAndVenue() {
        // Only starts the server; no user is signed in for this test.
        Host.server();
        TicketDetailActivity a = detail(TicketDetailActivity.class, "1");
        Host.waitFor(() -> "夏日演唱会".equals(text(a, R.id.ticket_name)));
        assertEquals("¥180", text(a, R.id.ticket_price));
        assertEquals("剩余102张", text(a, R.id.ticket_stock));
        // The seat button must open a SeatDialog, and the venue row starts MapActivity with the
        // address and latitude as extras.
        click(a, R.id.ticket_seat);
        assertTrue(ShadowDialog.getLatestDialog() instanceof SeatDialog);
        click(a, R.id.show_place_layout);
        Intent map = next(a, MapActivity.class);
        assertEquals("中山路1号", map.getStringExtra("address"));
        assertEquals("39.90", map.getStringExtra("lat"));
        // reserving needs a logged-in user
        click(a, R.id.ticket_reserve_text);
        next(a, LoginActivity.class);
    }

    @Test
    public void selectKeepsTheNumberWithinTheLimit() {
        TicketSelectActivity s = select("4", false);
        assertEquals("普通", text(s, R.id.ticket_seat));
        ((GridView) s.findViewById(R.id.price_grid)).performItemClick(null, 1, 1);
        // Five taps go past the limit, so the toast must appear and the count stops at 4. One dec
        // leaves 3, which at ¥600 is 200 each for price 42, and num carries 3.
        for (int i = 0; i < 5; i++) click(s, R.id.ticket_inc);
        assertEquals("每人限购4张", ShadowToast.getTextOfLatestToast());
        click(s, R.id.ticket_dec);
        assertEquals("¥600", text(s, R.id.price_total));
        click(s, R.id.ticket_buy);
        Intent order = next(s, TicketOrderActivity.class);
        assertEquals("42", order.getStringExtra("price_id"));
        assertEquals(3, order.getIntExtra("num", 0));
    }

    @Test
    public void orderWaitsInTheQueueIsStoredAndPaid() {
        TicketSelectActivity s = select("4", false);
        click(s, R.id.ticket_inc);
        click(s, R.id.ticket_buy);
        TicketOrderActivity o = order(next(s, TicketOrderActivity.class));
        // this show admits by name and ID
        assertEquals(View.VISIBLE, o.findViewById(R.id.identity_info_ll).getVisibility());
        ((TextView) o.findViewById(R.id.user_name)).setText("张三");
        ((TextView) o.findViewById(R.id.user_id)).setText("110101199001011234");
        // No pay option is chosen here, unlike the WeChat test, which taps wx_pay_ll first.
        click(o, R.id.order_confirm);
        Intent pay = next(o, PayStatusActivity.class);
        // The order waits in a queue, so the order screen shows an OrderWaitingDialog while
        // PayStatusActivity starts with status 2 and type CONCERT.
        assertTrue(ShadowDialog.getLatestDialog() instanceof OrderWaitingDialog);
        assertEquals(2, pay.getIntExtra("status", 0));
        assertEquals(Constants.CONCERT, pay.getIntExtra("type", -1));
        String no = ((OrderInfo) pay.getParcelableExtra("order")).getTrade_no();
        // 2 x 普通 at its stored price of 80
        assertEquals("160.00", Store.str(Host.server().store().find("orders", "trade_no", no), "ticket_price"));
        // The status screen built from that intent must show the same text as after the WeChat
        // answer.
        assertEquals("支付失败！", text(start(PayStatusActivity.class, pay), R.id.pay_text));
    }

    /** WeChat's answer to the pay request the screen made, through the app's pay callback; then the status screen. */
    private Intent weChatAnswer(Activity a) {
        // Building WXPayEntryActivity delivers the answer. The status screen is then started from
        // a, the screen that asked to pay, not from the callback.
        start(WXPayEntryActivity.class, next(a, WXPayEntryActivity.class));
        return next(a, PayStatusActivity.class);
    }

    @Test
    public void weChatAnswersUnpaidToTheOrderAndToTheOrderListOnce() {
        // Show 3 is bought at the default count, with no inc tap.
        TicketSelectActivity s = select("3", false);
        click(s, R.id.ticket_buy);
        TicketOrderActivity o = order(next(s, TicketOrderActivity.class));
        click(o, R.id.wx_pay_ll);
        click(o, R.id.order_confirm);
        Intent pay = weChatAnswer(o);
        assertEquals("支付失败！", text(start(PayStatusActivity.class, pay), R.id.pay_text));
        String no = ((OrderInfo) pay.getParcelableExtra("order")).getTrade_no();
        // pay_type "2" is stored for the WeChat choice, as MemberTest also finds.
        assertEquals("2", Store.str(Host.server().store().find("orders", "trade_no", no), "pay_type"));

        AllOrderActivity all = start(AllOrderActivity.class, new Intent(Host.app(), AllOrderActivity.class));
        ListView tickets = ((PullToRefreshListView) all.findViewById(R.id.content_list)).getRefreshableView();
        TimeUtils.resetLastClickTime();
        // Ui.row finds the list row whose trade_no matches, and its action button asks to pay the
        // same order again.
        Ui.row(tickets, "trade_no", no).findViewById(R.id.order_action).performClick();
        // the last status screen opened is this order's: the second-hand page took no part
        pay = weChatAnswer(all);
        assertEquals(2, pay.getIntExtra("status", 0));
        assertEquals(no, ((OrderInfo) pay.getParcelableExtra("order")).getTrade_no());
    }

    @Test
    public void secondHandTicketsGoneAreRefused() {
        // Show 7 opened as second-hand; one inc makes two tickets.
        TicketSelectActivity s = select("7", true);
        click(s, R.id.ticket_inc);
        click(s, R.id.ticket_buy);
        Intent intent = next(s, TicketOrderActivity.class);
        // The same intent is kept so a second, identical form can be built after the first order.
        TicketOrderActivity first = order(intent);
        click(first, R.id.order_confirm);
        // The first order goes through and its status screen has type FLEA.
        assertEquals(Constants.FLEA, next(first, PayStatusActivity.class).getIntExtra("type", -1));
        // the first order holds both tickets
        TicketOrderActivity second = order(intent);
        click(second, R.id.order_confirm);
        // The refusal comes from the server, so the OrderFailedDialog is awaited. No status screen
        // may follow it.
        Host.waitFor(() -> ShadowDialog.getLatestDialog() instanceof OrderFailedDialog);
        Dialog failed = ShadowDialog.getLatestDialog();
        assertEquals("余票不足，请选择其他票价", ((TextView) failed.findViewById(R.id.tip_text)).getText().toString());
        assertNull(shadowOf(second).getNextStartedActivity());
    }

    /** Fills the claim form and sends it. */
    private FreeTicketOrderActivity claim(Intent form) {
        // Name and ID are typed into the claim form before sending.
        FreeTicketOrderActivity o = start(FreeTicketOrderActivity.class, form);
        ((TextView) o.findViewById(R.id.user_name)).setText("张三");
        ((TextView) o.findViewById(R.id.user_id)).setText("110101199001011234");
        click(o, R.id.ticket_confirm);
        return o;
    }

    @Test
    public void freeTicketIsClaimedOnceAndShowsItsCertificate() {
        Host.login();
        FreeTicketDetailActivity d = detail(FreeTicketDetailActivity.class, "6");
        // The stock text, one left, is awaited before claiming.
        Host.waitFor(() -> "剩余1张".equals(text(d, R.id.ticket_stock)));
        assertEquals("立即领取", text(d, R.id.free_ticket_yes));
        click(d, R.id.free_ticket_yes);
        Intent form = next(d, FreeTicketOrderActivity.class);
        FreeTicketOrderActivity o = claim(form);
        // A successful claim starts the certificate screen and shows the success toast.
        FreeTicketCertificateActivity c = start(FreeTicketCertificateActivity.class, next(o, FreeTicketCertificateActivity.class));
        assertEquals("领取成功", ShadowToast.getTextOfLatestToast());
        assertEquals("公益话剧(免费)", text(c, R.id.ticket_name));
        ImageView qr = c.findViewById(R.id.ticket_qr);
        Host.waitFor(() -> qr.getDrawable() != null);
        // Sending the same form again must be refused by a toast, with no screen started.
        FreeTicketOrderActivity again = claim(form);
        Host.waitFor(() -> "您已领取过该票".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void aClaimedFreeTicketOpensItsCertificate() {
        // the demo user claimed show 5 before
        Host.login();
        // The detail shows the certificate text on its button, and tapping it starts the
        // certificate screen directly.
        FreeTicketDetailActivity d = detail(FreeTicketDetailActivity.class, "5");
        Host.waitFor(() -> "查看领票凭证".equals(text(d, R.id.free_ticket_yes)));
        click(d, R.id.free_ticket_yes);
        next(d, FreeTicketCertificateActivity.class);
    }

    @Test
    public void aPaidTicketHasNoCertificate() {
        Host.login();
        // A TicketDetail holding only id 1, passed as the detail extra; the screen must answer
        // with a toast instead of a certificate.
        TicketDetail show = new TicketDetail();
        show.setId(1);
        start(FreeTicketCertificateActivity.class, new Intent(Host.app(), FreeTicketCertificateActivity.class).putExtra("detail", show));
        Host.waitFor(() -> "您还没有领取该票".equals(ShadowToast.getTextOfLatestToast()));
    }
}
