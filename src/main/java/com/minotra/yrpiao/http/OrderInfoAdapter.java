package com.minotra.yrpiao.http;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.minotra.yrpiao.entity.OrderInfo;
import com.minotra.yrpiao.entity.WeixinPayResult;

import java.lang.reflect.Type;

/**
 * Builds OrderInfo by hand from the payment response. A wx_pay_string that is absent, is not an
 * object, or lacks appid leaves the WeChat payload unset or null instead of being mapped field by
 * field.
 */
public class OrderInfoAdapter implements JsonSerializer<OrderInfo>, JsonDeserializer<OrderInfo> {

    @Override
    public OrderInfo deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext ctx) throws JsonParseException {
        // Null input gives a null OrderInfo.
        if (json == null) {
            return null;
        }
        try {
            OrderInfo orderInfo = new OrderInfo();
            // A root that is not an object throws ClassCastException, which is caught below, so
            // the result is null.
            JsonObject root = (JsonObject) json;
            if (root.get("status") != null) {
                // get() returns JsonNull for an explicit null, and getAsString on it throws. So
                // "status": null, or a null in any field read here, makes the whole result null.
                orderInfo.setStatus(root.get("status").getAsString());
            }
            if (root.get("msg") != null) {
                orderInfo.setMsg(root.get("msg").getAsString());
            }
            if (root.get("pay_string") != null) {
                orderInfo.setPay_string(root.get("pay_string").getAsString());
            }
            if (root.get("trade_no") != null) {
                orderInfo.setTrade_no(root.get("trade_no").getAsString());
            }
            if (root.get("wx_pay_string") != null) {
                JsonElement wxPayLoad = root.get("wx_pay_string");
                // A string or array here is ignored, and wx_pay_string stays unset.
                if (wxPayLoad.isJsonObject()) {
                    JsonObject wxJson = (JsonObject) wxPayLoad;
                    if (!wxJson.isJsonNull()) {
                        WeixinPayResult wxPayResult = new WeixinPayResult();
                        boolean hasAppId = false;
                        if (wxJson.get("appid") != null) {
                            hasAppId = true;
                            wxPayResult.setAppid(wxJson.get("appid").getAsString());
                        }
                        if (wxJson.get("partnerid") != null) {
                            wxPayResult.setPartnerid(wxJson.get("partnerid").getAsString());
                        }
                        if (wxJson.get("prepayid") != null) {
                            wxPayResult.setPrepayid(wxJson.get("prepayid").getAsString());
                        }
                        if (wxJson.get("noncestr") != null) {
                            wxPayResult.setNoncestr(wxJson.get("noncestr").getAsString());
                        }
                        if (wxJson.get("timestamp") != null) {
                            // A numeric timestamp is read as its text, e.g. 123 becomes "123".
                            wxPayResult.setTimestamp(wxJson.get("timestamp").getAsString());
                        }
                        if (wxJson.get("package_name") != null) {
                            wxPayResult.setPackage_name(wxJson.get("package_name").getAsString());
                        }
                        if (wxJson.get("sign") != null) {
                            wxPayResult.setSign(wxJson.get("sign").getAsString());
                        }
                        // appid alone decides whether the payload counts as present; other fields
                        // without it are discarded.
                        if (hasAppId) {
                            orderInfo.setWx_pay_string(wxPayResult);
                        } else {
                            orderInfo.setWx_pay_string(null);
                        }
                    }
                }
            }
            return orderInfo;
        } catch (Exception e) {
            // malformed payload yields no order info
        }

        // Reached only after an exception above.
        return null;
    }

    @Override
    public JsonElement serialize(OrderInfo src, Type typeOfSrc, JsonSerializationContext context) {
        return null;
    }

}
