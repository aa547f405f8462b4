// Stand-in server: the home entries' paged lists (events, matches, lotteries, crowdfunding).
package server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static server.Store.pick;
import static server.Store.str;

final class HomeListApi {
    static void register(ApiServer s) {
        s.on("Activity/lists", r -> pick(r.page(r.store().list("activities", a -> true)), "title", "pub_date", "is_top", "detail_url"));
        s.on("competition/all", r -> pick(r.page(r.store().list("matches", m -> true)),
                "id", "title", "pic", "show_time", "show_place", "is_free", "price", "is_end"));
        s.on("Lottery/lists", r -> pick(r.page(r.store().list("lotteries", l -> true)), "id#", "title", "pic", "start_date", "end_date", "status"));
        s.on("Crowdfunding/lists", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject c : r.page(r.store().list("crowdfunding", x -> true))) {
                JsonObject o = pick(c, "id", "title", "pic", "now_total_money", "end_date", "status");
                o.addProperty("percent", percent(c));
                out.add(o);
            }
            return out;
        });
    }

    /** Whole percent of the target raised, e.g. 6500 of 10000 gives "65". */
    static String percent(JsonObject c) {
        return String.valueOf((int) (Double.parseDouble(str(c, "now_total_money")) * 100 / Double.parseDouble(str(c, "target_money"))));
    }
}
