// Stand-in server: a crowdfunding project with its rewards (Crowdfunding/detail) and the orders that support a reward
// (Order/createCrowdfundingOrder). A reward's seeded "support" counts backers from before the store's orders; every
// order that holds a place (see live) adds one. The seeded "now_total_money" is the money raised so far; paid orders
// made here (they carry a reward_id) add theirs.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

import static server.Store.pick;
import static server.Store.str;

final class FundingApi {
    static final List<String> PAID = Arrays.asList("1", "2", "3", "6");

    static void register(ApiServer s) {
        s.on("Crowdfunding/detail", r -> {
            JsonObject c = r.store().find("crowdfunding", "id", r.get("id"));
            if (c == null) throw new ApiServer.ApiError(ApiServer.FAIL, "项目不存在");
            return detail(r.store(), c);
        });
        s.on("Order/createCrowdfundingOrder", FundingApi::order);
    }

    /** Orders of the type that hold a place: unpaid ones still within their time to pay, and paid ones not refunded. */
    static List<JsonObject> live(Store store, String type, Predicate<JsonObject> filter) {
        return store.list("orders", o -> type.equals(str(o, "type")) && filter.test(o) && !"-3".equals(str(o, "state"))
                && (!"0".equals(str(o, "state")) || UCenterApi.view(store, o).get("time_left").getAsInt() > 0));
    }

    /** The project as FundingTicket: raised money, percent ("65%"), backers and each reward's backers and places left. */
    static JsonObject detail(Store store, JsonObject c) {
        JsonObject o = pick(c, "id", "title", "pic", "target_money", "end_date", "status", "content", "progress", "progress_date");
        BigDecimal raised = new BigDecimal(str(c, "now_total_money"));
        for (JsonObject p : store.list("orders", x -> x.has("reward_id") && str(c, "id").equals(str(x, "crowdfunding_id"))
                && PAID.contains(str(x, "state")))) raised = raised.add(new BigDecimal(str(p, "goods_price")));
        o.addProperty("now_total_money", raised.toPlainString());
        o.addProperty("percent", raised.multiply(BigDecimal.valueOf(100)).divide(new BigDecimal(str(c, "target_money")), 0, java.math.RoundingMode.DOWN) + "%");
        JsonArray rewards = new JsonArray();
        int support = 0;
        for (JsonElement e : c.getAsJsonArray("rewards")) {
            JsonObject w = pick(e.getAsJsonObject(), "id", "goods_name", "goods_price", "desc", "limit#", "need_identity");
            int n = e.getAsJsonObject().get("support").getAsInt() + live(store, "crowdfunding", x -> str(w, "id").equals(str(x, "reward_id"))).size();
            w.addProperty("pic", str(c, "pic"));
            w.addProperty("support", n);
            w.addProperty("remain", Math.max(0, w.get("limit").getAsInt() - n));
            rewards.add(w);
            support += n;
        }
        o.addProperty("support", support);
        o.add("rewards", rewards);
        return o;
    }

    /** Supports reward "id" of a running project while it has places; the price is the stored one. */
    static Object order(ApiServer.Req r) {
        r.user();
        for (JsonObject c : r.store().list("crowdfunding", x -> true)) {
            for (JsonElement e : detail(r.store(), c).getAsJsonArray("rewards")) {
                JsonObject w = e.getAsJsonObject();
                if (!str(w, "id").equals(r.get("id"))) continue;
                if (!"1".equals(str(c, "status"))) return PayOrder.refused("众筹已结束");
                if (w.get("remain").getAsInt() < 1) return PayOrder.refused("该回报已满额");
                if ("1".equals(str(w, "need_identity")) && (!r.has("user_name") || !r.has("user_id")))
                    return PayOrder.refused("请填写购买人姓名和身份证号");
                JsonObject order = PayOrder.create(r, "Z", "crowdfunding");
                order.addProperty("crowdfunding_id", str(c, "id"));
                order.addProperty("reward_id", str(w, "id"));
                order.addProperty("goods_name", str(w, "goods_name"));
                order.addProperty("goods_price", str(w, "goods_price"));
                for (String k : new String[]{"name", "phone", "address", "mark", "user_name"})
                    if (r.has(k)) order.addProperty(k, r.get(k));
                if (r.has("user_id")) order.addProperty("id_card", r.get("user_id"));
                return PayOrder.payInfo(order, str(w, "goods_price"));
            }
        }
        return PayOrder.refused("回报不存在");
    }
}
