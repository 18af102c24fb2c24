/*
 * Drives the bank-card screens under Robolectric against the test server, which is started once
 * for the class. Helpers write members and cards straight into the server's store, log in through
 * AppDriver, walk to the withdrawal form and open its card list with the intent the form started.
 * Each test then checks the app's screens and toasts against the store's rows. The intent is kept
 * in request because pick hands the list's result back against it, so cardList must run before
 * pick.
 */
package zalravia.mall;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.privomex.framework.utils.MD5Util;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mallserver.MallServer;
import mallserver.Store;
import zalravia.mall.constant.Constant;
import zalravia.mall.ui.CardActivityDetails;
import zalravia.mall.ui.MainActivity;

import static mallserver.Store.str;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The bank cards: choosing one for a withdrawal, unbinding, binding a new one, its details. */
@RunWith(RobolectricTestRunner.class)
public class BankCardsTest {

    /**
     * card and AppDriver.login both store the MD5 of the password, so every member made here can
     * log in with PASSWORD.
     */
    private static final String PASSWORD = "abc123";
    /**
     * Seeded cards carry this ID number, and valid submissions use it; the refusal test expects
     * the same number ending in 8 to be rejected on the form.
     */
    private static final String ID = "110105199003071239";
    /**
     * Shared by all tests in the class, so tests keep apart by using a different phone each.
     */
    private static MallServer server;
    private static Store store;
    /** The intent that opened the card list last. */
    private static Intent request;

    /**
     * Only the server and its store are set up here; each test seeds its own rows through store.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        server = TestServer.start();
        store = server.store();
    }

    /** The member of the phone (made if new), and a debit card of the bank if a number is given. */
    private static JsonObject card(String phone, String number, String bank) {
        // The lookup and the insert it decides on run under one lock on store, the same lock
        // AppDriver.login takes for the same check.
        synchronized (store) {
            JsonObject member = store.find("members", "phone", phone);
            if (member == null) {
                // Same row shape as AppDriver.login makes: balance 0.00 and the hashed PASSWORD.
                member = row("members", "mid", "phone", phone, "money", "0.00", "password", MD5Util.getMD5Str(PASSWORD));
            }
            // With a null number only the member comes back. Otherwise a debit card is added under
            // the member's mid with the fixed holder and ID, and open_account is the bank plus
            // 北京分行, e.g. 农业银行 gives 农业银行北京分行, which j20 looks for.
            return number == null ? member : row("bank_cards", "id", "mid", str(member, "mid"), "card_num", number, "card_name", bank,
                    "kind", "储蓄卡", "logo", "images/bank/1.png", "realname", "李四", "id_num", ID, "phone", phone, "open_account", bank + "北京分行");
        }
    }

    /**
     * fields alternate name and value, e.g. "phone", "13680000017" sets phone; callers read the
     * key column (mid or id) back from the returned row.
     */
    private static JsonObject row(String table, String key, String... fields) {
        JsonObject row = new JsonObject();
        for (int i = 0; i < fields.length; i += 2) {
            row.addProperty(fields[i], fields[i + 1]);
        }
        store.insert(table, key, row);
        return row;
    }

    /**
     * The member must exist already; its mid selects every card row bound to it.
     */
    private static List<JsonObject> cards(String phone) {
        synchronized (store) {
            return store.where("bank_cards", "mid", str(store.find("members", "phone", phone), "mid"));
        }
    }

    /** Logs in, and goes 我的 → 我的钱包 → 提现: the withdrawal form. */
    private static Activity withdrawal(String phone) throws Exception {
        // The member has to exist before login, since card with a null number only makes or finds
        // it.
        card(phone, null, null);
        AppDriver.login(phone, PASSWORD);
        // Drains the intents started during login, so the follow calls below open only what the
        // main screen starts.
        while (AppDriver.started() != null) {
        }
        Activity main = AppDriver.open(MainActivity.class);
        AppDriver.click(main, R.id.person_ll);
        AppDriver.click(main, R.id.person_my_wallet);
        Activity wallet = AppDriver.follow();
        AppDriver.click(wallet, R.id.info_extract);
        return AppDriver.follow();
    }

    /** Taps the form's bank-card row: the card list it opens. */
    private static Activity cardList(Activity form) throws Exception {
        // The form starts the list for a result; request keeps that intent so pick can answer it
        // and j17 can read its bank_id extra.
        AppDriver.click(form, R.id.selectBtn);
        request = AppDriver.started();
        return layout(AppDriver.open(request));
    }

    /**
     * Forces a full measure and layout at 1080x1920 so the ListView creates its row views; without
     * it getChildAt would return null and row texts would be missing.
     */
    private static Activity layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return activity;
    }

    private static String shown(Activity activity) {
        return AppDriver.texts(layout(activity)).toString();
    }

    /** Taps the row of the card list (mListView) and hands the result back to the form. */
    private static Intent pick(Activity form, Activity list, int row) {
        // The row is tapped as a user would, the list sets its result, and the form then receives
        // that result through onActivityResult with request. The returned intent carries the
        // chosen CardEntity.
        ListView rows = list.findViewById(R.id.mListView);
        rows.performItemClick(rows.getChildAt(row), row, row);
        shadowOf(form).receiveResult(request, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        return shadowOf(list).getResultIntent();
    }

    /** Fills in the first binding screen and submits it. */
    private static void submit(Activity first, String number, String id, String phone) throws InterruptedException {
        AppDriver.type(first, R.id.card_num, number);
        AppDriver.type(first, R.id.real_name, "王五");
        AppDriver.type(first, R.id.id_num, id);
        AppDriver.type(first, R.id.phone, phone);
        AppDriver.click(first, R.id.commitBtn);
    }

    /**
     * The server records the last code sent under the phone followed by "/5"; the tests type it
     * back in.
     */
    private static String code(String phone) {
        synchronized (store) {
            return str(store.find("sms_codes", "key", phone + "/5"), "code");
        }
    }

    /**
     * Row 1 is the second card. Choosing it labels the form with the bank and the card's last
     * three digits. When the list is reopened, it gets that card's id and marks only row 1 with
     * the pressed circle.
     */
    @Test
    public void j17CardChosenForTheWithdrawalIsMarkedNextTime() throws Exception {
        card("13680000017", "6222021368000175", "工商银行");
        JsonObject second = card("13680000017", "6217001368000174", "建设银行");
        Activity form = withdrawal("13680000017");
        Activity list = cardList(form);
        String rows = shown(list);
        assertTrue(rows, rows.contains("工商银行") && rows.contains("**** **** **** 175") && rows.contains("**** **** **** 174"));

        pick(form, list, 1);
        assertEquals("建设银行(174)", ((TextView) form.findViewById(R.id.tv_bank_id)).getText().toString());

        Activity again = cardList(form);
        assertEquals(str(second, "id"), request.getStringExtra("bank_id"));
        for (int i = 0; i < 2; i++) {
            ImageView mark = ((ListView) again.findViewById(R.id.mListView)).getChildAt(i).findViewById(R.id.select_bank);
            assertEquals(i == 1 ? R.mipmap.circular_pressure : R.mipmap.circular_normal,
                    shadowOf(mark.getDrawable()).getCreatedFromResId());
        }
    }

    /**
     * Edit mode relabels the button 完成. Each pass unbinds the top row after confirming the dialog,
     * and the store must drop to one card and then none.
     */
    @Test
    public void j18UnbindingAfterConfirmingRemovesTheCardUntilNoneIsLeft() throws Exception {
        card("13680000018", "6222021368000183", "工商银行");
        card("13680000018", "6217001368000182", "建设银行");
        Activity list = cardList(withdrawal("13680000018"));
        AppDriver.click(list, R.id.btn_edit);
        assertEquals("完成", ((TextView) list.findViewById(R.id.btn_edit)).getText().toString());

        // left is the number of cards that should remain after this pass; the list is laid out
        // again because it rebuilds its rows after each unbinding.
        for (int left = 1; left >= 0; left--) {
            ListView rows = layout(list).findViewById(R.id.EditListView);
            rows.getChildAt(0).findViewById(R.id.tv_cancle).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals("亲，您确定要解绑吗?", ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString());
            dialog.findViewById(R.id.dialog_positive).performClick();
            AppDriver.settle();
            assertEquals(left, cards("13680000018").size());
        }
        String empty = shown(list);
        assertTrue(empty, empty.contains("亲，您还没有绑定银行卡") && !empty.contains("建设银行"));
    }

    /**
     * Binding runs through three screens: the form, the code screen and the done screen. The card
     * list is refreshed only once it receives the form's result.
     */
    @Test
    public void j19NewCardIsBoundWithTheCodeSentAndListed() throws Exception {
        Activity list = cardList(withdrawal("13680000019"));
        assertTrue(shown(list), shown(list).contains("亲，您还没有绑定银行卡"));
        AppDriver.click(list, R.id.add_bank_ll);
        Intent add = AppDriver.started();
        Activity first = AppDriver.open(add);
        submit(first, "6222021368000191", ID, "13680000119");

        Activity second = AppDriver.follow();
        assertEquals("工商银行", second.getIntent().getStringExtra("card_name"));
        assertTrue(shown(second), shown(second).contains("已发送至您的手机13680000119"));
        AppDriver.type(second, R.id.et_ValidCode, code("13680000119"));
        AppDriver.click(second, R.id.commitBtn);
        JsonObject bound = cards("13680000019").get(0);
        assertEquals("6222021368000191 储蓄卡 王五", str(bound, "card_num") + " " + str(bound, "kind") + " " + str(bound, "realname"));

        Activity done = AppDriver.follow();
        AppDriver.click(done, R.id.commitBtn);
        assertTrue(first.isFinishing() && done.isFinishing());
        // The list gets the first screen's result code with no data, which makes it reload and
        // show the new card instead of the empty message.
        shadowOf(list).receiveResult(add, shadowOf(first).getResultCode(), null);
        AppDriver.settle();
        String rows = shown(list);
        assertTrue(rows, rows.contains("工商银行") && rows.contains("**** **** **** 191") && !rows.contains("亲，您还没有绑定银行卡"));
    }

    /** Unreachable: nothing starts CardActivityDetails; opened here with a card the list hands out. */
    @Test
    public void j20CardDetailsShowTheCardsFields() throws Exception {
        // This is the only card, so row 0 of the list picks it.
        card("13680000020", "6228481368000209", "农业银行");
        Activity form = withdrawal("13680000020");
        Intent chosen = pick(form, cardList(form), 0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CardActivityDetails.class);
        // The CardEntity the list returned is passed on as the "card" extra the details screen
        // reads.
        intent.putExtra("card", chosen.getSerializableExtra("CardEntity"));
        String details = shown(AppDriver.open(intent));
        for (String field : new String[]{"6228481368000209", "李四", ID, "13680000020", "农业银行北京分行", "农业银行"}) {
            assertTrue(details, details.contains(field));
        }
    }

    /**
     * A bad card number and a bad ID number are refused on the form before any request. An unknown
     * bank and a card already bound are refused after the check request, and no screen opens. A
     * wrong code keeps the code screen open and binds nothing.
     */
    @Test
    public void bindingIsRefusedForBadInputUnknownBanksCardsBoundAndWrongCodes() throws Exception {
        card("13680000021", "6225881368000211", "招商银行");
        Activity list = cardList(withdrawal("13680000021"));
        AppDriver.click(list, R.id.add_bank_ll);
        Activity first = AppDriver.open(AppDriver.started());
        TestServer.Sent before = TestServer.last("checkMemberBankcard");
        submit(first, "6222021368000218", ID, "13680000021");
        assertEquals("银行卡有误,重新输入", ShadowToast.getTextOfLatestToast());
        submit(first, "6222021368000217", "110105199003071238", "13680000021");
        assertEquals("身份证号码有误,重新输入", ShadowToast.getTextOfLatestToast());
        // The same recorded call object means no checkMemberBankcard request went out for the two
        // bad inputs.
        assertTrue(before == TestServer.last("checkMemberBankcard"));

        submit(first, "4111111111111111", ID, "13680000021");
        assertEquals("暂不支持该银行卡", ShadowToast.getTextOfLatestToast());
        submit(first, "6225881368000211", ID, "13680000021");
        assertEquals("该银行卡已绑定", ShadowToast.getTextOfLatestToast());
        assertNull(AppDriver.started());

        submit(first, "6222021368000217", ID, "13680000021");
        Activity second = AppDriver.follow();
        // Picks whichever of 000000 and 111111 differs from the code sent, so the typed code is
        // always wrong.
        AppDriver.type(second, R.id.et_ValidCode, code("13680000021").equals("000000") ? "111111" : "000000");
        AppDriver.click(second, R.id.commitBtn);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        // Only the seeded 招商银行 card remains.
        assertEquals(1, cards("13680000021").size());
        assertFalse(second.isFinishing());
    }

    @Test
    public void membersCannotUnbindCardsOfOthers() throws Exception {
        // The card belongs to another member; me has none.
        JsonObject other = card("13680000022", "6222021368000175", "工商银行");
        JsonObject me = card("13680000023", null, null);
        // Login sets Constant.cache_token, which the request path below needs.
        AppDriver.login("13680000023", PASSWORD);
        Map<String, String> form = new HashMap<>();
        form.put("mid", str(me, "mid"));
        form.put("id", str(other, "id"));
        // The request is sent straight to the server, bypassing the app, with the day's token for
        // unbindBand and this member's mid but the other member's card id.
        assertEquals("银行卡不存在", server.call("unbindBand/token/" + MallServer.dailyToken("unbindBand")
                + "/cache_token/" + Constant.cache_token, form).get("err_msg"));
        // The other member's card is still in the store.
        assertEquals(1, cards("13680000022").size());
    }
}
