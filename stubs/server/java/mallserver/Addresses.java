/*
 * Part of the stand-in mall server (see MallServer): addresses and regions (jobs: addresses and regions).
 * The member's address book (one default at most) and the region table the app's region picker
 * reads level by level. Region names join with no separator into the district text the app sends
 * back ("浙江省杭州市西湖区"); regionPath reads such a text back into its regions, and delivers tells
 * whether a goods is delivered there (also used by Checkout and Orders).
 */
package mallserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static mallserver.Store.str;

class Addresses {

    /** The fields of an address as the app's model Address has them. */
    static final String[] ADDRESS = {"address_id", "consignee", "mobile", "district", "address", "is_default", "tags"};

    private final Store store;

    Addresses(Store store) {
        this.store = store;
    }

    void register(MallServer server) {
        server.on("getMemberAddressList", true, this::list);
        server.on("addMemberAddress", true, this::add);
        server.on("updMemberAddress", true, this::update);
        server.on("delMemberAddress", true, this::delete);
        server.on("setDefaultAddress", true, this::setDefault);
        server.on("getArea", false, r -> regions("0", "province_id", "name"));
        server.on("getCityList", false, r -> regions(r.need("province_id"), "city_id", "city_name"));
        server.on("getDistrictList", false, r -> regions(r.need("city_id"), "district_id", "district_name"));
    }

    /**
     * The member's addresses, split by whether every goods of goods_id (one id or a comma list)
     * delivers to them; without goods ("null" when the app had none) all are in range.
     */
    private Object list(MallServer.Request r) {
        JsonArray in = new JsonArray();
        JsonArray out = new JsonArray();
        for (JsonObject row : store.where("addresses", "mid", str(r.member, "mid"))) {
            boolean delivered = true;
            for (String goodsId : r.get("goods_id").split(",")) {
                JsonObject goods = store.goods(goodsId.trim());
                if (goods != null && !delivers(store, goods, str(row, "district"))) {
                    delivered = false;
                }
            }
            (delivered ? in : out).add(Store.pick(row, ADDRESS));
        }
        JsonObject result = new JsonObject();
        result.add("in_undelivery_area", in);
        result.add("out_undelivery_area", out);
        return result;
    }

    private Object add(MallServer.Request r) throws MallServer.ApiError {
        JsonObject row = new JsonObject();
        row.addProperty("mid", str(r.member, "mid"));
        fill(row, r);
        store.insert("addresses", "address_id", row);
        return "添加成功";
    }

    private Object update(MallServer.Request r) throws MallServer.ApiError {
        fill(own(r), r);
        return "修改成功";
    }

    private Object delete(MallServer.Request r) throws MallServer.ApiError {
        store.remove("addresses", own(r));
        return "删除成功";
    }

    private Object setDefault(MallServer.Request r) throws MallServer.ApiError {
        makeDefault(own(r));
        return "设置成功";
    }

    /** The member's address named by address_id. */
    private JsonObject own(MallServer.Request r) throws MallServer.ApiError {
        JsonObject row = store.find("addresses", "address_id", r.need("address_id"));
        if (row == null || !str(row, "mid").equals(str(r.member, "mid"))) {
            throw new MallServer.ApiError(MallServer.FAILED, "地址不存在");
        }
        return row;
    }

    /** Sets the form's fields on the row; a new default clears the member's other ones. */
    private void fill(JsonObject row, MallServer.Request r) throws MallServer.ApiError {
        String mobile = r.need("mobile");
        if (!mobile.matches("1[3-9]\\d{9}")) {
            throw new MallServer.ApiError(MallServer.FAILED, "手机号格式有误");
        }
        if (regionPath(store, r.need("district")).isEmpty()) {
            throw new MallServer.ApiError(MallServer.FAILED, "请选择省市区");
        }
        row.addProperty("consignee", r.need("consignee"));
        row.addProperty("mobile", mobile);
        row.addProperty("district", r.get("district"));
        row.addProperty("address", r.need("address"));
        row.addProperty("tags", r.get("tags"));
        row.addProperty("is_default", "0");
        if (r.get("is_default").equals("1")) {
            makeDefault(row);
        }
    }

    private void makeDefault(JsonObject row) {
        for (JsonObject other : store.where("addresses", "mid", str(row, "mid"))) {
            other.addProperty("is_default", "0");
        }
        row.addProperty("is_default", "1");
    }

    /** The regions under the parent, each as {id key: id, name key: name}. */
    private Object regions(String parentId, String idKey, String nameKey) {
        JsonArray list = new JsonArray();
        for (JsonObject region : store.where("regions", "parent_id", parentId)) {
            JsonObject item = new JsonObject();
            item.addProperty(idKey, Integer.parseInt(str(region, "id")));
            item.addProperty(nameKey, str(region, "name"));
            list.add(item);
        }
        return list;
    }

    /**
     * Whether the goods delivers to the district text: its shop has a row in "delivery" ({rid,
     * region, postage}, the table Goods' isInRegion reads) whose region the text starts with.
     */
    static boolean delivers(Store store, JsonObject goods, String district) {
        return deliveryRule(store, str(goods, "rid"), district) != null;
    }

    /** The shop's "delivery" row (with its postage) that covers the district text, or null. */
    static JsonObject deliveryRule(Store store, String rid, String district) {
        JsonObject found = null;
        for (JsonObject rule : store.where("delivery", "rid", rid)) {
            if (district.startsWith(str(rule, "region"))) {
                found = rule;
            }
        }
        return found;
    }

    /**
     * The regions a district text names, from the province down ("浙江省杭州市西湖区" gives the
     * province, city and district rows; "浙江省" the province alone); empty when the text starts
     * with no known province. ">" and spaces between the names are skipped.
     */
    static List<JsonObject> regionPath(Store store, String text) {
        List<JsonObject> path = new ArrayList<>();
        String rest = text.replace(">", "").replace(" ", "");
        String parent = "0";
        boolean found = true;
        while (found) {
            found = false;
            for (JsonObject region : store.where("regions", "parent_id", parent)) {
                String name = str(region, "name");
                if (!name.isEmpty() && rest.startsWith(name)) {
                    path.add(region);
                    rest = rest.substring(name.length());
                    parent = str(region, "id");
                    found = true;
                    break;
                }
            }
        }
        return path;
    }
}
