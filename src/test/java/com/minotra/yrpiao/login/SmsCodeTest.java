/*
 * Drives the screens that send an SMS code (register, forgotten password, password change and
 * third-party phone binding) against the test server. Each code is read from the server's log
 * rather than from a phone. sendCode marks the log size, types the number and taps the code
 * button. sentCode then scans only the lines after that mark, so codes from earlier steps never
 * match. submit waits either for a given toast or for the screen to finish. The password test puts
 * the stored password back in finally, so later logins with Host.PASSWORD still work.
 */
package com.minotra.yrpiao.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.minotra.yrpiao.Host;
import com.minotra.yrpiao.R;
import com.minotra.yrpiao.YiruApppliction;
import com.minotra.yrpiao.ui.login.BindPhoneActivity;
import com.minotra.yrpiao.ui.login.ForgetPassActivity;
import com.minotra.yrpiao.ui.login.LoginActivity;
import com.minotra.yrpiao.ui.login.RegisterActivity;
import com.minotra.yrpiao.ui.user.ModifyPwdActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SmsCodeTest {
    private final YiruApppliction app = Host.app();

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** The code the server sent to the phone since log line from. */
    private static String sentCode(int from, String phone) {
        // A one-element array lets the lambda below hand out the code it finds.
        String[] code = new String[1];
        // The toast count before the answer; the second wait needs it to see a new toast.
        int toasts = ShadowToast.shownToastCount();
        Host.waitFor(() -> {
            List<String> log = Host.server().log();
            // The scan holds the list's lock so that the log cannot change while the subList view
            // is walked.
            synchronized (log) {
                // A matching line starts with "SMS " and contains " to <phone>: ", and its last
                // six characters are the code. For example, a line ending ": 482913" gives 482913.
                // When several lines match, the latest one wins.
                for (String line : log.subList(from, log.size()))
                    if (line.startsWith("SMS ") && line.contains(" to " + phone + ": ")) code[0] = line.substring(line.length() - 6);
            }
            return code[0] != null;
        });
        // the app's own answer to the request, so that its toast comes before the next one
        Host.waitFor(() -> ShadowToast.shownToastCount() > toasts);
        return code[0];
    }

    private static String sendCode(Activity a, String phone) {
        // The log size before the tap, so that sentCode ignores codes sent earlier in the run.
        int from = Host.server().log().size();
        type(a, R.id.phone_input, phone);
        a.findViewById(R.id.code_action).performClick();
        return sentCode(from, phone);
    }

    private static void submit(Activity a, int id, String expectedToast) {
        a.findViewById(id).performClick();
        // A null expectedToast means the action must finish the screen. Otherwise the wait ends
        // once the latest toast has exactly that text.
        Host.waitFor(() -> expectedToast == null ? a.isFinishing() : expectedToast.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void registerTakesOnlyTheSentCode() {
        RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        String code = sendCode(a, "13900000001");
        type(a, R.id.pass_input, "pw1234");
        // The wrong code is picked by comparing it with the sent one, so it always differs from
        // the sent code.
        type(a, R.id.code_input, code.equals("000000") ? "111111" : "000000");
        submit(a, R.id.register_action, "验证码错误");
        assertFalse(a.isFinishing());
        type(a, R.id.code_input, code);
        // Now the real code, after which the screen must finish.
        submit(a, R.id.register_action, null);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("13900000001", app.getUserInfo().getPhone());
        assertNotNull(app.getDetailInfo());
    }

    @Test
    public void forgottenPasswordIsResetByCodeThenLogsIn() {
        // The finally below restores the fixture user's password even when an assertion fails
        // midway.
        try {
            ForgetPassActivity f = Robolectric.buildActivity(ForgetPassActivity.class).setup().get();
            type(f, R.id.code_input, sendCode(f, Host.PHONE));
            type(f, R.id.pass_input, "new123");
            submit(f, R.id.confirm_action, null);
            assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());

            LoginActivity l = Robolectric.buildActivity(LoginActivity.class).setup().get();
            type(l, R.id.phone_input, Host.PHONE);
            type(l, R.id.pass_input, "new123");
            submit(l, R.id.login_btn, null);

            // ModifyPwdActivity, logged in, sets it back through the same endpoints
            ModifyPwdActivity m = Robolectric.buildActivity(ModifyPwdActivity.class).setup().get();
            // No phone is typed on this screen, so sendCode is not used and the log mark is taken
            // by hand.
            int from = Host.server().log().size();
            m.findViewById(R.id.code_action).performClick();
            type(m, R.id.code_input, sentCode(from, Host.PHONE));
            type(m, R.id.new_pass, Host.PASSWORD);
            submit(m, R.id.btn_modify_pwd, "密码修改成功");
            assertNotNull(Host.login());
            // a second code, once the first count-down is over, counts from 60 again
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
            from = Host.server().log().size();
            m.findViewById(R.id.code_action).performClick();
            sentCode(from, Host.PHONE);
            // The label is read right after the answer, while the new count-down is still at its
            // start.
            assertEquals("60秒", ((TextView) m.findViewById(R.id.code_action)).getText().toString());
        } finally {
            Host.server().store().find("users", "phone", Host.PHONE).addProperty("password", Host.PASSWORD);
        }
    }

    @Test
    public void bindPhoneLogsTheThirdPartyAccountIn() {
        // The nickname extra appears on the screen and later becomes the signed-in account's
        // nickname, as the last assert checks.
        Intent intent = new Intent(app, BindPhoneActivity.class)
                .putExtra("type", "weixin").putExtra("openid", "wx-openid-1")
                .putExtra("nickname", "微信用户").putExtra("avatar_url", "");
        BindPhoneActivity a = Robolectric.buildActivity(BindPhoneActivity.class, intent).setup().get();
        assertEquals("微信用户", ((TextView) a.findViewById(R.id.user_name)).getText().toString());
        type(a, R.id.code_input, sendCode(a, "13900000002"));
        submit(a, R.id.bind_action, null);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("13900000002", app.getUserInfo().getPhone());
        assertEquals("微信用户", app.getDetailInfo().getNickname());
    }
}
