/*
 * Displays a scan's text: creation sets the result layout and title, then shows the intent's
 * "result" string extra in the TextView.
 */
package com.zxing.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.ralsanex.library.anonotation.ViewAnno;
import com.minotra.sharedme.impl.BaseActivity;
import com.minotra.yrpiao.R;

/**
 * 功能：二维码扫描结果界面
 *
 *
 */
public class ScanResultAct extends BaseActivity
{
    @ViewAnno(id=R.id.result)
    public TextView result;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        addView(R.layout.act_scanresult);
        setTitle("扫描结果");
        // A missing extra gives null, which setText shows as empty text.
        String resultStr=getIntent().getStringExtra("result");
        result.setText(resultStr);
    }
}
