/*
 * Drives the account screens after Host.login: a nickname is edited through EditAccountActivity
 * and the server, and logout runs from AccountSettingActivity. The checks read the application's
 * user and detail info, the login string saved through SPUtils, and the screen results. The
 * nickname test puts the user's nickname back in the server store afterwards, so later tests see
 * it unchanged.
 */
package com.minotra.yrpiao.login;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.minotra.yrpiao.Host;
import com.minotra.yrpiao.R;
import com.minotra.yrpiao.YiruApppliction;
import com.minotra.yrpiao.ui.login.LoginActivity;
import com.minotra.yrpiao.ui.user.AccountSettingActivity;
import com.minotra.yrpiao.ui.user.EditAccountActivity;
import com.minotra.yrpiao.utils.GlobalsUtil;
import com.minotra.yrpiao.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountEditTest {
    /**
     * The same application object the screens use, so its user info can be read after they act.
     */
    private final YiruApppliction app = Host.app();

    @Test
    public void editNicknameIsStoredAndReturned() {
        Host.login();
        // The extras mirror what the settings screen passes: a title, the current nickname and the
        // nickname change type.
        Intent intent = new Intent(app, EditAccountActivity.class).putExtra("title", "设置昵称")
                .putExtra("content", app.getDetailInfo().getNickname()).putExtra("type", AccountSettingActivity.CHANGE_NICKNAME);
        EditAccountActivity a = Robolectric.buildActivity(EditAccountActivity.class, intent).setup().get();
        try {
            assertEquals("设置昵称", ((TextView) a.findViewById(R.id.head_title)).getText().toString());
            ((EditText) a.findViewById(R.id.personal_edit_nickname)).setText("新昵称");
            a.findViewById(R.id.head_confirm).performClick();
            // The screen finishes only after the change is handled, so the test waits for that
            // before checking.
            Host.waitFor(a::isFinishing);
            assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
            assertEquals("新昵称", app.getUserInfo().getNickname());
            assertEquals("新昵称", app.getDetailInfo().getNickname());
            // The saved login string must also carry the new nickname, not just the in-memory
            // user.
            assertTrue(((String) SPUtils.get(app, "already_login", "")).contains("新昵称"));
        } finally {
            // Restores the store row's nickname even if an assert fails, so other tests find the
            // original value.
            Host.server().store().find("users", "phone", Host.PHONE).addProperty("nickname", "演示用户");
        }
    }

    @Test
    public void logoutClearsTheSavedLogin() throws Exception {
        Host.login();
        // A saved login is written first, so the test can see logout clear it.
        SPUtils.put(app, "already_login", GlobalsUtil.convert(app.getUserInfo()));
        AccountSettingActivity a = Robolectric.buildActivity(AccountSettingActivity.class).setup().get();
        a.findViewById(R.id.logout).performClick();
        // Logout leaves an empty saved login and no user info, and it opens LoginActivity.
        assertEquals("", SPUtils.get(app, "already_login", ""));
        assertNull(app.getUserInfo());
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
