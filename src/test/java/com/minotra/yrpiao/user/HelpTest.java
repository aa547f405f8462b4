/*
 * Robolectric tests for the help screens. The first builds the problem list with only the server
 * running, taps a row and checks that the started page intent carries that row's URL and title.
 * The second listens on the RxBus "home" channel and submits feedback text. After the screen
 * finishes it checks that the bus received index 0 and that the server's last feedback request
 * carried the text.
 */
package com.minotra.yrpiao.user;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.minotra.yrpiao.Host;
import com.minotra.yrpiao.R;
import com.minotra.yrpiao.base.RxBus;
import com.minotra.yrpiao.event.Navigation;
import com.minotra.yrpiao.ui.common.HtmlActivity;
import com.minotra.yrpiao.ui.user.UserProblemActivity;
import com.minotra.yrpiao.ui.user.UserProblemSubmitActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import rx.Observable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HelpTest {
    @Test
    public void problemRowOpensItsPage() {
        // Only the server is started here; this screen is built without a login.
        Host.server();
        UserProblemActivity a = Robolectric.buildActivity(UserProblemActivity.class).setup().get();
        ListView list = a.findViewById(R.id.content_list);
        View row = Ui.row(list, "title", "如何退票");
        Ui.tap(list, row);
        Intent page = Ui.next(a);
        assertEquals(HtmlActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://127.0.0.1:1/help2.html", page.getStringExtra("url"));
        assertEquals("如何退票", page.getStringExtra("title"));
    }

    @Test
    public void feedbackIsSentThenHomeTab() {
        Host.login();
        // A one-element array lets the subscriber lambda store the event it receives.
        Navigation[] home = new Navigation[1];
        // The listener is registered before the screen exists, so the event posted on submit
        // cannot be missed.
        Observable<Navigation> bus = RxBus.get().register("home", Navigation.class);
        bus.subscribe(n -> home[0] = n);
        UserProblemSubmitActivity a = Robolectric.buildActivity(UserProblemSubmitActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.problem_content)).setText("希望增加更多演出");
        a.findViewById(R.id.problem_submit).performClick();
        Host.waitFor(a::isFinishing);
        // Unregistering keeps this subscription from outliving the test on the shared bus.
        RxBus.get().unregister("home", bus);
        // If nothing was posted, home[0] is still null and this line fails the test.
        assertEquals(0, home[0].get("index"));
        assertTrue(Host.lastRequest("Help/feedback").contains("希望增加更多演出"));
    }
}
