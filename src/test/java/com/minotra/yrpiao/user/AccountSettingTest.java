/*
 * Robolectric tests that drive the account settings screen against the test server that Host
 * starts and logs into. The first test walks the avatar flow from the pick intent through the crop
 * intent to the upload, whose answer becomes the user's avatar URL. It then sets sex and birthday
 * through their dialogs and checks that the nickname row opens the edit screen for a result. The
 * second test clears the stored detail info before the screen is built and checks that the
 * birthday and identity rows still respond.
 */
package com.minotra.yrpiao.user;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.minotra.yrpiao.Host;
import com.minotra.yrpiao.R;
import com.minotra.yrpiao.ui.user.AccountSettingActivity;
import com.minotra.yrpiao.ui.user.EditAccountActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountSettingTest {
    @Test
    public void avatarSexBirthdayAndNickname() throws Exception {
        Host.login();
        // setup() runs create, start and resume, so the views exist before any findViewById.
        AccountSettingActivity a = Robolectric.buildActivity(AccountSettingActivity.class).setup().get();
        // The shadow records started activities in order, so the pick intent must be taken before
        // the crop intent can be reached.
        ShadowActivity screen = shadowOf(a);

        // avatar: gallery pick, crop, upload; the server keeps the picture at the URL it answers
        a.findViewById(R.id.image_edit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.from_local).performClick();
        Intent pick = screen.getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // receiveResult hands this data back to the screen's onActivityResult as the answer to the
        // pick intent it started, and that answer is what starts the crop.
        screen.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent crop = screen.getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        screen.receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888)));
        // The upload finishes off the main thread, so the test polls until the stored avatar URL
        // points under the server's avatar path.
        Host.waitFor(() -> Host.app().getUserInfo().getAvatar_url().startsWith(Host.server().baseUrl() + "avatar/"));
        // Reading the URL back proves the server kept bytes for the picture, not only a name.
        assertTrue(new URL(Host.app().getUserInfo().getAvatar_url()).openStream().readAllBytes().length > 0);

        a.findViewById(R.id.sex_setting_ll).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.female).performClick();
        Ui.waitText(a.getWindow().getDecorView(), R.id.sex_setting, "女");

        a.findViewById(R.id.birth_setting_ll).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so month 2 is March: 1992, 2, 5 must show as
        // 1992-03-05.
        shadowOf(date).getOnDateSetListenerCallback().onDateSet(date.getDatePicker(), 1992, 2, 5);
        Ui.waitText(a.getWindow().getDecorView(), R.id.birth_setting, "1992-03-05");
        // The chosen date must also reach the app's detail info, not only the row's label.
        assertEquals("1992-03-05", Host.app().getDetailInfo().getBirthday());

        a.findViewById(R.id.name_setting_ll).performClick();
        ShadowActivity.IntentForResult nickname = screen.getNextStartedActivityForResult();
        assertEquals(EditAccountActivity.class.getName(), nickname.intent.getComponent().getClassName());
        // The request code is what routes the edit screen's answer back to the nickname handling.
        assertEquals(AccountSettingActivity.CHANGE_NICKNAME, nickname.requestCode);
    }

    @Test
    public void withoutTheAccountDetailsTheBirthdayAndIdRowsStillOpen() {
        Host.login();
        // Detail info is cleared before the activity is built, so the screen is created with no
        // details at all.
        Host.app().setDetailInfo(null);
        AccountSettingActivity a = Robolectric.buildActivity(AccountSettingActivity.class).setup().get();
        a.findViewById(R.id.birth_setting_ll).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof DatePickerDialog);
        a.findViewById(R.id.identity_setting_ll).performClick();
        assertEquals(AccountSettingActivity.CHANGE_IDENTITY, shadowOf(a).getNextStartedActivityForResult().requestCode);
    }
}
