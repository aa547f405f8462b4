// Stand-in server: a match (competition/detail), applying for it (competition/apply) and the receipt of an entry
// (competition/trade). A match has "places"; every match order that holds a place (FundingApi.live) takes one. A free
// match is joined at once (state "1"); a paid one waits for its payment like any order.
package server;

import com.google.gson.JsonObject;

import java.util.List;

import static server.Store.pick;
import static server.Store.str;

final class MatchApi {
    static void register(ApiServer s) {
        s.on("competition/detail", r -> {
            JsonObject m = match(r.store(), r.get("id"));
            JsonObject o = pick(m, "id", "title", "pic", "show_time", "show_place", "price", "is_free", "is_end", "intro", "content", "note");
            o.addProperty("stock", stock(r.store(), m));
            return o;
        });
        s.on("competition/apply", r -> {
            JsonObject m = match(r.store(), r.get("id"));
            if ("1".equals(str(m, "is_end"))) return PayOrder.refused("比赛已结束");
            if (stock(r.store(), m) < 1) return PayOrder.refused("名额已满");
            boolean free = "1".equals(str(m, "is_free"));
            JsonObject order = PayOrder.create(r, "C", "match");
            order.addProperty("match_id", str(m, "id"));
            order.addProperty("pay_money", free ? "0" : str(m, "price"));
            if (r.has("invite_code")) order.addProperty("invite_code", r.get("invite_code"));
            if (!free) return PayOrder.payInfo(order, str(m, "price"));
            order.addProperty("state", "1");
            JsonObject info = new JsonObject();
            info.addProperty("status", "");
            info.addProperty("msg", "报名成功");
            info.addProperty("trade_no", str(order, "trade_no"));
            return info;
        });
        s.on("competition/trade", r -> {
            JsonObject o = r.store().find("orders", "trade_no", r.get("trade_no"));
            if (o == null || !"match".equals(str(o, "type")) || !str(r.user(), "id").equals(str(o, "user_id")))
                throw new ApiServer.ApiError(ApiServer.FAIL, "订单不存在");
            JsonObject v = UCenterApi.view(r.store(), o);
            JsonObject res = pick(v, "title", "show_time", "show_place", "is_free", "trade_no", "apply_time", "pay_money",
                    "is_end", "app_android", "is_expired");
            boolean paid = !"0".equals(str(o, "state"));
            res.addProperty("pay_type_name", !paid ? "未支付" : "1".equals(str(v, "is_free")) ? "免费报名"
                    : "1".equals(str(o, "pay_type")) ? "支付宝" : "微信支付");
            res.addProperty("pay_at", o.has("pay_time") ? str(o, "pay_time") : paid ? str(v, "apply_time") : "");
            res.addProperty("thd_trade_no", o.has("trans_id") ? str(o, "trans_id") : "");
            res.addProperty("expired_at", str(v, "show_time"));
            res.addProperty("com_id", str(o, "match_id"));
            res.addProperty("is_show_btn", v.has("app_android") ? "1" : "0");
            return res;
        });
    }

    private static JsonObject match(Store store, String id) {
        JsonObject m = store.find("matches", "id", id);
        if (m == null) throw new ApiServer.ApiError(ApiServer.FAIL, "比赛不存在");
        return m;
    }

    private static List<JsonObject> entries(Store store, JsonObject m) {
        return FundingApi.live(store, "match", o -> str(m, "id").equals(str(o, "match_id")));
    }

    /** Places left. */
    private static int stock(Store store, JsonObject m) {
        return Math.max(0, m.get("places").getAsInt() - entries(store, m).size());
    }
}
