/*
 * Part of the stand-in mall server (see MallServer): goods lists, search, search history, notices and hot keywords (jobs: start, home, search).
 * Lists are sorted by get_type (1 default: by goods id, 2 newest: newest added first, 3 hottest: most
 * sold in the last 30 days first) and paged by offset/pagesize. A member's searches are kept as
 * their history (the app itself never writes it): newest first, each keyword once.
 */
package mallserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import static mallserver.Store.str;

class Search {

    /** Goods ids in number order ("9" before "10"). */
    private static final Comparator<JsonObject> BY_ID = Comparator
            .comparing((JsonObject g) -> str(g, "goods_id").length())
            .thenComparing(g -> str(g, "goods_id"));

    private final Store store;

    Search(Store store) {
        this.store = store;
    }

    void register(MallServer server) {
        server.on("getRestaurantGoodsList", false, this::byCategory);
        server.on("getManyGoodsList", false, this::byIds);
        server.on("getRestaurantGoodsListBySearch", false, this::byName);
        server.on("getHotKeywords", false, r -> hotKeywords());
        server.on("getMemberSearchKeyword", true, r -> history(r.member));
        server.on("clearMemberSearchKeyword", true, r -> {
            for (JsonObject row : store.where("search_history", "mid", str(r.member, "mid"))) {
                store.remove("search_history", row);
            }
            return "清空成功";
        });
        server.on("getAnnounceList", false, this::notices);
    }

    /** The goods of a category, or of a brand (the brand list sends its brand id as cat_id). */
    private Object byCategory(MallServer.Request r) throws MallServer.ApiError {
        String id = r.need("cat_id");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject goods : onSale()) {
            if (str(goods, "cat_id").equals(id) || brand(goods).equals(id)) {
                found.add(goods);
            }
        }
        return page(sorted(found, r.get("get_type")), r);
    }

    /** The goods an ad lists: goods_id holds their ids, comma-separated. */
    private Object byIds(MallServer.Request r) throws MallServer.ApiError {
        List<String> ids = Arrays.asList(r.need("goods_id").split(","));
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject goods : onSale()) {
            if (ids.contains(str(goods, "goods_id"))) {
                found.add(goods);
            }
        }
        return cards(sorted(found, r.get("get_type")));
    }

    /** Goods whose name holds the words searched (all goods for none); the member's search is kept. */
    private Object byName(MallServer.Request r) {
        String words = r.get("search_name").trim();
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject goods : onSale()) {
            if (str(goods, "goods_name").toLowerCase().contains(words.toLowerCase())) {
                found.add(goods);
            }
        }
        if (!words.isEmpty() && store.find("members", "mid", r.get("mid")) != null) {
            for (JsonObject row : store.where("search_history", "mid", r.get("mid"))) {
                if (str(row, "keyword").equals(words)) {
                    store.remove("search_history", row);
                }
            }
            JsonObject row = new JsonObject();
            row.addProperty("mid", r.get("mid"));
            row.addProperty("keyword", words);
            store.table("search_history").add(row);
        }
        return page(sorted(found, r.get("get_type")), r);
    }

    private Object hotKeywords() {
        JsonArray list = new JsonArray();
        for (JsonElement word : store.table("keywords")) {
            JsonObject row = new JsonObject();
            row.addProperty("cat_name", word.getAsString());
            list.add(row);
        }
        return list;
    }

    /** The member's searches, newest first. */
    private Object history(JsonObject member) {
        List<String> words = new ArrayList<>();
        for (JsonObject row : store.where("search_history", "mid", str(member, "mid"))) {
            words.add(0, str(row, "keyword"));
        }
        return words;
    }

    /** Announcements, newest first, one page. */
    private Object notices(MallServer.Request r) {
        List<JsonObject> rows = store.rows("notices");
        rows.sort(Comparator.comparing((JsonObject n) -> str(n, "addtime")).reversed());
        JsonArray list = new JsonArray();
        for (JsonObject notice : slice(rows, r)) {
            list.add(Store.pick(notice, "title", "addtime", "content"));
        }
        return list;
    }

    private List<JsonObject> onSale() {
        return store.where("goods", "is_on_sale", "1");
    }

    /** The goods' own brand, else its store's. */
    private String brand(JsonObject goods) {
        String brand = str(goods, "brand_id");
        return brand.isEmpty() ? str(store.shop(str(goods, "rid")), "brand_id") : brand;
    }

    private List<JsonObject> sorted(List<JsonObject> goods, String type) {
        goods.sort(BY_ID);
        if (type.equals("2")) {
            // Newest first: by add_time where the goods have one, else the later id.
            Collections.reverse(goods);
            goods.sort(Comparator.comparing((JsonObject g) -> str(g, "add_time")).reversed());
        } else if (type.equals("3")) {
            Map<JsonObject, Integer> sales = new IdentityHashMap<>();
            for (JsonObject g : goods) {
                sales.put(g, Goods.sales(store, str(g, "goods_id")));
            }
            goods.sort(Comparator.comparing((JsonObject g) -> sales.get(g)).reversed());
        }
        return goods;
    }

    private static List<JsonObject> slice(List<JsonObject> rows, MallServer.Request r) {
        int offset = r.get("offset").isEmpty() ? 0 : Integer.parseInt(r.get("offset"));
        int size = r.get("pagesize").isEmpty() ? 10 : Integer.parseInt(r.get("pagesize"));
        return rows.subList(Math.min(offset, rows.size()), Math.min(offset + size, rows.size()));
    }

    private static JsonArray page(List<JsonObject> goods, MallServer.Request r) {
        return cards(slice(goods, r));
    }

    private static JsonArray cards(List<JsonObject> goods) {
        JsonArray list = new JsonArray();
        for (JsonObject row : goods) {
            list.add(Store.pick(row, Catalogue.CARD));
        }
        return list;
    }
}
