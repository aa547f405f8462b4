// Stand-in server: the user's addresses (User/addAddress, updateAddress, delAddress) and avatar upload (User/uploadAvatar),
// whose file the server then serves over GET.
package server;

import com.google.gson.JsonObject;

import static server.Store.str;

final class ProfileApi {
    static void register(ApiServer s) {
        s.on("User/addAddress", r -> {
            JsonObject a = new JsonObject();
            a.addProperty("id", r.store().nextId("addresses"));
            a.addProperty("user_id", str(r.user(), "id"));
            fill(r, a);
            r.store().arr("addresses").add(a);
            return "添加成功";
        });
        s.on("User/updateAddress", r -> {
            fill(r, address(r));
            return "修改成功";
        });
        s.on("User/delAddress", r -> {
            r.store().arr("addresses").remove(address(r));
            return "删除成功";
        });
        s.on("User/uploadAvatar", r -> {
            JsonObject u = r.user();
            byte[] img = r.files.get("avatar");
            if (img == null || img.length == 0) throw new ApiServer.ApiError(ApiServer.FAIL, "请选择头像");
            String path = "avatar/" + str(u, "id") + "-" + System.nanoTime() + ".jpg";
            r.server.file(path, img);
            u.addProperty("avatar_url", r.server.baseUrl() + path);
            JsonObject o = new JsonObject();
            o.addProperty("avatar_url", str(u, "avatar_url"));
            return o;
        });
    }

    /** The user's address of the id; else refused. */
    private static JsonObject address(ApiServer.Req r) {
        JsonObject a = r.store().find("addresses", "id", r.get("id"));
        if (a == null || !str(r.user(), "id").equals(str(a, "user_id"))) throw new ApiServer.ApiError(ApiServer.FAIL, "地址不存在");
        return a;
    }

    /** Name, 11-digit phone and address, checked as the app checks them. */
    private static void fill(ApiServer.Req r, JsonObject a) {
        if (!r.has("name")) throw new ApiServer.ApiError(ApiServer.FAIL, "请输入姓名");
        if (!String.valueOf(r.get("phone")).matches("\\d{11}")) throw new ApiServer.ApiError(ApiServer.FAIL, "请输入正确的手机号");
        if (!r.has("address")) throw new ApiServer.ApiError(ApiServer.FAIL, "请输入完整收货地址");
        for (String k : new String[]{"name", "phone", "address"}) a.addProperty(k, r.get(k));
    }
}
