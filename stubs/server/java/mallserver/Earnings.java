/*
 * Part of the stand-in mall server (see MallServer): the earnings tab. Platform flower totals per
 * rebate series and day, and each member's rewards of yesterday.
 */
package mallserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static mallserver.Store.str;

class Earnings {

    private final Store store;

    Earnings(Store store) {
        this.store = store;
    }

    void register(MallServer server) {
        server.on("EarningsPage", false, this::page);
        server.on("YesterdayEarnings", true, r -> yesterday(str(r.member, "mid")));
    }

    /** One series: its daily platform totals, oldest first, and the sums over them. */
    private Object page(MallServer.Request r) throws MallServer.ApiError {
        String rebateId = r.need("rebate_id");
        List<JsonObject> days = store.where("flower_days", "rebate_id", rebateId);
        double amount = 0;
        double flowers = 0;
        JsonArray list = new JsonArray();
        for (JsonObject day : days) {
            amount += Store.num(day, "shop_total_consume_money");
            flowers += Store.num(day, "total_flower_num");
            list.add(Store.pick(day, "time", "total_flower_num", "actual_num_flower", "shop_total_consume_money"));
        }
        JsonObject result = new JsonObject();
        result.addProperty("total_amount", Store.money(amount));
        result.addProperty("total_people_num", String.valueOf(consumers(rebateId).size()));
        result.addProperty("total_flower_num", String.valueOf((long) flowers));
        result.add("rebate_list", list);
        return result;
    }

    /** The members with a paid order (1 paid, 2 shipped, 3 done) of goods of the series. */
    private Set<String> consumers(String rebateId) {
        String series = str(Wallet.series(store, rebateId), "rebate_name");
        Set<String> members = new HashSet<>();
        for (JsonObject order : store.rows("orders")) {
            if (!str(order, "order_status").matches("[123]") || !order.has("order_goods")) {
                continue;
            }
            for (JsonElement line : order.getAsJsonArray("order_goods")) {
                if (str(store.goods(str(line.getAsJsonObject(), "goods_id")), "rebate_name").equals(series)) {
                    members.add(str(order, "mid"));
                }
            }
        }
        return members;
    }

    /** Yesterday's rewards of the member: one record per series of the config, in its order. */
    private Object yesterday(String mid) {
        String yesterday = Catalogue.day(-1);
        double earnings = 0;
        double flowers = 0;
        JsonArray records = new JsonArray();
        for (JsonElement e : store.object("config").getAsJsonArray("RebateSeries")) {
            JsonObject series = e.getAsJsonObject();
            double money = 0;
            double memberFlowers = 0;
            for (JsonObject reward : store.where("rewards", "mid", mid)) {
                if (str(reward, "rebate_id").equals(str(series, "id")) && str(reward, "date").equals(yesterday)) {
                    money += Store.num(reward, "rebate_money");
                    memberFlowers += Store.num(reward, "member_flowers");
                }
            }
            JsonObject record = new JsonObject();
            record.addProperty("rebate_id", str(series, "id"));
            record.addProperty("rebate_name", str(series, "rebate_name"));
            record.addProperty("member_flowers", String.valueOf((long) memberFlowers));
            record.addProperty("rebate_money", Store.money(money));
            records.add(record);
            earnings += money;
            flowers += memberFlowers;
        }
        JsonObject result = new JsonObject();
        // the app reads the total with Integer.parseInt: whole yuan, the sum's
        result.addProperty("total_earnings", String.valueOf((long) earnings));
        result.addProperty("total_member_flowers", String.valueOf((long) flowers));
        result.add("rebate_record", records);
        return result;
    }
}
