/*
 * Part of the stand-in mall server (see MallServer): the catalogue and the shared settings, from
 * the seed: launch ad, app config and version, home page, category tree, flash sales.
 */
package mallserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import static mallserver.Store.str;

class Catalogue {

    /** The fields of a goods card as the lists of the app read them. */
    static final String[] CARD = {"goods_id", "rid", "goods_name", "goods_thumb", "shop_price",
            "market_price", "rebate_name", "is_limited", "limited_number"};
    /** The fields of an advertisement (HomeCommonBean). */
    static final String[] AD = {"ad_pic", "ad_name", "type", "ad_goods_id", "goods_id", "parent_id",
            "store_id", "ad_url"};

    private final Store store;

    Catalogue(Store store) {
        this.store = store;
    }

    void register(MallServer server) {
        server.on("getLaunchImages", false, this::launchImage);
        server.on("getAppConfig", false, this::config);
        server.on("appVersion", false, r -> store.object("version"));
        server.on("HomePage", false, r -> homePage(r.root));
        server.on("getFirstCategory", false, r -> store.where("categories", "parent_id", "0"));
        server.on("getShopGoods", false, this::secondLevel);
        server.on("FlashSale", false, r -> flashSale());
        server.on("FlashSaleGoodsList", false, this::flashSaleGoods);
    }

    /** The pages of the config, as addresses on this server. */
    static final String[] PAGES = {"Agreements", "Goods_Desc", "Settled", "FAQ", "RedEnvelope",
            "RedEnvelope_share", "Fuwu", "Register_hongbao"};

    /** The shared settings, their pages given as full addresses under the server's root. */
    private Object config(MallServer.Request r) {
        JsonObject config = store.object("config").deepCopy();
        for (String page : PAGES) {
            config.addProperty(page, address(r.root, str(config, page)));
        }
        return config;
    }

    /** A page's address: one relative to this server made full under its root. */
    static String address(String root, String page) {
        return page.isEmpty() || page.startsWith("http") ? page : root + page;
    }

    /** The launch ad made for the screen's resolution, else the first one. */
    private Object launchImage(MallServer.Request r) throws MallServer.ApiError {
        List<JsonObject> ads = store.rows("launch_images");
        if (ads.isEmpty()) {
            throw new MallServer.ApiError(MallServer.FAILED, "暂无启动图");
        }
        for (JsonObject ad : ads) {
            if (str(ad, "resolution").equals(r.get("resolution"))) {
                return ad;
            }
        }
        return ads.get(0);
    }

    private Object homePage(String root) {
        JsonObject home = new JsonObject();
        String[][] places = {{"carousel_advertising", "carousel"}, {"mobilie_adv", "mobile"},
                {"best_selection", "best"}, {"general_zone", "zone"}};
        for (String[] place : places) {
            JsonArray ads = new JsonArray();
            for (JsonObject ad : store.where("ads", "position", place[1])) {
                JsonObject row = Store.pick(ad, AD);
                row.addProperty("ad_url", address(root, str(ad, "ad_url")));
                ads.add(row);
            }
            home.add(place[0], ads);
        }
        // The newest notice by addtime, as the notice list has it first.
        home.add("notice", store.rows("notices").stream()
                .max(Comparator.comparing((JsonObject n) -> str(n, "addtime"))).orElse(null));
        JsonArray groups = new JsonArray();
        for (JsonObject section : store.rows("home_sections")) {
            JsonObject group = new JsonObject();
            group.addProperty("title", str(section, "title"));
            JsonArray info = new JsonArray();
            for (JsonElement id : section.getAsJsonArray("goods_ids")) {
                JsonObject goods = store.goods(id.getAsString());
                if (goods != null) {
                    info.add(Store.pick(goods, CARD));
                }
            }
            group.add("info", info);
            groups.add(group);
        }
        home.add("goods", groups);
        return home;
    }

    /** The second level under a first-level category, each with its third level. */
    private Object secondLevel(MallServer.Request r) throws MallServer.ApiError {
        JsonArray second = new JsonArray();
        for (JsonObject category : store.where("categories", "parent_id", r.need("cat_id"))) {
            JsonObject row = Store.pick(category, "cat_id", "cat_name", "cat_logo");
            JsonArray third = new JsonArray();
            for (JsonObject child : store.where("categories", "parent_id", str(category, "cat_id"))) {
                third.add(Store.pick(child, "cat_id", "cat_name", "cat_logo"));
            }
            row.add("thirdcategory", third);
            second.add(row);
        }
        return second;
    }

    /** Today's sale slots (GMT+8), each from its start hour for its length. */
    private Object flashSale() {
        JsonObject sale = store.object("flash_sale");
        JsonObject result = new JsonObject();
        result.add("logo", sale.getAsJsonArray("logo"));
        JsonArray times = new JsonArray();
        for (JsonElement e : sale.getAsJsonArray("slots")) {
            JsonObject slot = e.getAsJsonObject();
            JsonObject time = new JsonObject();
            time.addProperty("time_id", str(slot, "time_id"));
            time.addProperty("time", String.format("%02d:00", slot.get("start_hour").getAsInt()));
            time.addProperty("date", slotStart(slot));
            time.addProperty("end_time", slotEnd(slot));
            times.add(time);
        }
        result.add("timeList", times);
        return result;
    }

    /** When today's sale slot starts and ends (GMT+8). */
    static String slotStart(JsonObject slot) {
        return today() + String.format(" %02d:00:00", slot.get("start_hour").getAsInt());
    }

    static String slotEnd(JsonObject slot) {
        int end = slot.get("start_hour").getAsInt() + slot.get("hours").getAsInt();
        return today() + (end >= 24 ? " 23:59:59" : String.format(" %02d:00:00", end));
    }

    /**
     * The goods of one sale slot, with their sale stock and how many have sold: the seed's count and
     * the pieces of the orders paid during today's slot.
     */
    private Object flashSaleGoods(MallServer.Request r) throws MallServer.ApiError {
        String timeId = r.need("time_id");
        int offset = r.get("offset").isEmpty() ? 0 : Integer.parseInt(r.get("offset"));
        int size = r.get("pagesize").isEmpty() ? 10 : Integer.parseInt(r.get("pagesize"));
        JsonArray list = new JsonArray();
        for (JsonElement e : store.object("flash_sale").getAsJsonArray("slots")) {
            JsonObject slot = e.getAsJsonObject();
            if (!str(slot, "time_id").equals(timeId)) {
                continue;
            }
            JsonArray goods = slot.getAsJsonArray("goods");
            for (int i = offset; i < goods.size() && i < offset + size; i++) {
                JsonObject item = goods.get(i).getAsJsonObject();
                JsonObject row = Store.pick(store.goods(str(item, "goods_id")), CARD);
                row.addProperty("goods_number", str(item, "goods_number"));
                row.addProperty("quantity_sold", String.valueOf((int) Store.num(item, "quantity_sold")
                        + Goods.paid(store, str(item, "goods_id"), slotStart(slot), slotEnd(slot))));
                list.add(row);
            }
        }
        return list;
    }

    static String today() {
        return day(0);
    }

    /** The GMT+8 date, days from today. */
    static String day(int offset) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        format.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        return format.format(new Date(System.currentTimeMillis() + offset * 86400000L));
    }
}
