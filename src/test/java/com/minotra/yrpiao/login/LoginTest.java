/*
 * Runs the login screen under Robolectric against the test server reached through Host, and checks
 * what each outcome leaves behind. A right password finishes the screen with RESULT_OK and fills
 * the application's user, detail and saved login. A wrong one keeps the screen open with no user,
 * and the third-party button starts nothing.
 */
package com.minotra.yrpiao.login;

import android.app.Activity;
import android.widget.EditText;

import com.minotra.yrpiao.Host;
import com.minotra.yrpiao.R;
import com.minotra.yrpiao.YiruApppliction;
import com.minotra.yrpiao.ui.login.LoginActivity;
import com.minotra.yrpiao.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private final YiruApppliction app = Host.app();

    /**
     * Each call builds a fresh screen, so tests share no view state. The tap only sends the
     * request, so callers wait on its outcome before asserting.
     */
    private LoginActivity login(String password) {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.phone_input)).setText(Host.PHONE);
        ((EditText) a.findViewById(R.id.pass_input)).setText(password);
        a.findViewById(R.id.login_btn).performClick();
        return a;
    }

    @Test
    public void loginKeepsAndSavesTheUser() {
        LoginActivity a = login(Host.PASSWORD);
        Host.waitFor(a::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals(Host.PHONE, app.getUserInfo().getPhone());
        assertEquals("演示用户", app.getDetailInfo().getNickname());
        // The saved login is read with an empty default, so a missing record fails the contains
        // check instead of throwing.
        assertTrue(((String) SPUtils.get(app, "already_login", "")).contains(app.getUserInfo().getToken()));
    }

    @Test
    public void wrongPasswordShowsTheServersInfoAndStays() {
        LoginActivity a = login("wrong");
        Host.waitFor(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.isFinishing());
        assertNull(app.getUserInfo());
    }

    @Test
    public void thirdPartyLoginSignsNobodyIn() {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        a.findViewById(R.id.login_weixin).performClick();
        assertEquals("授权失败", ShadowToast.getTextOfLatestToast());
        // Null means the click started no other screen.
        assertNull(shadowOf(a).getNextStartedActivity());
        assertNull(app.getUserInfo());
    }
}
