/*
 * Part of the stand-in mall server (see MallServer): members. Verification codes are issued per
 * phone and purpose and returned in the reply (no SMS goes out); register, log in by password or by
 * code, member info and the counts of the "我的" tab.
 */
package mallserver;

import com.google.gson.JsonObject;

import java.util.Random;

import static mallserver.Store.str;

/**
 * Issues verification codes and handles registration, login and member data for the endpoints this
 * class registers with MallServer; only getMemberInfo and getMemberDataNum need a cache token. A
 * code is stored in the table sms_codes under "phone/type", and sending again for the same phone
 * and type overwrites it. checkCode removes the row only when the code matches, so a matched code
 * works for one check. Registration checks codes of type "0" and code login checks type "8". Each
 * successful register or login gets a new cache token from store.newCacheToken, then answers
 * through account(), where pwd and tradepwd are the strings "true" or "false".
 */
class Members {

    /** What sendValidCode answers: the envelope carries the code beside the result. */
    static class CodeSent {
        final String code;

        CodeSent(String code) {
            this.code = code;
        }
    }

    private final Store store;
    private final Random random = new Random();

    Members(Store store) {
        this.store = store;
    }

    void register(MallServer server) {
        server.on("sendValidCode", false, this::sendCode);
        server.on("memberRegister", false, this::register);
        server.on("memberLogin", false, this::loginByPassword);
        server.on("quickLogin", false, this::loginByCode);
        server.on("getMemberInfo", true, r -> account(r.member));
        server.on("getMemberDataNum", true, r -> counts(r.member));
    }

    private Object sendCode(MallServer.Request r) throws MallServer.ApiError {
        String phone = r.need("phone");
        if (!phone.matches("1\\d{10}")) {
            throw new MallServer.ApiError(MallServer.FAILED, "手机号格式有误");
        }
        boolean known = store.find("members", "phone", phone) != null;
        if (r.get("type").equals("0") && known) {
            throw new MallServer.ApiError(MallServer.FAILED, "该手机号已注册");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        JsonObject row = store.find("sms_codes", "key", phone + "/" + r.get("type"));
        if (row == null) {
            row = new JsonObject();
            row.addProperty("key", phone + "/" + r.get("type"));
            store.table("sms_codes").add(row);
        }
        row.addProperty("code", code);
        return new CodeSent(code);
    }

    /** Checks and uses up the code last sent to the phone for that purpose. */
    void checkCode(String phone, String type, String code) throws MallServer.ApiError {
        JsonObject row = store.find("sms_codes", "key", phone + "/" + type);
        if (row == null || code.isEmpty() || !str(row, "code").equals(code)) {
            throw new MallServer.ApiError(MallServer.FAILED, "验证码错误");
        }
        store.remove("sms_codes", row);
    }

    private Object register(MallServer.Request r) throws MallServer.ApiError {
        String phone = r.need("phone");
        if (store.find("members", "phone", phone) != null) {
            throw new MallServer.ApiError(MallServer.FAILED, "该手机号已注册");
        }
        checkCode(phone, "0", r.get("validcode"));
        if (!r.need("password").equals(r.get("password_again"))
                || !r.need("trade_pass").equals(r.get("trade_pass_again"))) {
            throw new MallServer.ApiError(MallServer.FAILED, "两次密码不一致");
        }
        JsonObject member = newMember(phone);
        member.addProperty("username", r.get("username"));
        member.addProperty("password", r.get("password"));
        member.addProperty("trade_pass", r.get("trade_pass"));
        // The referrer's id as the app's QR parser gives it from an invite link ("M<mid>") or plain.
        member.addProperty("recommend_id", r.get("recommend_id").replaceFirst("^M", ""));
        if (r.get("is_hongbao").equals("1")) {
            member.addProperty("money", str(store.object("register_red_packet"), "money"));
        }
        store.newCacheToken(member);
        return account(member);
    }

    private Object loginByPassword(MallServer.Request r) throws MallServer.ApiError {
        JsonObject member = store.find("members", "phone", r.need("phone"));
        if (member == null || str(member, "password").isEmpty()
                || !str(member, "password").equals(r.get("password"))) {
            throw new MallServer.ApiError(MallServer.FAILED, "手机号或密码错误");
        }
        store.newCacheToken(member);
        return account(member);
    }

    /** Log in by the code of type 8; a phone not yet known becomes a member with no password. */
    private Object loginByCode(MallServer.Request r) throws MallServer.ApiError {
        String phone = r.need("phone");
        checkCode(phone, "8", r.get("validcode"));
        JsonObject member = store.find("members", "phone", phone);
        if (member == null) {
            member = newMember(phone);
        }
        store.newCacheToken(member);
        return account(member);
    }

    JsonObject newMember(String phone) {
        JsonObject member = new JsonObject();
        member.addProperty("phone", phone);
        member.addProperty("money", "0.00");
        member.addProperty("is_agency", "0");
        store.insert("members", "mid", member);
        return member;
    }

    /** The member as Account.AccountInfo has it. */
    JsonObject account(JsonObject member) {
        JsonObject info = Store.pick(member, "mid", "phone", "cache_token", "username", "nickname",
                "avatar", "native_place", "wx_app_openid", "wx_unionid", "is_agency", "money");
        info.addProperty("pwd", String.valueOf(!str(member, "password").isEmpty()));
        info.addProperty("tradepwd", String.valueOf(!str(member, "trade_pass").isEmpty()));
        JsonObject address = null;
        for (JsonObject row : store.where("addresses", "mid", str(member, "mid"))) {
            if (str(row, "is_default").equals("1")) {
                address = row;
            }
        }
        info.add("default_address", address);
        return info;
    }

    /** The counts and wallet figures of the "我的" tab (MemberOrderNum). */
    private Object counts(JsonObject member) {
        String mid = str(member, "mid");
        JsonObject result = new JsonObject();
        result.addProperty("unpay_num", count("orders", mid, "order_status", "0"));
        result.addProperty("self_delivery_num", count("orders", mid, "order_status", "1"));
        result.addProperty("confirm_num", count("orders", mid, "order_status", "2"));
        int unevaluated = 0;
        for (JsonObject order : store.where("orders", "mid", mid)) {
            if (str(order, "order_status").equals("3") && !str(order, "is_evaluation").equals("1")) {
                unevaluated++;
            }
        }
        result.addProperty("unevaluation", unevaluated);
        int refunding = 0;
        for (JsonObject back : store.where("back_orders", "mid", mid)) {
            if (Orders.in(str(back, "back_status"), "0", "1", "2")) {
                refunding++;
            }
        }
        result.addProperty("back_num", refunding);
        result.addProperty("msg_num", count("messages", mid, "is_read", "0"));
        result.addProperty("money", Store.num(member, "money"));
        result.addProperty("flowers", (int) Store.num(member, "flowers"));
        // the wallet balance ("银果") the app shows and passes on as fruits
        result.addProperty("fruits", Store.num(member, "money"));
        result.addProperty("recommend_fruits", Store.num(member, "recommend_fruits"));
        result.addProperty("last_award", Store.num(member, "last_award"));
        result.addProperty("to_yield", Store.num(member, "to_yield"));
        return result;
    }

    private int count(String table, String mid, String key, String value) {
        int n = 0;
        for (JsonObject row : store.where(table, "mid", mid)) {
            if (str(row, key).equals(value)) {
                n++;
            }
        }
        return n;
    }
}
