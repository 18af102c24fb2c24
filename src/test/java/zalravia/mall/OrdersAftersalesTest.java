/*
 * Drives the app's order and after-sales screens under Robolectric against an in-process
 * MallServer that is started once for the whole class. The static helpers seed the server's store
 * directly with members, orders and refunds, bypassing checkout and the seller side. Screens are
 * then opened through AppDriver, tapped and settled, and each test checks both the visible texts
 * and the changed store records. The last three tests call endpoints directly with the member's
 * tokens to check the server's rules without any screen. The store outlives each test, so every
 * test uses its own member number and only sees its own orders.
 */
package zalravia.mall;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.privomex.framework.utils.MD5Util;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;
import mallserver.MallServer;
import mallserver.Store;
import zalravia.mall.model.OrderInfo;
import zalravia.mall.ui.ApplyReturnActivity;
import zalravia.mall.ui.CourierActivity;
import zalravia.mall.ui.EditEvaluateActivity;
import zalravia.mall.ui.LoginActivity;
import zalravia.mall.ui.LogisticsActivity;
import zalravia.mall.ui.MainActivity;
import zalravia.mall.ui.MyOrderActivity1;
import zalravia.mall.ui.RefundTypeActivity;
import zalravia.mall.ui.RefundsActivtiy;
import zalravia.mall.ui.RefundsDetails1Activity;
import zalravia.mall.ui.UnFetchOrderDetailsActivity;
import zalravia.mall.ui.UnPayOrderDetailsActivity;

import static mallserver.Store.str;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Orders and after-sales: order lists and details, payment, delivery, receipt, reviews, refunds. */
@RunWith(RobolectricTestRunner.class)
public class OrdersAftersalesTest {

    /**
     * Shared by every test; set once in startServer before any test runs.
     */
    private static MallServer server;
    /**
     * The server's backing data, read and written by the tests as well as by the server; helpers
     * lock it while they change it.
     */
    private static Store store;

    @BeforeClass
    public static void startServer() throws Exception {
        // Starting in a BeforeClass method means all tests share one server and one store, so
        // records from earlier tests stay in place.
        server = TestServer.start();
        store = server.store();
    }

    /** Member 1364000nnnn (password and trade password 123456, balance 500), made on first use. */
    static JsonObject member(String n) {
        // The lock spans the lookup and the insert, so any code that also locks the store sees
        // both as one step and the same phone is not inserted twice.
        synchronized (store) {
            JsonObject member = store.find("members", "phone", "1364000" + n);
            // A second call with the same suffix finds the existing member and returns it
            // unchanged, keeping its current balance and tokens.
            if (member == null) {
                // Passwords are stored as MD5 hashes, while login sends the plain "123456", so the
                // app side is what hashes it.
                member = row("phone", "1364000" + n, "password", MD5Util.getMD5Str("123456"),
                        "trade_pass", MD5Util.getMD5Str("123456"), "money", "500.00");
                store.insert("members", "mid", member);
                // Gives the new member the cache token that call() later puts in the endpoint
                // path.
                store.newCacheToken(member);
            }
            return member;
        }
    }

    static JsonObject login(String n) throws Exception {
        // Creates the member if needed, then logs in through the app itself, so later screens run
        // as that member.
        return AppDriver.login(str(member(n), "phone"), "123456");
    }

    static JsonObject row(String... fields) {
        // Fields come as name/value pairs; an odd count makes fields[i + 1] throw, and a repeated
        // name keeps the later value.
        JsonObject row = new JsonObject();
        for (int i = 0; i < fields.length; i += 2) {
            row.addProperty(fields[i], fields[i + 1]);
        }
        return row;
    }

    /**
     * An order of the member as checkout places it (one of each goods, its first spec, postage 6),
     * in the status the seller's side has moved it to; a shipped one left 20 hours ago and is
     * confirmed automatically in 9 days.
     */
    static JsonObject order(JsonObject member, String status, String... goodsIds) {
        synchronized (store) {
            // The ids come from the store's counters, so order_sn and the shipping number derived
            // from it are unique per order.
            String id = store.nextId("orders");
            // The shop is taken from the first goods only, so every goods id passed should belong
            // to that shop.
            JsonObject shop = store.shop(str(store.goods(goodsIds[0]), "rid"));
            JsonArray lines = new JsonArray();
            // The total starts at the postage of 6 and adds each goods' first spec price; goods 2
            // (59) and 3 (89) give 6 + 59 + 89 = 154.
            double sum = 6;
            for (String goodsId : goodsIds) {
                JsonObject goods = store.goods(goodsId);
                // Always the first spec, with a quantity of 1, matching what checkout places for a
                // single unit.
                JsonObject spec = goods.getAsJsonArray("specs").get(0).getAsJsonObject();
                JsonObject line = Store.pick(goods, "goods_id", "rid", "goods_name", "goods_thumb");
                line.addProperty("id", store.nextId("order_goods"));
                line.addProperty("order_id", id);
                line.addProperty("goods_item_name", str(spec, "item_name"));
                line.addProperty("goods_price", str(spec, "price"));
                line.addProperty("goods_number", "1");
                lines.add(line);
                sum += Store.num(spec, "price");
            }
            // An unpaid status of "0" gets an empty pay_time; any other status gets a fixed pay
            // time shown by the details screens.
            JsonObject order = row("order_id", id, "mid", str(member, "mid"), "order_sn", "2026" + id, "order_status", status,
                    "order_amount", Store.money(sum), "shipping_fee", "6.00", "rid", str(shop, "rid"),
                    "rest_name", str(shop, "store_name"), "restaurant_name", str(shop, "store_name"),
                    "phone", str(shop, "phone"), "add_time", "2026-12-01 10:00:00",
                    "pay_time", status.equals("0") ? "" : "2026-12-01 10:05:00", "pay_type", "3",
                    "consignee", "张三", "district", "浙江省杭州市西湖区", "address", "文三路100号",
                    "mobile", "13640009999", "member_remark", "", "is_evaluation", "0");
            order.add("order_goods", lines);
            // Single-character statuses 2, 3 and 7 get a courier, a shipping number and times;
            // shipped 20 hours ago and auto-confirmed 9 days ahead through a negative ago().
            if ("237".contains(status)) {
                order.addProperty("shipping_name", "顺丰速运");
                order.addProperty("shipping_sn", "SF" + id);
                order.addProperty("shipping_time", ago(20));
                order.addProperty("auto_confirm_time", ago(-9 * 24));
            }
            // Added straight to the orders table rather than through insert, since order_id was
            // already taken from nextId above.
            store.table("orders").add(order);
            return order;
        }
    }

    /** The refund of the order's first goods, as an application and the seller's answer leave it. */
    static JsonObject refund(JsonObject order, String backStatus, String backType) {
        synchronized (store) {
            // Only the first order line is refunded, and its goods price becomes the refund
            // amount.
            JsonObject line = order.getAsJsonArray("order_goods").get(0).getAsJsonObject();
            // back_order_status records the order status at the time of the application; back type
            // "1" gets goods status "0", any other type gets "2".
            JsonObject back = row("mid", str(order, "mid"), "order_id", str(order, "order_id"),
                    "order_goods_id", str(line, "id"), "back_sn", "T" + str(line, "id"),
                    "back_order_status", str(order, "order_status"), "back_status", backStatus, "back_type", backType,
                    "back_goods_status", backType.equals("1") ? "0" : "2", "back_money", str(line, "goods_price"),
                    "back_reason", "卖家发货错误", "res_assume", "0", "add_time", ago(30));
            // Any status past "0" counts as answered by the seller, so it gets an agree time and
            // the return recipient and address.
            if (!backStatus.equals("0")) {
                back.addProperty("agree_time", ago(10));
                back.addProperty("return_recipient", "李四");
                back.addProperty("return_addr", "浙江省杭州市西湖区文三路1号");
            }
            // insert assigns back_id, which refundPage does not need but the endpoint calls and
            // courier tests read.
            store.insert("back_orders", "back_id", back);
            return back;
        }
    }

    /** A time as the server keeps them, hours ago (negative: ahead). */
    static String ago(double hours) {
        // A new formatter per call, since SimpleDateFormat keeps mutable state and is not thread
        // safe.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Fixed to GMT+8 so the strings compare with the server's times the same way on any
        // machine.
        format.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        // Hours become milliseconds by multiplying by 3600000; ago(-216) gives a time 9 days
        // ahead, and fractions of an hour are kept before the long cast.
        return format.format(new Date(System.currentTimeMillis() - (long) (hours * 3600000)));
    }

    static Activity open(Class<? extends Activity> type, String... extras) throws Exception {
        // Extras go in as name/value string pairs; screens that need an int extra use orders()
        // instead.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return AppDriver.open(intent);
    }

    /** The order list at a tab (MyOrderActivity1 with the "type" extra the 我的 tab gives it). */
    static Activity orders(int tab) throws Exception {
        // The tab index is an int extra, which open() cannot pass because it only puts strings.
        return AppDriver.open(new Intent(RuntimeEnvironment.getApplication(), MyOrderActivity1.class).putExtra("type", tab));
    }

    static Activity refundPage(JsonObject back) throws Exception {
        // The refund screen is located by order id and order line id, not by back_id.
        return open(RefundsDetails1Activity.class, "Order_id", str(back, "order_id"), "good_id", str(back, "order_goods_id"));
    }

    /** Row i of the list with that id on the screen. */
    static View row(Activity activity, int list, int i) {
        // getChildAt counts only the rows laid out on screen, so i is a visible position and is
        // only meaningful while the list starts at its top.
        return ((ListView) activity.findViewById(list)).getChildAt(i);
    }

    static void tap(View view) throws InterruptedException {
        // settle after each click lets the app's requests and UI updates finish before the test
        // asserts.
        view.performClick();
        AppDriver.settle();
    }

    /** Taps the view with that id in the dialog shown last. */
    static void inDialog(int id) throws InterruptedException {
        // Uses the latest dialog, so the dialog must already be showing when this is called.
        tap(ShadowDialog.getLatestDialog().findViewById(id));
    }

    /** Picks item i of the option picker shown last. */
    static void pick(int i) throws InterruptedException {
        // Clicking an item of an AlertDialog list does not settle by itself, hence the explicit
        // settle.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(i);
        AppDriver.settle();
    }

    static Activity follow(Class<? extends Activity> expected) throws Exception {
        // Fails at once if the app started a different screen than expected, before later steps
        // can misread it.
        Activity next = AppDriver.follow();
        assertEquals(expected, next.getClass());
        return next;
    }

    /** Hands the caller the result the finished activity set. */
    static void result(Activity caller, Activity finished) throws InterruptedException {
        // The result is handed over only once the finished screen has really finished, so a screen
        // still open fails here.
        assertTrue(finished.isFinishing());
        // The finished screen's own intent serves as the request intent, with its result code and
        // data passed unchanged to the caller.
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
        AppDriver.settle();
    }

    static void see(Activity activity, String... texts) {
        // On failure the message is the dump of the screen, showing what was visible instead.
        assertTrue(AppDriver.screen(activity), AppDriver.texts(activity).containsAll(Arrays.asList(texts)));
    }

    static void toast(String text) {
        // Checks only the latest toast, so an earlier toast from the same action is not seen.
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    /** Calls an endpoint as the member's app does (daily token, cache token); returns err_code and err_msg. */
    static String call(JsonObject member, String endpoint, String... form) {
        // Form fields come as name/value pairs; mid is put afterwards, so it always overrides any
        // mid in the form.
        Map<String, String> fields = new HashMap<>();
        for (int i = 0; i < form.length; i += 2) {
            fields.put(form[i], form[i + 1]);
        }
        fields.put("mid", str(member, "mid"));
        // The path carries the endpoint's daily token and the member's cache token, the two checks
        // the app passes on each request.
        Map<String, Object> reply = server.call(endpoint + "/token/" + MallServer.dailyToken(endpoint)
                + "/cache_token/" + str(member, "cache_token"), fields);
        // Joins the code and message with a space, so a success with an empty message reads "10000
        // " with a trailing space.
        return reply.get("err_code") + " " + reply.get("err_msg");
    }

    @Test
    public void j01_browseOrdersByStatusFromTheMyTab() throws Exception {
        JsonObject member = login("0001");
        // Five orders with the same goods, one per status, so the all tab lists each status once.
        for (String status : new String[]{"0", "1", "2", "3", "5"}) {
            order(member, status, "2", "3");
        }
        Activity main = AppDriver.open(MainActivity.class);
        AppDriver.click(main, R.id.person_ll);
        AppDriver.click(main, R.id.btn_myOrder);
        Activity all = follow(MyOrderActivity1.class);
        // Opening from the 我的 tab asks for status 0 (all) from offset 0, in pages of 10.
        assertTrue(TestServer.last("getMemberOrderList").body.endsWith("&order_status=0&offset=0&pagesize=10"));
        ListView list = (ListView) all.findViewById(R.id.listView);
        StringBuilder statuses = new StringBuilder();
        // The list holds one position more than the orders, so the last position is skipped while
        // reading them.
        for (int i = 0; i < list.getCount() - 1; i++) {
            statuses.append(((OrderInfo.OrderEntity) list.getItemAtPosition(i)).getOrder_status());
        }
        // Orders come newest first: created as 0,1,2,3,5, they read 5,3,2,1,0.
        assertEquals("53210", statuses.toString());
        // Scrolling to the top lays out the first row, the cancelled order, so its status text and
        // button can be seen.
        list.setSelection(0);
        AppDriver.settle();
        see(all, "交易取消", "删除订单");

        AppDriver.click(main, R.id.unFetchBtn);
        Activity toReceive = follow(MyOrderActivity1.class);
        // The to-receive tab shows only the shipped order: goods 2 and 3 are two items totalling
        // 154 with the postage of 6.
        see(toReceive, "鲜果旗舰店", "卖家已发货", "赣南脐橙 10斤装", "共2件", "¥154.00", "(含运费:6.00)", "查看物流",
                "确认收货", "延长收货");
        // One order plus the list's extra position.
        assertEquals(1 + 1, ((ListView) toReceive.findViewById(R.id.listView)).getCount());
    }

    @Test
    public void j02_unpaidOrderDetails() throws Exception {
        JsonObject unpaid = order(login("0002"), "0", "4");
        // Tab 1 holds unpaid orders, and btn_pay on a row opens that order's details.
        tap(row(orders(1), R.id.listView, 0).findViewById(R.id.btn_pay));
        // 135 is goods 4's price of 129 plus the postage of 6.
        see(follow(UnPayOrderDetailsActivity.class), "等待买家付款中", str(unpaid, "order_sn"), "2026-12-01 10:00",
                "浙江省杭州市西湖区 文三路100号", "¥135.00", "不粘炒锅 32cm", "(+6.00)", "余额支付");
        // Opened from checkout with the order id alone, the screen fetches the order.
        see(open(UnPayOrderDetailsActivity.class, "order_id", str(unpaid, "order_id")), str(unpaid, "order_sn"), "¥135.00");
        // The screen opened by id fetches the order itself, and the request ends with that id.
        assertTrue(TestServer.last("getMemberOrderInfo").body.endsWith("order_id=" + str(unpaid, "order_id")));
    }

    @Test
    public void j03_payUnpaidOrdersWithTheBalanceButNotWithAlipay() throws Exception {
        JsonObject member = login("0003");
        JsonObject a = order(member, "0", "2");
        JsonObject b = order(member, "0", "3");
        Activity list = orders(1);
        // select_cancel_ll then all_num_tv brings up the pay-way popup read on the next line,
        // paying for the two orders together.
        AppDriver.click(list, R.id.select_cancel_ll);
        AppDriver.click(list, R.id.all_num_tv);
        View payWay = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        tap(payWay.findViewById(R.id.selfPayBtn));
        // After the balance is chosen, pay_tv shows a second popup, a keypad whose keys carry
        // their digit as a tag.
        tap(payWay.findViewById(R.id.pay_tv));
        PopupWindow keys = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The request goes out once the sixth digit is entered, with the trade password hashed the
        // same way the store keeps it.
        for (char digit : "123456".toCharArray()) {
            tap(keys.getContentView().findViewWithTag(String.valueOf(digit)));
        }
        assertTrue(TestServer.last("payMemberOrder").body.endsWith("pay_type=3&trade_pass=" + MD5Util.getMD5Str("123456")));
        Intent next = AppDriver.started();
        assertEquals(MyOrderActivity1.class.getName(), next.getComponent().getClassName());
        // Paying moves on to the order list at tab 2, the paid orders.
        assertEquals(2, next.getIntExtra("type", 0));
        assertEquals("1 1", str(a, "order_status") + " " + str(b, "order_status"));
        // 500 less the 65 of goods 2 and the 95 of goods 3 leaves 340.00.
        assertEquals(Store.money(500 - 65.00 - 95.00), str(member, "money"));

        // Alipay: its client isn't installed, so nothing is paid and the screen stays.
        JsonObject c = order(member, "0", "1");
        Activity details = open(UnPayOrderDetailsActivity.class, "order_id", str(c, "order_id"));
        // The second row of the pay list is Alipay; pay_type=1 is still sent, but nothing else
        // happens.
        tap(row(details, R.id.payListView, 1).findViewById(R.id.ll_pay_Layout));
        AppDriver.click(details, R.id.payBtn);
        assertTrue(TestServer.last("payMemberOrder").body.endsWith("pay_type=1"));
        assertNull(AppDriver.started());
        assertFalse(details.isFinishing());
        assertEquals("0", str(c, "order_status"));
    }

    @Test
    public void j04_cancelAnUnpaidOrderWithAReason() throws Exception {
        JsonObject unpaid = order(login("0004"), "0", "1");
        Activity list = orders(0);
        // On an unpaid row btn_delete cancels, and pick(2) chooses the third reason from the
        // cancel picker.
        tap(row(list, R.id.listView, 0).findViewById(R.id.btn_delete));
        pick(2);
        assertEquals("5 卖家缺货", str(unpaid, "order_status") + " " + str(unpaid, "cancel_cause"));
        // The row now shows the cancelled state and offers deletion.
        see(list, "交易取消", "删除订单");
    }

    @Test
    public void j05_changeTheAddressOfAnUnpaidOrder() throws Exception {
        JsonObject member = login("0005");
        JsonObject unpaid = order(member, "0", "4");
        // The new address is added under the store's lock, as the helpers do.
        synchronized (store) {
            store.insert("addresses", "address_id", row("mid", str(member, "mid"), "consignee", "王五",
                    "mobile", "13640005555", "district", "江苏省南京市玄武区", "address", "中山路5号", "is_default", "0", "tags", ""));
        }
        Activity details = open(UnPayOrderDetailsActivity.class, "order_id", str(unpaid, "order_id"));
        AppDriver.click(details, R.id.addSelectBtn);
        Activity select = AppDriver.follow();
        ListView addresses = (ListView) select.findViewById(R.id.address_lv);
        // The only address of this member sits at position 0.
        addresses.performItemClick(addresses.getChildAt(0), 0, 0);
        // The chosen address comes back as the picker's result, and the details screen then
        // updates the order.
        result(details, select);
        // The shop's postage to 江苏省 (8) replaces the 6 the order had.
        assertEquals("王五 8.00 137.00", str(unpaid, "consignee") + " " + str(unpaid, "shipping_fee") + " " + str(unpaid, "order_amount"));
        see(details, "王五", "江苏省南京市玄武区 中山路5号", "13640005555", "(8.00)", "¥137.00");
    }

    @Test
    public void j06_writeTheOrderRemark() throws Exception {
        JsonObject unpaid = order(login("0006"), "0", "1");
        Activity details = open(UnPayOrderDetailsActivity.class, "order_id", str(unpaid, "order_id"));
        AppDriver.click(details, R.id.remark_ll);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_remark)).setText("请周末送货");
        inDialog(R.id.btn_sure);
        assertEquals("请周末送货", str(unpaid, "member_remark"));
        see(details, "请周末送货");
    }

    @Test
    public void j07_deleteACancelledOrder() throws Exception {
        JsonObject cancelled = order(login("0007"), "5", "6");
        Activity list = orders(0);
        // On a cancelled row btn_delete deletes after a confirm dialog.
        tap(row(list, R.id.listView, 0).findViewById(R.id.btn_delete));
        inDialog(R.id.dialog_positive);
        toast("删除成功");
        synchronized (store) {
            assertNull(store.find("orders", "order_id", str(cancelled, "order_id")));
        }
        // With its only order gone, the list shows its empty text.
        see(list, "暂无相关订单");
    }

    @Test
    public void j07_aReturnedOrderInACancelledOrdersRowOnlyShowsDetails() throws Exception {
        JsonObject member = login("0027");
        JsonObject cancelled = order(member, "5", "6");
        // The returned order (status 4) is created later, so it is listed first.
        order(member, "4", "6");
        ListView list = (ListView) orders(0).findViewById(R.id.listView);
        assertEquals("4", ((OrderInfo.OrderEntity) list.getItemAtPosition(0)).getOrder_status());
        // the list hands the cancelled order's row (删除订单) to the returned order (查看详情) and back
        View row = list.getAdapter().getView(0, list.getChildAt(1), list);
        assertEquals("查看详情", ((TextView) row.findViewById(R.id.btn_delete)).getText().toString());
        // The reused button now opens details: no dialog appears and the cancelled order stays in
        // the store.
        tap(row.findViewById(R.id.btn_delete));
        assertNull(ShadowDialog.getLatestDialog());
        synchronized (store) {
            assertNotNull(store.find("orders", "order_id", str(cancelled, "order_id")));
        }
        // Binding the cancelled order back into the same view must show delivery_status again.
        row = list.getAdapter().getView(1, row, list);
        assertEquals(View.VISIBLE, row.findViewById(R.id.delivery_status).getVisibility());
    }

    @Test
    public void j08_remindTheSellerToShipOnceADay() throws Exception {
        order(login("0008"), "1", "4");
        // Tab 2 holds paid orders; on those rows btn_delete reminds the seller.
        View remind = row(orders(2), R.id.listView, 0).findViewById(R.id.btn_delete);
        tap(remind);
        toast("已提醒卖家尽快发货");
        // A second reminder on the same day is refused with a different toast.
        tap(remind);
        toast("今天已经提醒过卖家了，请耐心等待");
    }

    @Test
    public void j09_paidShippedAndFinishedOrderDetails() throws Exception {
        JsonObject member = login("0009");
        JsonObject shipped = order(member, "2", "2", "3");
        // Tab 3 holds shipped orders; tapping a goods row inside the order opens its details.
        ListView goods = (ListView) row(orders(3), R.id.listView, 0).findViewById(R.id.childListView);
        goods.performItemClick(goods.getChildAt(0), 0, 0);
        // The order's auto_confirm_time lies 9 days ahead, which the screen shows as days left.
        see(follow(UnFetchOrderDetailsActivity.class), "卖家已发货", "还剩9天自动确认收货", str(shipped, "order_sn"),
                "余额支付", "2026-12-01 10:05", "快递(¥6.00)", "申请退货", "确认收货");
        // From the pay-success screen only the id comes: the order is fetched.
        JsonObject done = order(member, "3", "5");
        Activity finished = open(UnFetchOrderDetailsActivity.class, "order_id", str(done, "order_id"));
        see(finished, "交易完成", "评价");
        // A finished order offers a review, but no return.
        assertFalse(AppDriver.texts(finished).contains("申请退货"));
    }

    @Test
    public void j10_trackAnOrdersDelivery() throws Exception {
        JsonObject shipped = order(login("0010"), "2", "2", "3");
        // On a shipped row btn_delete opens the tracking screen.
        tap(row(orders(3), R.id.listView, 0).findViewById(R.id.btn_delete));
        Activity track = follow(LogisticsActivity.class);
        see(track, "运输中", "顺丰速运", "SF" + str(shipped, "order_id"), "2件商品", "快件已到达始发地转运中心");
        // The parcel is shown in transit, so the signed-for entry must not appear.
        assertFalse(AppDriver.texts(track).contains("快件已签收，感谢使用"));
    }

    @Test
    public void j11_confirmReceipt() throws Exception {
        JsonObject shipped = order(login("0011"), "2", "2");
        // On a shipped row btn_pay confirms receipt after a confirm dialog.
        tap(row(orders(3), R.id.listView, 0).findViewById(R.id.btn_pay));
        inDialog(R.id.dialog_positive);
        toast("确认收货成功");
        assertEquals("3", str(shipped, "order_status"));
        // Confirming moves on to the review screen for the same order.
        assertEquals(str(shipped, "order_id"), follow(EditEvaluateActivity.class).getIntent().getStringExtra("order_id"));
    }

    @Test
    public void j12_extendReceiptInTheLastThreeDays() throws Exception {
        JsonObject shipped = order(login("0012"), "2", "2");
        // Two days and an hour ahead falls inside the last three days, so extending is allowed.
        shipped.addProperty("auto_confirm_time", ago(-2 * 24 - 1));
        tap(row(orders(3), R.id.listView, 0).findViewById(R.id.btn_extension));
        inDialog(R.id.btn_sure);
        toast("已延长收货3天");
        // The deadline moves 3 days later, to 5 days and an hour ahead; only the first 13
        // characters (up to the hour) are compared, as the two ago() calls run at slightly
        // different times.
        assertEquals(ago(-5 * 24 - 1).substring(0, 13), str(shipped, "auto_confirm_time").substring(0, 13));
        // With more than 3 days left the app only explains; nothing is sent.
        TestServer.Sent extended = TestServer.last("ExtendReceiptMemberOrder");
        tap(row(orders(3), R.id.listView, 0).findViewById(R.id.btn_extension));
        // Now more than 3 days remain, so only an explaining dialog with a btn_know button
        // appears.
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.btn_know).isShown());
        assertSame(extended, TestServer.last("ExtendReceiptMemberOrder"));
    }

    @Test
    public void j13_evaluateAReceivedOrder() throws Exception {
        JsonObject received = order(login("0013"), "3", "6");
        // Tab 4 holds finished orders; on those rows btn_pay opens the review screen.
        tap(row(orders(4), R.id.listView, 0).findViewById(R.id.btn_pay));
        Activity evaluate = follow(EditEvaluateActivity.class);
        // A photo asks camera and storage (code 200); the grant opens the picker alone.
        GridView photos = (GridView) row(evaluate, R.id.itemListView, 0).findViewById(R.id.mGridView);
        tap(photos.getAdapter().getView(0, null, photos).findViewById(R.id.item_add));
        // The add-photo tap asks for permissions; their names are read back to grant exactly
        // those.
        String[] asked = shadowOf(evaluate).getLastRequestedPermission().requestedPermissions;
        assertEquals(200, shadowOf(evaluate).getLastRequestedPermission().requestCode);
        // Drains anything started for a result before the grant, so the check below sees only what
        // the grant itself starts.
        while (shadowOf(evaluate).getNextStartedActivityForResult() != null) {
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        // Both results are 0, the granted value, as the system would report them.
        evaluate.onRequestPermissionsResult(200, asked, new int[]{0, 0});
        assertEquals(MultiImageSelectorActivity.class.getName(), shadowOf(evaluate).getNextStartedActivityForResult().intent.getComponent().getClassName());
        // The grant starts exactly one screen, the image picker.
        assertNull(shadowOf(evaluate).getNextStartedActivityForResult());
        AppDriver.click(evaluate, R.id.commitBtn);
        // Submitting an empty review is refused with a toast and sends nothing.
        toast("亲,请输入评价内容");
        ((EditText) row(evaluate, R.id.itemListView, 0).findViewById(R.id.edit)).setText("汤锅很好用");
        AppDriver.click(evaluate, R.id.commitBtn);
        toast("评价成功");
        assertTrue(evaluate.isFinishing());
        assertEquals("1", str(received, "is_evaluation"));
        synchronized (store) {
            JsonObject review = store.find("evaluations", "order_id", str(received, "order_id"));
            // The stored review keeps the text, 5 stars as the default, and spec item 601 of goods
            // 6.
            assertEquals("汤锅很好用 5 601", str(review, "evaluation_content") + " " + str(review, "goods_stars")
                    + " " + str(review, "goods_spec_item_id"));
        }
    }

    @Test
    public void j14_applyToReturnAShippedGood() throws Exception {
        JsonObject shipped = order(login("0014"), "2", "2", "3");
        Activity details = open(UnFetchOrderDetailsActivity.class, "order_id", str(shipped, "order_id"));
        // The return button of the first goods row leads to the refund-type screen.
        tap(row(details, R.id.itemListView, 0).findViewById(R.id.btn_return));
        // R.id.refunds chooses the return kind that leads to ApplyReturnActivity.
        AppDriver.click(follow(RefundTypeActivity.class), R.id.refunds);
        Activity apply = follow(ApplyReturnActivity.class);
        // The amount shown is goods 2's price of 59, without postage.
        see(apply, "¥59.00");
        AppDriver.click(apply, R.id.commitBtn);
        // Submitting before the goods state is chosen is refused.
        toast("请选择货物状态");
        AppDriver.click(apply, R.id.state_goods_ll);
        // Goods state option 0, then reason option 1 on the next picker.
        pick(0);
        AppDriver.click(apply, R.id.refund_reason);
        pick(1);
        AppDriver.click(apply, R.id.commitBtn);
        toast("退款申请已提交，请等待卖家处理");
        see(follow(RefundsDetails1Activity.class), "等待卖家处理中", "退款原因:收到商品破损", "退款金额:¥59.00");
        synchronized (store) {
            JsonObject back = store.find("back_orders", "order_id", str(shipped, "order_id"));
            // Status 0 (waiting), type 0, goods status 2, and order status 2 copied from the
            // shipped order.
            assertEquals("0 0 2 2", str(back, "back_status") + " " + str(back, "back_type") + " "
                    + str(back, "back_goods_status") + " " + str(back, "back_order_status"));
        }
    }

    @Test
    public void j15_listMyRefunds() throws Exception {
        JsonObject member = login("0015");
        // An application waiting for the seller on a paid order, and a finished refund on a
        // shipped one.
        refund(order(member, "1", "4"), "0", "1");
        refund(order(member, "2", "2"), "3", "0");
        Activity main = AppDriver.open(MainActivity.class);
        AppDriver.click(main, R.id.person_ll);
        AppDriver.click(main, R.id.returnBtn);
        Activity refunds = follow(RefundsActivtiy.class);
        see(refunds, "鲜果旗舰店", "退款金额:¥59.00", "退货退款 退款成功", "优品家居店", "仅退款 退款中 等待卖家处理");
        // Refunds are listed newest first, so the later refund's shop comes before the earlier
        // one's.
        assertTrue(AppDriver.texts(refunds).indexOf("鲜果旗舰店") < AppDriver.texts(refunds).indexOf("优品家居店"));
    }

    @Test
    public void j16_followARefundsProgress() throws Exception {
        JsonObject back = refund(order(login("0016"), "2", "2"), "0", "0");
        // A waiting application can be withdrawn or changed.
        see(refundPage(back), "等待卖家处理中", "退款编号:" + str(back, "back_sn"), "撤销申请", "修改申请");
        // The same record is moved through its stages, and the page is reopened after each change
        // to show the next one.
        back.addProperty("back_status", "1");
        back.addProperty("agree_time", ago(1));
        back.addProperty("return_recipient", "李四");
        back.addProperty("return_addr", "浙江省杭州市西湖区文三路1号");
        // Once agreed the page shows where to send the goods and asks for the courier.
        see(refundPage(back), "卖家已同意退货退款申请", "李四", "浙江省杭州市西湖区文三路1号", "填写快递");
        back.addProperty("back_status", "3");
        back.addProperty("success_time", "2026-12-09 09:30:00");
        see(refundPage(back), "退款成功", "2026-12-09 09:30", "¥59.00");
    }

    @Test
    public void j17_withdrawARefund() throws Exception {
        JsonObject back = refund(order(login("0017"), "1", "4"), "0", "1");
        Activity details = refundPage(back);
        // Withdrawing asks for confirmation first.
        AppDriver.click(details, R.id.btn_cancel);
        inDialog(R.id.dialog_positive);
        toast("已撤销退款申请");
        assertEquals("5", str(back, "back_status"));
        see(details, "退款关闭", "重新申请");
        // The withdraw button is hidden once the refund is closed.
        assertFalse(details.findViewById(R.id.btn_cancel).isShown());
    }

    @Test
    public void j18_reapplyARefusedRefund() throws Exception {
        // Status 4 is a refused application; the refusal time and reason are added to it.
        JsonObject back = refund(order(login("0018"), "1", "4"), "4", "1");
        back.addProperty("refuse_time", ago(2));
        back.addProperty("refuse_reason", "商品已打包");
        Activity details = refundPage(back);
        see(details, "拒绝退款", "商品已打包", "重新申请");
        AppDriver.click(details, R.id.update_apply);
        Activity apply = follow(ApplyReturnActivity.class);
        // The form opens with the previous reason filled in.
        see(apply, "卖家发货错误");
        AppDriver.click(apply, R.id.refund_reason);
        pick(0);
        AppDriver.click(apply, R.id.commitBtn);
        toast("退款申请已修改，请等待卖家处理");
        // The request carries back_id, so the existing application is changed rather than a new
        // one made.
        assertTrue(TestServer.last("applyBackOrder").body.contains("back_id=" + str(back, "back_id")));
        // The application is back to waiting, with the reason picked here.
        assertEquals("0 我不想买了", str(back, "back_status") + " " + str(back, "back_reason"));
        assertTrue(details.isFinishing());
        // The old details screen finishes and a fresh one opens for the changed application.
        see(follow(RefundsDetails1Activity.class), "等待卖家处理中");
    }

    @Test
    public void j19_enterTheReturnCourierAndNumber() throws Exception {
        // Status 1 (agreed) with type 0, so update_apply opens the courier form.
        JsonObject back = refund(order(login("0019"), "2", "2"), "1", "0");
        Activity details = refundPage(back);
        AppDriver.click(details, R.id.update_apply);
        Activity courier = follow(CourierActivity.class);
        // The photo asks camera and storage (code 200); the grant opens the picker alone.
        AppDriver.click(courier, R.id.logistics_iv);
        String[] asked = shadowOf(courier).getLastRequestedPermission().requestedPermissions;
        assertEquals(200, shadowOf(courier).getLastRequestedPermission().requestCode);
        // Drains anything started for a result before the grant, so the check below sees only what
        // the grant itself starts.
        while (shadowOf(courier).getNextStartedActivityForResult() != null) {
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        courier.onRequestPermissionsResult(200, asked, new int[]{0, 0});
        assertEquals(MultiImageSelectorActivity.class.getName(), shadowOf(courier).getNextStartedActivityForResult().intent.getComponent().getClassName());
        assertNull(shadowOf(courier).getNextStartedActivityForResult());
        AppDriver.click(courier, R.id.submit_tv);
        // Submitting before a courier is chosen is refused.
        toast("请选择物流公司");
        AppDriver.click(courier, R.id.logistics_company_ll);
        Activity companies = AppDriver.follow();
        ListView list = (ListView) companies.findViewById(R.id.mListView);
        // Item 1 is picked from the courier list screen and handed back to the form through
        // result().
        list.performItemClick(list.getChildAt(1), 1, 1);
        result(courier, companies);
        AppDriver.type(courier, R.id.logistics_no, "ZT123456789");
        AppDriver.click(courier, R.id.submit_tv);
        toast("快递信息已提交");
        // Status 2 means the goods are on their way back with the chosen courier and number.
        assertEquals("2 中通快递 ZT123456789", str(back, "back_status") + " " + str(back, "shipping_name") + " " + str(back, "shipping_sn"));
        // The finished courier form's result is handed to the details screen, which then shows the
        // return in progress.
        result(details, courier);
        see(details, "退货退款进行中", "查看物流");
    }

    @Test
    public void j20_trackTheReturnParcel() throws Exception {
        // Status 2 with a courier and number set, so update_apply opens tracking.
        JsonObject back = refund(order(login("0020"), "2", "2"), "2", "0");
        back.addProperty("shipping_name", "韵达快递");
        back.addProperty("shipping_sn", "YD0001");
        back.addProperty("shipping_addtime", ago(7));
        AppDriver.click(refundPage(back), R.id.update_apply);
        see(follow(LogisticsActivity.class), "运输中", "韵达快递", "YD0001", "1件商品", "快件已到达始发地转运中心");
        String sent = TestServer.last("queryShipping").body;
        // A return is tracked with type 2 and the refund's back_id, where an order uses type 1 and
        // its order id.
        assertTrue(sent, sent.contains("type=2") && sent.contains("record_id=" + str(back, "back_id")));
    }

    @Test
    public void j21_phoneTheStore() throws Exception {
        JsonObject paid = order(login("0021"), "1", "4");
        Activity details = open(UnFetchOrderDetailsActivity.class, "order_id", str(paid, "order_id"));
        AppDriver.click(details, R.id.contact_store);
        // The number dialed comes from the store's phone, shown in the confirm message.
        assertEquals("是否拨打0571-88880002",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message)).getText().toString());
        inDialog(R.id.dialog_positive);
        // Without the permission it is only asked for (no call); the grant places the call, and so does the next tap.
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(details).getLastRequestedPermission().requestedPermissions[0]);
        assertFalse(Intent.ACTION_CALL.equals(shadowOf(details).getNextStartedActivity().getAction()));
        // Reporting the grant places the call to the shop number.
        details.onRequestPermissionsResult(shadowOf(details).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("tel:0571-88880002", shadowOf(details).getNextStartedActivity().getDataString());
        // Once the app holds the permission, the next tap calls straight away without asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        AppDriver.click(details, R.id.contact_store);
        inDialog(R.id.dialog_positive);
        Intent call = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL + " tel:0571-88880002", call.getAction() + " " + call.getDataString());
    }

    @Test
    public void orderActionsNeedTheOwnerAndTheirStatus() {
        // No login: the member exists only in the store, and each call passes its tokens directly.
        JsonObject member = member("0022");
        String paid = str(order(member, "1", "2"), "order_id");
        String unpaid = str(order(member, "0", "1"), "order_id");
        JsonObject shipped = order(member, "2", "6");
        // The answer when an action does not fit the order's current status.
        String moved = "10002 订单状态已改变，请刷新";
        // A paid order can no longer be cancelled, deleted, confirmed as received or given a
        // remark.
        assertEquals(moved, call(member, "cancelMemberOrder", "order_id", paid, "cancel_cause", "其他原因"));
        assertEquals(moved, call(member, "delMemberOrder", "order_id", unpaid));
        assertEquals(moved, call(member, "confirmReceiptMemberOrder", "order_id", paid));
        assertEquals(moved, call(member, "updateOrderPostscript", "order_id", paid, "member_remark", "x"));
        // Another member asking for this order is told it does not exist.
        assertEquals("10002 订单不存在", call(member("0023"), "getMemberOrderInfo", "order_id", paid));
        // A paid order not yet shipped has no tracking.
        assertEquals("10002 暂无物流信息", call(member, "queryShipping", "type", "1", "record_id", paid));
        String id = str(shipped, "order_id");
        // The shipped order confirms in 9 days, outside the last 3, so extending is refused.
        assertEquals("10002 距离自动确认收货3天内才能申请延长收货哦", call(member, "ExtendReceiptMemberOrder", "order_id", id));
        // Thirty hours ahead falls inside the last 3 days, so the next call succeeds.
        shipped.addProperty("auto_confirm_time", ago(-30));
        assertEquals("10000 ", call(member, "ExtendReceiptMemberOrder", "order_id", id));
        // An order can be extended only once.
        assertEquals("10002 每笔订单只能延长一次收货时间", call(member, "ExtendReceiptMemberOrder", "order_id", id));
        // Marking the order as received makes it open to review.
        shipped.addProperty("order_status", "3");
        String review = "{\"order_id\":\"" + id + "\",\"goods_evaluation\":[{\"goods_id\":\"6\",\"goods_stars\":\"4\",\"evaluation_content\":\"好\"}]}";
        assertEquals("10000 ", call(member, "memberOrderEvaluationGoods", "evaluation_info", review));
        // The same order cannot be reviewed twice.
        assertEquals("10002 该订单已评价", call(member, "memberOrderEvaluationGoods", "evaluation_info", review));
    }

    @Test
    public void refundRules() {
        JsonObject member = member("0024");
        JsonObject paid = order(member, "1", "4");
        String line = str(paid.getAsJsonArray("order_goods").get(0).getAsJsonObject(), "id");
        // Index 7 holds the refund amount and index 11 the res_assume value.
        String[] apply = {"order_id", str(paid, "order_id"), "order_goods_id", line, "back_goods_status", "0",
                "refund_amount", "135.00", "back_reason", "其他原因", "res_assume", "0"};
        // 135.00 is over the 129.00 paid for goods 4, that is the order total of 135 less the
        // postage of 6.
        assertEquals("10002 退款金额不能超过129.00元", call(member, "applyBackOrder", apply));
        // With res_assume set to 1, the same 135.00, which includes the postage, is accepted.
        apply[11] = "1";
        assertEquals("10000 ", call(member, "applyBackOrder", apply));
        // A second application for the same order line is refused.
        assertEquals("10002 该商品已申请过退款", call(member, "applyBackOrder", apply));
        JsonObject back = store.find("back_orders", "order_goods_id", line);
        // Type 1, the full 135.00 and status 0 (waiting) are stored.
        assertEquals("1 135.00 0", str(back, "back_type") + " " + str(back, "back_money") + " " + str(back, "back_status"));
        String[] ship = {"back_id", str(back, "back_id"), "shipping_name", "顺丰速运", "shipping_sn", "SF1"};
        // Status 0 does not yet allow a courier to be entered.
        assertEquals("10002 卖家同意退货后才能填写快递", call(member, "updateBackOrderShip", ship));
        back.addProperty("back_status", "1");
        back.addProperty("back_type", "0");
        // Index 3 holds the courier name; a name not on the courier list is refused.
        ship[3] = "某某快递";
        assertEquals("10002 请选择物流公司", call(member, "updateBackOrderShip", ship));
        ship[3] = "顺丰速运";
        assertEquals("10000 ", call(member, "updateBackOrderShip", ship));
        // After the courier is entered the refund can no longer be withdrawn.
        assertEquals("10002 该退款当前不能撤销", call(member, "cancelMemberBackOrder", "back_id", str(back, "back_id")));
        // Another member's request finds no such refund.
        assertEquals("10002 退款记录不存在", call(member("0025"), "cancelMemberBackOrder", "back_id", str(back, "back_id")));
    }

    @Test
    public void anExpiredLoginLeadsToLogin() throws Exception {
        JsonObject member = login("0026");
        synchronized (store) {
            // A new cache token makes the one the app holds from login stale.
            store.newCacheToken(member);
        }
        orders(0);
        // The order list's first request fails on the stale token, and the app starts the login
        // screen.
        assertEquals(LoginActivity.class.getName(), AppDriver.started().getComponent().getClassName());
    }
}
