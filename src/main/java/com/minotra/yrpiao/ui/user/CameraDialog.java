/*
 * Dialog that offers two image sources and passes the choice to the ImageListener given at
 * construction. onCreate sets the layout and wires both option views to onClick. onClick calls
 * fromCamera or fromLocal and then dismisses the dialog whichever view was clicked. Touching
 * outside cancels the dialog without calling the listener.
 */
package com.minotra.yrpiao.ui.user;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.minotra.yrpiao.R;
import com.minotra.yrpiao.base.EventHelper;

/**
 * 选择图片来源:拍照或本地
 */
@NBSInstrumented
public class CameraDialog extends Dialog implements View.OnClickListener {
    /**
     * Receives the choice; onClick calls it without a null check, so it must be non-null.
     */
    ImageListener listener;
    View fromCamera, fromLocal;

    public CameraDialog(Context context, int themeResId, ImageListener listener) {
        super(context, themeResId);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_camera);
        initView();
    }

    private void initView() {
        fromCamera = findViewById(R.id.from_camera);
        fromLocal = findViewById(R.id.from_local);

        EventHelper.click(this, fromCamera, fromLocal);
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.from_camera:
                listener.fromCamera();
                break;
            case R.id.from_local:
                listener.fromLocal();
                break;
        }
        dismiss();
        NBSEventTraceEngine.onClickEventExit();
    }


    /**
     * dialog点击事件
     */
    public interface ImageListener {
        void fromCamera();

        void fromLocal();
    }
}
