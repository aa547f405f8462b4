// Stand-in server: a show's detail and price levels (Show/detail, Show/getPrices), ticket orders (Order/createOrder) and
// free tickets (Free/draw, Free/certificate). A level's stock is its seeded "stock" less the tickets of the orders that
// hold a place (FundingApi.live). An order waits in a queue for one resubmission (status "1") before it is decided. A free
// ticket is claimed once per user as an order of type "ticket" with nothing to pay (state "1"); its certificate's QR
// picture is served at qr/<trade_no>.jpg.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

import static server.Store.flag;
import static server.Store.pick;
import static server.Store.str;

final class TicketApi {
    static void register(ApiServer s) {
        s.on("Show/detail", r -> {
            JsonObject t = show(r);
            JsonObject o = pick(t, "id#", "title", "pic", "seat_map", "show_time", "show_place", "show_address", "intro",
                    "description", "lon", "lat", "min_price", "max_price", "sale_start", "member_start", "sale_end", "type",
                    "sale_limit#", "min_origin_price", "need_identity");
            int stock = 0;
            for (JsonObject p : levels(r.store(), t)) stock += p.get("stock").getAsInt();
            o.addProperty("stock", stock);
            o.addProperty("status", stock == 0 && !"2".equals(str(t, "status")) ? "4" : str(t, "status"));
            o.addProperty("now_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            JsonObject u = r.userOrNull();
            o.addProperty("ling_MFP", u != null && claim(r.store(), u, t) != null ? "1" : "0");
            JsonObject share = pick(t, "title", "pic");
            share.addProperty("content", str(t, "show_time") + " " + str(t, "show_place"));
            share.addProperty("url", r.server.baseUrl() + "show/" + str(t, "id"));
            o.add("share", share);
            return o;
        });
        s.on("Show/getPrices", r -> levels(r.store(), show(r)));
        s.on("Order/createOrder", TicketApi::order);
        s.on("Free/draw", TicketApi::draw);
        s.on("Free/certificate", r -> {
            JsonObject c = claim(r.store(), r.user(), show(r));
            if (c == null) throw new ApiServer.ApiError(ApiServer.FAIL, "您还没有领取该票");
            String path = "qr/" + str(c, "trade_no") + ".jpg";
            r.server.file(path, qr(str(c, "trade_no")));
            JsonObject o = new JsonObject();
            o.addProperty("qr", r.server.baseUrl() + path);
            return o;
        });
    }

    static JsonObject show(ApiServer.Req r) {
        JsonObject t = r.store().find("shows", "id", r.get("id"));
        if (t == null) throw new ApiServer.ApiError(ApiServer.FAIL, "演出不存在");
        return t;
    }

    /** The show's levels as ShowPrice, each with its stock left. */
    static List<JsonObject> levels(Store store, JsonObject t) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : t.getAsJsonArray("prices")) {
            JsonObject p = pick(e.getAsJsonObject(), "id", "price_name", "price", "stock#");
            int held = 0;
            for (String type : new String[]{"ticket", "ershou"})
                for (JsonObject o : FundingApi.live(store, type, o -> str(p, "id").equals(str(o, "price_id"))))
                    held += o.get("ticket_num").getAsInt();
            p.addProperty("stock", Math.max(0, p.get("stock").getAsInt() - held));
            out.add(p);
        }
        return out;
    }

    /** The user's claim of the free show (its order), or null. */
    static JsonObject claim(Store store, JsonObject u, JsonObject t) {
        List<JsonObject> l = store.list("orders", o -> str(u, "id").equals(str(o, "user_id")) && str(t, "id").equals(str(o, "show_id")));
        return !ShowApi.isFree(t) || l.isEmpty() ? null : l.get(0);
    }

    /** OrderInfo with only a message (no status): the form is incomplete. */
    static JsonObject msg(String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("msg", msg);
        return o;
    }

    /** "num" tickets of level "price_id" of show "id", at the stored price, within sale_limit and the level's stock. */
    static Object order(ApiServer.Req r) {
        JsonObject u = r.user(), t = show(r), level = null;
        for (JsonObject p : levels(r.store(), t)) if (str(p, "id").equals(r.get("price_id"))) level = p;
        int num = r.num("num", 0), limit = t.get("sale_limit").getAsInt();
        if (level == null) return msg("请选择票价");
        if (num < 1 || num > limit) return msg("每人限购" + limit + "张");
        if (!r.has("address")) return msg("请添加收件地址");
        if ("1".equals(str(t, "need_identity")) && (!r.has("user_name") || !r.has("user_id")))
            return msg("请填写购票人姓名和身份证号");
        JsonArray queue = r.store().arr("ticket_queue");
        JsonPrimitive key = new JsonPrimitive(str(u, "id") + ":" + str(level, "id"));
        if (!queue.remove(key)) {
            queue.add(key);
            JsonObject info = msg("排队中");
            info.addProperty("status", "1");
            return info;
        }
        if (!"1".equals(str(t, "status")) && !"3".equals(str(t, "status"))) return PayOrder.refused("当前不在售票时间");
        if (level.get("stock").getAsInt() < num) return PayOrder.refused("余票不足");
        boolean ershou = flag(t, "ershou");
        JsonObject order = PayOrder.create(r, ershou ? "E" : "T", ershou ? "ershou" : "ticket");
        String total = new BigDecimal(str(level, "price")).multiply(BigDecimal.valueOf(num)).setScale(2).toPlainString();
        order.addProperty("show_id", str(t, "id"));
        order.addProperty("price_id", str(level, "id"));
        order.addProperty("price_name", str(level, "price_name"));
        order.addProperty("ticket_num", String.valueOf(num));
        order.addProperty("ticket_price", total);
        for (String k : new String[]{"name", "phone", "address", "mark", "user_name"})
            if (r.has(k)) order.addProperty(k, r.get(k));
        if (r.has("user_id")) order.addProperty("id_card", r.get("user_id"));
        return PayOrder.payInfo(order, total);
    }

    /** Claims one ticket of free show "id" for the holder "user_name"/"user_id": once per user, while stock lasts. */
    static Object draw(ApiServer.Req r) {
        JsonObject u = r.user(), t = show(r), status = new JsonObject();
        List<JsonObject> levels = levels(r.store(), t);
        status.addProperty("status", "2");
        if (!ShowApi.isFree(t) || !"1".equals(str(t, "status"))) status.addProperty("msg", "当前不可领取");
        else if (!r.has("user_name") || !r.has("user_id")) status.addProperty("msg", "请填写领票人姓名和身份证号");
        else if (claim(r.store(), u, t) != null) status.addProperty("msg", "您已领取过该票");
        else if (levels.get(0).get("stock").getAsInt() < 1) status.addProperty("msg", "票已领完");
        else {
            JsonObject order = PayOrder.create(r, "F", "ticket");
            order.addProperty("state", "1");
            order.addProperty("show_id", str(t, "id"));
            order.addProperty("price_id", str(levels.get(0), "id"));
            order.addProperty("price_name", str(levels.get(0), "price_name"));
            order.addProperty("ticket_num", "1");
            order.addProperty("ticket_price", "0.00");
            order.addProperty("name", r.get("user_name"));
            order.addProperty("id_card", r.get("user_id"));
            status.addProperty("status", "1");
            status.addProperty("msg", "领取成功");
        }
        return status;
    }

    /** A 21×21 black-and-white picture that stands for the QR code of the text. */
    static byte[] qr(String text) {
        BufferedImage img = new BufferedImage(21, 21, BufferedImage.TYPE_INT_RGB);
        Random dots = new Random(text.hashCode());
        for (int x = 0; x < 21; x++) for (int y = 0; y < 21; y++) img.setRGB(x, y, dots.nextBoolean() ? 0 : 0xFFFFFF);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "jpg", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
