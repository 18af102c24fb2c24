/*
 * Part of the stand-in mall server (see MallServer): messages, collections lists, referrals, feedback and withdrawals (jobs: messages and more).
 * Collections are made and removed by Goods (collect_goods, collect_stores: collect_id, mid, ...).
 *
 * Messages: one row per member and event {msg_id, mid, type, title, content, add_time, is_read};
 * rows with mid "0" are notices to every member. The type picks the row's icon in the app and the
 * tab of MsgActivity it shows under (a guess, one icon per tab): 3 消费, 9 提现, 5 奖励, any other 通知.
 * What the server writes for a member is also handed to the push service stand-in: a row of the
 * table "pushes" {push_id, alias = mid, title, extras}, extras being the JSON MyReceiver reads.
 */
package mallserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import static mallserver.Store.str;

class Messages {

    static final String CONSUME = "3";
    static final String WITHDRAW = "9";
    static final String REWARD = "5";
    /** get_type of the tabs 消费, 提现, 奖励 → the message type shown there. */
    private static final String[] TAB_TYPES = {null, CONSUME, WITHDRAW, REWARD};
    /** Withdrawal status: 0 待审核, 1 审核中, 2 已提现, 4 拒绝; the list's status 2/1/3 names groups of them. */
    private static final String[][] CASH_GROUPS = {{}, {"2"}, {"0", "1"}, {"4"}};
    private static final int MIN_FEE = 5;
    /** The members' bank cards {id, mid, card_num, card_name (the bank), kind, logo, realname, id_num, phone, open_account}. */
    private static final String CARDS = "bank_cards";

    private final Store store;

    Messages(Store store) {
        this.store = store;
    }

    void register(MallServer server) {
        server.on("getPushList", true, this::pushList);
        server.on("getMemberCollectGoodsList", true, this::collectedGoods);
        server.on("getMemberCollectResList", true, this::collectedShops);
        server.on("getRecommendRecord", true, this::recommendRecord);
        server.on("feedback", true, this::feedback);
        server.on("getBankList", true, r -> cards(r.member));
        server.on("memberApplyCash", true, this::applyCash);
        server.on("getWithDrawCashList", true, this::cashList);
        server.on("getWithDrawCashDetails", true, this::cashDetails);
    }

    /** Writes a message to the member and sends it to the member's alias as a push of that push type. */
    static void push(Store store, String mid, String type, String title, String content, String pushType) {
        JsonObject message = new JsonObject();
        message.addProperty("mid", mid);
        message.addProperty("type", type);
        message.addProperty("title", title);
        message.addProperty("content", content);
        message.addProperty("add_time", now());
        message.addProperty("is_read", "0");
        store.insert("messages", "msg_id", message);
        JsonObject extras = new JsonObject();
        extras.addProperty("type", pushType);
        JsonObject push = new JsonObject();
        push.addProperty("alias", mid);
        push.addProperty("title", title);
        push.addProperty("extras", extras.toString());
        store.insert("pushes", "push_id", push);
    }

    /** The member's messages of one tab (0 = all), newest (last written) first; the ones sent are now read. */
    private Object pushList(MallServer.Request r) {
        int tab = r.get("get_type").isEmpty() ? 0 : Integer.parseInt(r.get("get_type"));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject message : store.rows("messages")) {
            String mid = str(message, "mid");
            String type = str(message, "type");
            boolean mine = mid.equals(str(r.member, "mid")) || mid.equals("0");
            boolean inTab = tab == 0 || (tab == 4 ? !type.equals(CONSUME) && !type.equals(WITHDRAW) && !type.equals(REWARD)
                    : type.equals(TAB_TYPES[tab]));
            if (mine && inTab) {
                rows.add(0, message);
            }
        }
        JsonArray list = new JsonArray();
        for (JsonObject message : page(rows, r)) {
            JsonObject row = Store.pick(message, "type", "title", "content");
            row.addProperty("push_time", str(message, "add_time"));
            list.add(row);
            if (!str(message, "mid").equals("0")) {
                message.addProperty("is_read", "1");
            }
        }
        return list;
    }

    /** The member's collected goods, newest first: id = the collect id, with the goods' card fields. */
    private Object collectedGoods(MallServer.Request r) {
        JsonArray list = new JsonArray();
        for (JsonObject collect : page(newestFirst("collect_goods", r.member), r)) {
            JsonObject row = Store.pick(store.goods(str(collect, "goods_id")), Catalogue.CARD);
            row.addProperty("id", str(collect, "collect_id"));
            list.add(row);
        }
        return list;
    }

    /** The member's collected shops, newest first: id = the collect id, with the shop's name and logo. */
    private Object collectedShops(MallServer.Request r) {
        JsonArray list = new JsonArray();
        for (JsonObject collect : page(newestFirst("collect_stores", r.member), r)) {
            JsonObject shop = store.shop(str(collect, "rid"));
            JsonObject row = new JsonObject();
            row.addProperty("id", str(collect, "collect_id"));
            row.addProperty("rid", str(collect, "rid"));
            row.addProperty("restaurant_name", str(shop, "store_name"));
            row.addProperty("logo", str(shop, "logo"));
            list.add(row);
        }
        return list;
    }

    private List<JsonObject> newestFirst(String table, JsonObject member) {
        List<JsonObject> rows = store.where(table, "mid", str(member, "mid"));
        List<JsonObject> sorted = new ArrayList<>();
        for (JsonObject row : rows) {
            sorted.add(0, row);
        }
        return sorted;
    }

    /**
     * The members I referred (level 1: their recommend_id is my mid) or they referred (level 2);
     * without a level (agency accounts) both. Per member: their paid orders' total and my reward
     * on it at the rate of that level (seed "recommend_rates", percent).
     */
    private Object recommendRecord(MallServer.Request r) {
        String level = r.get("level");
        List<JsonObject> records = new ArrayList<>();
        for (JsonObject first : store.where("members", "recommend_id", str(r.member, "mid"))) {
            if (!level.equals("2")) {
                records.add(referral(first, "1"));
            }
            if (!level.equals("1")) {
                for (JsonObject second : store.where("members", "recommend_id", str(first, "mid"))) {
                    records.add(referral(second, "2"));
                }
            }
        }
        JsonObject result = new JsonObject();
        result.addProperty("total_people", String.valueOf(records.size()));
        JsonArray list = new JsonArray();
        page(records, r).forEach(list::add);
        result.add("distribution_record", list);
        return result;
    }

    /** One referred member: the total of their paid orders, my reward on it, their last order's day. */
    private JsonObject referral(JsonObject person, String level) {
        double amount = 0;
        String date = "";
        for (JsonObject order : store.where("orders", "mid", str(person, "mid"))) {
            if (str(order, "order_status").matches("[123]")) {
                amount += Store.num(order, "order_amount");
                date = str(order, "add_time").substring(0, 10);
            }
        }
        JsonObject record = Store.pick(person, "avatar", "phone");
        record.addProperty("member_id", str(person, "mid"));
        record.addProperty("date", date);
        record.addProperty("order_amount", Store.money(amount));
        record.addProperty("distribution_money", Store.money(amount * Store.num(store.object("recommend_rates"), level) / 100));
        return record;
    }

    /** Keeps the member's feedback: the text and the photos (Base64 of the image files). */
    private Object feedback(MallServer.Request r) throws MallServer.ApiError {
        JsonArray thumbs = JsonParser.parseString(r.get("thumbs").isEmpty() ? "[]" : r.get("thumbs")).getAsJsonArray();
        if (thumbs.size() > 5) {
            throw new MallServer.ApiError(MallServer.FAILED, "最多上传5张图片");
        }
        JsonObject row = new JsonObject();
        row.addProperty("mid", str(r.member, "mid"));
        row.addProperty("content", r.need("content"));
        row.add("thumbs", thumbs);
        row.addProperty("add_time", now());
        store.insert("feedback", "id", row);
        return "提交成功";
    }

    /** The member's bank cards (BankCardInfo.BankCardEntity). */
    private Object cards(JsonObject member) {
        JsonArray list = new JsonArray();
        for (JsonObject card : store.where(CARDS, "mid", str(member, "mid"))) {
            list.add(Store.pick(card, "id", "card_num", "card_name", "kind", "logo", "realname", "id_num", "phone", "open_account"));
        }
        return list;
    }

    /**
     * A withdrawal of 银果 (the member's money, see Wallet) to one of the member's bank cards: the amount is
     * checked against the config's Withdrawals (Minimum, Singlemaximum, fee percent mention, at
     * least 5) and the balance, the fee and cash are worked out here, the coins are taken and the
     * record waits for review (status 0).
     */
    private Object applyCash(MallServer.Request r) throws MallServer.ApiError {
        JsonObject member = r.member;
        JsonObject card = store.find(CARDS, "id", r.need("bid"));
        if (card == null || !str(card, "mid").equals(str(member, "mid"))) {
            throw new MallServer.ApiError(MallServer.FAILED, "银行卡不存在");
        }
        if (str(member, "trade_pass").isEmpty() || !str(member, "trade_pass").equals(r.get("trade_password"))) {
            throw new MallServer.ApiError(MallServer.FAILED, "交易密码错误");
        }
        JsonObject rules = store.object("config").getAsJsonObject("Withdrawals");
        long coin = r.need("coin").matches("\\d{1,12}") ? Long.parseLong(r.get("coin")) : 0;
        long minimum = (long) Store.num(rules, "Minimum");
        if (coin <= 0 || coin % minimum != 0) {
            throw new MallServer.ApiError(MallServer.FAILED, "请输入" + minimum + "的整数倍");
        }
        if (coin > Store.num(rules, "Singlemaximum")) {
            throw new MallServer.ApiError(MallServer.FAILED, "您输入的银果数不能超过" + str(rules, "Singlemaximum"));
        }
        double balance = Store.num(member, "money");
        if (coin > balance) {
            throw new MallServer.ApiError(MallServer.FAILED, "银果余额不足");
        }
        double fee = Math.max(MIN_FEE, coin * Store.num(rules, "mention") / 100);
        member.addProperty("money", Store.money(balance - coin));
        JsonObject cash = new JsonObject();
        cash.addProperty("mid", str(member, "mid"));
        cash.addProperty("bid", str(card, "id"));
        cash.addProperty("coin", String.valueOf(coin));
        cash.addProperty("process_fee", Store.money(fee));
        cash.addProperty("cash", Store.money(coin - fee));
        cash.addProperty("status", "0");
        cash.addProperty("remark", "");
        cash.addProperty("add_time", now());
        String id = store.insert("withdrawals", "id", cash);
        cash.addProperty("trade_num", "TX" + now().replaceAll("\\D", "") + id);
        push(store, str(member, "mid"), WITHDRAW, "提现申请已提交",
                "您申请提现" + coin + "银果，手续费¥" + Store.money(fee) + "，到账¥" + Store.money(coin - fee) + "，请等待审核。", "3");
        JsonObject result = new JsonObject();
        result.addProperty("balance", str(member, "money"));
        result.addProperty("recommend_money", Store.money(Store.num(member, "recommend_fruits")));
        result.addProperty("undrawn", Store.money(coin - fee));
        return result;
    }

    /** The member's withdrawals of one status group, newest first, with the group's coin total. */
    private Object cashList(MallServer.Request r) {
        int group = r.get("status").matches("[123]") ? Integer.parseInt(r.get("status")) : 0;
        List<JsonObject> rows = new ArrayList<>();
        double total = 0;
        for (JsonObject cash : newestFirst("withdrawals", r.member)) {
            if (java.util.Arrays.asList(CASH_GROUPS[group]).contains(str(cash, "status"))) {
                rows.add(cash);
                total += Store.num(cash, "coin");
            }
        }
        JsonArray list = new JsonArray();
        for (JsonObject cash : page(rows, r)) {
            JsonObject row = Store.pick(cash, "id", "add_time", "coin", "status");
            JsonObject card = store.find(CARDS, "id", str(cash, "bid"));
            String number = str(card, "card_num");
            // the card's last 3 digits, as the app's withdrawal screens show them
            row.addProperty("bankcard", str(card, "card_name") + "(" + number.substring(Math.max(0, number.length() - 3)) + ")");
            list.add(row);
        }
        JsonObject result = new JsonObject();
        result.addProperty("total", Store.money(total));
        result.add("cash_list", list);
        return result;
    }

    /** One of the member's withdrawals, with the card it goes to. */
    private Object cashDetails(MallServer.Request r) throws MallServer.ApiError {
        JsonObject cash = store.find("withdrawals", "id", r.need("id"));
        if (cash == null || !str(cash, "mid").equals(str(r.member, "mid"))) {
            throw new MallServer.ApiError(MallServer.FAILED, "提现记录不存在");
        }
        JsonObject card = store.find(CARDS, "id", str(cash, "bid"));
        JsonObject result = Store.pick(cash, "id", "trade_num", "add_time", "coin", "process_fee", "cash", "status", "remark");
        result.addProperty("account_holder", str(card, "realname"));
        result.addProperty("phone", str(card, "phone"));
        result.addProperty("bank_name", str(card, "card_name"));
        result.addProperty("bank_logo", str(card, "logo"));
        result.addProperty("kind", str(card, "kind"));
        result.addProperty("card_number", str(card, "card_num"));
        result.addProperty("bankcard", str(card, "card_name"));
        result.addProperty("type", "银行卡");
        return result;
    }

    /** The rows from the request's offset, at most pagesize of them. */
    private static List<JsonObject> page(List<JsonObject> rows, MallServer.Request r) {
        int offset = r.get("offset").isEmpty() ? 0 : Integer.parseInt(r.get("offset"));
        int size = r.get("pagesize").isEmpty() ? 10 : Integer.parseInt(r.get("pagesize"));
        return rows.subList(Math.min(offset, rows.size()), Math.min(offset + size, rows.size()));
    }

    static String now() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        format.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        return format.format(new Date());
    }
}
