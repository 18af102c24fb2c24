/*
 * Part of the stand-in mall server (see MallServer): goods details, reviews, collections, delivery regions and stores (jobs: catalogue, goods, stores).
 */
package mallserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import static mallserver.Store.str;

class Goods {

    /** The fields of a review (Evaluations) as the goods page and the review lists read them. */
    private static final String[] REVIEW = {"goods_id", "evaluation_content", "evaluation_time", "goods_stars",
            "goods_spec_item_id"};

    private static final List<String> PAID = java.util.Arrays.asList("1", "2", "3");

    private final Store store;
    /** The files the server serves (MallServer's files/): the goods' share posters are there. */
    private final File files;

    Goods(Store store, File files) {
        this.store = store;
        this.files = files;
    }

    void register(MallServer server) {
        server.on("getRestaurantGoodsInfo", false, this::details);
        server.on("getWxShareImg", false, this::sharePoster);
        server.on("isInRegion", false, this::inRegion);
        server.on("addMemberCollectGoods", true, this::collectGoods);
        server.on("delMemberCollectGoods", true, r -> uncollect("collect_goods", r));
        server.on("addGoodsToCart", true, this::addToCart);
        server.on("getRestaurantGoodEvaluation", false, this::reviews);
        server.on("getRestaurantDetails", false, this::shopDetails);
        server.on("getRestaurantCategory", false, this::shopCategories);
        server.on("getRestaurantCategoryGoods", false, this::shopCategoryGoods);
        server.on("addMemberCollectRes", true, this::collectShop);
        server.on("delMemberCollectRes", true, r -> uncollect("collect_stores", r));
        server.on("getBrandGoods", false, r -> brands(r.need("cat_id")));
    }

    private JsonObject goods(String goodsId) throws MallServer.ApiError {
        JsonObject goods = store.goods(goodsId);
        if (goods == null) {
            throw new MallServer.ApiError(MallServer.FAILED, "商品不存在");
        }
        return goods;
    }

    /** The goods' own share poster, else the plain one every goods shares. */
    private Object sharePoster(MallServer.Request r) throws MallServer.ApiError {
        String poster = "images/share/goods_" + str(goods(r.need("goods_id")), "goods_id") + ".png";
        return new File(files, poster).isFile() ? poster : "images/share/goods.png";
    }

    /** The goods page (GoodInfo): the goods, its shop, its specs, reviews and what the member has of it. */
    private Object details(MallServer.Request r) throws MallServer.ApiError {
        // Found by good_id alone: restaurant_id is "null" when the app has no shop id.
        JsonObject goods = goods(r.need("good_id"));
        String goodsId = str(goods, "goods_id");
        String mid = r.get("mid");
        JsonObject info = Store.pick(goods, "goods_id", "rid", "goods_name", "goods_thumb", "shop_price",
                "market_price", "rebate_name", "is_limited", "goods_number");
        info.addProperty("crossed_price", str(goods, "market_price"));
        info.addProperty("status", str(goods, "is_on_sale").equals("0") ? "0" : "1");
        info.addProperty("shipping_money", str(goods, "postage"));
        JsonObject extra = store.find("goods_extra", "goods_id", goodsId);
        for (String key : new String[]{"goods_img", "goods_weight", "postage_type", "send_district"}) {
            info.addProperty(key, str(extra, key));
        }
        info.addProperty("salenum", String.valueOf(sales(store, goodsId)));
        JsonObject shop = store.shop(str(goods, "rid"));
        info.addProperty("restaurant_name", str(shop, "store_name"));
        info.addProperty("logo", str(shop, "logo"));
        info.addProperty("customer_service_phone", str(shop, "phone"));
        info.addProperty("sales_volume", shopSales(str(goods, "rid")));
        info.addProperty("collect_num", String.valueOf(store.where("collect_stores", "rid", str(goods, "rid")).size()));
        info.add("goods_attribute", goods.has("goods_attr") ? goods.get("goods_attr").deepCopy() : new JsonArray());
        JsonObject collect = collected("collect_goods", mid, "goods_id", goodsId);
        info.addProperty("is_collect", collect == null ? 0 : 1);
        info.addProperty("collect_id", str(collect, "collect_id"));
        List<JsonObject> reviews = reviewsOf(goodsId, null);
        info.add("evaluation", page(reviews, 0, 2));
        specs(goods, info);
        flashSale(goodsId, info);
        // The limit is what the member may still buy: the goods' limit less what their orders hold.
        int limit = (int) Store.num(goods, "limited_number");
        info.addProperty("limited_number", String.valueOf(Math.max(0, limit - (mid.isEmpty() ? 0 : sold(goodsId, mid)))));
        JsonArray addresses = new JsonArray();
        for (JsonObject address : store.where("addresses", "mid", mid)) {
            addresses.add(Store.pick(address, Addresses.ADDRESS));
        }
        info.add("member_address", addresses);
        return info;
    }

    /** The goods' specs as one attribute group "规格" and one stock entry per spec. */
    private static void specs(JsonObject goods, JsonObject info) {
        JsonArray items = new JsonArray();
        JsonArray stock = new JsonArray();
        if (goods.has("specs")) {
            for (JsonElement e : goods.getAsJsonArray("specs")) {
                JsonObject spec = e.getAsJsonObject();
                JsonObject item = new JsonObject();
                item.addProperty("item_name", str(spec, "item_name"));
                item.addProperty("item_img", str(spec, "item_img"));
                items.add(item);
                JsonObject value = new JsonObject();
                value.addProperty("tabID", str(spec, "item_id"));
                value.addProperty("tabValue", str(spec, "item_name"));
                JsonArray values = new JsonArray();
                values.add(value);
                JsonObject entry = new JsonObject();
                entry.add("goodsInfo", values);
                entry.addProperty("goodsPrice", str(spec, "price"));
                entry.addProperty("goodsStock", str(spec, "stock"));
                stock.add(entry);
            }
        }
        JsonArray attributes = new JsonArray();
        if (items.size() > 0) {
            JsonObject group = new JsonObject();
            group.addProperty("tabName", "规格");
            group.add("attributesItem", items);
            attributes.add(group);
        }
        info.add("attributes", attributes);
        info.add("stockGoods", stock);
        info.add("stockGoodsImg", new JsonArray());
    }

    /** "1" with the slot's title and times while today's sale slot of the goods is still to come or on. */
    private void flashSale(String goodsId, JsonObject info) {
        info.addProperty("is_on_flash_sale", "0");
        JsonObject sale = store.object("flash_sale");
        if (!sale.has("slots")) {
            return;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        format.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        String now = format.format(new Date());
        for (JsonElement e : sale.getAsJsonArray("slots")) {
            JsonObject slot = e.getAsJsonObject();
            String endTime = Catalogue.slotEnd(slot);
            for (JsonElement g : slot.getAsJsonArray("goods")) {
                if (str(g.getAsJsonObject(), "goods_id").equals(goodsId) && now.compareTo(endTime) < 0) {
                    info.addProperty("is_on_flash_sale", "1");
                    info.addProperty("flash_sale_title", String.format("限时抢购 %02d:00场", slot.get("start_hour").getAsInt()));
                    info.addProperty("flash_sale_start_time", Catalogue.slotStart(slot));
                    info.addProperty("flash_sale_end_time", endTime);
                    return;
                }
            }
        }
    }

    /** Pieces of the goods in the member's orders but cancelled (5) or closed (7) ones: what counts against the limit. */
    private int sold(String goodsId, String mid) {
        int count = 0;
        for (JsonObject order : store.where("orders", "mid", mid)) {
            String status = str(order, "order_status");
            if (!status.equals("5") && !status.equals("7")) {
                count += pieces(order, goodsId);
            }
        }
        return count;
    }

    /**
     * Pieces of the goods in paid orders (1 paid, 2 shipped, 3 done) paid from one GMT+8 time up to,
     * not at, another (null: no bound); an order with no pay time counts from when it was placed.
     */
    static int paid(Store store, String goodsId, String from, String to) {
        int count = 0;
        for (JsonObject order : store.rows("orders")) {
            String time = str(order, "pay_time");
            if (time.isEmpty() || time.equals(Orders.NO_TIME)) {
                time = str(order, "add_time");
            }
            if (PAID.contains(str(order, "order_status")) && (from == null || time.compareTo(from) >= 0)
                    && (to == null || time.compareTo(to) < 0)) {
                count += pieces(order, goodsId);
            }
        }
        return count;
    }

    /** The goods' sales of the last 30 days (月销, and the 最热 order): the seed's figure and the paid orders'. */
    static int sales(Store store, String goodsId) {
        return (int) Store.num(store.goods(goodsId), "sales") + paid(store, goodsId, Catalogue.day(-30), null);
    }

    private static int pieces(JsonObject order, String goodsId) {
        int count = 0;
        if (order.has("order_goods")) {
            for (JsonElement e : order.getAsJsonArray("order_goods")) {
                if (str(e.getAsJsonObject(), "goods_id").equals(goodsId)) {
                    count += (int) Store.num(e.getAsJsonObject(), "goods_number");
                }
            }
        }
        return count;
    }

    /** Every sale of the shop's goods: their seed figures and all their paid orders. */
    private String shopSales(String rid) {
        int sales = 0;
        for (JsonObject goods : store.where("goods", "rid", rid)) {
            sales += (int) Store.num(goods, "sales") + paid(store, str(goods, "goods_id"), null, null);
        }
        return String.valueOf(sales);
    }

    /** The member's collection row of the goods or shop, or null. */
    private JsonObject collected(String table, String mid, String key, String value) {
        for (JsonObject row : store.where(table, "mid", mid)) {
            if (str(row, key).equals(value)) {
                return row;
            }
        }
        return null;
    }

    /** Adds the goods to the member's collection (once) and answers its collect_id. */
    private Object collectGoods(MallServer.Request r) throws MallServer.ApiError {
        String goodsId = str(goods(r.need("goods_id")), "goods_id");
        String mid = str(r.member, "mid");
        JsonObject row = collected("collect_goods", mid, "goods_id", goodsId);
        if (row != null) {
            return str(row, "collect_id");
        }
        row = new JsonObject();
        row.addProperty("mid", mid);
        row.addProperty("goods_id", goodsId);
        row.addProperty("add_time", now());
        return store.insert("collect_goods", "collect_id", row);
    }

    /** Removes one of the member's collected goods or shops by its collect_id. */
    private Object uncollect(String table, MallServer.Request r) throws MallServer.ApiError {
        JsonObject row = collected(table, str(r.member, "mid"), "collect_id", r.need("collect_id"));
        if (row == null) {
            throw new MallServer.ApiError(MallServer.FAILED, "收藏不存在");
        }
        store.remove(table, row);
        return "删除成功";
    }

    /** Collects the shop, or takes it out of the collection when it is in. */
    private Object collectShop(MallServer.Request r) throws MallServer.ApiError {
        String rid = r.need("rid");
        if (store.shop(rid) == null) {
            throw new MallServer.ApiError(MallServer.FAILED, "店铺不存在");
        }
        String mid = str(r.member, "mid");
        JsonObject row = collected("collect_stores", mid, "rid", rid);
        if (row != null) {
            store.remove("collect_stores", row);
            return "取消收藏成功";
        }
        row = new JsonObject();
        row.addProperty("mid", mid);
        row.addProperty("rid", rid);
        row.addProperty("add_time", now());
        store.insert("collect_stores", "collect_id", row);
        return "收藏成功";
    }

    /** Puts pieces of a goods (and spec) in the member's cart, within the stock of that spec. */
    private Object addToCart(MallServer.Request r) throws MallServer.ApiError {
        JsonObject goods = goods(r.need("goods_id"));
        if (str(goods, "is_on_sale").equals("0")) {
            throw new MallServer.ApiError(MallServer.FAILED, "该商品已下架");
        }
        int number;
        try {
            number = Integer.parseInt(r.need("goods_number"));
        } catch (NumberFormatException e) {
            number = 0;
        }
        if (number <= 0) {
            throw new MallServer.ApiError(MallServer.FAILED, "购买数量有误");
        }
        String specId = r.get("goods_spec_item_id");
        JsonObject spec = Cart.spec(goods, specId);
        boolean hasSpecs = goods.has("specs") && goods.getAsJsonArray("specs").size() > 0;
        if (hasSpecs && spec == null) {
            throw new MallServer.ApiError(MallServer.FAILED, "请选择商品规格");
        }
        String mid = str(r.member, "mid");
        JsonObject line = null;
        for (JsonObject row : store.where("cart", "mid", mid)) {
            if (str(row, "goods_id").equals(str(goods, "goods_id")) && str(row, "goods_spec_item_id").equals(specId)) {
                line = row;
            }
        }
        int inCart = line == null ? 0 : (int) Store.num(line, "goods_number");
        int stock = (int) (spec == null ? Store.num(goods, "goods_number") : Store.num(spec, "stock"));
        if (number + inCart > stock) {
            throw new MallServer.ApiError(MallServer.FAILED, "库存不足，还可加入" + Math.max(0, stock - inCart) + "件");
        }
        if (line == null) {
            line = new JsonObject();
            line.addProperty("mid", mid);
            line.addProperty("goods_id", str(goods, "goods_id"));
            line.addProperty("goods_spec_item_id", specId);
            store.insert("cart", "rec_id", line);
        }
        line.addProperty("goods_number", String.valueOf(number + inCart));
        return "加入购物车成功";
    }

    /** Reviews of one goods, or (good_id empty) of every goods of the shop: newest first, paged. */
    private Object reviews(MallServer.Request r) throws MallServer.ApiError {
        String goodsId = r.get("good_id");
        List<JsonObject> rows = goodsId.isEmpty() ? reviewsOf(null, r.need("rid")) : reviewsOf(goodsId, null);
        return page(rows, number(r, "offset", 0), number(r, "pagesize", 10));
    }

    /** Review rows in the reply's shape, newest first. */
    private List<JsonObject> reviewsOf(String goodsId, String rid) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject row : store.rows("evaluations")) {
            JsonObject goods = store.goods(str(row, "goods_id"));
            if (goodsId != null ? str(row, "goods_id").equals(goodsId) : str(goods, "rid").equals(rid)) {
                JsonObject review = Store.pick(row, REVIEW);
                JsonObject member = store.find("members", "mid", str(row, "mid"));
                String name = member == null ? str(row, "username")
                        : !str(member, "nickname").isEmpty() ? str(member, "nickname") : str(member, "username");
                review.addProperty("username", name.isEmpty() ? str(member, "phone") : name);
                review.addProperty("avatar", member == null ? str(row, "avatar") : str(member, "avatar"));
                review.addProperty("spec", str(Cart.spec(goods, str(row, "goods_spec_item_id")), "item_name"));
                review.add("evaluation_imgs", row.has("evaluation_imgs") ? row.get("evaluation_imgs").deepCopy() : new JsonArray());
                list.add(review);
            }
        }
        list.sort((a, b) -> str(b, "evaluation_time").compareTo(str(a, "evaluation_time")));
        return list;
    }

    private static JsonArray page(List<JsonObject> rows, int offset, int size) {
        JsonArray page = new JsonArray();
        for (int i = offset; i < rows.size() && i < offset + size; i++) {
            page.add(rows.get(i));
        }
        return page;
    }

    private static int number(MallServer.Request r, String key, int otherwise) {
        return r.get(key).isEmpty() ? otherwise : Integer.parseInt(r.get(key));
    }

    /** Whether the goods' shop delivers to the district, and its postage there. */
    private Object inRegion(MallServer.Request r) throws MallServer.ApiError {
        String rid = str(goods(r.need("goods_id")), "rid");
        String district = r.need("district");
        JsonObject scope = new JsonObject();
        scope.addProperty("rid", rid);
        scope.addProperty("is_distribution_area", "false");
        scope.addProperty("postage", "0.00");
        JsonObject rule = Addresses.deliveryRule(store, rid, district);
        if (rule != null) {
            scope.addProperty("is_distribution_area", "true");
            scope.addProperty("postage", str(rule, "postage"));
        }
        JsonArray result = new JsonArray();
        result.add(scope);
        return result;
    }

    /** The shop's header (StoreDetailsInfo.StoreInfo), with whether the member collected it. */
    private Object shopDetails(MallServer.Request r) throws MallServer.ApiError {
        String rid = r.need("rid");
        JsonObject shop = store.shop(rid);
        if (shop == null) {
            throw new MallServer.ApiError(MallServer.FAILED, "店铺不存在");
        }
        JsonObject info = Store.pick(shop, "rid", "logo", "phone", "address");
        info.addProperty("restaurant_name", str(shop, "store_name"));
        info.addProperty("sales_volume", shopSales(rid));
        info.addProperty("collect_num", String.valueOf(store.where("collect_stores", "rid", rid).size()));
        info.addProperty("is_collect", collected("collect_stores", r.get("mid"), "rid", rid) == null ? "0" : "1");
        return info;
    }

    private Object shopCategories(MallServer.Request r) throws MallServer.ApiError {
        JsonArray list = new JsonArray();
        for (JsonObject category : store.where("store_categories", "rid", r.need("rid"))) {
            list.add(Store.pick(category, "cat_id", "cat_name"));
        }
        return list;
    }

    /** The shop's goods on sale in one of its categories (a set of catalogue categories), paged. */
    private Object shopCategoryGoods(MallServer.Request r) throws MallServer.ApiError {
        JsonObject category = store.find("store_categories", "cat_id", r.need("cat_id"));
        String rid = r.need("rid");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject goods : store.where("goods", "rid", rid)) {
            if (category != null && str(category, "rid").equals(rid) && !str(goods, "is_on_sale").equals("0")
                    && category.getAsJsonArray("cat_ids").contains(goods.get("cat_id"))) {
                JsonObject item = Store.pick(goods, "goods_id", "rid", "goods_name", "goods_thumb", "shop_price");
                item.addProperty("salenum", String.valueOf(sales(store, str(goods, "goods_id"))));
                rows.add(item);
            }
        }
        return page(rows, number(r, "offset", 0), number(r, "pagesize", 10));
    }

    private Object brands(String catId) {
        JsonArray list = new JsonArray();
        for (JsonObject brand : store.where("brands", "cat_id", catId)) {
            list.add(Store.pick(brand, "brand_id", "brand_name", "brand_logo"));
        }
        return list;
    }

    private static String now() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        format.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        return format.format(new Date());
    }
}
