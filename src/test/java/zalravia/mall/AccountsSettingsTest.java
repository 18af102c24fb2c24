/*
 * Robolectric tests that drive the app's account and settings screens against a local mall server
 * started once for the class. They check both what the screens show and the member rows the server
 * stored. A shared Store is read for SMS codes and member fields, and members are inserted into it
 * when a test needs one. AppDriver helpers open screens, click, type and follow the screen each
 * tap starts. Screens that start an SMS countdown are recorded and stopped after each test.
 */
package zalravia.mall;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.privomex.framework.utils.MD5Util;
import com.privomex.framework.utils.SharedUtil;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import mallserver.MallServer;
import mallserver.Store;
import zalravia.mall.constant.Constant;
import zalravia.mall.ui.BindPhoneActivity;
import zalravia.mall.ui.ForgetPwd1Activity;
import zalravia.mall.ui.ForgetPwd2Activity;
import zalravia.mall.ui.LoginActivity;
import zalravia.mall.ui.MainActivity;
import zalravia.mall.ui.RegisterActivity;
import zalravia.mall.ui.SettingPwdActivity;
import zalravia.mall.ui.TradePwdActivity;
import zalravia.mall.ui.UpdatePayPswActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static zalravia.mall.AppDriver.click;
import static zalravia.mall.AppDriver.follow;
import static zalravia.mall.AppDriver.open;
import static zalravia.mall.AppDriver.settle;
import static zalravia.mall.AppDriver.texts;
import static zalravia.mall.AppDriver.type;

/** Accounts and settings: signing in and up, passwords, the "我的" tab, profile, settings pages. */
@RunWith(RobolectricTestRunner.class)
public class AccountsSettingsTest {

    /**
     * Every access to this store in the class happens inside synchronized (store).
     */
    private static Store store;
    /** Screens whose "get code" tap started their 60 s countdown thread. */
    private static final List<Activity> counting = new ArrayList<>();

    @BeforeClass
    public static void startServer() throws Exception {
        // Started once for the class; only its store is kept for the helpers below.
        store = TestServer.start().store();
    }

    /** The countdown threads outlive their screens and would post into the next test's main looper. */
    @After
    public void stopCountdowns() throws Exception {
        // Clears the private isShow field of each recorded screen by reflection. The field must be
        // declared on the activity's own class, or getDeclaredField throws and teardown fails.
        for (Activity activity : counting) {
            Field isShow = activity.getClass().getDeclaredField("isShow");
            isShow.setAccessible(true);
            isShow.setBoolean(activity, false);
        }
        if (!counting.isEmpty()) {
            // The 1.2 s wait gives the countdown threads time to stop. Idling the main looper then
            // runs whatever they posted while still inside this test.
            Thread.sleep(1200);
            shadowOf(Looper.getMainLooper()).idle();
        }
        counting.clear();
    }

    private static void getCode(Activity activity, int id) throws InterruptedException {
        click(activity, id);
        // Recorded right after the click, so teardown stops this screen's countdown even if a
        // later assert fails.
        counting.add(activity);
    }

    /** The code the server sent to the phone for that purpose (what the SMS would carry). */
    private static String code(String phone, String type) {
        synchronized (store) {
            // Codes are stored under "<phone>/<type>". The types used here are "8" for code login,
            // "0" register, "1" forgotten login password, "2" login password change, "3" pay
            // password, "4" phone change and "9" WeChat binding.
            return Store.str(store.find("sms_codes", "key", phone + "/" + type), "code");
        }
    }

    private static String row(String phone, String key) {
        synchronized (store) {
            // Reads one field of the member row found by phone number.
            return Store.str(store.find("members", "phone", phone), key);
        }
    }

    /** Logs in as the member (password pass1234), made first with the given fields when new. */
    private static JsonObject login(String phone, String... fields) throws Exception {
        synchronized (store) {
            // The member is created only when the phone is new, so later calls with other fields
            // leave an existing row unchanged.
            if (store.find("members", "phone", phone) == null) {
                JsonObject member = new JsonObject();
                member.addProperty("phone", phone);
                // Stored as the MD5 of the plain password, the same form the password asserts
                // compare with.
                member.addProperty("password", MD5Util.getMD5Str("pass1234"));
                // fields are name/value pairs, so an odd count fails on the last name.
                for (int i = 0; i < fields.length; i += 2) {
                    member.addProperty(fields[i], fields[i + 1]);
                }
                store.insert("members", "mid", member);
            }
        }
        return AppDriver.login(phone, "pass1234");
    }

    private static String toast() {
        // Text of the most recent toast, compared right after the tap that should show it.
        return ShadowToast.getTextOfLatestToast();
    }

    private static String text(Activity activity, int id) {
        // The id must name a TextView or a subclass, because of the cast.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String started() {
        // Class name of the activity that the last screen started, as AppDriver records it.
        return AppDriver.started().getComponent().getClassName();
    }

    /** MainActivity (which stores the app config) on its "我的" tab. */
    private static Activity personTab() throws Exception {
        Activity main = open(MainActivity.class);
        click(main, R.id.person_ll);
        return main;
    }

    /** Logged in with a password, then "我的" → 设置. */
    private static Activity settings(String phone, String... fields) throws Exception {
        login(phone, fields);
        click(personTab(), R.id.rl_setting);
        // The tests use follow() throughout as the screen opened by the preceding click.
        return follow();
    }

    /** 设置 → 账户安全. */
    private static Activity userSafe(String phone, String... fields) throws Exception {
        click(settings(phone, fields), R.id.userSafeBtn);
        return follow();
    }

    /** "我的" header → profile. */
    private static Activity profile(String phone, String... fields) throws Exception {
        login(phone, fields);
        click(personTab(), R.id.ll_Login);
        return follow();
    }

    private static void tapDialog(int id) throws InterruptedException {
        // Clicks a view in the most recently shown dialog, then settles so that its effects can be
        // asserted.
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        settle();
    }

    private static String loadedUrl(Activity activity, int webView) {
        // The URL the WebView was last asked to load, as Robolectric records it.
        return shadowOf((WebView) activity.findViewById(webView)).getLastLoadedUrl();
    }

    /** A file the server serves under the app's server root. */
    private static String fetch(String path) throws Exception {
        try (InputStream in = new URL(Constant.ImageUrl + path).openStream()) {
            // The \A delimiter makes the Scanner return the whole stream as one token.
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    private static Activity askLoginCode(String phone) throws Exception {
        Activity login = open(LoginActivity.class);
        type(login, R.id.ed_phone, phone);
        // getCode also records the screen so teardown stops its countdown.
        getCode(login, R.id.tv_give_code);
        return login;
    }

    // ---- A. signing in and creating accounts ----

    @Test
    public void j1SmsCodeLoginMakesTheMemberAndAsksForAPassword() throws Exception {
        Activity login = askLoginCode("13620000001");
        assertEquals("发送成功", toast());
        // The server issued this code under type "8" for the login.
        type(login, R.id.ed_code, code("13620000001", "8"));
        click(login, R.id.btn_login);
        assertEquals("13620000001", Constant.account.getResult().getPhone());
        assertEquals(row("13620000001", "cache_token"), Constant.cache_token);
        // The signed-in member is also saved in shared preferences under USER_KEY.
        assertTrue(SharedUtil.getString(login, Constant.USER_KEY).contains("13620000001"));
        assertTrue(login.isFinishing());
        // A member created by SMS login has no password yet, so the next screen is
        // SettingPwdActivity.
        assertEquals(SettingPwdActivity.class.getName(), started());
    }

    @Test
    public void j2PasswordLogin() throws Exception {
        login("13620000002");
        assertEquals(row("13620000002", "mid"), Constant.account.getResult().getMid());
        assertEquals(row("13620000002", "cache_token"), Constant.cache_token);
    }

    @Test
    public void j3WechatLoginStopsWithoutAWechatClient() throws Exception {
        Activity login = open(LoginActivity.class);
        // Counting requests before and after the tap shows that it sent nothing to the server.
        int before = TestServer.sent().size();
        click(login, R.id.tv_weixi_login);
        assertEquals("请安装微信客户端", toast());
        assertEquals(before, TestServer.sent().size());
    }

    @Test
    public void j4SetLoginPasswordAfterSmsLogin() throws Exception {
        Activity login = askLoginCode("13620000004");
        type(login, R.id.ed_code, code("13620000004", "8"));
        click(login, R.id.btn_login);
        Activity setPwd = follow();
        type(setPwd, R.id.ed_pwd, "newpass1");
        // A mismatched pair first, to check the toast, then the matching pair.
        type(setPwd, R.id.ed_pwd_again, "newpass2");
        click(setPwd, R.id.btn_pwd_complete);
        assertEquals("两次输入密码不一致", toast());
        type(setPwd, R.id.ed_pwd_again, "newpass1");
        click(setPwd, R.id.btn_pwd_complete);
        assertTrue(setPwd.isFinishing());
        // The row holds the MD5 of the matching entry, so only the second attempt was saved.
        assertEquals(MD5Util.getMD5Str("newpass1"), row("13620000004", "password"));
    }

    /** Unreachable (nothing starts RegisterActivity): opened directly. */
    @Test
    public void j5RegisterInTwoSteps() throws Exception {
        JsonObject referrer = new JsonObject();
        referrer.addProperty("phone", "13620000050");
        synchronized (store) {
            store.insert("members", "mid", referrer);
        }
        Activity step1 = open(RegisterActivity.class);
        // the referrer's invite link, scanned: the app reads its id as "M<mid>"
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(step1, R.id.scan_iv);
        // The scanner result arrives as if returned, with the invite URL carrying "M" plus the
        // referrer's mid. recommend_id is asserted equal to that mid below.
        shadowOf(step1).receiveResult(shadowOf(step1).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent()
                .putExtra("result_type", 1).putExtra("result_string", Constant.SERVER + "h5/register/recommend_id/M" + Store.str(referrer, "mid") + ".html"));
        type(step1, R.id.name_et, "小林");
        type(step1, R.id.phone_et, "13620000005");
        getCode(step1, R.id.getCode_tv);
        // Type "0" is the registration code.
        type(step1, R.id.code_et, code("13620000005", "0"));
        click(step1, R.id.next_tv);
        Activity step2 = follow();
        type(step2, R.id.et_pw, "login123");
        type(step2, R.id.et_again_pw, "login123");
        type(step2, R.id.et_pw2, "135790");
        type(step2, R.id.et_again_pw2, "135790");
        click(step2, R.id.register_tv);
        assertEquals("注册成功", toast());
        assertEquals("小林", row("13620000005", "username"));
        assertEquals(Store.str(referrer, "mid"), row("13620000005", "recommend_id"));
        assertEquals(MD5Util.getMD5Str("135790"), row("13620000005", "trade_pass"));
        // Registration leaves no saved password under PSW.
        assertEquals("", SharedUtil.getString(step2, Constant.PSW));
        Intent main = AppDriver.started();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(2, main.getIntExtra("type", 0));
    }

    @Test
    public void j6ResetAForgottenLoginPassword() throws Exception {
        login("13620000006");
        // Drops the in-memory login; the member row created above stays for the reset.
        Constant.account = null;
        Activity login = open(LoginActivity.class);
        // Switches to the password sign-in form, which also holds the forgotten-password link.
        click(login, R.id.ll_login_account);
        click(login, R.id.tv_forger_pass);
        Activity step1 = follow();
        type(step1, R.id.ed_phone, "13620000006");
        getCode(step1, R.id.tv_give_code);
        type(step1, R.id.ed_code, code("13620000006", "1"));
        click(step1, R.id.btn_pwd1_next);
        Activity step2 = follow();
        type(step2, R.id.ed_pwd, "reset999");
        type(step2, R.id.ed_pwd_again, "reset999");
        click(step2, R.id.btn_pwd2_complete);
        assertEquals("密码重置成功", toast());
        assertTrue(step2.isFinishing());
        // The reset password is stored as its MD5.
        assertEquals(MD5Util.getMD5Str("reset999"), row("13620000006", "password"));
    }

    @Test
    public void j7UserAgreementShowsTheConfiguredPage() throws Exception {
        click(personTab(), R.id.ll_noLogin);
        Activity login = follow();
        click(login, R.id.tv_user_protocol);
        Activity deal = follow();
        // The agreement page comes from the server root. The file is fetched as well, to show that
        // the link resolves.
        assertEquals(Constant.SERVER + "agreement.html", loadedUrl(deal, R.id.content_tv));
        assertTrue(fetch("agreement.html").contains("用户协议"));
    }

    // ---- B. "我的" and profile ----

    @Test
    public void j8PersonalTabShowsTheMembersCountsAndFigures() throws Exception {
        JsonObject member = login("13620000008");
        String mid = Store.str(member, "mid");
        List<JsonObject> orders = new ArrayList<>();
        synchronized (store) {
            // The stored row is edited in place under the lock, so these values are what the tab
            // loads.
            member.addProperty("flowers", "12");
            member.addProperty("money", "3.456");
            // Two unpaid orders (status 0) and one of status 2. The asserts expect unPayTv to read
            // 2 and unFetchTv to read 1.
            for (String status : new String[]{"0", "0", "2"}) {
                JsonObject order = new JsonObject();
                order.addProperty("mid", mid);
                order.addProperty("order_status", status);
                store.insert("orders", "order_id", order);
                orders.add(order);
            }
            JsonObject msg = new JsonObject();
            msg.addProperty("mid", mid);
            msg.addProperty("is_read", "0");
            store.insert("messages", "msg_id", msg);
        }
        Activity main = personTab();
        synchronized (store) {
            // Removed after the tab has loaded; the counts already on screen are what the test
            // checks.
            orders.forEach(order -> store.remove("orders", order));
        }
        assertTrue(texts(main).contains("ID:" + mid));
        assertEquals("2", text(main, R.id.unPayTv));
        assertEquals("1", text(main, R.id.unFetchTv));
        assertEquals("1", text(main, R.id.tv_msg));
        assertEquals(View.GONE, main.findViewById(R.id.returnTv).getVisibility());
        assertEquals("12", text(main, R.id.person_t1));
        // Money 3.456 shows as 3.45: it is cut to two decimals, not rounded to 3.46.
        assertEquals("3.45", text(main, R.id.person_t2));
    }

    @Test
    public void j9ProfileShowsTheServersMemberInfo() throws Exception {
        // The extra fields go into the new member row, so the profile should show them as given.
        Activity page = profile("13620000009", "username", "阿九", "native_place", "浙江省杭州市");
        assertEquals(row("13620000009", "mid"), text(page, R.id.tv_userID));
        assertEquals("阿九", text(page, R.id.tv_userName));
        assertEquals("浙江省杭州市", text(page, R.id.tv_userLocation));
    }

    @Test
    public void j10ChangeUsername() throws Exception {
        Activity page = profile("13620000010");
        click(page, R.id.updateUserNameBtn);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_remark)).setText("新名字");
        tapDialog(R.id.btn_sure);
        assertEquals("修改成功", toast());
        assertEquals("新名字", row("13620000010", "username"));
        // The new name also reaches the member JSON saved under USER_KEY.
        assertTrue(SharedUtil.getString(page, Constant.USER_KEY).contains("新名字"));
    }

    /** The app refuses the change while the username is empty, so the member has one. */
    @Test
    public void j11SetRegionWithThePicker() throws Exception {
        Activity page = profile("13620000011", "username", "十一");
        click(page, R.id.user_address_ll);
        // The region picker is a dialog whose list is refilled for each level.
        ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView);
        for (int level = 0; level < 3; level++) {
            // Taps the first entry at each of the three levels.
            list.performItemClick(null, 0, 0);
            settle();
        }
        // The first entries are expected to be 浙江省, 杭州市 and 西湖区, joined without separators.
        assertEquals("浙江省杭州市西湖区", text(page, R.id.tv_userLocation));
        assertEquals("修改成功", toast());
        assertEquals("浙江省杭州市西湖区", row("13620000011", "native_place"));
    }

    @Test
    public void j12ChangeAvatarFromTheGallery() throws Exception {
        Activity page = profile("13620000012");
        // The camera asks camera and storage (code 200); the grant opens one camera.
        click(page, R.id.iv_userImg);
        // The photo popup is a PopupWindow, found as the latest one shown.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.takePhotoBtn).performClick();
        // The requested permissions are read back so that the grant below matches them exactly.
        String[] asked = shadowOf(page).getLastRequestedPermission().requestedPermissions;
        assertEquals(200, shadowOf(page).getLastRequestedPermission().requestCode);
        // Drains any activity starts queued before the grant, so the asserts below see only what
        // the grant triggers.
        while (shadowOf(page).getNextStartedActivityForResult() != null) {
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        // 0 is PERMISSION_GRANTED for both permissions.
        page.onRequestPermissionsResult(200, asked, new int[]{0, 0});
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(page).getNextStartedActivityForResult().intent.getAction());
        // Exactly one camera intent is expected; a second start fails this check.
        assertNull(shadowOf(page).getNextStartedActivityForResult());
        click(page, R.id.iv_userImg);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.fromPhotoBtn).performClick();
        Intent pick = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File photo = new File(Environment.getExternalStorageDirectory(), "photo.png");
        // Any bytes will do here; the crop result below carries the bitmap that is uploaded.
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        shadowOf(page).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent crop = shadowOf(page).getNextStartedActivityForResult().intent;
        // The picked image is handed to the system crop action before upload.
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop result carries a 250 px square bitmap in its data extra.
        Bitmap square = Bitmap.createBitmap(250, 250, Bitmap.Config.ARGB_8888);
        shadowOf(page).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", square));
        settle();
        String path = row("13620000012", "avatar");
        // The message argument shows the stored path if the prefix check fails.
        assertTrue(path, path.startsWith("uploads/avatar/"));
        assertEquals(path, Constant.account.getResult().getAvatar());
        assertTrue(fetch(path).length() > 0);
        // Deletes the uploaded file from the server's file folder so that runs do not leave files
        // behind.
        new File("stubs/server/files", path).delete();
    }

    // ---- C. settings and security ----

    @Test
    public void j13ChangeLoginPassword() throws Exception {
        click(userSafe("13620000013"), R.id.updateLoginPswBtn);
        Activity page = follow();
        getCode(page, R.id.getCode_tv);
        // Type "2" is the code for a login password change.
        type(page, R.id.et_ValidCode, code("13620000013", "2"));
        type(page, R.id.tv_psw1, "changed1");
        type(page, R.id.tv_psw2, "changed1");
        click(page, R.id.commitBtn);
        assertEquals("修改成功", toast());
        assertEquals(MD5Util.getMD5Str("changed1"), row("13620000013", "password"));
    }

    /** Taps the digit keys of the pay keyboard. */
    private static PopupWindow typePayPassword(String digits) throws InterruptedException {
        // The pay keyboard is a PopupWindow, found as the latest one the app showed.
        PopupWindow pad = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        for (char c : digits.toCharArray()) {
            // Each digit key is found by its tag, the digit as a one-character string.
            pad.getContentView().findViewWithTag(String.valueOf(c)).performClick();
        }
        settle();
        return pad;
    }

    @Test
    public void j14ChangePayPasswordAfterCheckingTheOldOne() throws Exception {
        click(userSafe("13620000014", "trade_pass", MD5Util.getMD5Str("111111")), R.id.updatePayPswBtn);
        // A correct old pay password closes the pad, and the change screen opens next.
        assertFalse(typePayPassword("111111").isShowing());
        Activity page = follow();
        // With a pay password already set, this button leads to UpdatePayPswActivity.
        assertEquals(UpdatePayPswActivity.class, page.getClass());
        getCode(page, R.id.getCode_tv);
        type(page, R.id.et_ValidCode, code("13620000014", "3"));
        type(page, R.id.tv_psw1, "222222");
        type(page, R.id.tv_psw2, "222222");
        click(page, R.id.commitBtn);
        assertEquals("修改成功", toast());
        assertEquals(MD5Util.getMD5Str("222222"), row("13620000014", "trade_pass"));
    }

    @Test
    public void j15SetAPayPassword() throws Exception {
        click(userSafe("13620000015"), R.id.updatePayPswBtn);
        Activity page = follow();
        // With no pay password set, the same button opens the screen for setting one.
        assertEquals(TradePwdActivity.class, page.getClass());
        int[] boxes = {R.id.pay_box1, R.id.pay_box2, R.id.pay_box3, R.id.pay_box4, R.id.pay_box5, R.id.pay_box6};
        for (int i = 0; i < 6; i++) {
            // One digit per box, 1 to 6, giving 123456.
            type(page, boxes[i], String.valueOf(i + 1));
        }
        click(page, R.id.btn_login);
        assertEquals("设置成功", toast());
        // The six boxes are joined and stored as MD5 of "123456".
        assertEquals(MD5Util.getMD5Str("123456"), row("13620000015", "trade_pass"));
        // 1001 is the result code this screen is expected to set on success.
        assertEquals(1001, shadowOf(page).getResultCode());
        // The saved member JSON marks the pay password as set.
        assertTrue(SharedUtil.getString(page, Constant.USER_KEY).contains("\"tradepwd\":\"true\""));
    }

    @Test
    public void j16ResetAForgottenPayPassword() throws Exception {
        click(userSafe("13620000016"), R.id.findPayPw_ll);
        Activity page = follow();
        getCode(page, R.id.getCode_tv);
        assertEquals("发送成功", toast());
        type(page, R.id.code_et, code("13620000016", "3"));
        type(page, R.id.pw_et1, "333333");
        type(page, R.id.pw_et2, "333333");
        click(page, R.id.reset_tv);
        assertEquals("修改成功", toast());
        // Type "3" codes serve both the pay password change and this reset.
        assertEquals(MD5Util.getMD5Str("333333"), row("13620000016", "trade_pass"));
    }

    @Test
    public void j17ChangeTheBoundPhone() throws Exception {
        // This login creates the member, and userSafe's own login then finds it already there.
        String mid = Store.str(login("13620000017"), "mid");
        click(userSafe("13620000017"), R.id.bundPhoneBtn);
        Activity page = follow();
        // The code goes to the new phone under type "4".
        type(page, R.id.tv_mobile, "13620000117");
        getCode(page, R.id.getCode_tv);
        type(page, R.id.et_ValidCode, code("13620000117", "4"));
        click(page, R.id.commitBtn);
        assertEquals("修改绑定成功,请重新登录", toast());
        assertNull(Constant.account);
        assertEquals(LoginActivity.class.getName(), started());
        // The same mid appears under the new phone, so the existing row was changed.
        assertEquals(mid, row("13620000117", "mid"));
        // The cache token is emptied, which goes with the forced re-login.
        assertEquals("", row("13620000117", "cache_token"));
    }

    /** The APK downloads; no APK signed with the app's key exists here, so the signer check rejects it. */
    @Test
    public void j18UpdateCheckAndDownload() throws Exception {
        Activity settings = settings("13620000018");
        click(settings, R.id.function_ll);
        // With the server version matching the app's, the check reports no update.
        assertEquals("已经是最新版本", toast());
        JsonObject version;
        synchronized (store) {
            // Raising the version to 9.9 makes the next check offer an update. The finally block
            // restores 1.0 even if the dialog step fails.
            version = store.object("version");
            version.addProperty("version", "9.9");
        }
        try {
            click(settings, R.id.function_ll);
            tapDialog(R.id.dialog_positive);
        } finally {
            synchronized (store) {
                version.addProperty("version", "1.0");
            }
        }
        NotificationManager nm = (NotificationManager) settings.getSystemService(Context.NOTIFICATION_SERVICE);
        // The download finishes away from the test thread, so this polls until notification 101
        // shows the failure text.
        TestServer.await(() -> {
            Notification n = shadowOf(nm).getNotification(101);
            return n != null && "下载失败.请重新下载！".equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)));
        });
        // Shows that the APK was requested even though the download ended in failure.
        assertTrue(TestServer.sent().stream().anyMatch(sent -> sent.path.equals("/apk/mall.apk")));
    }

    @Test
    public void j19ClearCache() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // 4 KB of junk in the cache directory, so the shown size is not 0M before clearing.
        Files.write(new File(app.getCacheDir(), "junk.bin").toPath(), new byte[4096]);
        Activity settings = settings("13620000019");
        assertFalse(text(settings, R.id.mory).equals("0M"));
        click(settings, R.id.cache_clear_ll);
        assertEquals("清理完成", toast());
        // The size label reads 0M after clearing.
        assertEquals("0M", text(settings, R.id.mory));
    }

    @Test
    public void j20FaqOpensTheConfiguredPage() throws Exception {
        click(settings("13620000020"), R.id.termsBtn);
        Activity terms = follow();
        assertTrue(texts(terms).contains("常见问题"));
        // The FAQ loads from the server root, and the file itself contains the title.
        assertEquals(Constant.SERVER + "faq.html", loadedUrl(terms, R.id.web_view));
        assertTrue(fetch("faq.html").contains("常见问题"));
    }

    @Test
    public void j21AboutShowsVersionPhoneAndTerms() throws Exception {
        click(settings("13620000021"), R.id.aboutBtn);
        Activity about = follow();
        // The version and the service phone both appear on the about page.
        assertTrue(texts(about).contains("1.0"));
        assertTrue(texts(about).contains("400-800-8000"));
        click(about, R.id.about_terms_service);
        Activity terms = follow();
        assertTrue(texts(terms).contains("服务条款"));
        assertEquals(Constant.SERVER + "terms.html", loadedUrl(terms, R.id.web_view));
        assertTrue(fetch("terms.html").contains("服务条款"));
    }

    @Test
    public void merchantSignUpShowsTheSettledPage() throws Exception {
        login("13620000024");
        click(personTab(), R.id.BusinessAddBtn);
        Activity page = follow();
        assertTrue(texts(page).contains("商家入驻"));
        assertEquals(Constant.SERVER + "settled.html", loadedUrl(page, R.id.web_view));
        // Fetched directly to check the status and the content type the server sends.
        HttpURLConnection http = (HttpURLConnection) new URL(Constant.SERVER + "settled.html").openConnection();
        assertEquals(200, http.getResponseCode());
        assertEquals("text/html; charset=utf-8", http.getContentType());
    }

    @Test
    public void j22CallCustomerService() throws Exception {
        click(settings("13620000022"), R.id.aboutBtn);
        Activity about = follow();
        // Granted first, so the call starts right after the confirm dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        click(about, R.id.about_phone);
        tapDialog(R.id.dialog_positive);
        Intent call = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The dialled number matches the phone shown on the about page.
        assertEquals("tel:400-800-8000", call.getDataString());
    }

    @Test
    public void j23LogOut() throws Exception {
        Activity settings = settings("13620000023");
        click(settings, R.id.exit_tv);
        tapDialog(R.id.dialog_positive);
        assertNull(Constant.account);
        // The saved member JSON is cleared on log out.
        assertEquals("", SharedUtil.getString(settings, Constant.USER_KEY));
        assertEquals(LoginActivity.class.getName(), started());
        // A fresh MainActivity shows the signed-out header.
        assertEquals(View.VISIBLE, personTab().findViewById(R.id.ll_noLogin).getVisibility());
    }

    // ---- rules the jobs rest on ----

    @Test
    public void aCodeNeverSentIsRefusedOnThePhoneAndOnTheServer() throws Exception {
        // Creates the member with password pass1234, so the last assert can show that it was not
        // changed.
        login("13620000032");
        Activity step1 = open(ForgetPwd1Activity.class);
        type(step1, R.id.ed_phone, "13620000032");
        // No code was requested for this phone, so any value is wrong.
        type(step1, R.id.ed_code, "1");
        click(step1, R.id.btn_pwd1_next);
        assertEquals("您输入的验证码有误", toast());
        // Refused on the phone: no next screen was started.
        assertNull(AppDriver.started());
        // Step two is opened directly with the unsent code, so the server's own check is what
        // refuses it.
        Activity step2 = open(new Intent(RuntimeEnvironment.getApplication(), ForgetPwd2Activity.class)
                .putExtra("phone", "13620000032").putExtra("validCode", "1"));
        type(step2, R.id.ed_pwd, "hack0000");
        type(step2, R.id.ed_pwd_again, "hack0000");
        click(step2, R.id.btn_pwd2_complete);
        assertEquals("验证码错误", toast());
        // The password is still the one login set.
        assertEquals(MD5Util.getMD5Str("pass1234"), row("13620000032", "password"));
    }

    @Test
    public void aStaleLoginIsRefusedAndTheTabLogsOut() throws Exception {
        login("13620000033");
        synchronized (store) {
            // Giving the member a new cache token makes the token the app holds stale.
            store.newCacheToken(store.find("members", "phone", "13620000033"));
        }
        Activity main = personTab();
        assertEquals("您的账号在其他手机上登陆，请再重新登陆", toast());
        assertNull(Constant.account);
        // The tab falls back to its signed-out header.
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_noLogin).getVisibility());
    }

    @Test
    public void wrongPasswordsAreRefused() throws Exception {
        login("13620000034", "trade_pass", MD5Util.getMD5Str("444444"));
        Activity login = open(LoginActivity.class);
        click(login, R.id.ll_login_account);
        type(login, R.id.ed_phone, "13620000034");
        type(login, R.id.ed_password, "wrong");
        click(login, R.id.btn_login);
        // A wrong login password is refused with this toast.
        assertEquals("手机号或密码错误", toast());

        click(userSafe("13620000034"), R.id.updatePayPswBtn);
        PopupWindow pad = typePayPassword("999999");
        assertEquals("交易密码错误", toast());
        // A wrong pay password keeps the pad open for another try and starts no screen.
        assertTrue(pad.isShowing());
        assertNull(AppDriver.started());
    }

    private static Map<String, Object> call(String endpoint, String cacheToken, String... fields) throws Exception {
        Map<String, String> form = new HashMap<>();
        for (int i = 0; i < fields.length; i += 2) {
            form.put(fields[i], fields[i + 1]);
        }
        // Each route carries the endpoint's daily token and, when given, the member's cache token
        // as path segments.
        String route = endpoint + "/token/" + MallServer.dailyToken(endpoint)
                + (cacheToken == null ? "" : "/cache_token/" + cacheToken);
        return TestServer.start().call(route, form);
    }

    /** BindPhoneActivity (reached only after a WeChat sign-in) and the server's binding rules. */
    @Test
    public void wechatBindingAndOneOwnerPerPhoneOrPayPassword() throws Exception {
        Activity page = open(new Intent(RuntimeEnvironment.getApplication(), BindPhoneActivity.class)
                .putExtra("openid", "oX35").putExtra("unionid", "uX35").putExtra("nickname", "微信用户"));
        type(page, R.id.ed_phone, "13620000035");
        type(page, R.id.ed_code, "1");
        click(page, R.id.btn_login);
        assertEquals("您输入的验证码有误", toast());
        // The wrong code stops on the phone: no bindPhone request reached the server.
        assertNull(TestServer.last("bindPhone"));
        getCode(page, R.id.tv_give_code);
        type(page, R.id.ed_code, code("13620000035", "9"));
        click(page, R.id.btn_login);
        assertEquals("uX35", row("13620000035", "wx_unionid"));
        // A member bound through WeChat has no login password yet.
        assertEquals("false", Constant.account.getResult().getPwd());
        assertEquals(SettingPwdActivity.class.getName(), started());
        // err_code 10000 is success for the bound openid and unionid; unknown ones get 10117.
        assertEquals("10000", call("wechatLogin", null, "openid", "oX35", "unionid", "uX35").get("err_code"));
        assertEquals("10117", call("wechatLogin", null, "openid", "nobody", "unionid", "nobody").get("err_code"));

        String token = row("13620000035", "cache_token");
        // A pay password can be set only once; the second call is refused with this message.
        assertEquals("10000", call("setTradePassword", token, "tpass", "x", "tpass_again", "x").get("err_code"));
        assertEquals("已设置交易密码", call("setTradePassword", token, "tpass", "y", "tpass_again", "y").get("err_msg"));
        login("13620000036");
        // 13620000036 already belongs to another member, so moving this member's phone to it is
        // refused.
        assertEquals("该手机号已被其他账号绑定",
                call("updatePhone", token, "phone", "13620000036", "validcode", "1").get("err_msg"));
    }
}
