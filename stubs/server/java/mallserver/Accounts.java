/*
 * Part of the stand-in mall server (see MallServer): passwords, profile, phone, WeChat sign-in and the pages of the settings (jobs: accounts and settings).
 * Passwords arrive as the app's MD5 hex and are kept as sent; every change that the app makes with
 * an SMS code checks the code last sent to that phone for that purpose (Members.checkCode).
 */
package mallserver;

import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Base64;

import static mallserver.Store.str;

class Accounts {

    /** Code types of sendValidCode, as the screens send them. */
    private static final String FORGOT = "1", LOGIN_PWD = "2", TRADE_PWD = "3", NEW_PHONE = "4", BIND = "9";

    private final Store store;
    private final Members members;
    /** Where uploaded avatars go: the folder the server serves its files from. */
    private final File files;

    Accounts(Store store, File files) {
        this.store = store;
        this.members = new Members(store);
        this.files = files;
    }

    void register(MallServer server) {
        server.on("forgetPassword", false, this::forgetPassword);
        server.on("settingPwd", true, this::settingPwd);
        server.on("updateTradePassword", true, this::updatePassword);
        server.on("setTradePassword", true, this::setTradePassword);
        server.on("updatePhone", true, this::updatePhone);
        server.on("updateMemberInfo", true, this::updateMemberInfo);
        server.on("updateAvatar", true, this::updateAvatar);
        server.on("wechatLogin", false, this::wechatLogin);
        server.on("bindPhone", false, this::bindPhone);
    }

    /** A new login password for a phone, with the code of "forgot password" (type 1, or 2 from ForgetPwActivity). */
    private Object forgetPassword(MallServer.Request r) throws MallServer.ApiError {
        String phone = r.need("phone");
        String password = r.need("new_password");
        JsonObject member = store.find("members", "phone", phone);
        if (member == null) {
            throw new MallServer.ApiError(MallServer.FAILED, "该手机号未注册");
        }
        try {
            members.checkCode(phone, FORGOT, r.get("validcode"));
        } catch (MallServer.ApiError e) {
            members.checkCode(phone, LOGIN_PWD, r.get("validcode"));
        }
        member.addProperty("password", password);
        return "密码重置成功";
    }

    /** The first login password of a member who signed in by code or WeChat. */
    private Object settingPwd(MallServer.Request r) throws MallServer.ApiError {
        if (!str(r.member, "password").isEmpty()) {
            throw new MallServer.ApiError(MallServer.FAILED, "已设置登录密码");
        }
        r.member.addProperty("password", same(r, "password", "password_again"));
        return "设置成功";
    }

    /**
     * type 1: new login password, type 2: new pay password (both with the code sent to the
     * member's phone, types 2 and 3); type 3: checks the pay password.
     */
    private Object updatePassword(MallServer.Request r) throws MallServer.ApiError {
        String phone = str(r.member, "phone");
        switch (r.get("type")) {
            case "1":
                members.checkCode(phone, LOGIN_PWD, r.get("validcode"));
                r.member.addProperty("password", same(r, "password", "password_again"));
                return "修改成功";
            case "2":
                members.checkCode(phone, TRADE_PWD, r.get("validcode"));
                r.member.addProperty("trade_pass", same(r, "password", "password_again"));
                return "修改成功";
            case "3":
                if (str(r.member, "trade_pass").isEmpty() || !str(r.member, "trade_pass").equals(r.get("password"))) {
                    throw new MallServer.ApiError(MallServer.FAILED, "交易密码错误");
                }
                return "验证成功";
            default:
                throw new MallServer.ApiError(MallServer.FAILED, "类型错误");
        }
    }

    /** The pay password of a member who has none yet; changing one goes through type 2 above. */
    private Object setTradePassword(MallServer.Request r) throws MallServer.ApiError {
        if (!str(r.member, "trade_pass").isEmpty()) {
            throw new MallServer.ApiError(MallServer.FAILED, "已设置交易密码");
        }
        r.member.addProperty("trade_pass", same(r, "tpass", "tpass_again"));
        return "设置成功";
    }

    /** Binds a new phone (code type 4 sent to it); the member logs in again with it. */
    private Object updatePhone(MallServer.Request r) throws MallServer.ApiError {
        String phone = r.need("phone");
        JsonObject owner = store.find("members", "phone", phone);
        if (owner == r.member) {
            throw new MallServer.ApiError(MallServer.FAILED, "不能重复绑定同一号码");
        }
        if (owner != null) {
            throw new MallServer.ApiError(MallServer.FAILED, "该手机号已被其他账号绑定");
        }
        members.checkCode(phone, NEW_PHONE, r.get("validcode"));
        r.member.addProperty("phone", phone);
        r.member.remove("cache_token");
        return "修改成功";
    }

    private Object updateMemberInfo(MallServer.Request r) throws MallServer.ApiError {
        r.member.addProperty("username", r.need("username"));
        r.member.addProperty("native_place", r.get("native_place"));
        return members.account(r.member);
    }

    /** Stores the Base64 image under files/ and answers its path (relative to the server root). */
    private Object updateAvatar(MallServer.Request r) throws MallServer.ApiError {
        byte[] image;
        try {
            image = Base64.getDecoder().decode(r.need("avatar"));
        } catch (IllegalArgumentException e) {
            throw new MallServer.ApiError(MallServer.FAILED, "图片格式错误");
        }
        String path = "uploads/avatar/" + str(r.member, "mid") + "_" + store.nextId("avatars") + ".png";
        File file = new File(files, path);
        try {
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), image);
        } catch (IOException e) {
            throw new MallServer.ApiError(MallServer.FAILED, "上传失败");
        }
        r.member.addProperty("avatar", path);
        return path;
    }

    /** The member bound to the WeChat account, or 10117: bind a phone first. */
    private Object wechatLogin(MallServer.Request r) throws MallServer.ApiError {
        JsonObject member = r.get("unionid").isEmpty() ? null : store.find("members", "wx_unionid", r.get("unionid"));
        if (member == null) {
            member = store.find("members", "wx_app_openid", r.need("openid"));
        }
        if (member == null) {
            throw new MallServer.ApiError("10117", "请先绑定手机号");
        }
        store.newCacheToken(member);
        return members.account(member);
    }

    /** Binds the WeChat account to the phone (code type 9), making the member if the phone is new. */
    private Object bindPhone(MallServer.Request r) throws MallServer.ApiError {
        String phone = r.need("phone");
        String openid = r.need("openid");
        members.checkCode(phone, BIND, r.get("validcode"));
        JsonObject member = store.find("members", "phone", phone);
        if (member == null) {
            member = members.newMember(phone);
        }
        member.addProperty("wx_app_openid", openid);
        member.addProperty("wx_unionid", r.get("unionid"));
        member.addProperty("nickname", r.get("nickname"));
        store.newCacheToken(member);
        return members.account(member);
    }

    /** The value of a field that must be repeated in a second field. */
    private static String same(MallServer.Request r, String key, String again) throws MallServer.ApiError {
        String value = r.need(key);
        if (!value.equals(r.get(again))) {
            throw new MallServer.ApiError(MallServer.FAILED, "两次密码不一致");
        }
        return value;
    }
}
