package com.minotra.yrpiao;

import android.os.Looper;

import com.minotra.yrpiao.config.Constants;
import com.minotra.yrpiao.entity.LoginResult;
import com.minotra.yrpiao.entity.UserInfo;
import com.minotra.yrpiao.http.HttpDataListener;
import com.minotra.yrpiao.http.HttpDataSubscriber;
import com.minotra.yrpiao.http.HttpRequestProxy;

import org.robolectric.RuntimeEnvironment;

import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Callable;

import server.ApiServer;

import static org.robolectric.Shadows.shadowOf;

/** The tests' host: one stand-in server for the run, the app pointed at it, and waits on the main looper. */
public final class Host {
    public static final String PHONE = "13800000000";
    public static final String PASSWORD = "123456";
    private static ApiServer server;

    /** Starts the server once and points the app at it; call before the app makes its first request. */
    public static synchronized ApiServer server() {
        if (server == null) {
            server = ApiServer.start();
            Constants.BASEURL = server.baseUrl();
        }
        return server;
    }

    public static YiruApppliction app() {
        return (YiruApppliction) RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until the condition holds (answers arrive on other threads), at most 10 s. */
    public static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) return;
                if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
                Thread.sleep(20);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Logs the demo user in through the app's own requests (Account/login, User/info) and keeps it on the app. */
    public static LoginResult login() {
        server();
        final YiruApppliction app = app();
        final Object[] box = new Object[2];
        Map<String, String> params = new TreeMap<>();
        params.put("phone", PHONE);
        params.put("password", PASSWORD);
        HttpRequestProxy.getInstance().userLogin(new HttpDataSubscriber<LoginResult>(new HttpDataListener<LoginResult>() {
            @Override
            public void onNext(LoginResult result) {
                box[0] = result;
            }
        }, app, false), params);
        waitFor(() -> box[0] != null);
        app.setUserInfo((LoginResult) box[0]);
        Map<String, String> info = new TreeMap<>();
        info.put("token", app.getUserInfo().getToken());
        HttpRequestProxy.getInstance().userInfo(new HttpDataSubscriber<UserInfo>(new HttpDataListener<UserInfo>() {
            @Override
            public void onNext(UserInfo result) {
                box[1] = result;
            }
        }, app, false), info);
        waitFor(() -> box[1] != null);
        app.setDetailInfo((UserInfo) box[1]);
        return app.getUserInfo();
    }

    /** The last request the server got for this path, as "path {params}", or null. */
    public static String lastRequest(String path) {
        String last = null;
        for (String line : server().log()) if (line.startsWith(path + " ")) last = line;
        return last;
    }

    private Host() {
    }
}
