// Stand-in server: unpaid orders kept in the store's "orders" list and the OrderInfo answer that hands one to a pay SDK.
package server;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;

import static server.Store.str;

final class PayOrder {
    /** Stores a new unpaid order (state "0") of the user with the given pay_type; prefix marks its kind in the trade_no. */
    static JsonObject create(ApiServer.Req r, String prefix, String type) {
        JsonObject o = new JsonObject();
        int id = r.store().nextId("orders");
        o.addProperty("id", id);
        o.addProperty("trade_no", prefix + (100000 + id));
        o.addProperty("type", type);
        o.addProperty("user_id", str(r.user(), "id"));
        o.addProperty("pay_type", r.get("pay_type"));
        o.addProperty("state", "0");
        o.addProperty("create_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        r.store().arr("orders").add(o);
        return o;
    }

    /** OrderInfo status "3": the order waits for payment of money, by Alipay (pay_type 1) or WeChat. */
    static JsonObject payInfo(JsonObject order, String money) {
        JsonObject info = new JsonObject();
        String no = str(order, "trade_no");
        info.addProperty("status", "3");
        info.addProperty("msg", "下单成功");
        info.addProperty("trade_no", no);
        if ("1".equals(str(order, "pay_type"))) {
            info.addProperty("pay_string", "out_trade_no=" + no + "&total_fee=" + money);
        } else {
            JsonObject wx = new JsonObject();
            wx.addProperty("appid", "wx-standin");
            wx.addProperty("partnerid", "standin");
            wx.addProperty("prepayid", no);
            wx.addProperty("noncestr", no);
            wx.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            wx.addProperty("package_name", "Sign=WXPay");
            wx.addProperty("sign", "standin");
            info.add("wx_pay_string", wx);
        }
        return info;
    }

    /** OrderInfo status "2": the order is refused with the message. */
    static JsonObject refused(String msg) {
        JsonObject info = new JsonObject();
        info.addProperty("status", "2");
        info.addProperty("msg", msg);
        return info;
    }
}
