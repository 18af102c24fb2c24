/*
 * Part of the stand-in mall server (see MallServer): the wallet. A member's main balance is the
 * "money" of the members table ("银果余额", what balance payments draw on), the recommend balance
 * its "recommend_fruits". Recharges (no gateway here: they stay unpaid), conversions of recommend
 * silver, gifts between members, spending, refunds and referral rewards from the orders, and the
 * reward records of the rebate series: golden flowers (member_flowers), daily rewards (rewards),
 * and the platform's daily flower values (flower_days).
 */
package mallserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import static mallserver.Store.money;
import static mallserver.Store.num;
import static mallserver.Store.str;

class Wallet {

    private final Store store;

    Wallet(Store store) {
        this.store = store;
    }

    void register(MallServer server) {
        server.on("getMemberBalance", true, r -> balance(r.member));
        server.on("MemberRecharge", true, this::recharge);
        server.on("getRechargeRecord", true, this::recharges);
        server.on("getExpenseCalendar", true, this::expenses);
        server.on("getExpenseFruitsDetail", true, this::consumptionRewards);
        server.on("getRecommendFruitsDetail", true, this::recommendRewards);
        server.on("transformCoin", true, this::transform);
        server.on("getTransformCoinRecord", true, this::transforms);
        server.on("giveCoin", true, this::give);
        server.on("getCoinRecord", true, this::gifts);
        server.on("getFlowerDetail", true, this::flowers);
        server.on("PlatformFlowerValues", false, this::platformFlowerValues);
        server.on("EarningsList", false, this::earningsList);
    }

    /** The two balances (MemberOrderNum): numbers, as the model's doubles take them. */
    private Object balance(JsonObject member) {
        JsonObject result = new JsonObject();
        result.addProperty("money", num(member, "money"));
        result.addProperty("recommend_money", num(member, "recommend_fruits"));
        return result;
    }

    /**
     * A recharge order, unpaid, with what the pay SDK needs. There is no gateway to confirm a
     * payment, so nothing here credits the balance.
     */
    private Object recharge(MallServer.Request r) throws MallServer.ApiError {
        double amount = amount(r.get("money"), "请输入正确金额");
        String payType = r.get("pay_type");
        if (!payType.equals("1") && !payType.equals("2")) {
            throw new MallServer.ApiError(MallServer.FAILED, "请选择支付方式");
        }
        JsonObject row = new JsonObject();
        row.addProperty("mid", str(r.member, "mid"));
        row.addProperty("total_paid", money(amount));
        row.addProperty("pay_type", payType);
        row.addProperty("add_time", now());
        row.addProperty("pay_time", "");
        row.addProperty("status", "0");
        String id = store.insert("recharges", "recharge_id", row);
        String sn = "CZ" + Catalogue.today().replace("-", "") + id;
        row.addProperty("order_sn", sn);
        JsonObject result = new JsonObject();
        result.addProperty("order_id", id);
        result.addProperty("pay_type", payType);
        if (payType.equals("1")) {
            result.addProperty("alipay_data", "out_trade_no=" + sn + "&subject=" + "余额充值"
                    + "&total_amount=" + money(amount));
        } else {
            JsonObject wx = new JsonObject();
            wx.addProperty("appid", "");
            wx.addProperty("partnerid", "");
            wx.addProperty("prepayid", sn);
            wx.addProperty("noncestr", MallServer.md5(sn).substring(0, 16));
            wx.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            wx.addProperty("sign", MallServer.md5(sn + money(amount)).toUpperCase());
            result.add("wxpay_data", wx);
        }
        return result;
    }

    /** The member's paid recharges, newest first, and their sum. */
    private Object recharges(MallServer.Request r) {
        List<JsonObject> paid = new ArrayList<>();
        double total = 0;
        for (JsonObject row : store.where("recharges", "mid", str(r.member, "mid"))) {
            if (str(row, "status").equals("1")) {
                paid.add(row);
                total += num(row, "total_paid");
            }
        }
        JsonObject result = new JsonObject();
        result.addProperty("total", money(total));
        result.add("recharge_record", page(r, newestFirst(paid, "pay_time"), "pay_type", "pay_time", "total_paid"));
        return result;
    }

    /** Type 1: the member's paid orders; type 2: their refunds that went through. */
    private Object expenses(MallServer.Request r) {
        String mid = str(r.member, "mid");
        List<JsonObject> rows = new ArrayList<>();
        if (r.get("type").equals("1")) {
            for (JsonObject order : store.where("orders", "mid", mid)) {
                if (str(order, "order_status").matches("[1-4]")) {
                    String time = str(order, "pay_time").isEmpty() ? str(order, "add_time") : str(order, "pay_time");
                    rows.add(expense(str(order, "order_sn"), num(order, "order_amount"), time));
                }
            }
        } else {
            for (JsonObject back : store.where("back_orders", "mid", mid)) {
                if (str(back, "back_status").equals("3")) {
                    JsonObject order = store.find("orders", "order_id", str(back, "order_id"));
                    String time = str(back, "success_time").isEmpty() ? str(back, "add_time") : str(back, "success_time");
                    rows.add(expense(str(order, "order_sn"), num(back, "back_money"), time));
                }
            }
        }
        double total = 0;
        for (JsonObject row : rows) {
            total += num(row, "order_amount");
        }
        JsonObject result = new JsonObject();
        // the app shows exactly "0" unsigned
        result.addProperty("total_amount", total == 0 ? "0" : money(total));
        result.add("record_list", page(r, newestFirst(rows, "add_time"), "order_sn", "order_amount", "add_time"));
        return result;
    }

    private static JsonObject expense(String sn, double amount, String time) {
        JsonObject row = new JsonObject();
        row.addProperty("order_sn", sn);
        row.addProperty("order_amount", money(amount));
        row.addProperty("add_time", time);
        return row;
    }

    /**
     * One series: the member's daily rewards, what they came to, and what the golden flowers not
     * yet complete still have to pay back (their spend times the series' ratio, less paid).
     */
    private Object consumptionRewards(MallServer.Request r) throws MallServer.ApiError {
        String mid = str(r.member, "mid");
        String rebateId = r.need("rebate_id");
        List<JsonObject> rows = new ArrayList<>();
        double all = 0;
        for (JsonObject reward : store.where("rewards", "mid", mid)) {
            if (str(reward, "rebate_id").equals(rebateId)) {
                JsonObject row = new JsonObject();
                row.addProperty("date", str(reward, "date"));
                row.addProperty("rebate_flowers", str(reward, "member_flowers"));
                row.addProperty("rebate_fruits", str(reward, "rebate_money"));
                rows.add(row);
                all += num(reward, "rebate_money");
            }
        }
        double ratio = num(series(store, rebateId), "rebate_ratio");
        double pending = 0;
        for (JsonObject flower : store.where("member_flowers", "mid", mid)) {
            if (str(flower, "rebate_id").equals(rebateId) && !str(flower, "is_complete").equals("1")) {
                pending += Math.max(0, num(flower, "consume_money") * ratio / 100 - num(flower, "reward_money"));
            }
        }
        JsonObject result = new JsonObject();
        result.addProperty("earnings", round(pending));
        result.addProperty("all_to_yield", round(all));
        result.add("distribution", page(r, newestFirst(rows, "date"), "date", "rebate_flowers", "rebate_fruits"));
        return result;
    }

    /**
     * What the member's referrals' paid orders brought in, one row per order: level 1 (members
     * the member referred) and level 2 (theirs), at the rates of seed "recommend_rates" (percent,
     * as the referral list has them). "Now" is the recommend balance itself.
     */
    private Object recommendRewards(MallServer.Request r) {
        List<JsonObject> rows = new ArrayList<>();
        double all = 0;
        for (JsonObject first : store.where("members", "recommend_id", str(r.member, "mid"))) {
            all += referralOrders(first, "1", rows);
            for (JsonObject second : store.where("members", "recommend_id", str(first, "mid"))) {
                all += referralOrders(second, "2", rows);
            }
        }
        JsonObject result = new JsonObject();
        result.addProperty("now_recommend_earnings", money(num(r.member, "recommend_fruits")));
        result.addProperty("all_recommend_earnings", money(all));
        result.add("recommend_list", page(r, newestFirst(rows, "date"),
                "username", "member_id", "order_amount", "distribution_money", "date"));
        return result;
    }

    /**
     * An order just paid: the buyer's 消费 message, and the referrers' rewards on it (level 1 and 2,
     * as the records show them) added to their recommend balance, each with a 奖励 message.
     */
    static void paid(Store store, JsonObject order) {
        String amount = money(num(order, "order_amount"));
        Messages.push(store, str(order, "mid"), Messages.CONSUME, "消费通知",
                "您在" + str(order, "rest_name") + "消费¥" + amount + "，订单已支付。", "3");
        JsonObject buyer = store.find("members", "mid", str(order, "mid"));
        JsonObject referred = buyer;
        for (String level : new String[]{"1", "2"}) {
            JsonObject referrer = store.find("members", "mid", str(referred, "recommend_id"));
            if (referrer == null) {
                return;
            }
            String reward = money(num(order, "order_amount") * num(store.object("recommend_rates"), level) / 100);
            referrer.addProperty("recommend_fruits", money(num(referrer, "recommend_fruits") + Double.parseDouble(reward)));
            Messages.push(store, str(referrer, "mid"), Messages.REWARD, "推荐奖励",
                    "会员" + name(buyer) + "消费¥" + amount + "，您获得推荐银果" + reward + "。", "4");
            referred = referrer;
        }
    }

    /** Adds a row per paid order of the referred member; returns the rewards they came to. */
    private double referralOrders(JsonObject person, String level, List<JsonObject> rows) {
        double rate = num(store.object("recommend_rates"), level);
        double sum = 0;
        for (JsonObject order : store.where("orders", "mid", str(person, "mid"))) {
            if (str(order, "order_status").matches("[123]")) {
                double reward = num(order, "order_amount") * rate / 100;
                JsonObject row = new JsonObject();
                row.addProperty("username", name(person));
                row.addProperty("member_id", str(person, "mid"));
                row.addProperty("order_amount", money(num(order, "order_amount")));
                row.addProperty("distribution_money", money(reward));
                row.addProperty("date", str(order, "pay_time").isEmpty() ? str(order, "add_time") : str(order, "pay_time"));
                rows.add(row);
                sum += reward;
            }
        }
        return sum;
    }

    /**
     * Recommend silver into the main balance, less the config's fee (a percentage), within the
     * recommend balance and the daily maximum.
     */
    private Object transform(MallServer.Request r) throws MallServer.ApiError {
        JsonObject member = r.member;
        double amount = amount(r.get("recommend_num"), "请输入正确的推荐银果数");
        checkTradePass(member, r.get("trade_pass"));
        if (amount > num(member, "recommend_fruits")) {
            throw new MallServer.ApiError(MallServer.FAILED, "推荐银果不足");
        }
        JsonObject rule = store.object("config").getAsJsonObject("Transformation");
        double today = 0;
        for (JsonObject row : store.where("transforms", "mid", str(member, "mid"))) {
            if (str(row, "time").startsWith(Catalogue.today())) {
                today += num(row, "recommend_coin");
            }
        }
        if (today + amount > num(rule, "Maximumdaily")) {
            throw new MallServer.ApiError(MallServer.FAILED, "今日转换已达上限" + str(rule, "Maximumdaily"));
        }
        double coin = Math.floor(amount * (100 - num(rule, "Conversionfee"))) / 100;
        member.addProperty("recommend_fruits", money(num(member, "recommend_fruits") - amount));
        member.addProperty("money", money(num(member, "money") + coin));
        JsonObject row = new JsonObject();
        row.addProperty("mid", str(member, "mid"));
        row.addProperty("recommend_coin", money(amount));
        row.addProperty("coin", money(coin));
        row.addProperty("service_charge", money(amount - coin));
        row.addProperty("time", now());
        store.insert("transforms", "id", row);
        JsonObject result = new JsonObject();
        result.addProperty("recommend_money", str(member, "recommend_fruits"));
        result.addProperty("balance", str(member, "money"));
        return result;
    }

    /** The member's conversions, newest first; total = the recommend silver converted. */
    private Object transforms(MallServer.Request r) {
        List<JsonObject> rows = store.where("transforms", "mid", str(r.member, "mid"));
        double total = 0;
        for (JsonObject row : rows) {
            total += num(row, "recommend_coin");
        }
        JsonObject result = new JsonObject();
        result.addProperty("total", money(total));
        result.add("transformList", page(r, newestFirst(rows, "time"), "recommend_coin", "coin", "time", "service_charge"));
        return result;
    }

    /** Moves part of the main balance to another member. */
    private Object give(MallServer.Request r) throws MallServer.ApiError {
        JsonObject member = r.member;
        JsonObject to = store.find("members", "mid", r.get("get_id"));
        if (to == null) {
            throw new MallServer.ApiError(MallServer.FAILED, "对方ID不存在");
        }
        if (to == member) {
            throw new MallServer.ApiError(MallServer.FAILED, "不能给自己转赠金币哦");
        }
        double coin = amount(r.get("coin"), "请输入正确的转赠数量");
        checkTradePass(member, r.get("trade_pass"));
        if (coin > num(member, "money")) {
            throw new MallServer.ApiError(MallServer.FAILED, "余额不足");
        }
        member.addProperty("money", money(num(member, "money") - coin));
        to.addProperty("money", money(num(to, "money") + coin));
        JsonObject row = new JsonObject();
        row.addProperty("give_id", str(member, "mid"));
        row.addProperty("give_name", name(member));
        row.addProperty("get_id", str(to, "mid"));
        row.addProperty("get_name", name(to));
        row.addProperty("coin", money(coin));
        row.addProperty("date", now());
        store.insert("coin_gifts", "id", row);
        JsonObject result = new JsonObject();
        result.addProperty("balance", str(member, "money"));
        return result;
    }

    /** Type 1: what the member gave; type 2: what the member was given. */
    private Object gifts(MallServer.Request r) {
        List<JsonObject> rows = store.where("coin_gifts", r.get("type").equals("2") ? "get_id" : "give_id",
                str(r.member, "mid"));
        double total = 0;
        for (JsonObject row : rows) {
            total += num(row, "coin");
        }
        JsonObject result = new JsonObject();
        result.addProperty("total", money(total));
        result.add("record", page(r, newestFirst(rows, "date"), "date", "coin", "give_name", "give_id", "get_name", "get_id"));
        return result;
    }

    /** One series: the member's golden flowers, each from one purchase, and how far each is paid back. */
    private Object flowers(MallServer.Request r) throws MallServer.ApiError {
        String rebateId = r.need("rebate_id");
        List<JsonObject> rows = new ArrayList<>();
        long total = 0;
        long left = 0;
        for (JsonObject flower : store.where("member_flowers", "mid", str(r.member, "mid"))) {
            if (str(flower, "rebate_id").equals(rebateId)) {
                rows.add(flower);
                total += (long) num(flower, "flower_num");
                left += (long) (num(flower, "flower_num") - num(flower, "complete_flowers"));
            }
        }
        JsonArray list = new JsonArray();
        for (JsonObject flower : newestFirst(rows, "add_time")) {
            JsonObject row = Store.pick(flower, "add_time", "consume_money", "flower_num");
            // ints in the app's model
            row.addProperty("complete_flowers", (int) num(flower, "complete_flowers"));
            row.addProperty("reward_money", (int) num(flower, "reward_money"));
            row.addProperty("is_complete", (int) num(flower, "is_complete"));
            list.add(row);
        }
        JsonObject result = new JsonObject();
        result.addProperty("total_flower_num", String.valueOf(total));
        result.addProperty("flower_remainder", String.valueOf(left));
        result.add("member_flower", slice(r, list));
        return result;
    }

    /** One series, newest day first: turnover and flower value; the latest day's value on top. */
    private Object platformFlowerValues(MallServer.Request r) throws MallServer.ApiError {
        List<JsonObject> days = newestFirst(store.where("flower_days", "rebate_id", r.need("rebate_id")), "time");
        JsonArray rows = new JsonArray();
        for (JsonObject day : days) {
            JsonObject row = Store.pick(day, "time", "actual_num_flower");
            row.addProperty("total_order_amount", str(day, "shop_total_consume_money"));
            rows.add(row);
        }
        JsonObject result = new JsonObject();
        result.addProperty("yes_flower_value", days.isEmpty() ? "0" : str(days.get(0), "actual_num_flower"));
        result.add("rebate_record", slice(r, rows));
        return result;
    }

    /** The platform per day over all series, newest first, and the turnover of all days. */
    private Object earningsList(MallServer.Request r) {
        Map<String, double[]> byDay = new LinkedHashMap<>();
        double total = 0;
        for (JsonObject day : newestFirst(store.rows("flower_days"), "time")) {
            double[] sums = byDay.computeIfAbsent(str(day, "time"), k -> new double[2]);
            sums[0] += num(day, "shop_total_consume_money");
            sums[1] += num(day, "total_flower_num");
            total += num(day, "shop_total_consume_money");
        }
        JsonArray rows = new JsonArray();
        for (Map.Entry<String, double[]> e : byDay.entrySet()) {
            JsonObject row = new JsonObject();
            row.addProperty("time", e.getKey());
            row.addProperty("shop_total_consume_money", money(e.getValue()[0]));
            row.addProperty("total_flower_num", String.valueOf((long) e.getValue()[1]));
            rows.add(row);
        }
        JsonObject result = new JsonObject();
        result.addProperty("total_amount", money(total));
        result.add("rebate_list", slice(r, rows));
        return result;
    }

    /** A positive amount, or the refusal with the message. */
    private static double amount(String text, String message) throws MallServer.ApiError {
        double value;
        try {
            value = Double.parseDouble(text);
        } catch (NumberFormatException e) {
            throw new MallServer.ApiError(MallServer.FAILED, message);
        }
        if (!(value > 0)) {
            throw new MallServer.ApiError(MallServer.FAILED, message);
        }
        return value;
    }

    /** The trade password comes as its MD5, as it is stored. */
    private static void checkTradePass(JsonObject member, String md5) throws MallServer.ApiError {
        if (str(member, "trade_pass").isEmpty()) {
            throw new MallServer.ApiError(MallServer.FAILED, "请先设置交易密码");
        }
        if (!str(member, "trade_pass").equals(md5)) {
            throw new MallServer.ApiError(MallServer.FAILED, "交易密码错误");
        }
    }

    private static String name(JsonObject member) {
        return str(member, "username").isEmpty() ? str(member, "phone") : str(member, "username");
    }

    static JsonObject series(Store store, String rebateId) {
        for (JsonElement e : store.object("config").getAsJsonArray("RebateSeries")) {
            if (str(e.getAsJsonObject(), "id").equals(rebateId)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** Sorted by a time field, newest first; of equal times the one added last first. */
    private static List<JsonObject> newestFirst(List<JsonObject> rows, String key) {
        List<JsonObject> sorted = new ArrayList<>(rows);
        Collections.reverse(sorted);
        sorted.sort(Comparator.comparing((JsonObject row) -> str(row, key)).reversed());
        return sorted;
    }

    /** The page the request's offset and pagesize ask for, with only the keys given. */
    private static JsonArray page(MallServer.Request r, List<JsonObject> rows, String... keys) {
        JsonArray all = new JsonArray();
        for (JsonObject row : rows) {
            all.add(Store.pick(row, keys));
        }
        return slice(r, all);
    }

    private static JsonArray slice(MallServer.Request r, JsonArray rows) {
        int offset = r.get("offset").isEmpty() ? 0 : Integer.parseInt(r.get("offset"));
        int size = r.get("pagesize").isEmpty() ? 10 : Integer.parseInt(r.get("pagesize"));
        JsonArray out = new JsonArray();
        for (int i = offset; i < rows.size() && i < offset + size; i++) {
            out.add(rows.get(i));
        }
        return out;
    }

    private static double round(double value) {
        return Math.round(value * 100) / 100.0;
    }

    /** GMT+8 time, as the app shows times. */
    private static String now() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        format.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        return format.format(new Date());
    }
}
