/*
 * Part of the stand-in mall server (see MallServer): the earnings tab. Platform flower totals per
 * rebate series and day, and each member's rewards of yesterday.
 */
package mallserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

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
        List<JsonObject> days = store.where("flower_days", "rebate_id", r.need("rebate_id"));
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
        result.addProperty("total_people_num", String.valueOf(store.rows("members").size()));
        result.addProperty("total_flower_num", String.valueOf((long) flowers));
        result.add("rebate_list", list);
        return result;
    }

    /** Yesterday's rewards of the member: one record per series of the config, in its order. */
    private Object yesterday(String mid) {
        String yesterday = Catalogue.day(-1);
        long earnings = 0;
        long flowers = 0;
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
            earnings += (long) money;
            flowers += (long) memberFlowers;
        }
        JsonObject result = new JsonObject();
        // the app reads the total with Integer.parseInt: whole yuan
        result.addProperty("total_earnings", String.valueOf(earnings));
        result.addProperty("total_member_flowers", String.valueOf(flowers));
        result.add("rebate_record", records);
        return result;
    }
}
