package com.minotra.yrpiao;

import android.content.Context;
import android.os.Looper;

import com.minotra.yrpiao.config.Constants;
import com.minotra.yrpiao.entity.LoginResult;
import com.minotra.yrpiao.http.HttpDataListener;
import com.minotra.yrpiao.http.HttpDataSubscriber;
import com.minotra.yrpiao.http.HttpRequestProxy;

import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Callable;
import java.util.function.BiConsumer;

import server.ApiServer;

import static org.robolectric.Shadows.shadowOf;

/** The tests' host: one stand-in server for the run, the app pointed at it, and waits on the main looper. */
public final class Host {
    public static final String PHONE = "13800000000";
    public static final String PASSWORD = "123456";
    private static final ApiServer SERVER = ApiServer.start();

    static {
        Constants.BASEURL = SERVER.baseUrl();
    }

    /** The server, started and the app pointed at it as a test first touches Host. */
    public static ApiServer server() {
        return SERVER;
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
        YiruApppliction app = app();
        Map<String, String> params = new TreeMap<>();
        params.put("phone", PHONE);
        params.put("password", PASSWORD);
        app.setUserInfo(answer(HttpRequestProxy.getInstance()::userLogin, params));
        Map<String, String> info = new TreeMap<>();
        info.put("token", app.getUserInfo().getToken());
        app.setDetailInfo(answer(HttpRequestProxy.getInstance()::userInfo, info));
        return app.getUserInfo();
    }

    /** The answer to the request; an error fails at once with the server's text. */
    @SuppressWarnings("unchecked")
    private static <T> T answer(BiConsumer<HttpDataSubscriber<T>, Map<String, String>> request, Map<String, String> params) {
        Object[] box = new Object[2];
        request.accept(new HttpDataSubscriber<>(new HttpDataListener<T>() {
            @Override
            public void onNext(T result) {
                box[0] = result;
            }

            @Override
            public void onError(Context context, int code, String msg) {
                box[1] = code + " " + msg;
            }
        }, app(), false), params);
        waitFor(() -> {
            if (box[1] != null) throw new AssertionError(box[1]);
            return box[0] != null;
        });
        return (T) box[0];
    }

    /** The last request the server got for this path, as "path {params}", or null. */
    public static String lastRequest(String path) {
        String last = null;
        List<String> log = server().log();
        synchronized (log) {
            for (String line : log) if (line.startsWith(path + " ")) last = line;
        }
        return last;
    }

    private Host() {
    }
}
