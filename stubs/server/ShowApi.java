// Stand-in server: Show/* endpoints (tickets of shows, second-hand and free tickets).
package server;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import static server.Store.flag;
import static server.Store.pick;
import static server.Store.str;

final class ShowApi {
    /** Keys of RecommendTicket and HotTicket. */
    static final String[] TICKET = {"id", "title", "pic", "show_time", "show_place", "min_price", "status", "type"};
    static final String[] FLEA = {"id", "title", "pic", "show_time", "show_place", "min_price"};
    static final String[] FREE = {"id", "title", "pic", "show_time", "show_place", "status"};

    static void register(ApiServer s) {
        s.on("Show/index", r -> {
            Map<String, Object> home = new HashMap<>();
            home.put("suggest", pick(shows(r.store(), t -> flag(t, "suggest")), TICKET));
            home.put("hot", pick(shows(r.store(), t -> flag(t, "hot")), TICKET));
            home.put("banner", pick(r.store().list("banners", b -> true), "pic", "title", "type", "url", "related_info"));
            home.put("ershou", pick(shows(r.store(), t -> flag(t, "ershou")), FLEA));
            home.put("free", pick(shows(r.store(), ShowApi::isFree), FREE));
            return home;
        });
        s.on("Show/category", r -> pick(r.store().list("categories", c -> true), "id#", "cate_name"));
        s.on("Show/lists", r -> pick(r.page(shows(r.store(), t -> !flag(t, "ershou") && !isFree(t)
                && (!r.has("cate_id") || r.get("cate_id").equals(str(t, "cate_id"))))), TICKET));
        s.on("Show/hot", r -> pick(r.page(shows(r.store(), t -> flag(t, "hot"))), TICKET));
        s.on("Show/free", r -> pick(r.page(shows(r.store(), ShowApi::isFree)), FREE));
        s.on("Show/suggest", r -> pick(r.page(shows(r.store(), t -> flag(t, "suggest"))), TICKET));
        s.on("Show/search", r -> pick(r.page(shows(r.store(), t -> !flag(t, "ershou") && !isFree(t) && matches(r, t))), TICKET));
        s.on("Show/ershouList", r -> pick(r.page(shows(r.store(), t -> flag(t, "ershou")
                && (!r.has("cate_id") || r.get("cate_id").equals(str(t, "cate_id"))))), FLEA));
        s.on("Show/searchErShou", r -> pick(r.page(shows(r.store(), t -> flag(t, "ershou") && matches(r, t))), FLEA));
    }

    /** The keyword occurs in the title. */
    static boolean matches(ApiServer.Req r, JsonObject t) {
        return str(t, "title").contains(String.valueOf(r.get("keyword")));
    }

    static boolean isFree(JsonObject t) { return "MFP".equals(str(t, "type")); }

    static List<JsonObject> shows(Store store, Predicate<JsonObject> filter) { return store.list("shows", filter); }
}
