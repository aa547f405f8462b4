// Stand-in server: membership page and membership orders.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static server.Store.pick;
import static server.Store.str;

final class MemberApi {
    static void register(ApiServer s) {
        s.on("Member/getInfo", r -> {
            JsonObject info = pick(r.store().obj("member"), "content", "price");
            JsonObject u = r.userOrNull();
            if (u != null) info.add("user", pick(u, "is_member", "member_date", "nickname"));
            return info;
        });
        s.on("Order/createMemberOrder", r -> {
            r.user();
            for (JsonElement e : r.store().obj("member").getAsJsonArray("price")) {
                JsonObject price = e.getAsJsonObject();
                if (str(price, "num").equals(r.get("num"))) {
                    JsonObject order = PayOrder.create(r, "M", "member");
                    order.addProperty("num", r.get("num"));
                    order.addProperty("total_money", str(price, "money"));
                    return PayOrder.payInfo(order, str(price, "money"));
                }
            }
            return PayOrder.refused("没有此会员套餐");
        });
    }
}
