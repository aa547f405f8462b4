// Stand-in server: the user's messages (Message/lists, Message/markRead); User/info counts the unread ones.
package server;

import com.google.gson.JsonObject;

import java.util.Collections;
import java.util.List;

import static server.Store.pick;
import static server.Store.str;

final class MessageApi {
    static void register(ApiServer s) {
        s.on("Message/lists", r -> {
            String uid = str(r.user(), "id");
            List<JsonObject> l = r.store().list("messages", m -> uid.equals(str(m, "user_id")));
            Collections.reverse(l);
            return pick(r.page(l), "id", "title", "content", "create_time", "is_read", "type", "url", "related_id");
        });
        s.on("Message/markRead", r -> {
            JsonObject m = r.store().find("messages", "id", r.get("id"));
            if (m == null || !str(r.user(), "id").equals(str(m, "user_id"))) throw new ApiServer.ApiError(ApiServer.FAIL, "消息不存在");
            m.addProperty("is_read", "1");
            return "已读";
        });
    }
}
