package com.minotra.yrpiao.ui.epay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;
import com.minotra.yrpiao.base.RxBus;
import com.minotra.yrpiao.event.Navigation;

/**
 * Pays an order string through the Alipay SDK on a worker thread and posts the outcome on RxBus
 * under the source tag ("pay" by default): a Navigation with "status" 1 (paid, resultStatus 9000)
 * or 2 (anything else), delivered on the main thread.
 */
public class Alipay {

    private final Activity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public Alipay(Activity activity) {
        this.activity = activity;
    }

    public void pay(String payString) {
        pay(payString, "pay");
    }

    public void pay(final String payString, final String source) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = new PayTask(activity).pay(payString, true);
                final int status = "9000".equals(resultStatus(result)) ? 1 : 2;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        RxBus.get().post(source, new Navigation().add("status", status));
                    }
                });
            }
        }).start();
    }

    /**
     * The value inside "resultStatus={...}", or null.
     */
    private static String resultStatus(String result) {
        String key = "resultStatus={";
        int start = result == null ? -1 : result.indexOf(key);
        if (start < 0) {
            return null;
        }
        start += key.length();
        int end = result.indexOf('}', start);
        return end < 0 ? null : result.substring(start, end);
    }
}
