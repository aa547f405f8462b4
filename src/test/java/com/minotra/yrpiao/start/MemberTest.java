/*
 * Follows the member purchase from the home nav grid to the status screen and then checks the
 * order the server stored for the chosen tier. The second test builds the buy screen with no user
 * signed in and only checks that Order/createMemberOrder still reaches the server.
 */
package com.minotra.yrpiao.start;

import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.minotra.yrpiao.Host;
import com.minotra.yrpiao.MainActivity;
import com.minotra.yrpiao.R;
import com.minotra.yrpiao.ui.common.MemberBuyActivity;
import com.minotra.yrpiao.ui.common.PayStatusActivity;
import com.minotra.yrpiao.ui.home.MemberActivity;
import com.minotra.yrpiao.utils.TimeUtils;
import com.minotra.yrpiao.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static server.Store.str;

@RunWith(RobolectricTestRunner.class)
public class MemberTest {

    @Test
    public void memberPageThenBuyingTheSecondTierByWeChatEndsUnpaid() {
        // Signing in before launch gives the member page a user whose name and expiry date it can
        // load.
        Host.login();
        MainActivity main = Start.launch();
        ((GridView) main.findViewById(R.id.nav_grid)).performItemClick(null, 6, 6);
        MemberActivity member = Start.next(main, MemberActivity.class);
        TextView date = member.findViewById(R.id.user_vip_date);
        // The date text is filled from the server's answer, so it is awaited rather than read at
        // once.
        Host.waitFor(() -> date.getText().toString().equals("会员截止2030-12-31"));
        assertEquals("演示用户", ((TextView) member.findViewById(R.id.user_login)).getText().toString());

        member.findViewById(R.id.user_vip_charge).performClick();
        MemberBuyActivity buy = Start.next(member, MemberBuyActivity.class);
        ListView tiers = buy.findViewById(R.id.content_list);
        // More than one child is needed so that row 1, the second tier, exists to be tapped.
        Host.waitFor(() -> tiers.getChildCount() > 1);
        tiers.performItemClick(tiers.getChildAt(1), 1, 1);
        // The same tier is read from the member price array on the server, so the shown money is
        // compared through the product_order_money format string.
        JsonObject tier = Host.server().store().obj("member").getAsJsonArray("price").get(1).getAsJsonObject();
        assertEquals(buy.getString(R.string.product_order_money, str(tier, "money")), ((TextView) buy.findViewById(R.id.member_money)).getText().toString());
        // wx_pay_ll picks the WeChat option before the order is sent. The order request is
        // asynchronous, so the test peeks until an activity has been started.
        buy.findViewById(R.id.wx_pay_ll).performClick();
        buy.findViewById(R.id.member_order).performClick();
        Host.waitFor(() -> shadowOf(buy).peekNextStartedActivity() != null);
        // Building WXPayEntryActivity from the started intent delivers the pay answer.
        // PayStatusActivity is then the next activity started from the buy screen.
        Start.next(buy, WXPayEntryActivity.class);

        PayStatusActivity pay = Start.next(buy, PayStatusActivity.class);
        assertEquals("支付失败！", ((TextView) pay.findViewById(R.id.pay_text)).getText().toString());
        assertEquals("抱歉，未支付成功！请重试！", ((TextView) pay.findViewById(R.id.pay_tip)).getText().toString());
        // The last member order in the store is the one just placed. Its num and total_money must
        // equal the tier's values, with state "0" and pay_type "2" after the wx_pay_ll choice.
        List<JsonObject> orders = Start.stored("orders", o -> "member".equals(str(o, "type")));
        JsonObject order = orders.get(orders.size() - 1);
        assertEquals(str(tier, "num"), str(order, "num"));
        assertEquals(str(tier, "money"), str(order, "total_money"));
        assertEquals("0", str(order, "state"));
        assertEquals("2", str(order, "pay_type"));
    }

    @Test
    public void signedOutTheOrderStillGoesToTheServer() {
        // No Host.login here, so the screen runs without a user.
        MemberBuyActivity buy = Robolectric.buildActivity(MemberBuyActivity.class).setup().get();
        ListView tiers = buy.findViewById(R.id.content_list);
        Host.waitFor(() -> tiers.getChildCount() > 1);
        int before = Host.server().log().size();
        // TimeUtils' last click time is reset before the tap, the same step TicketTest's click
        // helper takes before every performClick.
        TimeUtils.resetLastClickTime();
        buy.findViewById(R.id.member_order).performClick();
        // The request is awaited instead of a next screen, because the test only checks that the
        // order is sent while signed out.
        Host.waitFor(() -> Start.requestsSince(before).contains("Order/createMemberOrder"));
    }
}
