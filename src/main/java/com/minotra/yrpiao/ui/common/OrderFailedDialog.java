/*
 * Modal dialog that shows a failure title and message with a back image. Tapping the image
 * dismisses the dialog and then calls the listener's onClickBack, and touches outside do not close
 * it. The views are looked up in onCreate, so setTipText works only after the dialog has been
 * created, which show does on first display.
 */
package com.minotra.yrpiao.ui.common;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.minotra.yrpiao.R;

public class OrderFailedDialog extends Dialog {

    TextView tipText;
    TextView tipTitle;
    ImageView tipBack;

    DialogListener listener;

    public OrderFailedDialog(Context context, int theme, DialogListener listener) {
        super(context, theme);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_ticket_order_failed);
        initView();
    }

    private void initView() {
        tipText = (TextView) findViewById(R.id.tip_text);
        tipTitle = (TextView) findViewById(R.id.tip_title);
        tipBack = (ImageView) findViewById(R.id.tip_img);
        tipBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                dismiss();
                // Runs after dismiss, so the listener sees the dialog already closed.
                listener.onClickBack();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        setCanceledOnTouchOutside(false);
    }

    /**
     * Both arguments are string resource ids, not literal text.
     */
    public void setTipText(int title, int text) {
        tipTitle.setText(title);
        tipText.setText(text);
    }

    public interface DialogListener{
        void onClickBack();
    }
}
