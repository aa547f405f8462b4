package com.minotra.yrpiao.ui.epay;

import android.content.Context;

import com.minotra.yrpiao.YiruApppliction;
import com.minotra.yrpiao.config.Constants;
import com.minotra.yrpiao.entity.WeixinPayResult;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * Hands the server-signed pay request to WeChat. The RxBus tag the result is to be posted under
 * ("pay" by default) is kept in YiruApppliction.getWxPaySource() for WeChat's pay callback.
 */
public class Wxpay {

    public static void pay(Context context, WeixinPayResult result) {
        pay(context, result, "pay");
    }

    public static void pay(Context context, WeixinPayResult result, String source) {
        YiruApppliction.getInstance().setWxPaySource(source);
        IWXAPI api = WXAPIFactory.createWXAPI(context, Constants.APP_ID, false);
        PayReq req = new PayReq();
        req.appId = result.getAppid();
        req.partnerId = result.getPartnerid();
        req.prepayId = result.getPrepayid();
        req.packageValue = result.getPackage_name();
        req.nonceStr = result.getNoncestr();
        req.timeStamp = result.getTimestamp();
        req.sign = result.getSign();
        api.sendReq(req);
    }
}
