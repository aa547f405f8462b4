// Stand-in for the app's server API (Constants.BASEURL): signed form POSTs answered in the HttpResult envelope.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Runs an HTTP server on a free loopback port, with one handler per path registered by the API
 * classes in start(). Each POST is parsed from a form or multipart body, logged, checked against
 * an MD5 sign, then handled while the store's lock is held, and its result is wrapped as code,
 * info and data. GET paths registered through file() skip all of this and get their raw bytes
 * back.
 */
public final class ApiServer {
    /** Code of a refused business request (wrong password, ...); 201 = not logged in, 400 = bad sign. */
    public static final int FAIL = 300;
    static final String SALT = "SIGN_SALT_PLACEHOLDER";
    private static final Pattern NAME = Pattern.compile("[;\\s]name=\"([^\"]*)\"");

    public interface Handler { Object handle(Req r); }

    /** Thrown by handlers: answered as {"code":code,"info":info}. */
    public static class ApiError extends RuntimeException {
        final int code;
        public ApiError(int code, String info) { super(info); this.code = code; }
    }

    /** A handler result sent as the whole body, without envelope (Order/detail). */
    public static final class Raw {
        final Object body;
        Raw(Object body) { this.body = body; }
    }
    public static Raw raw(Object body) { return new Raw(body); }

    /** One request: its form fields (sign and timestamp included) and uploaded files. */
    public static final class Req {
        public final String path;
        public final Map<String, String> params = new TreeMap<>();
        public final Map<String, byte[]> files = new HashMap<>();
        public final ApiServer server;
        Req(String path, ApiServer server) { this.path = path; this.server = server; }

        public String get(String key) { return params.get(key); }
        public boolean has(String key) { String v = params.get(key); return v != null && !v.isEmpty(); }
        public int num(String key, int def) { return has(key) ? Integer.parseInt(get(key)) : def; }
        public Store store() { return server.store; }
        /** The user of the token or null. */
        public JsonObject userOrNull() { return server.store.byToken(get("token")); }
        /** The user of the token; else code 201, which the app takes as logout. */
        public JsonObject user() {
            JsonObject u = userOrNull();
            if (u == null) throw new ApiError(201, "请先登录");
            return u;
        }
        /** Page p (1-based) of num items (default 10). */
        public <T> List<T> page(List<T> all) {
            int n = num("num", 10), from = Math.max(0, (num("p", 1) - 1) * n);
            return from >= all.size() ? new ArrayList<T>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + n)));
        }
    }

    private final Map<String, Handler> handlers = new HashMap<>();
    /** Bodies served to GET (the About page, uploaded files), by path. */
    private final Map<String, byte[]> files = new HashMap<>();
    private final List<String> log = Collections.synchronizedList(new ArrayList<String>());
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Store store = Store.load();
    private HttpServer http;

    public static ApiServer start() {
        ApiServer s = new ApiServer();
        SystemApi.register(s);
        AccountApi.register(s);
        UserApi.register(s);
        ShowApi.register(s);
        TicketApi.register(s);
        UCenterApi.register(s);
        ProfileApi.register(s);
        MessageApi.register(s);
        HelpApi.register(s);
        HomeListApi.register(s);
        MemberApi.register(s);
        ShopListApi.register(s);
        FundingApi.register(s);
        LotteryApi.register(s);
        MatchApi.register(s);
        ShopApi.register(s);
        try {
            // Port 0 lets the system pick a free port, so baseUrl() only has a value once start()
            // has returned.
            s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        s.http.createContext("/", s::serve);
        s.http.start();
        return s;
    }

    public String baseUrl() { return "http://127.0.0.1:" + http.getAddress().getPort() + "/"; }
    public void stop() { http.stop(0); }
    public Store store() { return store; }
    /** Registers the handler of a path such as "Account/login". */
    public void on(String path, Handler h) { handlers.put(path, h); }
    /** Serves the body to GET requests of the path (".jpg" as an image, else as an HTML page). */
    public void file(String path, byte[] body) { files.put(path, body); }
    /** Lines "path {params}" per request, plus notes such as sent SMS codes. */
    public List<String> log() { return log; }
    public void log(String line) { log.add(line); }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(1);
        byte[] file = files.get(path);
        if (file != null && ex.getRequestMethod().equals("GET")) {
            ex.getResponseHeaders().set("Content-Type", path.endsWith(".jpg") ? "image/jpeg" : "text/html; charset=utf-8");
            ex.sendResponseHeaders(200, file.length);
            try (OutputStream os = ex.getResponseBody()) { os.write(file); }
            return;
        }
        Req r = new Req(path, this);
        Object body;
        try {
            parse(ex, r);
            log.add(path + " " + r.params);
            Handler h = handlers.get(path);
            // The sign is checked before the path is looked up, so an unsigned call to an unknown
            // path gets 400, not 404.
            if (!sign(r.params).equals(r.get("sign"))) throw new ApiError(400, "签名错误");
            if (h == null) throw new ApiError(404, "接口不存在: " + path);
            Object data;
            synchronized (store) { data = h.handle(r); }
            // A String result becomes the info with no data: "验证码已发送" gives
            // {"code":200,"info":"验证码已发送"}.
            body = data instanceof Raw ? ((Raw) data).body : envelope(200, data instanceof String ? (String) data : "success", data instanceof String ? null : data);
        } catch (ApiError e) {
            body = envelope(e.code, e.getMessage(), null);
        } catch (RuntimeException e) {
            log.add(path + " failed: " + e);
            body = envelope(500, "服务器错误", null);
        }
        byte[] out = gson.toJson(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(out); }
    }

    private JsonObject envelope(int code, String info, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("info", info);
        if (data != null) o.add("data", gson.toJsonTree(data));
        return o;
    }

    private static void parse(HttpExchange ex, Req r) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        try (InputStream in = ex.getRequestBody()) {
            byte[] b = new byte[8192];
            for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
        }
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        int bi = type.indexOf("boundary=");
        if (bi < 0) {
            for (String kv : buf.toString("UTF-8").split("&")) {
                if (kv.isEmpty()) continue;
                int eq = kv.indexOf('=');
                String k = eq < 0 ? kv : kv.substring(0, eq), v = eq < 0 ? "" : kv.substring(eq + 1);
                r.params.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            }
            return;
        }
        // multipart: split on the boundary, bytes kept 1:1 through ISO-8859-1
        String body = buf.toString("ISO-8859-1");
        for (String part : body.split(Pattern.quote("--" + type.substring(bi + 9).replace("\"", "")))) {
            int h = part.indexOf("\r\n\r\n");
            if (h < 0) continue;
            String head = part.substring(0, h), val = part.substring(h + 4);
            if (val.endsWith("\r\n")) val = val.substring(0, val.length() - 2);
            Matcher m = NAME.matcher(head);
            if (!m.find()) continue;
            byte[] bytes = val.getBytes(StandardCharsets.ISO_8859_1);
            if (head.contains("filename=")) r.files.put(m.group(1), bytes);
            else r.params.put(m.group(1), new String(bytes, StandardCharsets.UTF_8));
        }
    }

    /** As the app's checkParam: values of all keys but sign in ascending key order, the salt, MD5 hex. */
    static String sign(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        // Keys are sorted, so field order in the body does not matter; for example {b=2, a=1,
        // sign=x} hashes "12" followed by SALT.
        for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet())
            if (!e.getKey().equals("sign")) sb.append(e.getValue());
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(sb.append(SALT).toString().getBytes(StandardCharsets.UTF_8)))
                hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
