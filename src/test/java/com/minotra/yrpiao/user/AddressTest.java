/*
 * Robolectric tests for the address list and the add and edit form, run against the test server.
 * The list test adds a row through the form and hands the form's outcome back to the list as an
 * activity result. It then edits the new row's phone and deletes the row, each time waiting for
 * the list to show the server's answer. The validation test counts logged add requests before and
 * after two invalid saves to show that the form refuses them without calling the server.
 */
package com.minotra.yrpiao.user;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.minotra.yrpiao.Host;
import com.minotra.yrpiao.R;
import com.minotra.yrpiao.ui.user.AddressAddActivity;
import com.minotra.yrpiao.ui.user.UserAddressActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AddressTest {
    /**
     * Counts logged requests for one path; the trailing space keeps a longer path with the same
     * prefix from being counted.
     */
    private static int requests(String path) {
        int n = 0;
        List<String> log = Host.server().log();
        // The list is locked while it is read, as the server may append to it from its own thread.
        synchronized (log) {
            for (String line : log) if (line.startsWith(path + " ")) n++;
        }
        return n;
    }

    /** Opens the form as started, fills it and taps save. */
    private static AddressAddActivity save(Intent form, String name, String phone, String detail) {
        // The intent taken from the list becomes the form's launch intent, so whatever extras the
        // list put on it reach the form.
        AddressAddActivity a = Robolectric.buildActivity(AddressAddActivity.class, form).setup().get();
        ((EditText) a.findViewById(R.id.address_name)).setText(name);
        ((EditText) a.findViewById(R.id.address_phone)).setText(phone);
        ((EditText) a.findViewById(R.id.address_detail)).setText(detail);
        a.findViewById(R.id.address_save).performClick();
        return a;
    }

    @Test
    public void listAddEditDelete() {
        Host.login();
        UserAddressActivity a = Robolectric.buildActivity(UserAddressActivity.class).setup().get();
        ListView list = a.findViewById(R.id.content_list);
        Ui.row(list, "name", "张三");
        a.findViewById(R.id.address_add).performClick();
        ShadowActivity.IntentForResult add = shadowOf(a).getNextStartedActivityForResult();
        AddressAddActivity form = save(add.intent, "李四", "13900000000", "上海市黄浦区南京路2号");
        // Saving is asynchronous; the form finishes only once the server has accepted the address.
        Host.waitFor(form::isFinishing);
        // Robolectric does not deliver the form's result on its own, so the list's
        // onActivityResult is triggered by hand with the intent it started.
        shadowOf(a).receiveResult(add.intent, Activity.RESULT_OK, null);

        View row = Ui.row(list, "name", "李四");
        row.findViewById(R.id.address_edit).performClick();
        ShadowActivity.IntentForResult edit = shadowOf(a).getNextStartedActivityForResult();
        form = save(edit.intent, "李四", "13900000001", "上海市黄浦区南京路2号");
        // After an edit the test waits for the success toast rather than for the form to finish.
        Host.waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        shadowOf(a).receiveResult(edit.intent, Activity.RESULT_OK, null);
        row = Ui.row(list, "phone", "13900000001");

        // The count is taken before the delete so the wait can require exactly one row fewer; for
        // example, 3 shown rows must become 2.
        int shown = list.getAdapter().getCount();
        row.findViewById(R.id.address_delete).performClick();
        Host.waitFor(() -> list.getAdapter().getCount() == shown - 1);
    }

    @Test
    public void emptyNameOrShortPhoneIsRefusedBeforeAnyRequest() {
        Host.login();
        // A baseline keeps the check independent of add requests already in the log.
        int before = requests("User/addAddress");
        Intent form = new Intent(Host.app(), AddressAddActivity.class);
        // The same intent builds a new form for each attempt; an empty name must be refused first.
        AddressAddActivity a = save(form, "", "13900000000", "上海");
        assertEquals("请输入姓名 ", ShadowToast.getTextOfLatestToast());
        // A seven-digit phone is too short and must be refused with its own toast, leaving the
        // form open.
        a = save(form, "王五", "1390000", "上海");
        assertEquals("请输入正确的手机号  ", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        assertEquals(before, requests("User/addAddress"));
    }
}
