// Stand-in server's in-memory data, seeded from stubs/server/seed.json (read from the project's root); changes last for the run.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.*;
import java.util.function.Predicate;

public final class Store {
    /** The seed as loaded: top-level lists ("shows", "users", ...) and objects ("config", "splash", ...). */
    public final JsonObject root;
    private final Map<String, JsonObject> tokens = new HashMap<>();

    private Store(JsonObject root) { this.root = root; }

    static Store load() {
        Path p = Paths.get("stubs/server/seed.json");
        try (Reader in = Files.newBufferedReader(p, StandardCharsets.UTF_8)) {
            return new Store(new JsonParser().parse(in).getAsJsonObject());
        } catch (java.io.IOException e) {
            throw new IllegalStateException("seed.json", e);
        }
    }

    public JsonObject obj(String name) { return root.getAsJsonObject(name); }

    /** The live array of a list (add to it to store a new item). */
    public JsonArray arr(String name) {
        if (!root.has(name)) root.add(name, new JsonArray());
        return root.getAsJsonArray(name);
    }

    /** Items of a list that match the filter, in seed order. */
    public List<JsonObject> list(String name, Predicate<JsonObject> filter) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : arr(name)) if (filter.test(e.getAsJsonObject())) out.add(e.getAsJsonObject());
        return out;
    }

    public JsonObject find(String name, String key, String value) {
        List<JsonObject> l = list(name, o -> Objects.equals(str(o, key), value));
        return l.isEmpty() ? null : l.get(0);
    }

    /** One more than the highest "id" of the list. */
    public int nextId(String name) {
        int max = 0;
        for (JsonElement e : arr(name)) max = Math.max(max, e.getAsJsonObject().get("id").getAsInt());
        return max + 1;
    }

    /** Issues a new random token for the user. */
    public String login(JsonObject user) {
        String t = UUID.randomUUID().toString().replace("-", "");
        tokens.put(t, user);
        return t;
    }

    public JsonObject byToken(String token) { return token == null ? null : tokens.get(token); }

    public static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    public static boolean flag(JsonObject o, String key) { return o.has(key) && o.get(key).getAsBoolean(); }

    /** Copies the keys into a new object as Strings, or as ints for keys written "name#". */
    public static JsonObject pick(JsonObject o, String... keys) {
        JsonObject out = new JsonObject();
        for (String k : keys) {
            boolean num = k.endsWith("#");
            String key = num ? k.substring(0, k.length() - 1) : k;
            JsonElement e = o.get(key);
            if (e == null || e.isJsonNull()) continue;
            if (!e.isJsonPrimitive()) out.add(key, e);
            else if (num) out.addProperty(key, e.getAsInt());
            else out.addProperty(key, e.getAsString());
        }
        return out;
    }

    public static List<JsonObject> pick(List<JsonObject> l, String... keys) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : l) out.add(pick(o, keys));
        return out;
    }
}
