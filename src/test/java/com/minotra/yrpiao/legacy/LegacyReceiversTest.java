/*
 * Sends the broadcasts the older program's receivers listen for through the Robolectric
 * application, or starts and ends its service. After each broadcast the main looper is idled so
 * the receivers run, and then their effects are checked. The checks use reflection into
 * ImageLoader, the shadow AlarmManager, the latest shadow dialog and the next started service. The
 * class reuses LegacyScreensTest's proxy settings, so any outside request made here ends at a
 * closed local port.
 */
package com.minotra.yrpiao.legacy;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.minotra.sharedme.Constants;
import com.minotra.sharedme.receiver.MessageManager;
import com.minotra.sharedme.receiver.PushMessageReciver;
import com.minotra.sharedme.services.SharedmeLocationService;
import com.minotra.sharedme.util.ImageDownloadSwitch;
import com.minotra.sharedme.view.FreeDialog;
import com.minotra.xgplus.receiver.MessageReceiver;
import com.minotra.yrpiao.activity.YRHomeAct;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.android.tpush.XGPushTextMessage;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The older program's receivers and service, as the host delivers their broadcasts or starts them. */
@RunWith(RobolectricTestRunner.class)
public class LegacyReceiversTest {
    @BeforeClass
    public static void noOutside() throws Exception {
        // Applies the same proxy redirect as the screen tests for this whole class.
        LegacyScreensTest.noOutside();
    }

    @AfterClass
    public static void restore() {
        LegacyScreensTest.restore();
    }

    /** The singletons keep the first caller's context; a new test app needs fresh ones. */
    static void forget(Class<?> cls, String field) throws Exception {
        // Sets a private static field to null so the next getInstance builds a new object on the
        // current test application.
        Field f = cls.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }

    /**
     * Reads ImageLoader's private engine and calls its private isNetworkDenied. This is the only
     * way the test sees whether loading was switched to cache-only.
     */
    static boolean networkDenied() throws Exception {
        Field f = ImageLoader.class.getDeclaredField("engine");
        f.setAccessible(true);
        Object engine = f.get(ImageLoader.getInstance());
        Method m = engine.getClass().getDeclaredMethod("isNetworkDenied");
        m.setAccessible(true);
        return (Boolean) m.invoke(engine);
    }

    @Test
    public void connectivityChangeOffWifiLoadsImagesFromCacheOnlyWhenSwitchedOn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Cleared first so the switch is created on this test's application, not on an earlier
        // one.
        forget(ImageDownloadSwitch.class, "instance");
        ImageDownloadSwitch.getInstance(app).setEnble(true);
        // sendBroadcast only queues the delivery; idling the main looper on the next line runs the
        // receiver.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        // With the switch on, the connectivity broadcast leaves the image loader denying the
        // network.
        assertTrue(networkDenied());
        ImageDownloadSwitch.getInstance(app).setEnble(false);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        // With the switch off, the same broadcast lets the loader use the network again.
        assertEquals(false, networkDenied());
    }

    @Test
    public void powerConnectedArmsTheMessageAlarm() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The manager is cleared so the receiver builds it on this test's application and alarm
        // service.
        forget(MessageManager.class, "manager");
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        shadowOf(Looper.getMainLooper()).idle();
        // The receiver's alarm repeats every Constants.MESSAGE_TIME_SPACE, and its PendingIntent
        // targets PushMessageReciver.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        assertEquals(Constants.MESSAGE_TIME_SPACE, alarm.getIntervalMs());
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(PushMessageReciver.class.getName(), fired.getComponent().getClassName());
    }

    @Test
    public void pushTextMessageReachesTheHomeScreen() {
        // The home screen is set up first, so there is a running screen to show the message
        // dialog.
        Robolectric.buildActivity(YRHomeAct.class).setup();
        new MessageReceiver().onTextMessage(RuntimeEnvironment.getApplication(), new XGPushTextMessage("", "今晚加演", null));
        shadowOf(Looper.getMainLooper()).idle();
        Dialog d = ShadowDialog.getLatestDialog();
        // The dialog shows the pushed text as its message under the title 消息.
        assertEquals("今晚加演", ((FreeDialog) d).message.getText().toString());
        assertEquals("消息", ((FreeDialog) d).title.getText().toString());
    }

    @Test
    public void locationServiceRestartsItselfWhenDestroyed() {
        // Destroying the service must start it again: the next started service names the same
        // class.
        Robolectric.buildService(SharedmeLocationService.class).create().destroy();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(SharedmeLocationService.class.getName(), next.getComponent().getClassName());
    }
}
