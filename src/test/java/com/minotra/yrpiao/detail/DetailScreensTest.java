/*
 * Robolectric tests that drive the detail and order screens through clicks against Host's server,
 * logging the demo user in first. Each test starts a screen with extras, waits on the main looper
 * until the server's answer shows in a view, then checks what the screen did: the next activity
 * intent, a toast, the app's cart state, or the parameters the server logged for a request.
 */
package com.minotra.yrpiao.detail;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.minotra.yrpiao.Host;
import com.minotra.yrpiao.R;
import com.minotra.yrpiao.config.Constants;
import com.minotra.yrpiao.entity.ProductDetail;
import com.minotra.yrpiao.ui.common.FundingTicketOrderActivity;
import com.minotra.yrpiao.ui.common.MatchOrderActivity;
import com.minotra.yrpiao.ui.common.PayStatusActivity;
import com.minotra.yrpiao.ui.common.ProductOrderActivity;
import com.minotra.yrpiao.ui.home.FundingTicketDetailActivity;
import com.minotra.yrpiao.ui.home.LotteryTicketDetailActivity;
import com.minotra.yrpiao.ui.home.MatchResultActivity;
import com.minotra.yrpiao.ui.home.MatchTicketDetailActivity;
import com.minotra.yrpiao.ui.product.ProductDetailActivity;
import com.minotra.yrpiao.ui.product.ShopcartActivity;
import com.minotra.yrpiao.ui.user.LotteryWinActivity;
import com.minotra.yrpiao.utils.TimeUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The crowdfunding, lottery, match and goods screens against the stand-in server, logged in as the demo user. */
@RunWith(RobolectricTestRunner.class)
public class DetailScreensTest {
    /**
     * Controllers of every screen a test started, destroyed after it so no activity outlives its
     * test.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    @After
    public void close() {
        for (ActivityController<?> c : started) c.destroy();
    }

    /** Starts the screen as its callers do: one String extra. */
    private <T extends Activity> T start(Class<T> screen, String... extras) {
        // Logs in before each screen, so the app holds a user and its details when the screen is
        // created.
        Host.login();
        Intent intent = new Intent(Host.app(), screen);
        // Extras are read as key/value pairs; e.g. ("ticket", "1") becomes the extra ticket=1, and
        // an odd count throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
        // setup drives the activity through create, start and resume and makes it visible.
        ActivityController<T> c = Robolectric.buildActivity(screen, intent).setup();
        started.add(c);
        return c.get();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void waitText(Activity a, int id, String text) {
        // Searches the decor view, so ids outside the content layout are found too; the match is
        // exact, so the expected text must include symbols such as ¥ and %.
        Host.waitFor(() -> text.equals(text(a.getWindow().getDecorView(), id)));
    }

    private static Intent next(Activity a, Class<?> screen) {
        Intent[] next = new Intent[1];
        // Assigns inside the condition so the intent that ended the wait is the one checked;
        // getNextStartedActivity removes it from the queue, so each started activity is seen once.
        Host.waitFor(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
        assertEquals(screen.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    private static void click(Activity a, int id) {
        // The last-click time TimeUtils keeps is reset before every click, so clicks in quick
        // succession all reach the view.
        TimeUtils.resetLastClickTime();
        a.findViewById(id).performClick();
    }

    /** The pay stand-in answers unpaid: the result screen shows the failure for the order's type. */
    private static Intent unpaid(Activity a, int type) {
        Intent pay = next(a, PayStatusActivity.class);
        assertEquals(2, pay.getIntExtra("status", 0));
        assertEquals(type, pay.getIntExtra("type", -1));
        // Returns the intent so a caller can check more extras, as the match test does with close.
        return pay;
    }

    /**
     * Ticket 1 must show 65% and two rewards, and tapping the row at position 1 must open the
     * order with reward 12.
     */
    @Test
    public void fundingDetailShowsProgressAndLeadsToReward() {
        FundingTicketDetailActivity a = start(FundingTicketDetailActivity.class, "ticket", "1");
        waitText(a, R.id.ticket_progress_text, "65%");
        ListView rewards = a.findViewById(R.id.content_list);
        assertEquals(2, rewards.getAdapter().getCount());
        rewards.performItemClick(null, 1, 1);
        Intent order = next(a, FundingTicketOrderActivity.class);
        assertEquals("1", order.getStringExtra("ticket"));
        assertEquals("12", order.getStringExtra("reward"));
    }

    @Test
    public void fundingOfAClosedProjectIsRefused() {
        FundingTicketDetailActivity a = start(FundingTicketDetailActivity.class, "ticket", "2");
        // Ticket 2 shows 104%, and any reward tap is expected to be refused with a toast.
        waitText(a, R.id.ticket_progress_text, "104%");
        ((ListView) a.findViewById(R.id.content_list)).performItemClick(null, 0, 0);
        assertEquals("该回报暂不能支持", ShadowToast.getTextOfLatestToast());
        // Checked right after the click without waiting, since a refusal starts no activity.
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void fundingOrderIsSubmittedAndPaid() {
        Host.login();
        // Addresses are loaded and awaited before the order screen starts, so it opens with one
        // already held by the app.
        Host.app().loadUserAddress();
        Host.waitFor(() -> !Host.app().getUserAddresses().isEmpty());
        FundingTicketOrderActivity a = start(FundingTicketOrderActivity.class, "ticket", "1", "reward", "11");
        waitText(a, R.id.good_name, "早鸟票");
        // this reward asks for the buyer's name and ID
        assertEquals(View.VISIBLE, a.findViewById(R.id.identity_info_ll).getVisibility());
        ((TextView) a.findViewById(R.id.user_name)).setText("张三");
        ((TextView) a.findViewById(R.id.user_id)).setText("110101199001011234");
        click(a, R.id.order_confirm);
        unpaid(a, Constants.FUNDING);
        // The server log shows the reward id reached the create-order request, not only that a
        // screen opened.
        assertTrue(Host.lastRequest("Order/createCrowdfundingOrder").contains("id=11"));
    }

    @Test
    public void lotteryDrawsAreBoughtAndPaid() {
        LotteryTicketDetailActivity a = start(LotteryTicketDetailActivity.class, "ticket", "1");
        waitText(a, R.id.lottery_ticket_num, "1");
        click(a, R.id.lottery_ticket_inc);
        // One increment from 1 gives 2 draws, and the expected total of ¥2 matches that count.
        assertEquals("合计：¥2", text(a.getWindow().getDecorView(), R.id.lottery_ticket_price));
        click(a, R.id.lottery_ticket_buy);
        unpaid(a, Constants.LOTTERY);
        // num=2 confirms the request carries the count on screen.
        assertTrue(Host.lastRequest("Lottery/buy").contains("num=2"));
    }

    @Test
    public void lotteryDrawsStopAtTheUsersLimit() {
        LotteryTicketDetailActivity a = start(LotteryTicketDetailActivity.class, "ticket", "1");
        waitText(a, R.id.lottery_ticket_num, "1");
        // Strips every non-digit from the bought-count text; e.g. "bought 3" gives "3".
        String bought = text(a.getWindow().getDecorView(), R.id.buy_num).replaceAll("\\D", "");
        // Twelve increments from 1 would pass 10 without a cap, so the count must stop at the
        // limit; with 3 already bought it shows 7.
        for (int i = 0; i < 12; i++) click(a, R.id.lottery_ticket_inc);
        // at most 10 draws per user
        assertEquals(String.valueOf(10 - Integer.parseInt(bought)), text(a.getWindow().getDecorView(), R.id.lottery_ticket_num));
    }

    @Test
    public void drawnLotteryShowsItsWinners() {
        LotteryTicketDetailActivity detail = start(LotteryTicketDetailActivity.class, "ticket", "2");
        // A drawn lottery is expected to show the finish button; the wait ends once it is visible.
        Host.waitFor(() -> detail.findViewById(R.id.lottery_ticket_finish).getVisibility() == View.VISIBLE);
        click(detail, R.id.lottery_ticket_finish);
        // next only reads the intent and does not launch the screen, so its ticket extra is used
        // to start the winners screen directly.
        String id = next(detail, LotteryWinActivity.class).getStringExtra("ticket");
        LotteryWinActivity a = start(LotteryWinActivity.class, "ticket", id);
        ListView list = a.findViewById(R.id.content_list);
        // Waits for three rows and reads position 1 as the first winner shown.
        Host.waitFor(() -> list.getAdapter().getCount() == 3);
        View first = list.getAdapter().getView(1, null, list);
        assertEquals("话剧门票2张", text(first, R.id.reward_name));
        // the draw is fixed by the lottery and its 50 draws
        assertEquals("小李  137****2222", text(first, R.id.reward_user));
    }

    @Test
    public void matchDetailLeadsToApply() {
        MatchTicketDetailActivity a = start(MatchTicketDetailActivity.class, "ticket", "1");
        // The ¥50 price shows that the detail has loaded before the apply button is pressed.
        waitText(a, R.id.ticket_price, "¥50");
        click(a, R.id.free_ticket_yes);
        assertEquals("1", next(a, MatchOrderActivity.class).getStringExtra("ticket"));
    }

    @Test
    public void matchEntryIsSubmittedAndPaid() {
        MatchOrderActivity a = start(MatchOrderActivity.class, "ticket", "1");
        waitText(a, R.id.ticket_money, "¥50");
        click(a, R.id.order_confirm);
        // a failed payment closes only the result screen, so "重试参赛" comes back to this form
        assertEquals(1, unpaid(a, Constants.MATCH).getIntExtra("close", 0));
    }

    @Test
    public void matchResultShowsTheEntry() {
        // Starts from a trade number rather than a ticket id, and the record button must lead back
        // to the detail of ticket 1.
        MatchResultActivity a = start(MatchResultActivity.class, "trade_no", "C100015");
        waitText(a, R.id.match_pay_type, "支付方式：支付宝");
        assertEquals("歌唱比赛", text(a.getWindow().getDecorView(), R.id.match_title));
        assertEquals(View.VISIBLE, a.findViewById(R.id.match_action_ll).getVisibility());
        click(a, R.id.match_record);
        assertEquals("1", next(a, MatchTicketDetailActivity.class).getStringExtra("ticket"));
    }

    @Test
    public void productGoesToCartAndBuyNow() {
        ProductDetailActivity a = start(ProductDetailActivity.class, "productId", "1");
        // The sold count is awaited so the add clicks act on loaded product data.
        waitText(a, R.id.product_sold, "已售出12件");
        click(a, R.id.product_add);
        click(a, R.id.product_add);
        assertEquals(2, Host.app().getProductTotal());
        // The cart count is read as the second child of the cart button's parent; two adds must
        // show "2".
        ViewGroup cart = (ViewGroup) a.findViewById(R.id.product_cart).getParent();
        assertEquals("2", ((TextView) cart.getChildAt(1)).getText().toString());
        click(a, R.id.product_cart);
        // Only the intent is checked and no screen is launched, so the detail screen stays current
        // for the buy click.
        next(a, ShopcartActivity.class);
        click(a, R.id.product_buy);
        Intent buy = next(a, ProductOrderActivity.class);
        // Buy now sends one unit with from=1, while the app's selected product keeps the cart
        // quantity of 2, so the two counts stay separate.
        assertEquals(1, buy.getIntExtra("from", 0));
        ArrayList<ProductDetail> products = buy.getParcelableArrayListExtra("products");
        assertEquals(1, products.get(0).getSelect());
        assertEquals(2, Host.app().getSelectProduct().get(0).getSelect());
    }
}
