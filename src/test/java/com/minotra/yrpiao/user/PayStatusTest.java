/*
 * Robolectric tests for the pay result screen, built from an intent that holds a status, an order
 * type constant, order T100001 and a close flag. A failed ticket payment retries through Alipay,
 * shadowed here to report success, and then the same button opens the ticket order detail. A
 * successful goods payment opens the goods order list, and a successful member purchase shows a
 * plain message with no order number.
 */
package com.minotra.yrpiao.user;

import android.content.Intent;
import android.view.View;

import com.alipay.sdk.app.PayTask;
import com.minotra.yrpiao.Host;
import com.minotra.yrpiao.R;
import com.minotra.yrpiao.config.Constants;
import com.minotra.yrpiao.entity.OrderInfo;
import com.minotra.yrpiao.ui.common.PayStatusActivity;
import com.minotra.yrpiao.ui.user.OrderActivity;
import com.minotra.yrpiao.ui.user.OrderTicketDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PayStatusTest {
    /** Test-only: Alipay reports the payment done. */
    @Implements(PayTask.class)
    public static class PaidPayTask {
        @Implementation
        protected String pay(String orderInfo, boolean isShowPayLoading) {
            return "resultStatus={9000};memo={};result={}";
        }
    }

    /**
     * Starts only the server, with no login; the order is built in place rather than loaded.
     */
    private static PayStatusActivity open(int status, int type) {
        Host.server();
        OrderInfo order = new OrderInfo();
        order.setTrade_no("T100001");
        // pay_string is what a retry hands to pay; the shadow ignores it.
        order.setPay_string("out_trade_no=T100001&total_fee=360.00");
        Intent i = new Intent(Host.app(), PayStatusActivity.class).putExtra("status", status).putExtra("type", type)
                .putExtra("order", order).putExtra("close", 1);
        return Robolectric.buildActivity(PayStatusActivity.class, i).setup().get();
    }

    @Test
    @Config(shadows = PaidPayTask.class, instrumentedPackages = "com.alipay.sdk")
    public void failedTicketPaymentRetriedThenViewOrder() {
        PayStatusActivity a = open(2, Constants.CONCERT);
        View screen = a.getWindow().getDecorView();
        assertEquals("支付失败", Ui.text(screen, R.id.head_title));
        assertEquals("支付失败，订单号：T100001", Ui.text(screen, R.id.pay_tip));
        assertEquals("去支付", Ui.text(screen, R.id.pay_action));
        a.findViewById(R.id.pay_action).performClick();
        // The retried payment answers asynchronously, so the result text is polled.
        Ui.waitText(screen, R.id.pay_text, "支付成功！");
        assertEquals("查看订单详情", Ui.text(screen, R.id.pay_action));
        a.findViewById(R.id.pay_action).performClick();
        Intent detail = Ui.next(a);
        assertEquals(OrderTicketDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("T100001", detail.getStringExtra("trade_no"));
        assertEquals("ticket", detail.getStringExtra("type"));
    }

    @Test
    public void goodsSuccessOpensGoodsOrdersAndMemberTextIsPlain() {
        PayStatusActivity goods = open(1, Constants.PRODUCT);
        assertEquals("支付成功，订单号：T100001", Ui.text(goods.getWindow().getDecorView(), R.id.pay_tip));
        goods.findViewById(R.id.pay_action).performClick();
        Intent orders = Ui.next(goods);
        assertEquals(OrderActivity.class.getName(), orders.getComponent().getClassName());
        // Goods orders are opened with type 2, matching how OrdersTest starts the goods list.
        assertEquals(2, orders.getIntExtra("type", -1));
        // A member purchase shows a fixed congratulation rather than the order number.
        assertEquals("恭喜，已完成支付！", Ui.text(open(1, Constants.MEMBER_BUY).getWindow().getDecorView(), R.id.pay_tip));
    }
}
