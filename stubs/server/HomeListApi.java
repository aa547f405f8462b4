// Stand-in server: the home entries' paged lists (events, matches, lotteries, crowdfunding).
package server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static server.Store.pick;

final class HomeListApi {
    static void register(ApiServer s) {
        s.on("Activity/lists", r -> pick(r.page(r.store().list("activities", a -> true)), "title", "pub_date", "is_top", "detail_url"));
        s.on("competition/all", r -> pick(r.page(r.store().list("matches", m -> true)),
                "id", "title", "pic", "show_time", "show_place", "is_free", "price", "is_end"));
        s.on("Lottery/lists", r -> pick(r.page(r.store().list("lotteries", l -> true)), "id#", "title", "pic", "start_date", "end_date", "status"));
        // raised money and percent as the project's detail computes them
        s.on("Crowdfunding/lists", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject c : r.page(r.store().list("crowdfunding", x -> true)))
                out.add(pick(FundingApi.detail(r.store(), c), "id", "title", "pic", "now_total_money", "end_date", "percent", "status"));
            return out;
        });
    }
}
