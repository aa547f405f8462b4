// Stand-in server: Account/* endpoints (login, SMS codes, register, reset, third-party bind) and User/updateInfo.
package server;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import static server.Store.pick;
import static server.Store.str;

/**
 * Registers the account handlers, which share one in-memory code map: a send endpoint stores a
 * six-digit code per kind and phone, and reg, resetPassword and bindReg each consume it through
 * useCode before they change the users list.
 */
final class AccountApi {
    static void register(ApiServer s) {
        // "kind:phone" -> the last code sent; a code is gone once it has been used
        Map<String, String> codes = new HashMap<>();
        Random random = new Random();
        s.on("Account/login", r -> {
            JsonObject u = r.store().find("users", "phone", r.get("phone"));
            if (u == null || !r.has("password") || !r.get("password").equals(str(u, "password")))
                throw new ApiServer.ApiError(ApiServer.FAIL, "手机号或密码错误");
            return loginResult(r.store(), u);
        });
        ApiServer.Handler send = r -> {
            String kind = r.path.substring("Account/send".length()), phone = r.get("phone");
            boolean known = r.store().find("users", "phone", phone) != null;
            if (kind.equals("RegSms") && known) throw new ApiServer.ApiError(ApiServer.FAIL, "该手机号已注册");
            if (kind.equals("FotgetSms") && !known) throw new ApiServer.ApiError(ApiServer.FAIL, "该手机号未注册");
            // %06d keeps leading zeros, so nextInt giving 4821 yields the code 004821.
            String code = String.format("%06d", random.nextInt(1000000));
            codes.put(kind + ":" + phone, code);
            // No SMS goes out; the code reaches only the server log, so a caller reads it from
            // log().
            r.server.log("SMS " + kind + " to " + phone + ": " + code);
            return "验证码已发送";
        };
        s.on("Account/sendRegSms", send);
        s.on("Account/sendFotgetSms", send);
        s.on("Account/sendBindSms", send);
        s.on("Account/reg", r -> {
            useCode(codes, r, "RegSms");
            if (r.store().find("users", "phone", r.get("phone")) != null) throw new ApiServer.ApiError(ApiServer.FAIL, "该手机号已注册");
            if (!r.has("password")) throw new ApiServer.ApiError(ApiServer.FAIL, "密码不能为空");
            return loginResult(r.store(), newUser(r.store(), r.get("phone"), r.get("password"), r.get("phone"), null));
        });
        s.on("Account/resetPassword", r -> {
            useCode(codes, r, "FotgetSms");
            if (!r.has("password")) throw new ApiServer.ApiError(ApiServer.FAIL, "密码不能为空");
            r.store().find("users", "phone", r.get("phone")).addProperty("password", r.get("password"));
            return "密码修改成功";
        });
        s.on("Account/otherLogin", r -> {
            JsonObject u = r.store().find("users", r.get("type") + "_openid", r.get("openid"));
            // no user bound to this account yet: an answer without token, the app then binds a phone
            return u == null ? new JsonObject() : loginResult(r.store(), u);
        });
        s.on("Account/bindReg", r -> {
            useCode(codes, r, "BindSms");
            if (!r.has("openid")) throw new ApiServer.ApiError(ApiServer.FAIL, "第三方账号无效");
            JsonObject u = r.store().find("users", "phone", r.get("phone"));
            if (u == null) u = newUser(r.store(), r.get("phone"), null, r.get("nickname"), r.get("avatar_url"));
            u.addProperty(r.get("type") + "_openid", r.get("openid"));
            return loginResult(r.store(), u);
        });
        s.on("User/updateInfo", r -> {
            JsonObject u = r.user();
            for (String key : new String[]{"nickname", "sex", "birthday"})
                if (r.has(key)) u.addProperty(key, r.get(key));
            if (r.has("id_card")) u.addProperty("idcard", r.get("id_card"));
            return UserApi.userInfo(r.store(), u);
        });
    }

    /** Takes the code sent to the phone for this kind; a wrong or missing one is refused. */
    private static void useCode(Map<String, String> codes, ApiServer.Req r, String kind) {
        String key = kind + ":" + r.get("phone");
        if (!r.has("code") || !r.get("code").equals(codes.get(key))) throw new ApiServer.ApiError(ApiServer.FAIL, "验证码错误");
        codes.remove(key);
    }

    private static JsonObject newUser(Store store, String phone, String password, String nickname, String avatar) {
        JsonObject u = new JsonObject();
        u.addProperty("id", store.nextId("users"));
        u.addProperty("phone", phone);
        u.addProperty("password", password);
        u.addProperty("nickname", nickname);
        u.addProperty("avatar_url", avatar);
        u.addProperty("sex", "0");
        u.addProperty("birthday", "");
        u.addProperty("is_member", 0);
        store.arr("users").add(u);
        return u;
    }

    /** LoginResult of the user with a newly issued token. */
    static JsonObject loginResult(Store store, JsonObject u) {
        JsonObject o = pick(u, "phone", "nickname", "avatar_url", "idcard", "is_member#");
        o.addProperty("token", store.login(u));
        return o;
    }
}
