/*
 * Dialog offering two choices, male and female. Tapping either passes its fixed label to the
 * listener given at construction and then closes the dialog.
 */
package com.minotra.yrpiao.ui.user;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.minotra.yrpiao.R;

@NBSInstrumented
public class SexSettingDialog extends Dialog implements View.OnClickListener {
    /**
     * Called on every choice without a null check, so it must be non-null.
     */
    ActionListener listener;
    public SexSettingDialog(Context context, int themeResId,ActionListener listener){
        super(context,themeResId);
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_sex_setting);
        initView();
    }

    private void initView(){
        findViewById(R.id.male).setOnClickListener(this);
        findViewById(R.id.female).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        switch (view.getId()){
            case R.id.male:
                listener.execute("男");

                break;
            case R.id.female:
                listener.execute("女");

                break;
            default:
                break;
        }
        // Dismissal follows every click and runs after the listener.
        dismiss();
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * Receives the chosen label string.
     */
    public interface ActionListener{

        public void execute(String sex);
    }
}
