// Stand-in server: one goods item with its pictures and description (Shop/detail).
package server;

import com.google.gson.JsonObject;

import static server.Store.pick;

final class ShopApi {
    static void register(ApiServer s) {
        s.on("Shop/detail", r -> {
            JsonObject p = r.store().find("products", "id", r.get("id"));
            if (p == null) throw new ApiServer.ApiError(ApiServer.FAIL, "商品不存在");
            return pick(p, "id#", "goods_name", "pic", "price", "sold", "description", "pics");
        });
    }
}
