/*
 * Receives WeChat's payment result. onCreate passes the launching intent to the WeChat API, which
 * calls back onResp. onResp maps the result to a status, posts it on RxBus under the app's current
 * WeChat-pay source tag, and finishes the activity.
 */
package com.minotra.yrpiao.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.minotra.yrpiao.YiruApppliction;
import com.minotra.yrpiao.base.RxBus;
import com.minotra.yrpiao.config.Constants;
import com.minotra.yrpiao.event.Navigation;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * WeChat's pay callback: posts its answer under YiruApppliction.getWxPaySource(), as Alipay does,
 * a Navigation with "status" 1 (paid, errCode 0) or 2 (anything else).
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXAPIFactory.createWXAPI(this, Constants.APP_ID, false).handleIntent(getIntent(), this);
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only errCode 0 counts as paid (1); every other code, including cancel and failure,
        // becomes 2.
        int status = resp.errCode == 0 ? 1 : 2;
        // The tag comes from the application, so the subscriber registered under that source
        // receives the result.
        RxBus.get().post(YiruApppliction.getInstance().getWxPaySource(), new Navigation().add("status", status));
        finish();
    }
}
