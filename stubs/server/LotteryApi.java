// Stand-in server: a lottery (Lottery/detail), buying draws (Lottery/buy) and the winners of a drawn one
// (Lottery/Reward). Draws are those of the seeded "buyers" (from before the store's orders) and of the lottery orders
// that hold a place (FundingApi.live), an order without "num" being one draw; what is left and a user's own draws are
// counted from them.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import static server.Store.pick;
import static server.Store.str;

final class LotteryApi {
    static void register(ApiServer s) {
        s.on("Lottery/detail", r -> {
            JsonObject l = lottery(r);
            JsonObject o = pick(l, "id#", "title", "pic", "start_date", "end_date", "status", "price", "limit#", "intro", "rule");
            o.addProperty("remain", remain(r.store(), l));
            JsonObject u = r.userOrNull();
            o.addProperty("buy_num", u == null ? 0 : bought(r.store(), l, str(u, "id")));
            return o;
        });
        s.on("Lottery/buy", r -> {
            JsonObject l = lottery(r);
            int num = r.num("num", 0);
            if (!"1".equals(str(l, "status"))) return PayOrder.refused("抽奖未在进行中");
            int max = Math.min(remain(r.store(), l), l.get("limit").getAsInt() - bought(r.store(), l, str(r.user(), "id")));
            if (num < 1 || num > max) return PayOrder.refused("最多还可购买" + Math.max(0, max) + "次");
            String money = new BigDecimal(str(l, "price")).multiply(BigDecimal.valueOf(num)).toPlainString();
            JsonObject order = PayOrder.create(r, "L", "lottery");
            order.addProperty("lottery_id", str(l, "id"));
            order.addProperty("num", num);
            order.addProperty("total_money", money);
            return PayOrder.payInfo(order, money);
        });
        s.on("Lottery/Reward", r -> {
            JsonObject l = lottery(r);
            List<JsonObject> winners = new ArrayList<>();
            if (!"3".equals(str(l, "status"))) return winners;
            List<JsonObject> draws = draws(r.store(), l);
            List<Integer> codes = new ArrayList<>();
            for (int i = 1; i <= draws.size(); i++) codes.add(i);
            // the same lottery always draws the same numbers
            Collections.shuffle(codes, new Random(l.get("id").getAsInt()));
            for (JsonElement prize : l.getAsJsonArray("prizes")) {
                if (winners.size() == codes.size()) break;
                int code = codes.get(winners.size());
                JsonObject who = draws.get(code - 1), w = new JsonObject();
                String phone = str(who, "phone");
                w.addProperty("reward", prize.getAsString());
                w.addProperty("code", String.format("%04d", code));
                w.addProperty("nickname", str(who, "nickname"));
                w.addProperty("phone", phone.substring(0, 3) + "****" + phone.substring(7));
                winners.add(w);
            }
            return winners;
        });
    }

    private static JsonObject lottery(ApiServer.Req r) {
        JsonObject l = r.store().find("lotteries", "id", r.get("id"));
        if (l == null) throw new ApiServer.ApiError(ApiServer.FAIL, "抽奖不存在");
        return l;
    }

    private static int num(JsonObject o) {
        return o.has("num") ? o.get("num").getAsInt() : 1;
    }

    private static List<JsonObject> orders(Store store, JsonObject l) {
        return FundingApi.live(store, "lottery", o -> str(l, "id").equals(str(o, "lottery_id")));
    }

    /** Draws still on sale. */
    private static int remain(Store store, JsonObject l) {
        return Math.max(0, l.get("total").getAsInt() - draws(store, l).size());
    }

    /** Draws the user holds. */
    private static int bought(Store store, JsonObject l, String uid) {
        int n = 0;
        for (JsonObject o : orders(store, l)) if (uid.equals(str(o, "user_id"))) n += num(o);
        return n;
    }

    /** One entry (nickname, phone) per draw, numbered from 1 in the order they were bought. */
    private static List<JsonObject> draws(Store store, JsonObject l) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : l.getAsJsonArray("buyers"))
            for (int i = 0; i < num(e.getAsJsonObject()); i++) out.add(e.getAsJsonObject());
        for (JsonObject o : orders(store, l)) {
            JsonObject u = store.find("users", "id", str(o, "user_id"));
            for (int i = 0; i < num(o); i++) out.add(u);
        }
        return out;
    }
}
