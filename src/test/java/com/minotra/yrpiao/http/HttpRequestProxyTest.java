/*
 * Runs calls through HttpRequestProxy and reads each answer through a Catch listener wrapped in an
 * HttpDataSubscriber. Each test polls Host.waitFor on the listener's done() and then checks the
 * result or the error code. Host.server() is called before every test, and the same call later
 * gives the tests the server's store for their expected values.
 */
package com.minotra.yrpiao.http;

import android.content.Context;
import android.os.Looper;

import com.google.gson.GsonBuilder;
import com.minotra.yrpiao.Host;
import com.minotra.yrpiao.entity.HomeEntity;
import com.minotra.yrpiao.entity.OrderInfo;
import com.minotra.yrpiao.entity.SysConfig;
import com.minotra.yrpiao.entity.UserInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;
import java.util.TreeMap;

import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The app's request proxy against the stand-in server: signed requests, answers on the main looper. */
@RunWith(RobolectricTestRunner.class)
public class HttpRequestProxyTest {

    /** Keeps what reached the listener and on which thread. */
    static class Catch<T> extends HttpDataListener<T> {
        T data;
        int code;
        String msg;
        /**
         * Set only in onNext, so it stays false when the call ends in onError.
         */
        boolean onMain;

        @Override
        public void onNext(T result) {
            data = result;
            // Compares the thread's looper with the main looper, which shows whether the
            // subscriber delivered the result on the main thread.
            onMain = Looper.myLooper() == Looper.getMainLooper();
        }

        @Override
        public void onError(Context context, int code, String msg) {
            this.code = code;
            this.msg = msg;
        }

        /**
         * The condition tests poll: true once onNext has stored a non-null result or onError has
         * stored a non-null message.
         */
        boolean done() {
            return data != null || msg != null;
        }
    }

    @Before
    public void setUp() {
        Host.server();
    }

    /**
     * Reads the arguments as key/value pairs, e.g. params("token", "t") gives {token=t}; an odd
     * count fails on kv[i + 1]. The TreeMap hands the keys out in sorted order.
     */
    private static Map<String, String> params(String... kv) {
        Map<String, String> map = new TreeMap<>();
        for (int i = 0; i < kv.length; i += 2) map.put(kv[i], kv[i + 1]);
        return map;
    }

    @Test
    public void homeIndexAndConfigArriveOnTheMainLooper() {
        Catch<HomeEntity> home = new Catch<>();
        Catch<SysConfig> config = new Catch<>();
        HttpRequestProxy.getInstance().homeIndex(new HttpDataSubscriber<>(home, Host.app(), false), params());
        // Both requests are sent before waiting, so the two answers may arrive in either order.
        HttpRequestProxy.getInstance().getSysConfig(new HttpDataSubscriber<>(config, Host.app(), false), params());
        // Returns only when both listeners have an answer; the looper check below then covers both
        // calls.
        Host.waitFor(() -> home.done() && config.done());
        assertTrue(home.onMain && config.onMain);
        assertFalse(home.data.getHot().isEmpty());
        assertTrue(config.data.getAnd_version() > 0);
    }

    @Test
    public void anOrderAnswerWithANullFieldKeepsItsOtherFields() {
        // Gson parses through OrderInfoAdapter alone, with no proxy or server; the null msg must
        // not stop status "3" and trade_no "T1" from being read.
        OrderInfo order = new GsonBuilder().registerTypeAdapter(OrderInfo.class, new OrderInfoAdapter()).create()
                .fromJson("{\"status\":\"3\",\"msg\":null,\"trade_no\":\"T1\"}", OrderInfo.class);
        assertEquals("3", order.getStatus());
        assertEquals("T1", order.getTrade_no());
    }

    @Test
    public void userInfoAfterLoginAndAStaleTokenReachesOnError() {
        // A real login supplies a token the server accepts for the first call.
        String token = Host.login().getToken();
        Catch<UserInfo> info = new Catch<>();
        HttpRequestProxy.getInstance().userInfo(new HttpDataSubscriber<>(info, Host.app(), false), params("token", token));
        Host.waitFor(info::done);
        // The expected nickname is read straight from the store row whose phone is Host.PHONE, so
        // the test follows whatever the store holds.
        assertEquals(Store.str(Host.server().store().find("users", "phone", Host.PHONE), "nickname"), info.data.getNickname());

        Catch<UserInfo> stale = new Catch<>();
        HttpRequestProxy.getInstance().userInfo(new HttpDataSubscriber<>(stale, Host.app(), false), params("token", "unknown"));
        Host.waitFor(stale::done);
        // An unknown token goes to onError, not onNext, and carries code 201.
        assertEquals(201, stale.code);
    }
}
