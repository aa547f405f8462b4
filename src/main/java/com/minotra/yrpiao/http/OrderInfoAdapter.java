/*
 * Builds an OrderInfo from a JSON object field by field for Gson, copying status, msg, pay_string
 * and trade_no as strings when they are present and not null, and turning a nested wx_pay_string
 * object into a WeixinPayResult. Null input returns null, and any exception thrown while reading
 * makes the whole result null, so callers get either an OrderInfo with the fields that were
 * present or nothing.
 */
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

public class OrderInfoAdapter implements JsonSerializer<OrderInfo>, JsonDeserializer<OrderInfo> {

    @Override
    public OrderInfo deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext ctx) throws JsonParseException {
        if (json == null) {
            return null;
        }
        try {
            OrderInfo orderInfo = new OrderInfo();
            // The cast throws ClassCastException when the payload is an array or primitive, e.g.
            // [] or "ok", and the catch below then returns null.
            JsonObject root = (JsonObject) json;
            if (isSet(root.get("status"))) {
                // getAsString also accepts numbers and booleans, so a status of 1 becomes "1"; an
                // object value makes it throw, which nulls the whole result.
                orderInfo.setStatus(root.get("status").getAsString());
            }
            if (isSet(root.get("msg"))) {
                orderInfo.setMsg(root.get("msg").getAsString());
            }
            if (isSet(root.get("pay_string"))) {
                orderInfo.setPay_string(root.get("pay_string").getAsString());
            }
            if (isSet(root.get("trade_no"))) {
                orderInfo.setTrade_no(root.get("trade_no").getAsString());
            }
            if (isSet(root.get("wx_pay_string"))) {
                JsonElement wxPayLoad = root.get("wx_pay_string");
                // A string, number or array under wx_pay_string is ignored, leaving that OrderInfo
                // field unset.
                if (wxPayLoad.isJsonObject()) {
                    JsonObject wxJson = (JsonObject) wxPayLoad;
                    if (!wxJson.isJsonNull()) {
                        WeixinPayResult wxPayResult = new WeixinPayResult();
                        // Only appid decides whether the payment result is kept:
                        // {"partnerid":"p","sign":"s"} without appid is parsed and then dropped at
                        // the check below, setting wx_pay_string to null.
                        boolean hasAppId = false;
                        if (isSet(wxJson.get("appid"))) {
                            hasAppId = true;
                            wxPayResult.setAppid(wxJson.get("appid").getAsString());
                        }
                        if (isSet(wxJson.get("partnerid"))) {
                            wxPayResult.setPartnerid(wxJson.get("partnerid").getAsString());
                        }
                        if (isSet(wxJson.get("prepayid"))) {
                            wxPayResult.setPrepayid(wxJson.get("prepayid").getAsString());
                        }
                        if (isSet(wxJson.get("noncestr"))) {
                            wxPayResult.setNoncestr(wxJson.get("noncestr").getAsString());
                        }
                        // The timestamp is stored as a string even when sent as a number, e.g. 123
                        // becomes "123".
                        if (isSet(wxJson.get("timestamp"))) {
                            wxPayResult.setTimestamp(wxJson.get("timestamp").getAsString());
                        }
                        if (isSet(wxJson.get("package_name"))) {
                            wxPayResult.setPackage_name(wxJson.get("package_name").getAsString());
                        }
                        if (isSet(wxJson.get("sign"))) {
                            wxPayResult.setSign(wxJson.get("sign").getAsString());
                        }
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

        return null;
    }

    // An explicit null, which get() returns as JsonNull, counts as absent and leaves the field unset.
    private static boolean isSet(JsonElement value) {
        return value != null && !value.isJsonNull();
    }

    @Override
    public JsonElement serialize(OrderInfo src, Type typeOfSrc, JsonSerializationContext context) {
        return null;
    }

}
