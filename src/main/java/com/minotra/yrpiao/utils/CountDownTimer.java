/*
 * Drives a countdown with one Runnable on a main-looper Handler. start clears any pending tick,
 * fixes an absolute stop time from elapsedRealtime and posts tick. tick reports the remaining time
 * and reposts itself until the stop time passes, then calls onFinish.
 */
package com.minotra.yrpiao.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * Same use as android.os.CountDownTimer: onTick every countDownInterval on the main thread, then
 * onFinish when millisInFuture has passed. start() restarts a running timer; cancel() also works
 * from inside onTick.
 */
public abstract class CountDownTimer {

    private final long millisInFuture;
    private final long countDownInterval;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Absolute deadline on the elapsedRealtime clock, so each tick recomputes the remaining time
     * instead of counting intervals.
     */
    private long stopTime;
    private boolean cancelled;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long left = stopTime - SystemClock.elapsedRealtime();
            // Example with 3000 ms and interval 1000: ticks report about 3000, 2000 and 1000. A
            // later run that finds, say, 400 ms left waits those 400 ms without onTick and then
            // calls onFinish.
            if (left <= 0) {
                onFinish();
            } else if (left < countDownInterval) {
                handler.postDelayed(this, left);
            } else {
                onTick(left);
                // cancel called from inside onTick has already removed callbacks; this flag stops
                // the repost that would otherwise restart the chain.
                if (!cancelled) {
                    handler.postDelayed(this, countDownInterval);
                }
            }
        }
    };

    public CountDownTimer(long millisInFuture, long countDownInterval) {
        this.millisInFuture = millisInFuture;
        this.countDownInterval = countDownInterval;
    }

    public abstract void onTick(long millisUntilFinished);

    public abstract void onFinish();

    public synchronized final CountDownTimer start() {
        // Removing the pending tick first keeps a restart from running two tick chains side by
        // side.
        handler.removeCallbacks(tick);
        cancelled = false;
        stopTime = SystemClock.elapsedRealtime() + millisInFuture;
        handler.post(tick);
        return this;
    }

    public synchronized final void cancel() {
        cancelled = true;
        handler.removeCallbacks(tick);
    }
}
