/*
 * Part of the stand-in mall server (see MallServer): the member's cart, grouped by shop, and the
 * goods recommended beside it.
 */
package mallserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

import static mallserver.Store.str;

class Cart {

    private final Store store;

    Cart(Store store) {
        this.store = store;
    }

    void register(MallServer server) {
        server.on("getCartGoodsInfo", true, r -> shops(str(r.member, "mid")));
        server.on("guessWhatMemberLike", true, r -> guess(str(r.member, "mid")));
    }

    /** The cart lines of the member, one group per shop (ShopInfo.ResultShopBean). */
    private Object shops(String mid) {
        Map<String, JsonObject> groups = new LinkedHashMap<>();
        for (JsonObject line : store.where("cart", "mid", mid)) {
            JsonObject goods = store.goods(str(line, "goods_id"));
            String rid = str(goods, "rid");
            JsonObject group = groups.get(rid);
            if (group == null) {
                group = new JsonObject();
                group.addProperty("rid", rid);
                group.addProperty("restaurant_name", str(store.shop(rid), "store_name"));
                group.addProperty("deliver_type", str(store.shop(rid), "deliver_type"));
                group.add("restaurant_goods", new JsonArray());
                groups.put(rid, group);
            }
            JsonObject row = Store.pick(goods, "goods_id", "rid", "goods_name", "goods_thumb");
            row.addProperty("rec_id", str(line, "rec_id"));
            row.addProperty("goods_spec_item_id", str(line, "goods_spec_item_id"));
            JsonObject spec = spec(goods, str(line, "goods_spec_item_id"));
            row.addProperty("goods_item_name", str(spec, "item_name"));
            row.addProperty("shop_price", spec == null ? str(goods, "shop_price") : str(spec, "price"));
            row.addProperty("goods_total_number", spec == null ? str(goods, "goods_number") : str(spec, "stock"));
            row.addProperty("goods_number", str(line, "goods_number"));
            row.addProperty("status", str(goods, "is_on_sale").equals("0") ? "0" : "1");
            group.getAsJsonArray("restaurant_goods").add(row);
        }
        JsonArray result = new JsonArray();
        for (JsonObject group : groups.values()) {
            result.add(group);
        }
        return result;
    }

    /** The spec (attribute combination) of a goods by its id, or null. */
    static JsonObject spec(JsonObject goods, String specId) {
        if (goods == null || !goods.has("specs")) {
            return null;
        }
        for (com.google.gson.JsonElement e : goods.getAsJsonArray("specs")) {
            if (str(e.getAsJsonObject(), "item_id").equals(specId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** Goods on sale that the member's cart doesn't hold yet. */
    private Object guess(String mid) {
        JsonArray list = new JsonArray();
        for (JsonObject goods : store.rows("goods")) {
            boolean inCart = false;
            for (JsonObject line : store.where("cart", "mid", mid)) {
                inCart |= str(line, "goods_id").equals(str(goods, "goods_id"));
            }
            if (!inCart && !str(goods, "is_on_sale").equals("0")) {
                list.add(Store.pick(goods, Catalogue.CARD));
            }
        }
        return list;
    }
}
