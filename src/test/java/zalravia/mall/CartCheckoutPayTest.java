/*
 * Drives the app's cart, order confirmation and payment screens under Robolectric against a mall
 * server started once for the class, and checks both what the screens show and what the server's
 * store holds afterwards. Each test seeds its own member through member(): it inserts rows
 * straight into the store, logs in through AppDriver and drains the queue of started screens. Cart
 * lines and addresses are store rows added the same way. Screens are opened and clicked through
 * AppDriver, and the views, tap and shows helpers search and tap the window's view tree. Store
 * access from the test goes through locked, so it holds the store's monitor, and the last tests
 * call endpoints directly with call() to see what the server refuses.
 */
package zalravia.mall;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.privomex.framework.utils.MD5Util;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import mallserver.MallServer;
import mallserver.Store;
import zalravia.mall.constant.Constant;
import zalravia.mall.ui.AffirmOrderActivity;
import zalravia.mall.ui.GoodDetailsActivity;
import zalravia.mall.ui.MainActivity;
import zalravia.mall.ui.MyOrderActivity1;
import zalravia.mall.ui.PaySuccessActivity;
import zalravia.mall.ui.StoreDetailsActivity;
import zalravia.mall.ui.TradePwdActivity;
import zalravia.mall.ui.UnFetchOrderDetailsActivity;
import zalravia.mall.ui.UnPayOrderDetailsActivity;

import static java.util.Arrays.asList;
import static mallserver.Store.str;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The cart, order confirmation and payment (jobs J1-J15 of the cart/checkout/pay area). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2400dp") // a tall screen: lists lay out all their rows
public class CartCheckoutPayTest {

    /**
     * member() stores the MD5 digests of these two passwords. TRADE is the six digits typed on the
     * pay pad, and its digest is what j10 expects inside the setOrder body.
     */
    private static final String PASSWORD = "abc123";
    private static final String TRADE = "123456";
    /**
     * address() builds the consignee name from the first two characters of the district, so
     * ZHEJIANG gives "林小浙江". The jobs price the Zhejiang orders without postage: 300.00 − (79.80 +
     * 129.00) leaves 91.20 in j10.
     */
    private static final String ZHEJIANG = "浙江省杭州市西湖区";
    private static final String JIANGSU = "江苏省南京市玄武区";
    private static final String GUANGDONG = "广东省广州市天河区";

    /**
     * The server and its store are shared by every test in the class, so each test uses its own
     * phone number to keep its member, cart and orders apart.
     */
    private static MallServer mall;
    private static Store store;

    @BeforeClass
    public static void startServer() throws Exception {
        mall = TestServer.start();
        store = mall.store();
    }

    // ---- helpers ----

    private static <T> T locked(Supplier<T> read) {
        // Test-side reads and writes hold the store's monitor, so they are never interleaved with
        // each other.
        synchronized (store) {
            return read.get();
        }
    }

    /** Inserts a row of the fields given (name, value...); returns its new id under the key. */
    private static String row(String table, String key, String... fields) {
        JsonObject row = new JsonObject();
        // Fields come as name/value pairs. An odd count makes fields[i + 1] run past the end of
        // the array and throw.
        for (int i = 0; i < fields.length; i += 2) {
            row.addProperty(fields[i], fields[i + 1]);
        }
        return locked(() -> store.insert(table, key, row));
    }

    /** A member with the balance, trade password TRADE and (if given) a default address; logged in. */
    private static JsonObject member(String phone, String money, String district) throws Exception {
        // The money is stored exactly as the string given, for example "200.00". The server's
        // later balance checks and the money() reads compare against that text.
        String mid = row("members", "mid", "phone", phone, "password", MD5Util.getMD5Str(PASSWORD),
                "trade_pass", MD5Util.getMD5Str(TRADE), "money", money);
        JsonObject member = find("members", "mid", mid);
        if (district != null) {
            address(member, district, "1");
        }
        // Logging in can start screens. skipStarted empties that queue, so a later started() sees
        // only what the test itself caused.
        AppDriver.login(phone, PASSWORD);
        skipStarted();
        return member;
    }

    private static void skipStarted() {
        // The empty loop drains the queue: each call takes one pending start, and the loop stops
        // once none are left.
        while (AppDriver.started() != null) {
            // screens started earlier
        }
    }

    private static String address(JsonObject member, String district, String isDefault) {
        // isDefault "1" makes this the member's default address. j8 adds a second address with "0"
        // so that the default one stays in Guangdong.
        return row("addresses", "address_id", "mid", str(member, "mid"), "consignee", "林小" + district.substring(0, 2),
                "mobile", "13630009999", "district", district, "address", "文三路1号", "is_default", isDefault, "tags", "家");
    }

    private static String cartLine(JsonObject member, String goodsId, String specId, int number) {
        // goods_number is stored as text, like every other field row() writes.
        return row("cart", "rec_id", "mid", str(member, "mid"), "goods_id", goodsId, "goods_spec_item_id", specId,
                "goods_number", String.valueOf(number));
    }

    private static JsonObject cartRow(String recId) {
        return find("cart", "rec_id", recId);
    }

    private static JsonObject order(String orderId) {
        return find("orders", "order_id", orderId);
    }

    private static JsonObject find(String table, String key, String value) {
        return locked(() -> store.find(table, key, value));
    }

    private static List<JsonObject> orders(JsonObject member) {
        return locked(() -> store.where("orders", "mid", str(member, "mid")));
    }

    private static String money(JsonObject member) {
        // Reads the balance from the member object under the lock. j7, j10 and j14 see it fall
        // after the app pays, so the value read reflects what the server changed.
        return locked(() -> str(member, "money"));
    }

    /** MainActivity with its cart tab shown, as the bottom bar opens it. */
    private static Activity openCart() throws Exception {
        Activity main = AppDriver.open(MainActivity.class);
        AppDriver.click(main, R.id.car_ll);
        return main;
    }

    /** Order confirmation for the checked lines: the cart's "结算" and the screen it opens. */
    private static Activity checkout(Activity main) throws Exception {
        // all_num_tv is the cart's settle button. follow() then opens the screen that tap started,
        // which is the order confirmation.
        AppDriver.click(main, R.id.all_num_tv);
        return AppDriver.follow();
    }

    /** Picks a pay method row of the confirmation screen (0 WeChat, 1 Alipay, 2 balance) and submits. */
    private static void pay(Activity affirm, int row) throws InterruptedException {
        // Tapping a row of ll_pay_Layout picks that pay method before payBtn submits. With no row
        // tapped, WeChat stays picked, as in j12.
        tap(views(affirm, R.id.ll_pay_Layout).get(row));
        AppDriver.click(affirm, R.id.payBtn);
    }

    private static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Types the digits on the trade password pad the app showed last. */
    private static PopupWindow enterTradePassword(String digits) throws InterruptedException {
        // The pad is the popup window shown last. Each key is found by its tag, the digit itself,
        // so "123456" taps six views in order.
        PopupWindow pad = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        for (char c : digits.toCharArray()) {
            pad.getContentView().findViewWithTag(String.valueOf(c)).performClick();
        }
        // The app settles only once, after the last digit. It is the full six-digit entry that
        // triggers the check of the trade password.
        AppDriver.settle();
        return pad;
    }

    /** The next screen the app started, of that class. */
    private static Intent started(Class<?> type) {
        // A null intent, meaning nothing was started, fails here with a NullPointerException
        // rather than an assertion message.
        Intent intent = AppDriver.started();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static List<View> views(Activity activity, int id) {
        return views(activity.getWindow().getDecorView(), id, null, new ArrayList<>());
    }

    /** The visible views under the view with the id, or (text not null) showing that text. */
    private static List<View> views(View view, int id, String text, List<View> found) {
        // Anything that is not VISIBLE is skipped together with its whole subtree, so rows of a
        // hidden edit bar or hidden tab are never counted.
        if (view.getVisibility() == View.VISIBLE) {
            // With text given, the id is ignored and only TextViews whose trimmed text matches are
            // collected. j7 passes id 0 for that reason.
            if (text == null ? view.getId() == id : view instanceof TextView && text(view).trim().equals(text)) {
                found.add(view);
            }
            for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
                views(((ViewGroup) view).getChildAt(i), id, text, found);
            }
        }
        return found;
    }

    private static void tap(View view) throws InterruptedException {
        view.performClick();
        AppDriver.settle();
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private static void shows(Activity activity, String... texts) {
        List<String> shown = AppDriver.texts(activity);
        // On failure, the message lists every text the screen showed, so a missing value can be
        // spotted among them.
        assertTrue(shown.toString(), shown.containsAll(asList(texts)));
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** A call to the server as the member, outside the app: the reply envelope. */
    private static Map<String, Object> call(String name, JsonObject member, String... fields) {
        // A LinkedHashMap keeps mid first and then the fields in the order given. A repeated field
        // name overwrites the earlier value.
        Map<String, String> form = new LinkedHashMap<>();
        form.put("mid", str(member, "mid"));
        for (int i = 0; i < fields.length; i += 2) {
            form.put(fields[i], fields[i + 1]);
        }
        // Requests are authenticated by a daily token for the endpoint name plus the member's
        // cache_token. CatalogueGoodsStoresTest shows that replacing that cache_token ends the
        // login.
        return mall.call(name + "/token/" + MallServer.dailyToken(name)
                + "/cache_token/" + str(member, "cache_token"), form);
    }

    /** An unpaid order of one goods (as buy now with Alipay places it). */
    private static String unpaidOrder(JsonObject member, String addressId, String goodsId, String specId) {
        // pay_type "1" is Alipay, which j11 shows leaves an order at order_status "0". That gives
        // an unpaid order without going through any screen.
        Object result = call("buyShopGoods", member, "goods_id", goodsId, "goods_spec_item_id", specId,
                "goods_number", "1", "pay_type", "1", "address_id", addressId).get("result");
        return str((JsonObject) result, "order_id");
    }

    private static void refused(String message, Map<String, Object> reply) {
        // The first argument carries the whole reply, so a failing check shows what the server
        // actually sent back.
        assertEquals(reply.toString(), MallServer.FAILED, reply.get("err_code"));
        assertEquals(message, reply.get("err_msg"));
    }

    // ---- jobs ----

    @Test
    public void j1CartTabShowsLinesByShopWithRecommendations() throws Exception {
        JsonObject member = member("13630000001", "0.00", ZHEJIANG);
        cartLine(member, "1", "102", 2);
        cartLine(member, "4", "401", 1);
        Activity main = openCart();

        shows(main, "鲜果旗舰店", "红富士苹果 5斤装", "10斤装", "¥69.90", "X2", "优品家居店", "不粘炒锅 32cm",
                "¥129.00", "X1", "¥0.00", "结算(0)", "购物车帮您推荐", "每日坚果 30袋");
        // The recommendation request must carry only the member's id.
        assertEquals("mid=" + str(member, "mid"), TestServer.last("guessWhatMemberLike").body);
    }

    @Test
    public void j2SelectingLinesAndShopsTotalsTheCheckedLines() throws Exception {
        JsonObject member = member("13630000002", "0.00", ZHEJIANG);
        cartLine(member, "1", "102", 2);
        cartLine(member, "4", "401", 1);
        cartLine(member, "4", "402", 3);
        Activity main = openCart();
        CheckBox all = (CheckBox) main.findViewById(R.id.all_chekbox);

        // Checking the first line gives 2 × 69.90 = 139.80. Checking the second shop then adds
        // 129.00 + 3 × 109.00 = 456.00, for 595.80 over three lines, and that marks the all box as
        // well.
        tap(views(main, R.id.circle_iv_ll).get(0));
        shows(main, "¥139.80", "结算(1)");
        tap(views(main, R.id.group_check_ll).get(1));
        shows(main, "¥595.80", "结算(3)");
        assertTrue(all.isChecked());
        // Unchecking the 401 line takes 129.00 off: 595.80 − 129.00 = 466.80 over two lines, and
        // the all box clears.
        tap(views(main, R.id.circle_iv_ll).get(1));
        shows(main, "¥466.80", "结算(2)");
        assertFalse(all.isChecked());
        // leaving the tab clears the selection
        AppDriver.click(main, R.id.shopping_mall_ll);
        AppDriver.click(main, R.id.car_ll);
        shows(main, "¥0.00", "结算(0)");
        AppDriver.click(main, R.id.all_chekbox_ll);
        shows(main, "¥595.80", "结算(3)");
    }

    @Test
    public void j3EditModeChangesTheCountOnTheServer() throws Exception {
        JsonObject member = member("13630000003", "0.00", ZHEJIANG);
        String rec = cartLine(member, "4", "402", 3);
        Activity main = openCart();
        // Edit mode swaps each line's price for the add, minus and count controls used below.
        AppDriver.click(main, R.id.editor);
        tap(views(main, R.id.circle_iv_ll).get(0));

        tap(views(main, R.id.editor_add).get(0));
        // Each tap sends the new count to the server at once: 3 becomes 4 and then 3 again in the
        // stored row.
        assertEquals("4", str(cartRow(rec), "goods_number"));
        tap(views(main, R.id.editor_minus).get(0));
        assertEquals("3", str(cartRow(rec), "goods_number"));
        tap(views(main, R.id.editor_num).get(0));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_num)).setText("5");
        tap(dialog.findViewById(R.id.btn_sure));
        assertEquals("5", str(cartRow(rec), "goods_number"));
        assertEquals("5", text(views(main, R.id.editor_num).get(0)));
        assertEquals("¥545.00", text(main.findViewById(R.id.total_money)));
    }

    @Test
    public void j4DeletingCheckedLinesRemovesThemFromTheServer() throws Exception {
        JsonObject member = member("13630000004", "0.00", ZHEJIANG);
        String kept = cartLine(member, "1", "101", 1);
        String gone = cartLine(member, "5", "501", 1);
        Activity main = openCart();
        AppDriver.click(main, R.id.editor);
        // With nothing checked, delete only shows a toast and no dialog appears.
        AppDriver.click(main, R.id.delete_tv);
        assertEquals("请选择要删除的商品", toast());

        // Index 1 is the goods 5 line. Only it is checked and removed, and the other line stays on
        // screen.
        tap(views(main, R.id.circle_iv_ll).get(1));
        AppDriver.click(main, R.id.delete_tv);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("您确定要删除购物车的商品吗?", text(dialog.findViewById(R.id.dialog_message)));
        tap(dialog.findViewById(R.id.dialog_positive));
        assertEquals("删除成功", toast());
        assertNull(cartRow(gone));
        assertEquals(1, views(main, R.id.circle_iv_ll).size());

        tap(views(main, R.id.circle_iv_ll).get(0));
        AppDriver.click(main, R.id.delete_tv);
        // Deleting the last line leaves the cart empty: the empty layout and the "猜你喜欢"
        // recommendations show.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive));
        assertNull(cartRow(kept));
        shows(main, "猜你喜欢");
        assertTrue(main.findViewById(R.id.emptyLayout).isShown());
    }

    @Test
    public void j5ShopsLinesAndRecommendationsOpenTheirPages() throws Exception {
        JsonObject member = member("13630000005", "0.00", ZHEJIANG);
        cartLine(member, "2", "201", 1);
        Activity main = openCart();

        // The shop name opens that shop's page with its rid and name. The line row opens the goods
        // page with the goods and shop ids.
        tap(views(main, R.id.store_name).get(0));
        Intent shop = started(StoreDetailsActivity.class);
        assertEquals("1", shop.getStringExtra("rid"));
        assertEquals("鲜果旗舰店", shop.getStringExtra("store_name"));
        tap(views(main, R.id.item_shop_ll).get(0));
        Intent line = started(GoodDetailsActivity.class);
        assertEquals("2", line.getStringExtra("gid"));
        assertEquals("1", line.getStringExtra("rid"));
        // The first recommendation picture opens goods 1. The rebate label only opens a dialog and
        // starts no screen.
        tap(views(main, R.id.bg_iv).get(0));
        assertEquals("1", started(GoodDetailsActivity.class).getStringExtra("gid"));
        tap(views(main, R.id.rebate_type).get(0));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void j6CheckoutOfCheckedLinesShowsShopsPostageAndTotal() throws Exception {
        JsonObject member = member("13630000006", "0.00", JIANGSU);
        String apples = cartLine(member, "1", "101", 2);
        String pan = cartLine(member, "4", "401", 1);
        cartLine(member, "3", "301", 1);
        Activity main = openCart();
        // The first line (apples) and the second shop (the pan) are checked, but the goods 3 line
        // of the first shop is not. Only checked lines go to confirmation, as the missing nuts
        // title shows.
        tap(views(main, R.id.circle_iv_ll).get(0));
        tap(views(main, R.id.group_check_ll).get(1));
        Activity affirm = checkout(main);

        assertEquals(AffirmOrderActivity.class, affirm.getClass());
        // The Jiangsu address adds postage of 6.00 and 8.00 per shop: 2 × 39.90 + 6.00 + 129.00 +
        // 8.00 = 222.80.
        shows(affirm, "确认订单", "林小江苏", "鲜果旗舰店", "(6.00)", "共2件商品", "优品家居店", "(8.00)", "共1件商品", "222.80");
        assertFalse(AppDriver.texts(affirm).contains("每日坚果 30袋"));
        // Checked cart lines are sent to getPostage as cart_ids joined by an encoded comma.
        assertTrue(TestServer.last("getPostage").body.contains("cart_ids=" + apples + "%2C" + pan));
    }

    @Test
    public void j7BuyNowConfirmsOneGoodsAndPaysWithTheBalance() throws Exception {
        JsonObject member = member("13630000007", "200.00", JIANGSU);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodDetailsActivity.class);
        intent.putExtra("gid", "4");
        intent.putExtra("rid", "2");
        AppDriver.click(AppDriver.open(intent), R.id.buy_tv);
        View chooser = popup();
        // The chooser is laid out on 1080×1920, so its spec rows exist as child views before they
        // are searched by text.
        chooser.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        chooser.layout(0, 0, 1080, 1920);
        tap(views(chooser, 0, "28cm", new ArrayList<>()).get(0));
        tap(views(chooser, 0, "确认", new ArrayList<>()).get(0));
        Activity affirm = AppDriver.follow();

        // Buy now with 28cm (spec 402) comes to 109.00 + 8.00 postage = 117.00. Postage is asked
        // for by goods and spec, not by cart ids.
        shows(affirm, "优品家居店", "(8.00)", "共1件商品", "117.00");
        String postage = TestServer.last("getPostage").body;
        assertTrue(postage, postage.contains("goods_id=4") && postage.contains("goods_spec_item_id=402")
                && !postage.contains("cart_ids"));
        // Row 2 is the balance: the pad's digits pay at once, and the order is paid (status "1")
        // with 200.00 − 117.00 = 83.00 left.
        pay(affirm, 2);
        enterTradePassword(TRADE);

        JsonObject order = order(started(PaySuccessActivity.class).getStringExtra("order_id"));
        assertEquals("1", str(order, "order_status"));
        assertEquals("117.00", str(order, "order_amount"));
        assertEquals("83.00", money(member));
        assertTrue(affirm.isFinishing());
    }

    @Test
    public void j8ChoosingAnAddressForAShopPricesItsPostage() throws Exception {
        JsonObject member = member("13630000008", "500.00", GUANGDONG);
        String jiangsu = address(member, JIANGSU, "0");
        cartLine(member, "4", "401", 1);
        Activity main = openCart();
        AppDriver.click(main, R.id.all_chekbox_ll);
        Activity affirm = checkout(main);
        // the shop doesn't deliver to the default address, so no address is set
        shows(affirm, "+ 添加收货地址");
        pay(affirm, 2);
        assertEquals("请选择收货地址", toast());

        tap(views(affirm, R.id.addBtn).get(0));
        Intent pick = AppDriver.started();
        Activity select = AppDriver.open(pick);
        shows(select, "林小江苏", "以下地址超出配送范围", "林小广东");
        ListView list = (ListView) select.findViewById(R.id.address_lv);
        // Row 0 of the chooser is picked. Robolectric does not hand results back between
        // activities, so the chosen result is passed to the confirmation screen with
        // receiveResult.
        list.performItemClick(list.getChildAt(0), 0, 0);
        shadowOf(affirm).receiveResult(pick, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        AppDriver.settle();

        assertTrue(TestServer.last("getPostage").body.contains("address_id=" + jiangsu));
        // With the Jiangsu address, postage is 8.00 and the total is 129.00 + 8.00 = 137.00.
        shows(affirm, "林小江苏", "(8.00)", "137.00");
        assertFalse(AppDriver.texts(affirm).contains("+ 添加收货地址"));
    }

    @Test
    public void j9ARemarkTypedForAShopGoesWithItsOrder() throws Exception {
        JsonObject member = member("13630000009", "0.00", ZHEJIANG);
        cartLine(member, "1", "101", 1);
        cartLine(member, "4", "401", 1);
        Activity main = openCart();
        AppDriver.click(main, R.id.all_chekbox_ll);
        Activity affirm = checkout(main);
        ((EditText) views(affirm, R.id.remark_tv).get(1)).setText("请工作日送达");
        pay(affirm, 1);
        // Alipay finishes the screen after placing the orders, and the test waits for that before
        // reading the store.
        TestServer.await(affirm::isFinishing);

        List<JsonObject> orders = orders(member);
        assertEquals(2, orders.size());
        assertEquals("", str(orders.get(0), "member_remark"));
        assertEquals("请工作日送达", str(orders.get(1), "member_remark"));
    }

    @Test
    public void j10BalancePaysTheOrdersOfEveryShop() throws Exception {
        JsonObject member = member("13630000010", "300.00", ZHEJIANG);
        String apples = cartLine(member, "1", "101", 2);
        String pan = cartLine(member, "4", "401", 1);
        Activity main = openCart();
        AppDriver.click(main, R.id.all_chekbox_ll);
        Activity affirm = checkout(main);
        pay(affirm, 2);
        // Paying by balance first asks the server for the balance, before the pad is shown.
        assertTrue(TestServer.last("getMemberBalance") != null);
        enterTradePassword(TRADE);

        // The setOrder body is URL-decoded, so pay type 3 and the MD5 of TRADE can be matched as
        // plain text.
        String sent = java.net.URLDecoder.decode(TestServer.last("setOrder").body, "UTF-8");
        assertTrue(sent, sent.contains("\"pay_type\":\"3\"") && sent.contains(MD5Util.getMD5Str(TRADE)));
        started(MyOrderActivity1.class);
        assertTrue(affirm.isFinishing());
        List<JsonObject> orders = orders(member);
        assertEquals(2, orders.size());
        // One order per shop, each without postage for Zhejiang: 2 × 39.90 = 79.80 and 129.00.
        // Together they take 300.00 down to 91.20, and both cart lines are gone.
        assertEquals("79.80", str(orders.get(0), "order_amount"));
        assertEquals("129.00", str(orders.get(1), "order_amount"));
        for (JsonObject order : orders) {
            assertEquals("1", str(order, "order_status"));
            assertEquals("林小浙江", str(order, "consignee"));
        }
        assertEquals("91.20", money(member));
        assertNull(cartRow(apples));
        assertNull(cartRow(pan));
    }

    @Test
    public void j11AlipayLeavesTheOrderUnpaid() throws Exception {
        JsonObject member = member("13630000011", "500.00", ZHEJIANG);
        String rec = cartLine(member, "1", "101", 1);
        Activity main = openCart();
        AppDriver.click(main, R.id.all_chekbox_ll);
        Activity affirm = checkout(main);
        pay(affirm, 1);
        TestServer.await(affirm::isFinishing);

        // Alipay starts the unpaid-order page. The order stays at status "0" with pay type "1",
        // the balance is untouched, and yet the cart line is removed.
        JsonObject order = order(started(UnPayOrderDetailsActivity.class).getStringExtra("order_id"));
        assertEquals("0", str(order, "order_status"));
        assertEquals("1", str(order, "pay_type"));
        assertEquals("500.00", money(member));
        assertNull(cartRow(rec));
        // back on the cart tab, the cart is empty
        AppDriver.click(main, R.id.shopping_mall_ll);
        AppDriver.click(main, R.id.car_ll);
        shows(main, "猜你喜欢");
    }

    @Test
    public void j12WechatPayStopsWithoutTheWechatClient() throws Exception {
        JsonObject member = member("13630000012", "0.00", ZHEJIANG);
        cartLine(member, "1", "101", 1);
        Activity main = openCart();
        AppDriver.click(main, R.id.all_chekbox_ll);
        Activity affirm = checkout(main);
        // With WeChat picked, pay stops at the missing-client toast. No order is placed and the
        // confirmation screen stays open.
        AppDriver.click(affirm, R.id.payBtn); // WeChat is preselected

        assertEquals("请安装微信客户端", toast());
        assertTrue(orders(member).isEmpty());
        assertFalse(affirm.isFinishing());
    }

    @Test
    public void j13PaySuccessShowsRecommendationsAndLeadsToTheOrder() throws Exception {
        JsonObject member = member("13630000013", "100.00", null);
        // The order is placed and paid through direct calls, so the success screen is opened with
        // just its order_id.
        String orderId = unpaidOrder(member, address(member, ZHEJIANG, "1"), "3", "301");
        call("payMemberOrder", member, "order_id", orderId, "pay_type", "3", "trade_pass", MD5Util.getMD5Str(TRADE));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaySuccessActivity.class);
        intent.putExtra("order_id", orderId);
        Activity success = AppDriver.open(intent);

        shows(success, "支付成功", "付款成功", "红富士苹果 5斤装");
        // On this screen, the recommendation request is keyed by the order rather than the member.
        assertTrue(TestServer.last("guessWhatMemberLike").body.contains("order_id=" + orderId));
        AppDriver.click(success, R.id.order_detail);
        // The order detail button opens the paid order's details screen and finishes the success
        // screen.
        assertEquals(orderId, started(UnFetchOrderDetailsActivity.class).getStringExtra("order_id"));
        assertTrue(success.isFinishing());
    }

    @Test
    public void j14SeveralUnpaidOrdersArePaidTogetherWithTheBalance() throws Exception {
        JsonObject member = member("13630000014", "200.00", null);
        String home = address(member, ZHEJIANG, "1");
        String first = unpaidOrder(member, home, "1", "101");
        // Two unpaid orders come to 39.90 + 49.00 = 88.90, which the chooser shows as "88.9元".
        // Paying them takes 200.00 down to 111.10.
        String second = unpaidOrder(member, home, "5", "501");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyOrderActivity1.class);
        intent.putExtra("type", 1);
        Activity list = AppDriver.open(intent);
        // select_cancel_ll and all_num_tv select every unpaid order and open the pay chooser.
        // selfPayBtn picks the balance before pay_tv asks for the pad.
        AppDriver.click(list, R.id.select_cancel_ll);
        AppDriver.click(list, R.id.all_num_tv);
        View chooser = popup();
        assertEquals("88.9元", text(chooser.findViewById(R.id.total_money)));
        chooser.findViewById(R.id.selfPayBtn).performClick();
        tap(chooser.findViewById(R.id.pay_tv));
        enterTradePassword(TRADE);

        // After paying, the order list is started again with type 2.
        assertEquals(2, started(MyOrderActivity1.class).getIntExtra("type", 0));
        assertEquals("1", str(order(first), "order_status"));
        assertEquals("1", str(order(second), "order_status"));
        assertEquals("111.10", money(member));
    }

    @Test
    public void j15TheHomeRedPacketRegistersAMemberWithABalance() throws Exception {
        AppDriver.open(MainActivity.class);
        // Moving the clock forward lets the home screen's red-packet popup appear.
        AppDriver.advance(1500);
        View popup = popup();
        ((EditText) popup.findViewById(R.id.red_phone)).setText("13630000015");
        tap(popup.findViewById(R.id.submit_tv));
        assertEquals("发送成功", toast());
        // The SMS code is read from the store, where the server keeps the code it sent.
        String code = str(find("sms_codes", "key", "13630000015/0"), "code");
        ((EditText) popup.findViewById(R.id.code_et)).setText(code);
        ((EditText) popup.findViewById(R.id.login_pwd)).setText(PASSWORD);
        ((EditText) popup.findViewById(R.id.pay_pwd)).setText(TRADE);
        tap(popup.findViewById(R.id.submit_register));

        // Registering through the popup gives the new member 10.00, stores the trade password's
        // digest and logs the member in.
        assertEquals("10.00元", text(popup.findViewById(R.id.red_money)));
        assertTrue(popup.findViewById(R.id.red_content1_3).isShown());
        JsonObject member = find("members", "phone", "13630000015");
        assertEquals("10.00", str(member, "money"));
        assertEquals(MD5Util.getMD5Str(TRADE), str(member, "trade_pass"));
        assertEquals(str(member, "mid"), Constant.account.getResult().getMid());
    }

    // ---- rules the jobs rest on ----

    @Test
    public void balancePaymentChecksTheTradePasswordAndTheBalance() throws Exception {
        JsonObject member = member("13630000016", "50.00", ZHEJIANG);
        cartLine(member, "1", "101", 1);
        cartLine(member, "4", "401", 1);
        Activity main = openCart();
        AppDriver.click(main, R.id.all_chekbox_ll);
        // 39.90 + 129.00 = 168.90 is more than 50.00, so the balance is refused before any pad
        // appears.
        pay(checkout(main), 2);
        assertEquals("亲,您的账号余额不足", toast());

        // Unchecking the pan leaves only apples at 39.90, which the balance can pay.
        tap(views(main, R.id.circle_iv_ll).get(1));
        pay(checkout(main), 2);
        // A wrong trade password keeps the pad open and places no order. The right one then pays:
        // 50.00 − 39.90 = 10.10.
        PopupWindow pad = enterTradePassword("654321");
        assertEquals("交易密码错误", toast());
        assertTrue(pad.isShowing());
        assertTrue(orders(member).isEmpty());
        assertEquals("50.00", money(member));
        enterTradePassword(TRADE);
        assertFalse(pad.isShowing());
        assertEquals("10.10", money(member));

        // without a trade password, the balance asks for one first
        AppDriver.login("13630000017", PASSWORD);
        cartLine(find("members", "phone", "13630000017"), "1", "101", 1);
        main = openCart();
        AppDriver.click(main, R.id.all_chekbox_ll);
        Activity affirm = checkout(main);
        // Checkout may start screens of its own. Draining them first means the next started() is
        // the trade password screen that paying by balance opens.
        skipStarted();
        pay(affirm, 2);
        started(TradePwdActivity.class);
    }

    @Test
    public void theServerRefusesWhatTheAppDoesNotCheck() throws Exception {
        JsonObject member = member("13630000018", "20.00", null);
        String home = address(member, ZHEJIANG, "1");
        String guangdong = address(member, GUANGDONG, "0");
        // 20 of spec 402 are already in the cart. Asking for 21 is more than the stock allows, and
        // a count that is not a number is refused.
        String rec = cartLine(member, "4", "402", 20);
        refused("商品库存不足", call("updCartGoodsNumber", member, "rec_id", rec, "type", "up", "goods_number", "21"));
        refused("商品数量有误", call("updCartGoodsNumber", member, "rec_id", rec, "type", "up", "goods_number", "2a"));
        // A cart line owned by another mid cannot be deleted by this member.
        JsonObject stranger = new JsonObject();
        stranger.addProperty("mid", "stranger");
        refused("购物车商品不存在", call("delCartGoods", member, "rec_ids", cartLine(stranger, "1", "101", 1)));
        // Goods 2 allows 2 per member, so 3 is refused. The Guangdong address is outside goods 4's
        // delivery range.
        refused("该商品限购2件", call("buyShopGoods", member, "goods_id", "2", "goods_spec_item_id", "201",
                "goods_number", "3", "pay_type", "1", "address_id", home));
        refused("收货地址不在配送范围内", call("buyShopGoods", member, "goods_id", "4", "goods_spec_item_id", "401",
                "goods_number", "1", "pay_type", "1", "address_id", guangdong));

        // paying unpaid orders: the app checks no balance, the server does
        String unpaid = unpaidOrder(member, home, "1", "101");
        String[] pay = {"order_id", unpaid, "pay_type", "3", "trade_pass", MD5Util.getMD5Str(TRADE)};
        // The order costs 39.90 against a 20.00 balance. The refusal leaves the order unpaid and
        // the money unchanged.
        refused("亲,您的账号余额不足", call("payMemberOrder", member, pay));
        assertEquals("0", str(order(unpaid), "order_status"));
        assertEquals("20.00", money(member));
        locked(() -> {
            // The balance is raised on the member object under the lock. Paying then gives 40.00 −
            // 39.90 = 0.10, and paying the same order again is refused.
            member.addProperty("money", "40.00");
            return null;
        });
        assertEquals("支付成功", call("payMemberOrder", member, pay).get("result"));
        assertEquals("0.10", money(member));
        refused("订单已支付或已关闭", call("payMemberOrder", member, pay));
    }
}
