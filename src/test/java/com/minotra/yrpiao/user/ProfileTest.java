/*
 * Robolectric tests of MainActivity's user tab: what it shows when signed in, and how it acts with
 * no login or with a token the server refuses. Most tests begin in userTab, which logs in through
 * Host, builds the activity, taps the user radio and waits for the demo user's name. Views are
 * read through Ui, and started activities through Robolectric's shadow, either for a result or via
 * Ui.next.
 */
package com.minotra.yrpiao.user;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.minotra.yrpiao.Host;
import com.minotra.yrpiao.MainActivity;
import com.minotra.yrpiao.R;
import com.minotra.yrpiao.config.Constants;
import com.minotra.yrpiao.entity.LoginResult;
import com.minotra.yrpiao.entity.UserInfo;
import com.minotra.yrpiao.ui.common.HtmlActivity;
import com.minotra.yrpiao.ui.login.LoginActivity;
import com.minotra.yrpiao.ui.user.OrderActivity;
import com.minotra.yrpiao.utils.GlobalsUtil;
import com.minotra.yrpiao.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static server.Store.str;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    private MainActivity userTab() {
        Host.login();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.user_radio).performClick();
        // The tab's views can exist only after the tap, so user_name is awaited first; Ui.text
        // would throw on a null view otherwise.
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
        // For example, one order in state "0" and two in state "2" give open 3, so the badge must
        // come to read "3".
        int open = Host.server().store().list("orders", o -> uid.equals(str(o, "user_id")) && "ticket".equals(str(o, "type"))
                && ("2".equals(str(o, "state")) || "0".equals(str(o, "state")))).size();
        // The badge has no id: it is the second child of user_ticket_list's parent, so a change to
        // that layout's order breaks this lookup.
        TextView badge = (TextView) ((ViewGroup) main.findViewById(R.id.user_ticket_list).getParent()).getChildAt(1);
        Host.waitFor(() -> String.valueOf(open).equals(badge.getText().toString()));
        main.findViewById(R.id.user_product_list).performClick();
        Intent next = Ui.next(main);
        assertEquals(OrderActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("type", -1));
    }

    @Test
    public void signedOutTheTabAsksForALoginAndShowsTheProfileAfterIt() {
        Host.server();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = main.findViewById(R.id.content_pager);
        main.findViewById(R.id.user_radio).performClick();
        // The tap only starts LoginActivity for a result; the pager stays on page 0 with
        // home_radio checked.
        ShadowActivity.IntentForResult login = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(0, pager.getCurrentItem());
        assertTrue(((RadioButton) main.findViewById(R.id.home_radio)).isChecked());
        // Logged in before RESULT_OK is delivered, after which the pager moves to page 4, the user
        // tab.
        Host.login();
        shadowOf(main).receiveResult(login.intent, Activity.RESULT_OK, null);
        assertEquals(4, pager.getCurrentItem());
        assertTrue(((RadioButton) main.findViewById(R.id.user_radio)).isChecked());
        Ui.waitText(main.getWindow().getDecorView(), R.id.user_name, "演示用户");
        // shown again, the tab loads the profile again
        main.findViewById(R.id.wood_radio).performClick();
        ((TextView) main.findViewById(R.id.user_name)).setText("");
        main.findViewById(R.id.user_radio).performClick();
        Ui.waitText(main.getWindow().getDecorView(), R.id.user_name, "演示用户");
    }

    @Test
    public void aTokenTheServerRefusesDropsTheLogin() {
        Host.server();
        // A saved login with token "expired" plus detail info, so the start acts on a login the
        // server will refuse.
        SPUtils.put(Host.app(), "already_login", "{\"token\":\"expired\"}");
        Host.app().setDetailInfo(new UserInfo());
        // the start saves the push token with it, which the server refuses
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent login = Ui.next(main);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The refusal clears the in-memory user info and resets the saved "already_login" value to
        // an empty string.
        assertNull(Host.app().getUserInfo());
        assertEquals("", SPUtils.get(main, "already_login", ""));
    }

    @Test
    public void aTokenRefusedOnTheUserTabGoesHomeAndSignsInOnceForTheTab() throws Exception {
        MainActivity main = userTab();
        ViewPager pager = main.findViewById(R.id.content_pager);
        // Only the token is swapped after the profile has loaded, so just the requests made from
        // here on are refused.
        Host.app().setUserInfo(GlobalsUtil.fromJsonObject("{\"token\":\"expired\"}", LoginResult.class));
        int n = Host.server().log().size();
        // shown again, the tab asks for the profile and the order counts: both are refused
        main.findViewById(R.id.wood_radio).performClick();
        main.findViewById(R.id.user_radio).performClick();
        // n is the log size before the tab shows again; two more entries mean both refused
        // requests have been made.
        Host.waitFor(() -> Host.server().log().size() >= n + 2);
        // A further 500 ms lets both refusals be handled, so the single-login check below cannot
        // pass just because the second has not arrived yet.
        long until = System.currentTimeMillis() + 500;
        Host.waitFor(() -> System.currentTimeMillis() > until);
        ShadowActivity.IntentForResult login = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(4, login.requestCode);
        // one sign-in screen in all
        shadowOf(main).getNextStartedActivity();
        assertNull(shadowOf(main).getNextStartedActivity());
        // Meanwhile the refusal has sent the pager back to page 0, the home tab.
        assertEquals(0, pager.getCurrentItem());
        Host.login();
        shadowOf(main).receiveResult(login.intent, Activity.RESULT_OK, null);
        assertEquals(4, pager.getCurrentItem());
        Ui.waitText(main.getWindow().getDecorView(), R.id.user_name, "演示用户");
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
