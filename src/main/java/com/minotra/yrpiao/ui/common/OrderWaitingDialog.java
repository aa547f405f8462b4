/*
 * Waiting dialog with a three-frame loading animation and a two-minute timeout. show starts the
 * timer and the frame loop, and dismiss stops both and notifies the listener through cancel. When
 * the timer runs out it posts a "timeout" event on RxBus and leaves the dialog open for whoever
 * handles that event. handler and runnable are created in onCreate, which Dialog.show runs on
 * first display before this show continues.
 */
package com.minotra.yrpiao.ui.common;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.minotra.yrpiao.R;
import com.minotra.yrpiao.base.RxBus;
import com.minotra.yrpiao.event.Navigation;
import com.minotra.yrpiao.utils.CountDownTimer;

public class OrderWaitingDialog extends Dialog {

    ImageView waitingImg;
    TextView quitWaiting;
    /**
     * Frame drawables, filled in onCreate; the runnable picks one by picIndex modulo 3.
     */
    int[] loading_imgs = new int[3];
    int picIndex = 1;
    Handler handler;
    Runnable runnable;

    MyCountDownTimer countDownTimer;

    WaitingListener listener;

    public OrderWaitingDialog(Context context, int theme, WaitingListener listener) {
        super(context, theme);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_ticket_order_waiting);
        loading_imgs[0] = R.mipmap.ic_loading1;
        loading_imgs[1] = R.mipmap.ic_loading2;
        loading_imgs[2] = R.mipmap.ic_loading3;
        initView();
    }

    private void initView() {
        setCanceledOnTouchOutside(false);
        waitingImg = (ImageView) findViewById(R.id.waiting_img);
        quitWaiting = (TextView) findViewById(R.id.quit_waiting);
        quitWaiting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        handler = new Handler();
        runnable = new Runnable() {
            @Override
            public void run() {
                // Frames cycle through indexes 1, 2, 0: picIndex goes 1 to 2 to 3 to 4, and 4 is
                // folded back to 1, so it stays within 1 to 3.
                waitingImg.setImageResource(loading_imgs[picIndex % 3]);
                picIndex++;
                if (picIndex > 3) {
                    picIndex = picIndex % 3;
                }
                // Reschedules itself every second until dismiss removes the callback.
                handler.postDelayed(this, 1000);
            }
        };
    }

    @Override
    public void show() {
        super.show();
        // The timer is built once and started again on each show.
        if(countDownTimer==null)
            countDownTimer = new MyCountDownTimer(120000,1000);
        countDownTimer.start();
        handler.postDelayed(runnable, 1000);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // cancel runs on every dismiss, whether it comes from the quit text or from other code.
        listener.cancel();
        if(handler!=null&&runnable!=null)
            handler.removeCallbacks(runnable);
        if(countDownTimer!=null)
            countDownTimer.cancel();
    }

    private class MyCountDownTimer extends CountDownTimer{

        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            Navigation navigation = new Navigation();
            RxBus.get().post("timeout",navigation);
        }
    }

    public interface WaitingListener{
        void cancel();
    }
}
