/*
 * Shows a tip dialog built from the dialog_tip layout, with a title carrying an icon, a content
 * line, an action link and a close icon. The views are looked up only in onCreate, which Dialog
 * runs on first show, so the setter methods must be called after show or they reach null fields.
 * Tapping the action dismisses the dialog and then runs the optional ActionListener; the close
 * icon only dismisses.
 */
package com.minotra.yrpiao.ui.common;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.minotra.yrpiao.R;

public class TipDialog extends Dialog {

    TextView title, content, action;
    ImageView close;

    public interface ActionListener {
        public void execute();
    }

    /**
     * Null when the two-argument constructor is used; the action click then only dismisses the
     * dialog.
     */
    ActionListener listener;

    public TipDialog(Context context, int theme) {
        super(context, theme);
    }

    public TipDialog(Context context, int theme, ActionListener listener) {
        super(context, theme);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_tip);
        initView();
    }

    private void initView() {
        title = (TextView) findViewById(R.id.tip_title);
        content = (TextView) findViewById(R.id.tip_content);
        action = (TextView) findViewById(R.id.tip_action);
        close = (ImageView) findViewById(R.id.tip_close);
        setCanceledOnTouchOutside(true);
        action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                dismiss();
                if (listener != null) {
                    listener.execute();
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    public void setDialogTitle(int icon, String content) {
        title.setText(content);
        Drawable drawable = getContext().getResources().getDrawable(icon);
        // setCompoundDrawables draws nothing unless the drawable has bounds, so they are set to
        // its minimum size before the icon is attached to the left of the title text.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        title.setCompoundDrawables(drawable, null, null, null);
    }

    public void setDialogContent(String content) {
        this.content.setText(content);
    }

    public void setDialogAction(String action) {
        this.action.setText(action);
    }

    /**
     * Only this method changes the close icon's visibility here; its starting state comes from the
     * layout.
     */
    public void showClose() {
        close.setVisibility(View.VISIBLE);
    }
}
