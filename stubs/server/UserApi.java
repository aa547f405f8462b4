// Stand-in server: User/* endpoints (login required).
package server;

import com.google.gson.JsonObject;

import static server.Store.pick;
import static server.Store.str;

final class UserApi {
    static void register(ApiServer s) {
        s.on("User/info", r -> userInfo(r.store(), r.user()));
        s.on("User/listAddress", r -> {
            String uid = str(r.user(), "id");
            return pick(r.store().list("addresses", a -> uid.equals(str(a, "user_id"))), "id", "name", "phone", "address");
        });
        s.on("User/saveDeviceTokenAndDeviceType", r -> {
            JsonObject u = r.user();
            u.addProperty("device_token", r.get("device_token"));
            u.addProperty("device_type", r.get("device_type"));
            return "保存成功";
        });
    }

    /** UserInfo; unreadNum counts the user's messages with is_read "0". */
    static JsonObject userInfo(Store store, JsonObject u) {
        JsonObject o = pick(u, "nickname", "avatar_url", "birthday", "sex", "is_member#", "member_date");
        if (u.has("idcard")) o.addProperty("id_card", str(u, "idcard"));
        String uid = str(u, "id");
        o.addProperty("unreadNum", store.list("messages", m -> uid.equals(str(m, "user_id")) && "0".equals(str(m, "is_read"))).size());
        return o;
    }
}
