/*
 * Part of the stand-in mall server (see MallServer): cart changes, order confirmation and payment (jobs: cart, checkout, pay).
 * Orders are placed per shop, from cart lines (setOrder) or from one goods (buyShopGoods). A shop
 * delivers where a "delivery" row of it ({rid, region, postage}, as the goods page and the address
 * list read them) begins the address's district, at that postage. Paying with the balance
 * checks the trade password and the balance, takes the money and marks the orders paid; Alipay and
 * WeChat only get their payment data here, so those orders stay unpaid until paid again.
 */
package mallserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import static mallserver.Store.str;

class Checkout {

    /** One goods bought: the goods, its spec (or null), the count and the cart row it came from. */
    private static class Line {
        JsonObject goods;
        JsonObject spec;
        int number;
        JsonObject cartRow;

        double price() {
            return Double.parseDouble(spec == null ? str(goods, "shop_price") : str(spec, "price"));
        }
    }

    private final Store store;

    Checkout(Store store) {
        this.store = store;
    }

    void register(MallServer server) {
        server.on("updCartGoodsNumber", true, this::changeNumber);
        server.on("delCartGoods", true, this::deleteLines);
        server.on("getPostage", true, this::postage);
        server.on("setOrder", true, this::cartOrder);
        server.on("buyShopGoods", true, this::buyNow);
        server.on("payMemberOrder", true, this::payOrders);
    }

    /** Sets the count of one cart line to the number sent. */
    private Object changeNumber(MallServer.Request r) throws MallServer.ApiError {
        JsonObject row = cartRow(r.member, r.need("rec_id"));
        line(str(row, "goods_id"), str(row, "goods_spec_item_id"), r.get("goods_number"));
        row.addProperty("goods_number", r.get("goods_number"));
        return "修改成功";
    }

    private Object deleteLines(MallServer.Request r) throws MallServer.ApiError {
        List<JsonObject> rows = new ArrayList<>();
        for (String recId : r.need("rec_ids").split(",")) {
            rows.add(cartRow(r.member, recId));
        }
        for (JsonObject row : rows) {
            store.remove("cart", row);
        }
        return "删除成功";
    }

    /**
     * Postage per shop of the cart lines cart_ids (or of goods_id/goods_spec_item_id/goods_number),
     * and whether the address (address_id, else the default one, if any) is in delivery range.
     */
    private Object postage(MallServer.Request r) throws MallServer.ApiError {
        List<Line> lines = new ArrayList<>();
        if (!r.get("cart_ids").isEmpty()) {
            lines = cartLines(r.member, r.get("cart_ids"));
        } else {
            lines.add(line(r.need("goods_id"), r.get("goods_spec_item_id"), r.get("goods_number")));
        }
        JsonObject address = null;
        if (!r.get("address_id").isEmpty()) {
            address = address(r.member, r.get("address_id"));
        } else {
            for (JsonObject row : store.where("addresses", "mid", str(r.member, "mid"))) {
                if (str(row, "is_default").equals("1")) {
                    address = row;
                }
            }
        }
        JsonArray result = new JsonArray();
        for (Map.Entry<String, List<Line>> shop : byShop(lines).entrySet()) {
            JsonObject bean = new JsonObject();
            bean.addProperty("rid", shop.getKey());
            bean.addProperty("postage", Store.money(postage(shop.getKey(), address)));
            bean.addProperty("is_distribution_area", String.valueOf(address == null || delivers(shop.getValue(), address)));
            result.add(bean);
        }
        return result;
    }

    /** Places one order per entry of cart_info (its cart lines, address and remark) and pays. */
    private Object cartOrder(MallServer.Request r) throws MallServer.ApiError {
        JsonObject submit = JsonParser.parseString(r.need("cart_info")).getAsJsonObject();
        String payType = str(submit, "pay_type");
        List<JsonObject> drafts = new ArrayList<>();
        List<Line> bought = new ArrayList<>();
        for (com.google.gson.JsonElement e : submit.getAsJsonArray("cart_info")) {
            JsonObject entry = e.getAsJsonObject();
            List<Line> lines = cartLines(r.member, str(entry, "cart_ids"));
            JsonObject address = address(r.member, str(entry, "address_id"));
            for (List<Line> shop : byShop(lines).values()) {
                drafts.add(draft(r.member, shop, address, str(entry, "member_remark"), payType));
            }
            bought.addAll(lines);
        }
        List<JsonObject> orders = place(r.member, drafts, payType, str(submit, "trade_pass"));
        for (Line line : bought) {
            store.remove("cart", line.cartRow);
        }
        return payInfo(orders, payType);
    }

    /** Places the order of one goods (buy now) and pays. */
    private Object buyNow(MallServer.Request r) throws MallServer.ApiError {
        List<Line> lines = new ArrayList<>();
        lines.add(line(r.need("goods_id"), r.get("goods_spec_item_id"), r.get("goods_number")));
        JsonObject address = address(r.member, r.get("address_id"));
        String payType = r.need("pay_type");
        List<JsonObject> drafts = new ArrayList<>();
        drafts.add(draft(r.member, lines, address, r.get("member_remark"), payType));
        return payInfo(place(r.member, drafts, payType, r.get("trade_pass")), payType);
    }

    /** Pays the member's unpaid orders order_id (one id or a comma list). */
    private Object payOrders(MallServer.Request r) throws MallServer.ApiError {
        List<JsonObject> orders = new ArrayList<>();
        for (String id : r.need("order_id").split(",")) {
            JsonObject order = store.find("orders", "order_id", id);
            if (order == null || !str(order, "mid").equals(str(r.member, "mid"))) {
                throw new MallServer.ApiError(MallServer.FAILED, "订单不存在");
            }
            if (!str(order, "order_status").equals("0")) {
                throw new MallServer.ApiError(MallServer.FAILED, "订单已支付或已关闭");
            }
            orders.add(order);
        }
        String payType = r.need("pay_type");
        if (payType.equals("3")) {
            payWithBalance(r.member, orders, r.get("trade_pass"));
            return "支付成功";
        }
        for (JsonObject order : orders) {
            order.addProperty("pay_type", payType);
        }
        return payInfo(orders, payType);
    }

    /** The member's cart row rec_id. */
    private JsonObject cartRow(JsonObject member, String recId) throws MallServer.ApiError {
        JsonObject row = store.find("cart", "rec_id", recId.trim());
        if (row == null || !str(row, "mid").equals(str(member, "mid"))) {
            throw new MallServer.ApiError(MallServer.FAILED, "购物车商品不存在");
        }
        return row;
    }

    private List<Line> cartLines(JsonObject member, String recIds) throws MallServer.ApiError {
        List<Line> lines = new ArrayList<>();
        for (String recId : recIds.split(",")) {
            JsonObject row = cartRow(member, recId);
            Line line = line(str(row, "goods_id"), str(row, "goods_spec_item_id"), str(row, "goods_number"));
            line.cartRow = row;
            lines.add(line);
        }
        return lines;
    }

    /** A goods on sale with its spec and a count from 1 to the stock (and to the limit, if limited). */
    private Line line(String goodsId, String specId, String number) throws MallServer.ApiError {
        Line line = new Line();
        line.goods = store.goods(goodsId);
        if (line.goods == null || str(line.goods, "is_on_sale").equals("0")) {
            throw new MallServer.ApiError(MallServer.FAILED, "商品已失效");
        }
        line.spec = Cart.spec(line.goods, specId);
        if (line.spec == null && line.goods.has("specs") && line.goods.getAsJsonArray("specs").size() > 0) {
            throw new MallServer.ApiError(MallServer.FAILED, "请选择商品规格");
        }
        if (!number.matches("\\d{1,9}") || Integer.parseInt(number) < 1) {
            throw new MallServer.ApiError(MallServer.FAILED, "商品数量有误");
        }
        line.number = Integer.parseInt(number);
        if (line.number > Store.num(line.spec == null ? line.goods : line.spec, line.spec == null ? "goods_number" : "stock")) {
            throw new MallServer.ApiError(MallServer.FAILED, "商品库存不足");
        }
        if (str(line.goods, "is_limited").equals("1") && line.number > Store.num(line.goods, "limited_number")) {
            throw new MallServer.ApiError(MallServer.FAILED, "该商品限购" + str(line.goods, "limited_number") + "件");
        }
        return line;
    }

    private Map<String, List<Line>> byShop(List<Line> lines) {
        Map<String, List<Line>> shops = new LinkedHashMap<>();
        for (Line line : lines) {
            shops.computeIfAbsent(str(line.goods, "rid"), k -> new ArrayList<>()).add(line);
        }
        return shops;
    }

    private static double subtotal(List<Line> lines) {
        double sum = 0;
        for (Line line : lines) {
            sum += line.price() * line.number;
        }
        return sum;
    }

    /** The shop's delivery row for the address, or null when it doesn't deliver there. */
    private JsonObject rule(String rid, JsonObject address) {
        return Addresses.deliveryRule(store, rid, str(address, "district"));
    }

    /** The shop's postage to the address (none before an address is known). */
    private double postage(String rid, JsonObject address) {
        return address == null ? 0 : Store.num(rule(rid, address), "postage");
    }

    private boolean delivers(List<Line> lines, JsonObject address) {
        for (Line line : lines) {
            if (rule(str(line.goods, "rid"), address) == null) {
                return false;
            }
        }
        return true;
    }

    /** The member's address address_id. */
    private JsonObject address(JsonObject member, String addressId) throws MallServer.ApiError {
        JsonObject row = store.find("addresses", "address_id", addressId);
        if (row == null || addressId.isEmpty() || !str(row, "mid").equals(str(member, "mid"))) {
            throw new MallServer.ApiError(MallServer.FAILED, "请选择收货地址");
        }
        return row;
    }

    /** An order of one shop's lines (OrderInfo.OrderEntity), not yet placed. */
    private JsonObject draft(JsonObject member, List<Line> lines, JsonObject address, String remark, String payType)
            throws MallServer.ApiError {
        if (!delivers(lines, address)) {
            throw new MallServer.ApiError(MallServer.FAILED, "收货地址不在配送范围内");
        }
        String rid = str(lines.get(0).goods, "rid");
        JsonObject shop = store.shop(rid);
        double postage = postage(rid, address);
        JsonObject order = new JsonObject();
        order.addProperty("mid", str(member, "mid"));
        order.addProperty("order_status", "0");
        order.addProperty("order_amount", Store.money(subtotal(lines) + postage));
        order.addProperty("shipping_fee", Store.money(postage));
        order.addProperty("rid", rid);
        order.addProperty("rest_name", str(shop, "store_name"));
        order.addProperty("restaurant_name", str(shop, "store_name"));
        order.addProperty("phone", str(shop, "phone"));
        order.addProperty("add_time", now());
        order.addProperty("pay_time", Orders.NO_TIME);
        order.addProperty("pay_type", payType);
        order.addProperty("consignee", str(address, "consignee"));
        order.addProperty("district", str(address, "district"));
        order.addProperty("address", str(address, "address"));
        order.addProperty("mobile", str(address, "mobile"));
        order.addProperty("member_remark", remark);
        order.addProperty("differ", "");
        order.addProperty("differ_day", 0);
        order.addProperty("is_evaluation", "0");
        JsonArray goods = new JsonArray();
        for (Line line : lines) {
            JsonObject row = Store.pick(line.goods, "goods_id", "rid", "goods_name", "goods_thumb");
            row.addProperty("goods_item_name", str(line.spec, "item_name"));
            row.addProperty("goods_price", Store.money(line.price()));
            row.addProperty("goods_number", String.valueOf(line.number));
            row.addProperty("back_status", "");
            goods.add(row);
        }
        order.add("order_goods", goods);
        order.add("back_order", new JsonArray());
        return order;
    }

    /** Pays first when paying with the balance (nothing is placed if that is refused), then places the orders. */
    private List<JsonObject> place(JsonObject member, List<JsonObject> drafts, String payType, String tradePass)
            throws MallServer.ApiError {
        if (payType.equals("3")) {
            payWithBalance(member, drafts, tradePass);
        }
        for (JsonObject order : drafts) {
            String orderId = store.insert("orders", "order_id", order);
            order.addProperty("order_sn", new SimpleDateFormat("yyyyMMdd").format(new Date()) + orderId);
            for (com.google.gson.JsonElement e : order.getAsJsonArray("order_goods")) {
                e.getAsJsonObject().addProperty("id", store.nextId("order_goods"));
                e.getAsJsonObject().addProperty("order_id", orderId);
            }
        }
        return drafts;
    }

    /** Checks the trade password and the balance, takes the sum and marks the orders paid (see Wallet.paid). */
    private void payWithBalance(JsonObject member, List<JsonObject> orders, String tradePass) throws MallServer.ApiError {
        if (str(member, "trade_pass").isEmpty()) {
            throw new MallServer.ApiError(MallServer.FAILED, "请先设置交易密码");
        }
        if (!str(member, "trade_pass").equals(tradePass)) {
            throw new MallServer.ApiError(MallServer.FAILED, "交易密码错误");
        }
        double sum = 0;
        for (JsonObject order : orders) {
            sum += Store.num(order, "order_amount");
        }
        if (Store.num(member, "money") < sum - 0.001) {
            throw new MallServer.ApiError(MallServer.FAILED, "亲,您的账号余额不足");
        }
        member.addProperty("money", Store.money(Store.num(member, "money") - sum));
        for (JsonObject order : orders) {
            order.addProperty("order_status", "1");
            order.addProperty("pay_type", "3");
            order.addProperty("pay_time", now());
            Wallet.paid(store, order);
        }
    }

    /** Order.MyPayInfo: the order ids, the pay type and the data its payment client takes. */
    private Object payInfo(List<JsonObject> orders, String payType) {
        StringBuilder ids = new StringBuilder();
        double sum = 0;
        for (JsonObject order : orders) {
            ids.append(ids.length() == 0 ? "" : ",").append(str(order, "order_id"));
            sum += Store.num(order, "order_amount");
        }
        JsonObject info = new JsonObject();
        info.addProperty("order_id", ids.toString());
        info.addProperty("pay_type", payType);
        info.add("alipay_data", null);
        info.add("wxpay_data", null);
        if (payType.equals("1")) {
            info.addProperty("alipay_data", "out_trade_no=" + ids + "&total_amount=" + Store.money(sum)
                    + "&subject=" + str(orders.get(0), "rest_name"));
        } else if (payType.equals("2")) {
            JsonObject wx = new JsonObject();
            wx.addProperty("appid", "YOUR_WX_APP_ID");
            wx.addProperty("partnerid", "YOUR_WX_PARTNER_ID");
            wx.addProperty("prepayid", "wx" + ids.toString().replace(",", ""));
            wx.addProperty("noncestr", MallServer.md5(ids + now()).substring(0, 16));
            wx.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            wx.addProperty("sign", MallServer.md5(wx.toString()).toUpperCase());
            info.add("wxpay_data", wx);
        }
        return info;
    }

    private static String now() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        format.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        return format.format(new Date());
    }
}
