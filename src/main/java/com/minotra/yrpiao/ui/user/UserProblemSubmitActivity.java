/*
 * Collects feedback text and submits it with the user's token. Tapping submit hides the keyboard,
 * rejects empty text with a toast, and otherwise sends the token and content. On success the
 * server's message is shown, a navigation event carrying index 0 is posted on the "home" tag, and
 * the screen closes.
 */
package com.minotra.yrpiao.ui.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.minotra.yrpiao.R;
import com.minotra.yrpiao.base.BaseActivity;
import com.minotra.yrpiao.base.RxBus;
import com.minotra.yrpiao.event.Navigation;
import com.minotra.yrpiao.http.HttpDataListener;
import com.minotra.yrpiao.http.HttpDataSubscriber;
import com.minotra.yrpiao.http.HttpRequestProxy;

import java.util.Map;
import java.util.TreeMap;

@NBSInstrumented
public class UserProblemSubmitActivity extends BaseActivity implements TraceFieldInterface {
    @Bind(R.id.problem_content)
    EditText problemContent;
    @Bind(R.id.problem_submit)
    TextView problemSubmit;

    @Override
    public int getLayoutId() {
        return R.layout.activity_problem_submit;
    }

    @Override
    public void initView() {
        problemSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                submitProblem();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    private void submitProblem(){
        hideSoft(problemContent);
        // TextUtils.isEmpty only rejects a zero-length string, so text made only of spaces is
        // still sent.
        String content = problemContent.getText().toString();
        if(TextUtils.isEmpty(content)){
            Toast.makeText(this,"请输入宝贵意见",Toast.LENGTH_SHORT).show();
            return;
        }
        Map<String,String> params = new TreeMap<>();
        params.put("token",app.getUserInfo().getToken());
        params.put("content",content);
        HttpDataListener<String> httpDataListener = new HttpDataListener<String>() {
            @Override
            public void onNext(String result) {
                // result is the server's reply string, and it is shown as the confirmation.
                Toast.makeText(getApplicationContext(),result,Toast.LENGTH_SHORT).show();
                //更新主页
                Navigation navigation = new Navigation();
                // The event is built and posted before finish(), while this activity is still
                // running.
                navigation.add("index",0);
                RxBus.get().post("home",navigation);
                finish();
            }
        };
        HttpDataSubscriber<String> httpDataSubscriber = new HttpDataSubscriber<>( httpDataListener,this,false);
        HttpRequestProxy.getInstance().helpFeedback(httpDataSubscriber, params);
    }

    /**
     * Each lifecycle hook below reports the activity name to the tracing agent before calling
     * super.
     */
    @Override
    public void onPostCreate(Bundle bundle) {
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
}
