package com.minotra.yrpiao.ui.common;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.Bind;

import com.minotra.yrpiao.R;
import com.minotra.yrpiao.base.BaseActivity;

/**
 * Shows the web page of the "url" extra under the "title" extra.
 */
public class HtmlActivity extends BaseActivity {

    @Bind(R.id.content_browse)
    WebView contentBrowse;
    @Bind(R.id.head_title)
    TextView headTitle;

    @Override
    public int getLayoutId() {
        return R.layout.activity_html;
    }

    @Override
    public void getInitParams() {
        Bundle extras = getIntent().getExtras();
        headTitle.setText(extras.getString("title"));
        contentBrowse.loadUrl(extras.getString("url"));
    }

    @Override
    public void initView() {
        contentBrowse.getSettings().setJavaScriptEnabled(true);
        // links open here, not in the browser
        contentBrowse.setWebViewClient(new WebViewClient());
    }
}
