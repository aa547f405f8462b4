/*
 * Shows a launch ad image, then leaves for MainActivity when skip is tapped or the countdown ends,
 * or opens the ad's target when the image is tapped. initView starts two independent chains
 * without waiting on either. The ad request loads the picture on success, and either way shows
 * skip and starts the countdown. The saved-login restore fetches system config, then user details,
 * then addresses. The countdown is shared by every exit path; each tap path and onDestroy cancel
 * it, so the activity does not navigate twice.
 */
package com.minotra.yrpiao;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;

import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.minotra.yrpiao.base.BaseActivity;
import com.minotra.yrpiao.base.EventHelper;
import com.minotra.yrpiao.entity.LoginResult;
import com.minotra.yrpiao.entity.Notification;
import com.minotra.yrpiao.entity.SplashAd;
import com.minotra.yrpiao.entity.UserInfo;
import com.minotra.yrpiao.http.HttpDataListener;
import com.minotra.yrpiao.http.HttpDataSubscriber;
import com.minotra.yrpiao.http.HttpRequestProxy;
import com.minotra.yrpiao.utils.CountDownTimer;
import com.minotra.yrpiao.utils.GlobalsUtil;
import com.minotra.yrpiao.utils.SPUtils;

import java.util.Map;
import java.util.TreeMap;

@NBSInstrumented
public class SplashActivity extends BaseActivity implements View.OnClickListener, TraceFieldInterface {

    @Bind(R.id.splash_img)
    ImageView splashImg;
    @Bind(R.id.splash_skip)
    ImageView splashSkip;

    /**
     * Built with the activity but started only from the ad callbacks. 3000 and 1000 go to
     * millisInFuture and countDownInterval, so with no tap onFinish hands off to MainActivity
     * after three seconds.
     */
    MyCountDownTimer countDownTimer = new MyCountDownTimer(3000, 1000);

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public void initView() {
        EventHelper.click(this, splashSkip, splashImg);
        // The image ignores taps until onLoadingComplete enables it. That callback is reached only
        // through initData, after onNext has stored splashAd, so a tap on the image always has an
        // ad to open.
        splashImg.setEnabled(false);

        loadData();
    }

    private void loadData() {
        Map<String, String> params = new TreeMap<>();
        HttpDataListener listener = new HttpDataListener<SplashAd>() {
            @Override
            public void onNext(SplashAd result) {
                // Stored before the image load starts because onClick reads it when the image is
                // tapped.
                splashAd = result;
                initData(result);
            }

            @Override
            public void onError(Context context, int code, String msg) {
                super.onError(context, code, msg);
                // When the ad request fails, skip still appears and the countdown runs, so launch
                // goes on without an ad.
                if (splashSkip != null) {
                    splashSkip.setVisibility(View.VISIBLE);
                    countDownTimer.start();
                }
            }
        };
        HttpRequestProxy.getInstance().getSplashAd(new HttpDataSubscriber(listener, this, false), params);

        // Runs whatever the ad request's outcome, in parallel with it.
        initUser();
    }

    private void initUser() {
        app.loadSysconfig();
        // A saved login is kept as JSON under "already_login". The empty default means there is
        // none, and the app then starts logged out.
        String last = (String) SPUtils.get(getApplicationContext(), "already_login", "");
        if(!TextUtils.isEmpty(last)){
            // Any exception here is swallowed. If parsing throws, no user is set for this launch.
            try {
                LoginResult user = (LoginResult) GlobalsUtil.fromJsonObject(last, LoginResult.class);
                app.setUserInfo(user);
                // Must follow setUserInfo, because loadUserData reads the token from
                // app.getUserInfo().
                loadUserData();
            }catch(Exception e){

            }
        }
    }

    /**
     * Requires app.getUserInfo() to be non-null, or getToken throws. On success, the detail record
     * is stored and the address list is fetched next.
     */
    public void loadUserData(){
        Map<String,String> params = new TreeMap<>();
        params.put("token",app.getUserInfo().getToken());
        HttpDataListener listener = new HttpDataListener<UserInfo>() {
            @Override
            public void onNext(UserInfo info) {
                app.setDetailInfo(info);
                app.loadUserAddress();
            }
            @Override
            public void onError(Context context, int code, String msg) {
                // Any failure drops the in-memory login for this session.
                app.setUserInfo(null);
                // A rejected token (201) is cleared in memory and in storage, so the next launch
                // does not retry it; after any other failure the next launch tries it again.
                if (code == 201) SPUtils.put(getApplicationContext(),"already_login","");
            }
        };
        HttpRequestProxy.getInstance().userInfo(new HttpDataSubscriber(listener,this,false), params);
    }

    private void initData(SplashAd result) {
        // No options are passed, so the defaults set in the application's initImageLoader apply,
        // including the fallback picture shown on failure.
        ImageLoader.getInstance().displayImage(result.getPic(), splashImg, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                // The image stays disabled after a failed load, leaving skip and the countdown as
                // the only ways on.
                if (splashSkip != null) {
                    splashSkip.setVisibility(View.VISIBLE);
                    countDownTimer.start();
                }
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // The views may already be unbound when this callback arrives, so they are
                // null-checked, and the countdown starts only while they are bound.
                if (splashImg != null) {
                    splashImg.setEnabled(true);
                }
                if (splashSkip != null) {
                    splashSkip.setVisibility(View.VISIBLE);
                    countDownTimer.start();
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });
    }

    SplashAd splashAd;

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.splash_img:
                // Cancelled before navigating so that onFinish cannot start MainActivity a second
                // time.
                countDownTimer.cancel();
                NotificationManager.processSplashNavigation(this, new Notification(splashAd));
                break;
            case R.id.splash_skip:
                countDownTimer.cancel();
                readyGoThenKill(MainActivity.class);
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    public void onPostCreate(Bundle bundle) {
        // Each lifecycle hook reports the event to the tracing agent by class name before
        // delegating to the superclass.
        NBSEventTraceEngine.onPostCreateEvent(getClass().getName());
        super.onPostCreate(bundle);
    }

    @Override
    public void onPostResume() {
        NBSEventTraceEngine.onPostResumeEvent(getClass().getName());
        super.onPostResume();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Stops a running countdown so onFinish cannot navigate from an activity that is already
        // destroyed.
        countDownTimer.cancel();
        super.onDestroy();
    }

    /**
     * Inner class so onFinish can call the activity's readyGoThenKill. Ticks are ignored; only the
     * end matters.
     */
    private class MyCountDownTimer extends CountDownTimer {

        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            readyGoThenKill(MainActivity.class);
        }
    }
}
