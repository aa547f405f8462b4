/*
 * Covers the splash screen. It restores a login saved by Start.savedLogin, reaches MainActivity by
 * the skip button or the countdown, and opens nothing if left during the countdown. The second
 * test swaps the server's User/info handler for an unreadable answer and puts the original back in
 * finally. Each test reads the shared application object, and the server log sizes taken before a
 * launch limit the checks to that launch's requests.
 */
package com.minotra.yrpiao.start;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.RadioButton;

import com.minotra.yrpiao.Host;
import com.minotra.yrpiao.MainActivity;
import com.minotra.yrpiao.R;
import com.minotra.yrpiao.SplashActivity;
import com.minotra.yrpiao.YiruApppliction;
import com.minotra.yrpiao.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

import server.ApiServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * The application object shared with Host; the assertions read the user, addresses and device
     * token from it.
     */
    private final YiruApppliction app = Host.app();

    @Test
    public void splashRestoresTheSavedLoginThenTheSkipOpensTheHomeTabWhichRegistersPush() throws Exception {
        // savedLogin writes the user under already_login and clears the in-memory user and
        // details, so only the splash can bring them back.
        Start.savedLogin();
        int before = Host.server().log().size();
        MainActivity main = Start.launch();
        // Banner/getAds is checked without waiting, so it must already have been sent by the time
        // Start.launch returns.
        assertTrue(Start.requestsSince(before).contains("Banner/getAds"));
        assertFalse(app.getUserAddresses().isEmpty());
        // Device registration arrives after launch, so it is awaited. The last such request must
        // then carry the token the app holds.
        Host.waitFor(() -> Start.requestsSince(before).contains("User/saveDeviceTokenAndDeviceType"));
        assertTrue(Host.lastRequest("User/saveDeviceTokenAndDeviceType").contains("device_token=" + app.getDeviceToken()));
        assertEquals("演示用户", app.getDetailInfo().getNickname());
        assertEquals(0, ((ViewPager) main.findViewById(R.id.content_pager)).getCurrentItem());
        assertTrue(((RadioButton) main.findViewById(R.id.home_radio)).isChecked());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aLaunchWithoutNetworkKeepsTheSavedLogin() throws Exception {
        Start.savedLogin();
        // The private handlers map is read through reflection to keep the original User/info
        // handler. The finally puts it back; without that, later tests on the same server would
        // get the unreadable answer.
        Field handlers = ApiServer.class.getDeclaredField("handlers");
        handlers.setAccessible(true);
        ApiServer.Handler info = ((Map<String, ApiServer.Handler>) handlers.get(Host.server())).get("User/info");
        // an answer the app cannot read, as when the network is down
        Host.server().on("User/info", r -> ApiServer.raw("offline"));
        try {
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            // With an unreadable answer the in-memory user stays null, but the saved already_login
            // value must not be cleared.
            Host.waitFor(() -> app.getUserInfo() == null);
            assertNotEquals("", SPUtils.get(splash, "already_login", ""));
        } finally {
            Host.server().on("User/info", info);
        }
    }

    @Test
    public void theCountdownOpensMainActivityWithoutATap() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Host.waitFor(() -> splash.findViewById(R.id.splash_skip).isShown());
        assertNull(shadowOf(splash).getNextStartedActivity());
        // Nothing has been started before this point. Advancing the main looper by 3 seconds lets
        // the countdown start MainActivity and finish the splash.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void leavingTheSplashDuringTheCountdownOpensNothing() {
        ActivityController<SplashActivity> screen = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity splash = screen.get();
        Host.waitFor(() -> splash.findViewById(R.id.splash_skip).isShown());
        // Back is pressed and the splash destroyed while the countdown runs. Three seconds later
        // nothing may have been started, so the countdown must stop when the screen goes.
        splash.onBackPressed();
        screen.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
