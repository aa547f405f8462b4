// Stand-in server: help topics and feedback (Help/*), and the "About" page served over GET.
package server;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

import static server.Store.pick;
import static server.Store.str;

final class HelpApi {
    static void register(ApiServer s) {
        s.file("About", s.store().root.get("about").getAsString().getBytes(StandardCharsets.UTF_8));
        s.on("Help/lists", r -> pick(r.store().list("help", h -> true), "title", "url"));
        s.on("Help/feedback", r -> {
            JsonObject f = new JsonObject();
            f.addProperty("user_id", str(r.user(), "id"));
            if (!r.has("content")) throw new ApiServer.ApiError(ApiServer.FAIL, "请输入宝贵意见");
            f.addProperty("content", r.get("content"));
            r.store().arr("feedback").add(f);
            return "感谢您的反馈";
        });
    }
}
