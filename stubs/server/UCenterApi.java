// Stand-in server: the user's orders (UCenter/*, Order/detail, Order/getPayStr, competition/mine) over the store's
// "orders" list (see PayOrder): type ticket, ershou, crowdfunding, goods, lottery or match; state "0" unpaid (30 min
// to pay from create_time), "1"/"6" paid, "2" shipped, "3" done, "-2" refund asked, "-3" refunded. Shown fields missing
// on an order come from the show (show_id), lottery (lottery_id), match (match_id) or project (crowdfunding_id).
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import static server.Store.pick;
import static server.Store.str;

final class UCenterApi {
    static final int PAY_SECONDS = 1800;
    static final String[] TICKET = {"trade_no", "ticket_id", "related_id", "type", "title", "pic", "show_time", "show_place",
            "price_name", "ticket_num", "ticket_price", "state", "time_left#"};
    static final String[] DETAIL = {"trade_no", "related_id", "type", "pic", "title", "show_time", "show_place", "ticket_num",
            "price_name", "ticket_price", "goods_name", "goods_num", "goods_price", "name", "phone", "address", "state",
            "time_left#", "express", "express_number", "pay_type", "trans_id", "create_time", "pay_time"};

    static void register(ApiServer s) {
        // seeded orders without a create_time are created as the server starts
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        for (JsonElement e : s.store().arr("orders"))
            if (!e.getAsJsonObject().has("create_time")) e.getAsJsonObject().addProperty("create_time", now);
        s.on("UCenter/myTicketOrder", r -> tickets(r, "ticket"));
        s.on("UCenter/myErShouOrder", r -> tickets(r, "ershou"));
        s.on("UCenter/myZcOrder", r -> pick(r.page(mine(r, "crowdfunding")), "trade_no", "title", "goods_name", "goods_price", "pic", "state", "time_left#"));
        s.on("UCenter/myGoodsOrder", r -> pick(r.page(mine(r, "goods")), "trade_no", "goods_name", "goods_num", "goods_price", "pic", "state", "time_left#"));
        s.on("UCenter/myLotteryOrder", r -> pick(r.page(mine(r, "lottery")), "trade_no", "lottery_id", "title", "pic", "start_date", "end_date", "state", "status"));
        s.on("competition/mine", r -> {
            List<JsonObject> joined = new ArrayList<>();
            for (JsonObject o : mine(r, "match")) if (!"0".equals(str(o, "state"))) joined.add(o);
            return pick(r.page(joined), "trade_no", "title", "pic", "show_time", "show_place", "is_free", "pay_money", "is_expired", "apply_time");
        });
        s.on("UCenter/countOrder", r -> {
            JsonObject c = new JsonObject();
            String[][] keys = {{"menpiao", "ticket"}, {"ershou", "ershou"}, {"zhongchou", "crowdfunding"}, {"goods", "goods"}};
            for (String[] k : keys) {
                int n = 0;
                for (JsonObject o : mine(r, k[1])) if ("2".equals(str(o, "state")) || o.get("time_left").getAsInt() > 0) n++;
                c.addProperty(k[0], n);
            }
            return c;
        });
        s.on("Order/detail", r -> {
            JsonObject o = order(r);
            return ApiServer.raw(o == null ? null : pick(o, DETAIL));
        });
        s.on("Order/getPayStr", r -> {
            JsonObject o = order(r);
            if (o == null || !"0".equals(str(o, "state"))) return PayOrder.refused("订单无需支付");
            if (o.get("time_left").getAsInt() <= 0) return PayOrder.refused("订单已超时关闭");
            return PayOrder.payInfo(o, money(o));
        });
        s.on("UCenter/applyRefund", r -> change(r, Arrays.asList("1", "6"), "-2", "退款申请已提交"));
        s.on("UCenter/confirmReceipt", r -> change(r, Collections.singletonList("2"), "3", "已确认收货"));
    }

    /** Ticket rows name their price level as "name". */
    private static List<JsonObject> tickets(ApiServer.Req r, String type) {
        List<JsonObject> l = pick(r.page(mine(r, type)), TICKET);
        for (JsonObject o : l) o.add("name", o.remove("price_name"));
        return l;
    }

    /** The stored order of the trade_no if it is the user's. */
    private static JsonObject stored(ApiServer.Req r) {
        JsonObject o = r.store().find("orders", "trade_no", r.get("trade_no"));
        return o != null && str(r.user(), "id").equals(str(o, "user_id")) ? o : null;
    }

    private static JsonObject order(ApiServer.Req r) {
        JsonObject o = stored(r);
        return o == null ? null : view(r.store(), o);
    }

    private static String change(ApiServer.Req r, List<String> from, String to, String done) {
        JsonObject o = stored(r);
        if (o == null || !from.contains(str(o, "state"))) throw new ApiServer.ApiError(ApiServer.FAIL, "订单当前状态不能进行此操作");
        o.addProperty("state", to);
        return done;
    }

    /** The user's orders of the type, newest first, as shown. */
    private static List<JsonObject> mine(ApiServer.Req r, String type) {
        String uid = str(r.user(), "id");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : r.store().list("orders", o -> uid.equals(str(o, "user_id")) && type.equals(str(o, "type"))))
            out.add(0, view(r.store(), o));
        return out;
    }

    /** The order with the fields of what it is for, the seconds left to pay and the show's type ("MFP", "DJP", ""). */
    static JsonObject view(Store store, JsonObject o) {
        JsonObject v = new JsonObject(), item = null;
        if (o.has("show_id")) item = store.find("shows", "id", str(o, "show_id"));
        else if (o.has("lottery_id")) item = store.find("lotteries", "id", str(o, "lottery_id"));
        else if (o.has("match_id")) item = store.find("matches", "id", str(o, "match_id"));
        else if (o.has("crowdfunding_id")) item = store.find("crowdfunding", "id", str(o, "crowdfunding_id"));
        if (item != null) for (Map.Entry<String, JsonElement> e : item.entrySet()) v.add(e.getKey(), e.getValue());
        v.addProperty("type", item == null || !item.has("type") ? "" : str(item, "type"));
        for (Map.Entry<String, JsonElement> e : o.entrySet()) if (!e.getKey().equals("type")) v.add(e.getKey(), e.getValue());
        if (o.has("show_id")) {
            v.addProperty("ticket_id", str(o, "show_id"));
            v.addProperty("related_id", str(o, "show_id"));
        }
        if (item != null && o.has("match_id")) v.addProperty("is_expired", str(item, "is_end"));
        if (!o.has("pay_money")) v.addProperty("pay_money", money(o));
        if (!o.has("apply_time")) v.addProperty("apply_time", str(o, "create_time"));
        long left = 0;
        try {
            long created = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(str(o, "create_time")).getTime() / 1000;
            left = "0".equals(str(o, "state")) ? Math.max(0, created + PAY_SECONDS - System.currentTimeMillis() / 1000) : 0;
        } catch (Exception ignored) {
        }
        v.addProperty("time_left", left);
        return v;
    }

    private static String money(JsonObject o) {
        for (String k : new String[]{"total_money", "ticket_price", "goods_price", "pay_money"}) if (o.has(k)) return str(o, k);
        return "0";
    }
}
