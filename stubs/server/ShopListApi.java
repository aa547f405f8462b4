// Stand-in server: goods list, goods categories, goods search and goods orders.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import static server.Store.pick;
import static server.Store.str;

final class ShopListApi {
    static final String[] PRODUCT = {"id#", "goods_name", "pic", "price", "sold"};

    static void register(ApiServer s) {
        s.on("Shop/lists", r -> pick(r.page(r.store().list("products",
                p -> !r.has("cate_id") || r.get("cate_id").equals(str(p, "cate_id")))), PRODUCT));
        s.on("Shop/category", r -> pick(r.store().list("shop_categories", c -> true), "id#", "cate_name"));
        s.on("Shop/Search", r -> pick(r.page(r.store().list("products",
                p -> str(p, "goods_name").contains(String.valueOf(r.get("keyword"))))), PRODUCT));
        s.on("Order/createShopOrder", ShopListApi::order);
    }

    /** Ids "5,9" with nums "2,1": every line must be in stock; the total comes from the stored prices. */
    static Object order(ApiServer.Req r) {
        r.user();
        String[] ids = r.get("id").split(","), nums = r.get("num").split(",");
        JsonArray items = new JsonArray();
        double total = 0;
        int count = 0;
        for (int i = 0; i < ids.length; i++) {
            JsonObject p = r.store().find("products", "id", ids[i]);
            int num = Integer.parseInt(nums[i]);
            if (p == null) return PayOrder.refused("商品不存在");
            if (num < 1 || num > p.get("stock").getAsInt()) return PayOrder.refused(str(p, "goods_name") + "库存不足");
            JsonObject item = pick(p, "id", "goods_name", "pic", "price");
            item.addProperty("num", num);
            items.add(item);
            total += Double.parseDouble(str(p, "price")) * num;
            count += num;
        }
        for (int i = 0; i < ids.length; i++) {
            JsonObject p = r.store().find("products", "id", ids[i]);
            p.addProperty("stock", p.get("stock").getAsInt() - Integer.parseInt(nums[i]));
        }
        String money = String.format("%.2f", total);
        JsonObject order = PayOrder.create(r, "G", "goods");
        order.add("items", items);
        JsonObject first = items.get(0).getAsJsonObject();
        order.addProperty("goods_name", str(first, "goods_name") + (items.size() > 1 ? "等" + items.size() + "件商品" : ""));
        order.addProperty("pic", str(first, "pic"));
        order.addProperty("goods_num", String.valueOf(count));
        order.addProperty("goods_price", money);
        for (String k : new String[]{"name", "phone", "address", "mark"}) order.addProperty(k, r.get(k));
        return PayOrder.payInfo(order, money);
    }
}
