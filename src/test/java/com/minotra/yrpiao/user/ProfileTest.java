package com.minotra.yrpiao.user;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.minotra.yrpiao.Host;
import com.minotra.yrpiao.MainActivity;
import com.minotra.yrpiao.R;
import com.minotra.yrpiao.config.Constants;
import com.minotra.yrpiao.ui.common.HtmlActivity;
import com.minotra.yrpiao.ui.user.OrderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static server.Store.str;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    private MainActivity userTab() {
        Host.login();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.user_radio).performClick();
        Host.waitFor(() -> main.findViewById(R.id.user_name) != null);
        Ui.waitText(main.getWindow().getDecorView(), R.id.user_name, "演示用户");
        return main;
    }

    @Test
    public void showsMemberUnreadDotAndOrderCounts() {
        MainActivity main = userTab();
        assertEquals("会员截止2030-12-31", Ui.text(main.getWindow().getDecorView(), R.id.user_vip_date));
        assertEquals(View.GONE, main.findViewById(R.id.user_normal).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.check_message_new).getVisibility());
        // the badge beside the tickets row counts the user's ticket orders shipped or unpaid (all within their 30 minutes)
        String uid = str(Host.server().store().find("users", "phone", Host.PHONE), "id");
        int open = Host.server().store().list("orders", o -> uid.equals(str(o, "user_id")) && "ticket".equals(str(o, "type"))
                && ("2".equals(str(o, "state")) || "0".equals(str(o, "state")))).size();
        TextView badge = (TextView) ((ViewGroup) main.findViewById(R.id.user_ticket_list).getParent()).getChildAt(1);
        Host.waitFor(() -> String.valueOf(open).equals(badge.getText().toString()));
        main.findViewById(R.id.user_product_list).performClick();
        Intent next = Ui.next(main);
        assertEquals(OrderActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("type", -1));
    }

    @Test
    public void aboutPageAndContact() {
        MainActivity main = userTab();
        main.findViewById(R.id.about_us).performClick();
        Intent about = Ui.next(main);
        assertEquals(HtmlActivity.class.getName(), about.getComponent().getClassName());
        assertEquals(Constants.BASE_ADDRESS + "About", about.getStringExtra("url"));
        main.findViewById(R.id.contact_phone).performClick();
        Intent dial = Ui.next(main);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + Constants.CONTACT_PHONE, dial.getDataString());
    }
}
