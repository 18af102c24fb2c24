/*
 * Part of the stand-in mall server (see MallServer): its whole state, in memory. The seed file gives
 * the catalogue and the settings; what members change (accounts, cart, orders...) is kept here as
 * the same JSON objects the replies are made of.
 */
package mallserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class Store {

    private final JsonObject data;

    public Store(JsonObject data) {
        this.data = data;
    }

    /**
     * Reads the seed file, then each .json file of the folder "seed" beside it: their tables are
     * added to the seed's tables of the same name, their other values set.
     */
    public static Store load(File seed) throws IOException {
        JsonObject data = read(seed);
        File[] parts = new File(seed.getParentFile(), "seed").listFiles((dir, name) -> name.endsWith(".json"));
        if (parts != null) {
            java.util.Arrays.sort(parts);
            for (File part : parts) {
                for (java.util.Map.Entry<String, JsonElement> e : read(part).entrySet()) {
                    if (e.getValue().isJsonArray() && data.has(e.getKey())) {
                        data.getAsJsonArray(e.getKey()).addAll(e.getValue().getAsJsonArray());
                    } else {
                        data.add(e.getKey(), e.getValue());
                    }
                }
            }
        }
        return new Store(data);
    }

    private static JsonObject read(File file) throws IOException {
        String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        return JsonParser.parseString(text).getAsJsonObject();
    }

    /** A top-level object of the seed, such as "config". */
    public JsonObject object(String name) {
        if (!data.has(name)) {
            data.add(name, new JsonObject());
        }
        return data.getAsJsonObject(name);
    }

    /** A table: the seed's array of that name, created empty for what members add later. */
    public JsonArray table(String name) {
        if (!data.has(name)) {
            data.add(name, new JsonArray());
        }
        return data.getAsJsonArray(name);
    }

    public List<JsonObject> rows(String table) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : table(table)) {
            rows.add(e.getAsJsonObject());
        }
        return rows;
    }

    /** Rows of the table whose key holds the value. */
    public List<JsonObject> where(String table, String key, String value) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : rows(table)) {
            if (value != null && value.equals(str(row, key))) {
                rows.add(row);
            }
        }
        return rows;
    }

    /** The first row whose key holds the value, or null. */
    public JsonObject find(String table, String key, String value) {
        List<JsonObject> rows = where(table, key, value);
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** Adds the row with the next id under the key and returns that id. */
    public String insert(String table, String key, JsonObject row) {
        String id = nextId(table);
        row.addProperty(key, id);
        table(table).add(row);
        return id;
    }

    public void remove(String table, JsonObject row) {
        table(table).remove(row);
    }

    /** 1, 2, 3... per table, after the largest id the seed gives. */
    public String nextId(String table) {
        JsonObject counters = object("counters");
        int next = counters.has(table) ? counters.get(table).getAsInt() : 1000;
        counters.addProperty(table, next + 1);
        return String.valueOf(next);
    }

    public JsonObject memberByCacheToken(String cacheToken) {
        return cacheToken == null || cacheToken.isEmpty() ? null : find("members", "cache_token", cacheToken);
    }

    /** Gives the member a new cache token (a new login ends the older one). */
    public String newCacheToken(JsonObject member) {
        String token = UUID.randomUUID().toString().replace("-", "");
        member.addProperty("cache_token", token);
        return token;
    }

    public JsonObject goods(String goodsId) {
        return find("goods", "goods_id", goodsId);
    }

    public JsonObject shop(String rid) {
        return find("stores", "rid", rid);
    }

    /** A value as a string ("" when absent or null). */
    public static String str(JsonObject row, String key) {
        JsonElement e = row == null ? null : row.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    public static double num(JsonObject row, String key) {
        String s = str(row, key);
        return s.isEmpty() ? 0 : Double.parseDouble(s);
    }

    /** Money as the app shows it: two decimals. */
    public static String money(double value) {
        return String.format(java.util.Locale.US, "%.2f", value);
    }

    /** A copy of the row with only the keys given. */
    public static JsonObject pick(JsonObject row, String... keys) {
        JsonObject out = new JsonObject();
        for (String key : keys) {
            JsonElement e = row.get(key);
            out.add(key, e == null ? null : e.deepCopy());
        }
        return out;
    }
}
