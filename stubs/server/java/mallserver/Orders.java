/*
 * Part of the stand-in mall server (see MallServer): orders, delivery, receipt, evaluation and refunds (jobs: orders and after-sales).
 * Orders are the "orders" rows (OrderInfo.OrderEntity + mid, made by Checkout); a shipped order also
 * keeps shipping_name, shipping_sn, shipping_time and auto_confirm_time. Refunds are the
 * "back_orders" rows, one per order-goods row; the refund state of each goods row and the order's
 * back_order list are read from them on every reply. The seller's side (shipping an order,
 * agreeing to or refusing a refund) has no screen in the app: it is the rows' state.
 */
package mallserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import static mallserver.Store.str;

class Orders {

    /** A time not yet reached: the app parses every time field, shown or not, as a date. */
    static final String NO_TIME = "0000-00-00 00:00:00";
    static final long DAY = 24L * 3600 * 1000;
    /** Days that receipt is extended by (once per order, in the last 3 days before auto-confirm). */
    static final int EXTEND_DAYS = 3;
    /** The fields of BackOrderInfo, the elements of an order's back_order. */
    static final String[] BACK_ORDER = {"back_id", "back_sn", "order_id", "back_status", "back_reason",
            "back_money", "add_time", "agree_time", "refuse_time", "refuse_reason", "success_time",
            "cancel_time", "shipping_name", "shipping_sn", "shipping_addtime", "return_recipient",
            "return_phone", "return_addr"};

    private final Store store;
    /** Where uploaded images go: the folder the server serves its files from. */
    private final File files;

    Orders(Store store, File files) {
        this.store = store;
        this.files = files;
    }

    void register(MallServer server) {
        server.on("getMemberOrderList", true, this::list);
        server.on("getMemberOrderInfo", true, r -> entity(own(r)));
        server.on("cancelMemberOrder", true, this::cancel);
        server.on("delMemberOrder", true, this::delete);
        server.on("updateShippingAddress", true, this::changeAddress);
        server.on("updateOrderPostscript", true, this::remark);
        server.on("remindDelivery", true, this::remind);
        server.on("confirmReceiptMemberOrder", true, this::confirm);
        server.on("ExtendReceiptMemberOrder", true, this::extend);
        server.on("queryShipping", true, this::shipping);
        server.on("memberOrderEvaluationGoods", true, this::evaluate);
        server.on("applyBackOrder", true, this::apply);
        server.on("getBackOrderList", true, this::refunds);
        server.on("getBackOrderInfo", true, this::refund);
        server.on("cancelMemberBackOrder", true, this::withdraw);
        server.on("updateBackOrderShip", true, this::shipBack);
        server.on("getExpressCompanyList", true, r -> store.table("express_companies"));
    }

    /**
     * One page of the member's orders, newest first, for the list tab: 0 all, 1 unpaid, 2 paid
     * (to ship), 3 shipped (to receive), 4 received and not yet evaluated.
     */
    private Object list(MallServer.Request r) {
        String tab = r.get("order_status");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject order : store.where("orders", "mid", str(r.member, "mid"))) {
            String status = str(order, "order_status");
            boolean shown;
            switch (tab) {
                case "1": shown = status.equals("0"); break;
                case "2": shown = status.equals("1"); break;
                case "3": shown = status.equals("2"); break;
                case "4": shown = status.equals("3") && !"1".equals(str(order, "is_evaluation")); break;
                default: shown = true;
            }
            if (shown) {
                rows.add(0, order);
            }
        }
        JsonArray page = new JsonArray();
        int offset = r.get("offset").isEmpty() ? 0 : Integer.parseInt(r.get("offset"));
        int size = r.get("pagesize").isEmpty() ? 10 : Integer.parseInt(r.get("pagesize"));
        for (int i = offset; i < rows.size() && i < offset + size; i++) {
            page.add(entity(rows.get(i)));
        }
        return page;
    }

    /** The member's order named by order_id. */
    private JsonObject own(MallServer.Request r) throws MallServer.ApiError {
        JsonObject order = store.find("orders", "order_id", r.need("order_id"));
        if (order == null || !str(order, "mid").equals(str(r.member, "mid"))) {
            throw new MallServer.ApiError(MallServer.FAILED, "订单不存在");
        }
        return order;
    }

    private static void status(JsonObject order, String... allowed) throws MallServer.ApiError {
        if (!in(str(order, "order_status"), allowed)) {
            throw new MallServer.ApiError(MallServer.FAILED, "订单状态已改变，请刷新");
        }
    }

    static boolean in(String value, String... values) {
        return java.util.Arrays.asList(values).contains(value);
    }

    /**
     * The order as OrderEntity: its row, each goods row with the state of its refund, the order's
     * refunds as back_order, and for a shipped order the days left before receipt is confirmed
     * automatically.
     */
    private JsonObject entity(JsonObject order) {
        JsonObject out = order.deepCopy();
        out.remove("mid");
        JsonArray goods = new JsonArray();
        for (JsonElement e : order.getAsJsonArray("order_goods")) {
            JsonObject row = e.getAsJsonObject().deepCopy();
            JsonObject back = backOf(str(row, "id"));
            for (String key : new String[]{"back_id", "back_status", "back_type", "res_assume"}) {
                row.addProperty(key, str(back, key));
            }
            goods.add(row);
        }
        out.add("order_goods", goods);
        JsonArray backs = new JsonArray();
        for (JsonObject back : store.where("back_orders", "order_id", str(order, "order_id"))) {
            backs.add(Store.pick(back, BACK_ORDER));
        }
        out.add("back_order", backs);
        out.addProperty("is_evaluation", "1".equals(str(order, "is_evaluation")) ? "1" : "0");
        out.addProperty("member_remark", str(order, "member_remark"));
        int days = 0;
        String differ = "";
        if (str(order, "order_status").equals("2")) {
            long left = parse(str(order, "auto_confirm_time")) - System.currentTimeMillis();
            days = (int) Math.max(0, (left + DAY - 1) / DAY);
            differ = "还剩" + days + "天自动确认收货";
        }
        out.addProperty("differ_day", days);
        out.addProperty("differ", differ);
        return out;
    }

    /** The order's goods row of that id (order_goods_id), or null. */
    private static JsonObject line(JsonObject order, String id) {
        for (JsonElement e : order.getAsJsonArray("order_goods")) {
            if (str(e.getAsJsonObject(), "id").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject goodsRow(JsonObject order, String id) throws MallServer.ApiError {
        JsonObject row = line(order, id);
        if (row == null) {
            throw new MallServer.ApiError(MallServer.FAILED, "订单中没有该商品");
        }
        return row;
    }

    /** The refund of an order-goods row, or null. */
    private JsonObject backOf(String orderGoodsId) {
        return store.find("back_orders", "order_goods_id", orderGoodsId);
    }

    private Object cancel(MallServer.Request r) throws MallServer.ApiError {
        JsonObject order = own(r);
        status(order, "0");
        order.addProperty("order_status", "5");
        order.addProperty("cancel_cause", r.need("cancel_cause"));
        order.addProperty("cancel_time", now());
        return "订单已取消";
    }

    private Object delete(MallServer.Request r) throws MallServer.ApiError {
        JsonObject order = own(r);
        status(order, "5", "7");
        store.remove("orders", order);
        return "删除成功";
    }

    /**
     * Ships an unpaid order to another of the member's addresses; the postage is counted again as
     * checkout counts it: the shop's "delivery" row ({rid, region, postage}) whose region begins
     * the district, none meaning the shop doesn't deliver there, and each goods' delivery_areas.
     */
    private Object changeAddress(MallServer.Request r) throws MallServer.ApiError {
        JsonObject order = own(r);
        status(order, "0");
        JsonObject address = store.find("addresses", "address_id", r.need("address_id"));
        if (address == null || !str(address, "mid").equals(str(r.member, "mid"))) {
            throw new MallServer.ApiError(MallServer.FAILED, "地址不存在");
        }
        String district = str(address, "district");
        JsonObject rule = Addresses.deliveryRule(store, str(order, "rid"), district);
        double subtotal = 0;
        for (JsonElement e : order.getAsJsonArray("order_goods")) {
            JsonObject row = e.getAsJsonObject();
            if (rule == null || !Addresses.delivers(store, store.goods(str(row, "goods_id")), district)) {
                throw new MallServer.ApiError(MallServer.FAILED, "收货地址不在配送范围内");
            }
            subtotal += Store.num(row, "goods_price") * Store.num(row, "goods_number");
        }
        for (String key : new String[]{"consignee", "mobile", "district", "address"}) {
            order.addProperty(key, str(address, key));
        }
        order.addProperty("shipping_fee", Store.money(Store.num(rule, "postage")));
        order.addProperty("order_amount", Store.money(subtotal + Store.num(rule, "postage")));
        return entity(order);
    }

    private Object remark(MallServer.Request r) throws MallServer.ApiError {
        JsonObject order = own(r);
        status(order, "0");
        order.addProperty("member_remark", r.get("member_remark"));
        return "备注已保存";
    }

    /** A paid order's reminder to ship, at most once a day; the seller reads remind_time. */
    private Object remind(MallServer.Request r) throws MallServer.ApiError {
        JsonObject order = own(r);
        status(order, "1");
        if (System.currentTimeMillis() - parse(str(order, "remind_time")) < DAY) {
            throw new MallServer.ApiError(MallServer.FAILED, "今天已经提醒过卖家了，请耐心等待");
        }
        order.addProperty("remind_time", now());
        return "已提醒卖家尽快发货";
    }

    private Object confirm(MallServer.Request r) throws MallServer.ApiError {
        JsonObject order = own(r);
        status(order, "2");
        order.addProperty("order_status", "3");
        order.addProperty("is_evaluation", "0");
        order.addProperty("confirm_time", now());
        return "确认收货成功";
    }

    private Object extend(MallServer.Request r) throws MallServer.ApiError {
        JsonObject order = own(r);
        status(order, "2");
        if ("1".equals(str(order, "is_extended"))) {
            throw new MallServer.ApiError(MallServer.FAILED, "每笔订单只能延长一次收货时间");
        }
        if (entity(order).get("differ_day").getAsInt() > 3) {
            throw new MallServer.ApiError(MallServer.FAILED, "距离自动确认收货3天内才能申请延长收货哦");
        }
        order.addProperty("auto_confirm_time", time(parse(str(order, "auto_confirm_time")) + EXTEND_DAYS * DAY));
        order.addProperty("is_extended", "1");
        return "已延长收货" + EXTEND_DAYS + "天";
    }

    /**
     * The parcel of an order (type 1, record_id = order_id) or of a refund's return (type 2,
     * record_id = back_id): courier, number, goods, and the tracking steps (seed) reached since it
     * was sent, newest first.
     */
    private Object shipping(MallServer.Request r) throws MallServer.ApiError {
        String mid = str(r.member, "mid");
        JsonObject parcel;
        String sent;
        int number = 0;
        String thumb;
        if (r.get("type").equals("2")) {
            parcel = store.find("back_orders", "back_id", r.need("record_id"));
            if (parcel == null || !str(parcel, "mid").equals(mid)) {
                throw new MallServer.ApiError(MallServer.FAILED, "退款记录不存在");
            }
            JsonObject row = goodsRow(store.find("orders", "order_id", str(parcel, "order_id")), str(parcel, "order_goods_id"));
            number = (int) Store.num(row, "goods_number");
            thumb = str(row, "goods_thumb");
            sent = str(parcel, "shipping_addtime");
        } else {
            parcel = store.find("orders", "order_id", r.need("record_id"));
            if (parcel == null || !str(parcel, "mid").equals(mid)) {
                throw new MallServer.ApiError(MallServer.FAILED, "订单不存在");
            }
            JsonArray goods = parcel.getAsJsonArray("order_goods");
            for (JsonElement e : goods) {
                number += (int) Store.num(e.getAsJsonObject(), "goods_number");
            }
            thumb = goods.size() == 0 ? "" : str(goods.get(0).getAsJsonObject(), "goods_thumb");
            sent = str(parcel, "shipping_time");
        }
        if (str(parcel, "shipping_sn").isEmpty()) {
            throw new MallServer.ApiError(MallServer.FAILED, "暂无物流信息");
        }
        JsonArray steps = new JsonArray();
        String state = "";
        SimpleDateFormat minutes = format("yyyy-MM-dd HH:mm");
        for (JsonObject step : store.rows("tracking_steps")) {
            long at = parse(sent) + (long) (Store.num(step, "hours") * 3600 * 1000);
            if (at <= System.currentTimeMillis()) {
                JsonObject item = new JsonObject();
                item.addProperty("time", minutes.format(new Date(at)));
                item.addProperty("context", str(step, "context"));
                steps.add(item);
                state = str(step, "state");
            }
        }
        JsonArray newestFirst = new JsonArray();
        for (int i = steps.size() - 1; i >= 0; i--) {
            newestFirst.add(steps.get(i));
        }
        JsonObject result = new JsonObject();
        result.addProperty("state", state);
        result.addProperty("shipping_name", str(parcel, "shipping_name"));
        result.addProperty("shipping_sn", str(parcel, "shipping_sn"));
        result.addProperty("goods_total_number", String.valueOf(number));
        result.addProperty("goods_thumb", thumb);
        result.add("result", newestFirst);
        return result;
    }

    /**
     * Reviews of a received order's goods (EvaluationGoods): one "evaluations" row per goods, read by
     * the goods pages; the order then counts as evaluated.
     */
    private Object evaluate(MallServer.Request r) throws MallServer.ApiError {
        JsonObject info = JsonParser.parseString(r.need("evaluation_info")).getAsJsonObject();
        JsonObject order = store.find("orders", "order_id", str(info, "order_id"));
        if (order == null || !str(order, "mid").equals(str(r.member, "mid"))) {
            throw new MallServer.ApiError(MallServer.FAILED, "订单不存在");
        }
        status(order, "3");
        if ("1".equals(str(order, "is_evaluation"))) {
            throw new MallServer.ApiError(MallServer.FAILED, "该订单已评价");
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : info.getAsJsonArray("goods_evaluation")) {
            JsonObject item = e.getAsJsonObject();
            JsonObject line = null;
            for (JsonElement g : order.getAsJsonArray("order_goods")) {
                if (str(g.getAsJsonObject(), "goods_id").equals(str(item, "goods_id"))) {
                    line = g.getAsJsonObject();
                }
            }
            String content = str(item, "evaluation_content");
            if (line == null || content.isEmpty() || content.length() > 200) {
                throw new MallServer.ApiError(MallServer.FAILED, line == null ? "订单中没有该商品" : "评价内容应为1-200字");
            }
            JsonObject row = Store.pick(line, "goods_id", "rid", "order_id");
            row.addProperty("mid", str(r.member, "mid"));
            JsonObject goods = store.goods(str(line, "goods_id"));
            for (JsonElement spec : goods.has("specs") ? goods.getAsJsonArray("specs") : new JsonArray()) {
                if (str(spec.getAsJsonObject(), "item_name").equals(str(line, "goods_item_name"))) {
                    row.addProperty("goods_spec_item_id", str(spec.getAsJsonObject(), "item_id"));
                }
            }
            row.addProperty("goods_stars", str(item, "goods_stars"));
            row.addProperty("evaluation_content", content);
            row.addProperty("evaluation_time", now());
            row.add("evaluation_imgs", uploads("evaluation", item.getAsJsonArray("evaluation_imgs")));
            row.addProperty("shipping_stars", str(info, "shipping_stars"));
            row.addProperty("attitude_stars", str(info, "attitude_stars"));
            rows.add(row);
        }
        for (JsonObject row : rows) {
            store.insert("evaluations", "evaluation_id", row);
        }
        order.addProperty("is_evaluation", "1");
        return "评价成功";
    }

    /**
     * Saves the Base64 images sent with a review, a refund or a return parcel under files/ (as
     * Accounts saves avatars) and returns their paths, relative to the server root.
     */
    private JsonArray uploads(String folder, JsonArray images) throws MallServer.ApiError {
        JsonArray paths = new JsonArray();
        for (int i = 0; images != null && i < images.size(); i++) {
            String path = "uploads/" + folder + "/" + store.nextId("uploads") + ".jpg";
            try {
                File file = new File(files, path);
                file.getParentFile().mkdirs();
                Files.write(file.toPath(), Base64.getMimeDecoder().decode(images.get(i).getAsString()));
            } catch (IllegalArgumentException | IOException e) {
                throw new MallServer.ApiError(MallServer.FAILED, "图片上传失败");
            }
            paths.add(path);
        }
        return paths;
    }

    /**
     * Applies for a refund of one goods row of a paid or shipped order, or (with back_id) changes a
     * pending, refused or withdrawn application, which then waits for the seller again. With no
     * goods state (back_goods_status 0) it is a refund only (back_type 1), else a return (0). The
     * amount may reach the goods' total, plus the postage when res_assume is 1.
     */
    private Object apply(MallServer.Request r) throws MallServer.ApiError {
        JsonObject order = own(r);
        status(order, "1", "2");
        JsonObject row = goodsRow(order, r.need("order_goods_id"));
        JsonObject back = backOf(str(row, "id"));
        if (r.get("back_id").isEmpty() && back != null) {
            throw new MallServer.ApiError(MallServer.FAILED, "该商品已申请过退款");
        }
        if (!r.get("back_id").isEmpty() && (back == null || !str(back, "back_id").equals(r.get("back_id"))
                || !in(str(back, "back_status"), "0", "4", "5"))) {
            throw new MallServer.ApiError(MallServer.FAILED, "该退款当前不能修改");
        }
        String goodsState = r.get("back_goods_status").isEmpty() ? "0" : r.get("back_goods_status");
        double amount;
        try {
            amount = Double.parseDouble(r.need("refund_amount"));
        } catch (NumberFormatException e) {
            amount = -1;
        }
        double most = Store.num(row, "goods_price") * Store.num(row, "goods_number")
                + ("1".equals(r.get("res_assume")) ? Store.num(order, "shipping_fee") : 0);
        if (amount <= 0 || amount > most + 0.001) {
            throw new MallServer.ApiError(MallServer.FAILED, "退款金额不能超过" + Store.money(most) + "元");
        }
        boolean created = back == null;
        if (created) {
            back = new JsonObject();
            back.addProperty("mid", str(r.member, "mid"));
            back.addProperty("order_id", str(order, "order_id"));
            back.addProperty("order_goods_id", str(row, "id"));
            back.addProperty("back_sn", "T" + str(order, "order_sn") + str(row, "id"));
            back.addProperty("back_order_status", str(order, "order_status"));
            store.insert("back_orders", "back_id", back);
        }
        back.addProperty("back_status", "0");
        back.addProperty("back_type", goodsState.equals("0") ? "1" : "0");
        back.addProperty("back_goods_status", goodsState);
        back.addProperty("back_money", Store.money(amount));
        back.addProperty("back_reason", r.need("back_reason"));
        back.addProperty("back_explain", r.get("back_explain"));
        back.addProperty("res_assume", r.get("res_assume").isEmpty() ? "0" : r.get("res_assume"));
        JsonElement images = r.get("back_image").isEmpty() ? new JsonArray() : JsonParser.parseString(r.get("back_image"));
        back.add("back_image", uploads("back", images.getAsJsonArray()));
        back.addProperty("add_time", now());
        for (String key : new String[]{"refuse_time", "refuse_reason", "cancel_time"}) {
            back.remove(key);
        }
        return created ? "退款申请已提交，请等待卖家处理" : "退款申请已修改，请等待卖家处理";
    }

    /** One page of the member's refunds, newest first (RefundsList.RefundsItem). */
    private Object refunds(MallServer.Request r) {
        List<JsonObject> rows = store.where("back_orders", "mid", str(r.member, "mid"));
        JsonArray page = new JsonArray();
        int offset = r.get("offset").isEmpty() ? 0 : Integer.parseInt(r.get("offset"));
        int size = r.get("pagesize").isEmpty() ? 10 : Integer.parseInt(r.get("pagesize"));
        for (int i = rows.size() - 1 - offset; i >= 0 && i > rows.size() - 1 - offset - size; i--) {
            JsonObject back = rows.get(i);
            JsonObject order = store.find("orders", "order_id", str(back, "order_id"));
            JsonObject item = Store.pick(back, "order_id", "order_goods_id", "back_status", "back_type", "back_money");
            JsonObject line = line(order, str(back, "order_goods_id"));
            for (String key : new String[]{"rid", "goods_thumb", "goods_name", "goods_item_name", "goods_price", "goods_number"}) {
                item.addProperty(key, str(line, key));
            }
            item.addProperty("res_name", str(store.shop(str(order, "rid")), "store_name"));
            item.addProperty("order_status", str(back, "back_order_status"));
            item.addProperty("differ", differ(back));
            page.add(item);
        }
        return page;
    }

    /** What the buyer waits for, shown under the refund's state. */
    private static String differ(JsonObject back) {
        switch (str(back, "back_status")) {
            case "0": return "等待卖家处理";
            case "1": return "请尽快寄回商品并填写快递单号";
            case "2": return "等待卖家收货";
            default: return "";
        }
    }

    /**
     * The refund of an order-goods row as the refund page reads it (GoodInfo): the goods row, the
     * order's postage and status, the store's phone and the refund record; times not reached are
     * NO_TIME.
     */
    private Object refund(MallServer.Request r) throws MallServer.ApiError {
        JsonObject order = own(r);
        JsonObject row = goodsRow(order, r.need("order_goods_id"));
        JsonObject back = backOf(str(row, "id"));
        if (back == null || !str(back, "mid").equals(str(r.member, "mid"))) {
            throw new MallServer.ApiError(MallServer.FAILED, "退款记录不存在");
        }
        JsonObject result = row.deepCopy();
        for (String key : new String[]{"back_id", "back_sn", "back_status", "back_type", "back_order_status",
                "back_goods_status", "back_money", "back_reason", "res_assume", "refuse_reason",
                "shipping_name", "shipping_sn", "return_recipient", "return_phone", "return_addr"}) {
            result.addProperty(key, str(back, key));
        }
        for (String key : new String[]{"add_time", "agree_time", "refuse_time", "success_time", "cancel_time", "shipping_addtime"}) {
            result.addProperty(key, str(back, key).isEmpty() ? NO_TIME : str(back, key));
        }
        result.addProperty("differ", differ(back));
        result.addProperty("order_status", str(order, "order_status"));
        result.addProperty("shipping_fee", str(order, "shipping_fee"));
        result.addProperty("phone", str(store.shop(str(order, "rid")), "phone"));
        return result;
    }

    /** The member's refund named by back_id. */
    private JsonObject ownBack(MallServer.Request r) throws MallServer.ApiError {
        JsonObject back = store.find("back_orders", "back_id", r.need("back_id"));
        if (back == null || !str(back, "mid").equals(str(r.member, "mid"))) {
            throw new MallServer.ApiError(MallServer.FAILED, "退款记录不存在");
        }
        return back;
    }

    /** Withdraws a refund the buyer hasn't sent goods back for: pending, agreed or refused. */
    private Object withdraw(MallServer.Request r) throws MallServer.ApiError {
        JsonObject back = ownBack(r);
        if (!in(str(back, "back_status"), "0", "1", "4") || !str(back, "shipping_sn").isEmpty()) {
            throw new MallServer.ApiError(MallServer.FAILED, "该退款当前不能撤销");
        }
        back.addProperty("back_status", "5");
        back.addProperty("cancel_time", now());
        return "已撤销退款申请";
    }

    /** The return parcel of an agreed return: courier (one of express_companies), number, photo. */
    private Object shipBack(MallServer.Request r) throws MallServer.ApiError {
        JsonObject back = ownBack(r);
        if (!str(back, "back_status").equals("1") || !str(back, "back_type").equals("0")) {
            throw new MallServer.ApiError(MallServer.FAILED, "卖家同意退货后才能填写快递");
        }
        if (store.find("express_companies", "e_name", r.need("shipping_name")) == null) {
            throw new MallServer.ApiError(MallServer.FAILED, "请选择物流公司");
        }
        back.addProperty("shipping_name", r.get("shipping_name"));
        back.addProperty("shipping_sn", r.need("shipping_sn"));
        JsonArray photo = new JsonArray();
        if (!r.get("shipping_img").isEmpty()) {
            photo.add(r.get("shipping_img"));
        }
        back.add("shipping_img", uploads("back", photo));
        back.addProperty("shipping_addtime", now());
        back.addProperty("back_status", "2");
        return "快递信息已提交";
    }

    static SimpleDateFormat format(String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        format.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        return format;
    }

    /** A time as the app's CalendarUtil reads it. */
    static String time(long millis) {
        return format("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    static String now() {
        return time(System.currentTimeMillis());
    }

    /** The millis of a time field; 0 when it is unset. */
    static long parse(String time) {
        try {
            return time.isEmpty() ? 0 : format("yyyy-MM-dd HH:mm:ss").parse(time).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }
}
