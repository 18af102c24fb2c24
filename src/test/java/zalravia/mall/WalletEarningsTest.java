/*
 * Robolectric tests that drive the app's wallet and earnings screens against an in-process test
 * server, whose shared Store holds the members, orders, rewards and other rows the server answers
 * from. Each test seeds its rows through member() and row(), logs in and navigates with AppDriver,
 * then checks both the texts shown and the rows left in the store. Each test uses its own phone
 * number, so rows seeded by one test are not matched by another on the class-wide store. open()
 * remembers the intent it followed, so back() must come right after the open() of the child it
 * returns from.
 */
package zalravia.mall;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieEntry;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jn.chart.charts.LineChart;
import com.jn.chart.data.Entry;
import com.privomex.framework.utils.MD5Util;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import mallserver.MallServer;
import mallserver.Store;
import zalravia.jzxing.activity.CaptureActivity;
import zalravia.mall.constant.Constant;
import zalravia.mall.fragment.YesterdayFragment;
import zalravia.mall.ui.ConvertListActivity;
import zalravia.mall.ui.DonationListActivity;
import zalravia.mall.ui.MainActivity;
import zalravia.mall.ui.YesterdayFlowerListActivity;
import zalravia.mall.ui.YesterdayValueActivity;

import static mallserver.Store.str;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The wallet (balances, recharge, records, silver, conversion, gifts, golden flowers) and the earnings tab. */
@RunWith(RobolectricTestRunner.class)
public class WalletEarningsTest {

    /**
     * Login password of every member made by member(); only its MD5 is stored.
     */
    private static final String PASSWORD = "abc123";
    /**
     * Plain trade password typed into the forms; member() stores its MD5 as trade_pass, and j6
     * sends that same hash to payMemberOrder.
     */
    private static final String TRADE = "123456";
    /**
     * Started once for the class; the test code here touches it only while holding its monitor.
     */
    private static Store store;
    /** The intent of the screen open() opened last. */
    private static Intent opened;

    @BeforeClass
    public static void startServer() throws Exception {
        store = TestServer.start().store();
    }

    // ---- helpers ----

    /** Our member, with a trade password and the fields given as key, value pairs; returns its mid. */
    private static String member(String phone, String... fields) {
        // Finds the member by phone or creates it, so a second call with the same phone reuses the
        // row and only overwrites the fields given.
        synchronized (store) {
            JsonObject member = store.find("members", "phone", phone);
            if (member == null) {
                member = new JsonObject();
                member.addProperty("phone", phone);
                member.addProperty("money", "0.00");
                member.addProperty("password", MD5Util.getMD5Str(PASSWORD));
                member.addProperty("trade_pass", MD5Util.getMD5Str(TRADE));
                store.insert("members", "mid", member);
            }
            // Fields come in pairs, e.g. member(p, "money", "10.00") sets money to 10.00; an odd
            // count throws on fields[i + 1].
            for (int i = 0; i < fields.length; i += 2) {
                // Added after insert() onto the same object, which the store keeps: j1 likewise
                // changes a found row in place and the server then serves the new value.
                member.addProperty(fields[i], fields[i + 1]);
            }
            // The mid key is the one insert() assigned under "mid".
            return str(member, "mid");
        }
    }

    /**
     * Reads one member column as a string, e.g. "60.00" for recommend_fruits after j7's
     * conversion.
     */
    private static String field(String mid, String key) {
        synchronized (store) {
            return str(store.find("members", "mid", mid), key);
        }
    }

    /**
     * Inserts a row into any table, with the same key, value pairs as member() and an id assigned
     * under "id".
     */
    private static void row(String table, String... fields) {
        JsonObject row = new JsonObject();
        for (int i = 0; i < fields.length; i += 2) {
            row.addProperty(fields[i], fields[i + 1]);
        }
        synchronized (store) {
            store.insert(table, "id", row);
        }
    }

    /** Logs in and opens MainActivity (which caches the app config). */
    private static Activity main(String phone) throws Exception {
        // A null phone opens MainActivity logged out, as j12 and j15 need.
        if (phone != null) {
            AppDriver.login(phone, PASSWORD);
        }
        // Calls AppDriver.started() until it yields null, which ends only as the queued intents
        // are taken, so screens started during login are cleared and a later open() reads the
        // intent its own tap started.
        while (AppDriver.started() != null) {
        }
        return AppDriver.open(MainActivity.class);
    }

    /** Logs in, and goes 我的 → 我的钱包. */
    private static Activity wallet(String phone) throws Exception {
        Activity main = main(phone);
        // The 我的 tab first, so the wallet entry is on screen to be tapped.
        AppDriver.click(main, R.id.person_ll);
        return open(main, R.id.person_my_wallet);
    }

    /** Taps the view and opens the screen it started. */
    private static Activity open(Activity from, int id) throws Exception {
        AppDriver.click(from, id);
        opened = AppDriver.started();
        // Stored in opened before the screen runs, so back() can hand the result to the parent
        // under the same intent.
        Activity next = AppDriver.open(opened);
        // One second of app time lets the new screen's first requests reply before the test reads
        // it.
        AppDriver.advance(1000);
        return next;
    }

    /** Hands the child's result back to the screen that started it. */
    private static void back(Activity parent, Activity child) throws InterruptedException {
        // receiveResult matches the result to the intent that started the child; a second open()
        // in between would have replaced opened.
        shadowOf(parent).receiveResult(opened, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        AppDriver.advance(1000);
    }

    private static String shown(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // Lays the window out at 1080×1920 so list and pager views create their rows before their
        // texts are gathered; the tests then compare indexOf positions to check row order.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return AppDriver.texts(activity).toString();
    }

    private static String text(View view, int id) {
        // Throws ClassCastException if the id is not a TextView.
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private static Fragment page(Activity activity, int index) {
        // Index 0 is the first tab; tests read its view only after shown() has laid the pager out.
        return ((FragmentPagerAdapter) ((ViewPager) activity.findViewById(R.id.viewpager)).getAdapter()).getItem(index);
    }

    private static void showPage(Activity activity, int index) throws InterruptedException {
        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(index, false);
        AppDriver.settle();
    }

    private static void popupTap(int id) throws InterruptedException {
        // The popup last shown by the app, such as the pay-type chooser or the share panel; the
        // tap goes to a view inside its content.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(id).performClick();
        AppDriver.settle();
    }

    // ---- one test per job ----

    @Test
    public void j1WalletShowsBothBalancesAndReloadsThemWhenAChildSucceeds() throws Exception {
        // recommend_fruits 12.5 comes back formatted as 12.50 on the earnings line.
        String mid = member("13660000001", "recommend_fruits", "12.5");
        Activity wallet = wallet("13660000001");
        assertEquals("0.00", text(wallet, R.id.total_balance));
        assertEquals("12.50", text(wallet, R.id.earnings));

        Activity recharge = open(wallet, R.id.info_chongzhi);
        // as if the recharge had been paid (no gateway here can)
        synchronized (store) {
            store.find("members", "mid", mid).addProperty("money", "35.20");
        }
        // Result code 100 is the one the wallet answers by reloading both balances; the convert
        // screen in j7 returns the same code.
        recharge.setResult(100);
        back(wallet, recharge);
        assertEquals("35.20", text(wallet, R.id.total_balance));
        assertEquals("12.50", text(wallet, R.id.earnings));
        // the reloaded balance is what the next screen gets
        Activity give = open(wallet, R.id.info_given);
        // The give screen shows the balance the wallet reloaded, not the 0.00 it first had.
        assertEquals("35.20", text(give, R.id.tv_money));
    }

    @Test
    public void j2RechargeStaysUnpaidWithAlipayAndNeedsWeChatsClient() throws Exception {
        String mid = member("13660000002", "money", "10.00");
        Activity recharge = open(wallet("13660000002"), R.id.info_chongzhi);
        AppDriver.type(recharge, R.id.et_money, "50");
        // WeChat is the default pay type; with no client the commit stops at a toast and no order
        // row is made.
        AppDriver.click(recharge, R.id.commitBtn);
        assertEquals("请安装微信客户端", ShadowToast.getTextOfLatestToast());
        synchronized (store) {
            assertTrue(store.where("recharges", "mid", mid).isEmpty());
        }

        AppDriver.click(recharge, R.id.selectBtn);
        popupTap(R.id.apliyBtn);
        assertEquals("支付宝支付", text(recharge, R.id.tv_payType));
        AppDriver.click(recharge, R.id.commitBtn);
        // The Alipay request runs off the main thread, so a short wait and settle() let its reply
        // land before the checks.
        Thread.sleep(300);
        AppDriver.settle();
        assertFalse("no 9000 from the Alipay stand-in", recharge.isFinishing());
        synchronized (store) {
            JsonObject order = store.where("recharges", "mid", mid).get(0);
            // The order is recorded unpaid: pay_type 1 for Alipay, status 0, and the member's
            // money stays 10.00.
            assertEquals("50.00", str(order, "total_paid"));
            assertEquals("1", str(order, "pay_type"));
            assertEquals("0", str(order, "status"));
        }
        assertEquals("10.00", field(mid, "money"));
    }

    @Test
    public void j3RechargeRecordsListThePaidOnesAndTheirTotal() throws Exception {
        String mid = member("13660000003");
        // Only status 1 rows count: 100.00 + 20.50 = 120.50, and the unpaid Alipay row (pay_type
        // 1) is not listed.
        row("recharges", "mid", mid, "pay_type", "3", "total_paid", "100.00", "status", "1", "pay_time", "2026-12-01 09:00:00");
        row("recharges", "mid", mid, "pay_type", "2", "total_paid", "20.50", "status", "1", "pay_time", "2026-12-05 09:00:00");
        row("recharges", "mid", mid, "pay_type", "1", "total_paid", "50.00", "status", "0", "pay_time", "");
        Activity recharge = open(wallet("13660000003"), R.id.info_chongzhi);
        Activity records = open(recharge, R.id.intentBtn);
        String screen = shown(records);
        assertEquals("120.50", text(records, R.id.total_money));
        // The 12-05 row (pay_type 2, 微信充值) comes before the 12-01 row (pay_type 3, 平台充值), so the
        // newest is listed first.
        assertTrue(screen, screen.indexOf("微信充值") < screen.indexOf("平台充值") && screen.contains("2026-12-05 09:00:00"));
        assertFalse(screen, screen.contains("支付宝充值"));
    }

    @Test
    public void j4ExpenseTabsShowPaidOrdersAndRefunds() throws Exception {
        String mid = member("13660000004");
        // Only the status 3 order is paid and counted, giving -88.00; the status 0 order is left
        // out.
        row("orders", "mid", mid, "order_id", "W4001", "order_sn", "SN4001", "order_status", "3", "order_amount", "88.00", "pay_time", "2026-12-10 10:00:00");
        row("orders", "mid", mid, "order_id", "W4002", "order_sn", "SN4002", "order_status", "0", "order_amount", "15.00", "add_time", "2026-12-11 10:00:00");
        // A refund with back_status 3 shows on the second tab as +20.00.
        row("back_orders", "mid", mid, "order_id", "W4001", "back_status", "3", "back_money", "20.00", "success_time", "2026-12-12 10:00:00");
        Activity expense = open(wallet("13660000004"), R.id.info_expense);
        shown(expense);
        View spent = page(expense, 0).getView();
        assertEquals("-88.00", text(spent, R.id.total_money));
        // Rows are labelled with order_sn, not order_id.
        assertEquals("订单SN4001", text(spent, R.id.text1));
        showPage(expense, 1);
        shown(expense);
        View refunds = page(expense, 1).getView();
        assertEquals("+20.00", text(refunds, R.id.total_money));
        assertEquals("+20.00", text(refunds, R.id.text3));
    }

    @Test
    public void j5SilverTabsShowTheRewardsOfEachSeries() throws Exception {
        String mid = member("13660000005");
        // One silver series bought for 200.00 with two daily rewards, 4.00 and then 6.00.
        row("member_flowers", "mid", mid, "rebate_id", "1", "add_time", "2026-12-01 10:00:00", "consume_money", "200.00",
                "flower_num", "2", "complete_flowers", "0", "reward_money", "10", "is_complete", "0");
        row("rewards", "mid", mid, "rebate_id", "1", "date", "2026-12-13", "member_flowers", "2", "rebate_money", "4.00");
        row("rewards", "mid", mid, "rebate_id", "1", "date", "2026-12-14", "member_flowers", "2", "rebate_money", "6.00");
        Activity silver = open(wallet("13660000005"), R.id.info_silver_fruit);
        shown(silver);
        View first = page(silver, 0).getView();
        assertEquals("166.00", text(first, R.id.current_yield));
        // total_yield is the sum of the two rewards, 4.00 + 6.00 = 10.00; the top row is the newer
        // one, +6.00.
        assertEquals("10.00", text(first, R.id.total_yield));
        assertEquals("+6.00", text(first, R.id.text3));
        assertTrue(shown(silver), shown(silver).contains("88%"));
    }

    @Test
    public void j6RecommendRewardsComeFromTheReferralsOrders() throws Exception {
        String mid = member("13660000006");
        // The friend's recommend_id points at our member, so the friend's purchases reward our
        // member.
        String friend = member("13660000061", "recommend_id", mid, "username", "小林", "money", "300.00");
        row("orders", "mid", friend, "order_id", "W6001", "order_status", "0", "order_amount", "200.00", "add_time", "2026-12-09 10:00:00");
        // the friend pays it with the balance: my reward goes into my recommend balance (当前余额)
        Map<String, String> pay = new LinkedHashMap<>();
        pay.put("order_id", "W6001");
        pay.put("pay_type", "3");
        pay.put("trade_pass", MD5Util.getMD5Str(TRADE));
        String token;
        synchronized (store) {
            // A cache token logs the call in as the friend; payMemberOrder also needs the day's
            // token for its own name.
            token = store.newCacheToken(store.find("members", "mid", friend));
        }
        // err_code 10000 is the server's success code; the pay_type 3 payment takes the order from
        // the friend's balance.
        assertEquals("10000", TestServer.start().call("payMemberOrder/token/" + MallServer.dailyToken("payMemberOrder")
                + "/cache_token/" + token, pay).get("err_code"));
        Activity silver = open(wallet("13660000006"), R.id.info_silver_fruit);
        // Opens the title's menu and picks its entry, which shows the recommend tab.
        AppDriver.click(silver, R.id.silver_title_right_ll);
        AppDriver.click(silver, R.id.translucent_tv);
        String screen = shown(silver);
        // The ¥200.00 purchase credits 10.00 to our member's recommend balance, listed under the
        // friend's name and ID.
        assertEquals("10.00", text(silver.findViewById(R.id.tuijian), R.id.current_yield));
        assertTrue(screen, screen.contains("小林(ID:" + friend + ")消费了¥200.00") && screen.contains("+10.00"));
    }

    @Test
    public void j7ConvertingRecommendSilverTakesTheFeeAndShowsTheRecords() throws Exception {
        String mid = member("13660000007", "recommend_fruits", "100.00");
        Activity convert = open(wallet("13660000007"), R.id.info_transition);
        assertEquals("100.00", text(convert, R.id.tv_money));
        AppDriver.type(convert, R.id.et_coinNum, "40");
        // 40 converts to 38.00, a fee of 2.00; the same 5% as the service_charge in j8's rows.
        assertEquals("38.00", text(convert, R.id.et_ex_coinNum));
        AppDriver.type(convert, R.id.et_trade_psw, TRADE);
        AppDriver.click(convert, R.id.commitBtn);
        // The screen and the store agree: recommend_fruits 100 − 40 = 60.00, money 0 + 38.00.
        assertEquals("60.00", text(convert, R.id.tv_money));
        assertEquals("60.00", field(mid, "recommend_fruits"));
        assertEquals("38.00", field(mid, "money"));
        assertEquals(100, shadowOf(convert).getResultCode());
        // A successful conversion returns code 100 and then opens the conversion records.
        assertEquals(ConvertListActivity.class.getName(), AppDriver.started().getComponent().getClassName());
    }

    @Test
    public void j8ConversionRecordsListEachConversionNewestFirst() throws Exception {
        String mid = member("13660000008");
        row("transforms", "mid", mid, "recommend_coin", "10.00", "coin", "9.50", "service_charge", "0.50", "time", "2026-12-01 10:00:00");
        row("transforms", "mid", mid, "recommend_coin", "20.00", "coin", "19.00", "service_charge", "1.00", "time", "2026-12-02 10:00:00");
        Activity convert = open(wallet("13660000008"), R.id.info_transition);
        Activity records = open(convert, R.id.intentBtn);
        String screen = shown(records);
        // The total sums recommend_coin: 10.00 + 20.00 = 30.00.
        assertEquals("30.00", text(records, R.id.total));
        // The 12-02 row (coin 19.00) is listed above the 12-01 row (coin 9.50).
        assertTrue(screen, screen.indexOf("19.00") < screen.indexOf("9.50"));
    }

    @Test
    public void j9GivingCoinsMovesTheBalanceButTheScannerHasNoCamera() throws Exception {
        String mid = member("13660000009", "money", "50.00");
        String friend = member("13660000091");
        Activity give = open(wallet("13660000009"), R.id.info_given);
        // Without the camera permission the scanner screen would not be opened.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        Activity scanner = open(give, R.id.CodeBtn);
        assertEquals(CaptureActivity.class, scanner.getClass());
        back(give, scanner);
        // The scanner returns without a code, so the give screen reports that the QR code could
        // not be read.
        assertEquals("解析二维码失败", ShadowToast.getTextOfLatestToast());

        AppDriver.type(give, R.id.et_getCoinID, friend);
        AppDriver.type(give, R.id.et_coinNum, "20");
        AppDriver.type(give, R.id.et_trade_psw, TRADE);
        AppDriver.click(give, R.id.commitBtn);
        assertEquals("转赠成功", ShadowToast.getTextOfLatestToast());
        // 50.00 − 20 = 30.00 left for the giver; the friend's 0.00 becomes 20.00.
        assertEquals("30.00", text(give, R.id.tv_money));
        assertEquals("30.00", field(mid, "money"));
        assertEquals("20.00", field(friend, "money"));
        assertEquals(DonationListActivity.class.getName(), AppDriver.started().getComponent().getClassName());
    }

    @Test
    public void j10GiveAndReceiveRecordsArePerTab() throws Exception {
        String mid = member("13660000010");
        // One gift by our member (20.00 to 9901) and one to our member (5.00 from 9902), each
        // listed under its own tab.
        row("coin_gifts", "give_id", mid, "give_name", "13660000010", "get_id", "9901", "get_name", "阿明", "coin", "20.00", "date", "2026-12-01 10:00:00");
        row("coin_gifts", "give_id", "9902", "give_name", "阿红", "get_id", mid, "get_name", "13660000010", "coin", "5.00", "date", "2026-12-02 10:00:00");
        Activity give = open(wallet("13660000010"), R.id.info_given);
        Activity records = open(give, R.id.lisIntentBtn);
        shown(records);
        View given = page(records, 0).getView();
        assertEquals("-20.00", text(given, R.id.total_money));
        assertEquals("阿明", text(given, R.id.text1));
        showPage(records, 1);
        shown(records);
        View received = page(records, 1).getView();
        assertEquals("+5.00", text(received, R.id.total_money));
        // The received tab shows the giver's id in brackets.
        assertEquals("(ID:9902)", text(received, R.id.text2));
    }

    @Test
    public void j11GoldenFlowerTabsShowTheFlowersOfEachPurchase() throws Exception {
        String mid = member("13660000011");
        row("member_flowers", "mid", mid, "rebate_id", "1", "add_time", "2026-12-01 10:00:00", "consume_money", "300.00",
                "flower_num", "3", "complete_flowers", "1", "reward_money", "88", "is_complete", "0");
        Activity flowers = open(wallet("13660000011"), R.id.info_golden_flower);
        shown(flowers);
        View first = page(flowers, 0).getView();
        // flow_total is flower_num, 3; flow_balance 2.00 fits flower_num 3 less complete_flowers
        // 1.
        assertEquals("3", text(first, R.id.flow_total));
        assertEquals("2.00", text(first, R.id.flow_balance));
        assertTrue(shown(flowers), shown(flowers).contains("300.00"));
    }

    @Test
    public void j12EarningsTabDrawsTheChosenSeriesFlowerTrend() throws Exception {
        String buyer = member("13660000012");
        // Logged out: the earnings tab still draws the trend, but the rewards pie only asks the
        // user to log in.
        Activity main = main(null);
        AppDriver.click(main, R.id.content_ll);
        LineChart chart = main.findViewById(R.id.chart);
        assertEquals("12-08", chart.getData().getXVals().get(0));
        // The seventh point, index 6, closes the seven-day trend that starts at 12-08.
        Entry last = chart.getData().getDataSets().get(0).getEntries().get(6);
        assertEquals(2.10f, last.getVal(), 0.001);

        LinearLayout series = main.findViewById(R.id.mid_rebate);
        // The second child of the series bar selects the second series, whose last point is 2.30.
        series.getChildAt(1).performClick();
        AppDriver.settle();
        assertEquals(2.30f, chart.getData().getDataSets().get(0).getEntries().get(6).getVal(), 0.001);
        assertEquals("24433.50", text(main, R.id.mid_tv1));
        // 消费人数: one more when a member who had bought nothing of the series pays for its goods
        int people = Integer.parseInt(text(main, R.id.mid_tv2));
        synchronized (store) {
            // A paid (status 1) order for goods 2 by a member with no earlier order of this
            // series; clicking the series again reloads its figures.
            store.insert("orders", "order_id", JsonParser.parseString("{\"mid\":\"" + buyer
                    + "\",\"order_status\":\"1\",\"order_goods\":[{\"goods_id\":\"2\",\"goods_number\":\"1\"}]}").getAsJsonObject());
        }
        series.getChildAt(1).performClick();
        AppDriver.settle();
        assertEquals(String.valueOf(people + 1), text(main, R.id.mid_tv2));
        // logged out: the pie only asks to log in
        assertEquals("今日奖励\n登录后再查看", ((PieChart) main.findViewById(R.id.chart1)).getCenterText().toString());
    }

    @Test
    public void j13EarningsTabPiesTheMembersRewardsOfYesterday() throws Exception {
        String mid = member("13660000013");
        // Both rewards are dated yesterday by the server's clock, so day(-1) keeps them in the
        // pie.
        row("rewards", "mid", mid, "rebate_id", "2", "date", day(-1), "member_flowers", "4", "rebate_money", "3.60");
        row("rewards", "mid", mid, "rebate_id", "3", "date", day(-1), "member_flowers", "1", "rebate_money", "2.70");
        Activity main = main("13660000013");
        AppDriver.click(main, R.id.content_ll);
        PieChart pie = main.findViewById(R.id.chart1);
        // 3.60 + 2.70 = 6.30: whole yuan of the sum
        assertEquals("今日奖励\n6", pie.getCenterText().toString());
        List<PieEntry> slices = pie.getData().getDataSet().getEntries();
        assertEquals(2, slices.size());
        // Each slice is labelled with its member_flowers count; the first row's 4 gives 4金花.
        assertEquals("4金花", slices.get(0).getLabel());
    }

    @Test
    public void j14DailyEarningsListIsServedToItsUnreachableScreen() throws Exception {
        // No screen here navigates to this list, so it is opened directly.
        Activity list = AppDriver.open(YesterdayValueActivity.class);
        String screen = shown(list);
        // 12-14 is listed before 12-13, newest first.
        assertTrue(screen, screen.indexOf("12-14") < screen.indexOf("12-13"));
        assertTrue(screen, screen.contains("¥17588.00") && screen.contains("1392"));
    }

    @Test
    public void j15YesterdaysFlowerValuesAreServedToTheirUnreachableScreen() throws Exception {
        // MainActivity first caches the app config this list reads.
        main(null);
        Activity list = AppDriver.open(YesterdayFlowerListActivity.class);
        String screen = shown(list);
        // both preloaded tabs broadcast their value: the last reply shows
        assertTrue(Arrays.asList("2.10", "2.30").contains(text(list, R.id.flower_value)));
        assertTrue(screen, screen.contains("¥2897.00") && screen.contains("12-14"));
    }

    @Test
    public void aFlowerReplyArrivingAfterTheListClosedIsDropped() throws Exception {
        main(null);
        Activity list = AppDriver.open(YesterdayFlowerListActivity.class);
        // Holding the store lock while the tab asks for its data and every activity closes, so the
        // reply is handled only after the list is gone.
        synchronized (store) {
            Fragment tab = ((FragmentActivity) list).getSupportFragmentManager().getFragments().get(0);
            ((YesterdayFragment) tab).setDatas(true);
            AppDriver.closeAll();
        }
        AppDriver.settle();
        // settle() delivers the late reply; the test passes if that reply throws nothing and the
        // list is destroyed.
        assertTrue(list.isDestroyed());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void j16RedEnvelopeHallLoadsItsPageAndSharingFindsNoClient() throws Exception {
        member("13660000016");
        Activity main = main("13660000016");
        AppDriver.click(main, R.id.person_ll);
        Activity hall = open(main, R.id.ll_red_envelopes);
        // The hall's page load needs a short real wait before settle().
        Thread.sleep(300);
        AppDriver.settle();
        assertEquals(View.GONE, hall.findViewById(R.id.tv_error).getVisibility());

        WebView web = hall.findViewById(R.id.mWebView);
        String page = shadowOf(web).getLastLoadedUrl();
        // The page is the register page for the member as recommender, with a secretkey the app
        // computes for that member.
        assertTrue(page, page.startsWith(Constant.SERVER + "h5/register/recommend_id/id/"));
        // served for the key the app makes for the member, refused for another
        assertEquals(200, ((HttpURLConnection) new URL(page).openConnection()).getResponseCode());
        // replaceAll drops everything from secretkey/ to the end of the URL and puts 0 there; the
        // server refuses that key with 403.
        assertEquals(403, ((HttpURLConnection) new URL(page.replaceAll("secretkey/.*", "secretkey/0")).openConnection()).getResponseCode());
        Object bridge = shadowOf(web).getJavascriptInterface("myObj");
        // Calls the page's JavaScript bridge method through reflection, as the page script would,
        // which opens the share panel.
        bridge.getClass().getMethod("fun1FromAndroid").invoke(bridge);
        AppDriver.settle();
        popupTap(R.id.tv_weixi);
        // The share Platform never finds an installed client, so choosing WeChat ends in the
        // install toast.
        assertEquals("请安装微信客户端", ShadowToast.getTextOfLatestToast());
    }

    // ---- rules the jobs rest on ----

    @Test
    public void conversionIsRefusedPastTheDailyCapTheBalanceOrAWrongPassword() throws Exception {
        String mid = member("13660000020", "recommend_fruits", "30.00");
        Activity convert = open(wallet("13660000020"), R.id.info_transition);
        // Tried in order: 6000 passes the 5000 cap for one conversion, 31 passes the 30.00
        // balance, and the third has the wrong trade password.
        String[][] tries = {{"6000", TRADE, "您输入的推荐银果数不能超过5000"}, {"31", TRADE, "推荐银果不足"},
                {"10", "654321", "交易密码错误"}};
        for (String[] t : tries) {
            AppDriver.type(convert, R.id.et_coinNum, t[0]);
            AppDriver.type(convert, R.id.et_trade_psw, t[1]);
            AppDriver.click(convert, R.id.commitBtn);
            assertEquals(t[2], ShadowToast.getTextOfLatestToast());
        }
        // None of the refused tries took any silver.
        assertEquals("30.00", field(mid, "recommend_fruits"));
        // 4990 converted earlier today, so 20 more makes 5010, over the daily cap of 5000.
        row("transforms", "mid", mid, "recommend_coin", "4990.00", "time", day(0) + " 08:00:00");
        AppDriver.type(convert, R.id.et_coinNum, "20");
        AppDriver.type(convert, R.id.et_trade_psw, TRADE);
        AppDriver.click(convert, R.id.commitBtn);
        assertEquals("今日转换已达上限5000", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void givingIsRefusedToOneselfAnUnknownIdOrBeyondTheBalance() throws Exception {
        String mid = member("13660000021", "money", "5.00");
        String friend = member("13660000211");
        Activity give = open(wallet("13660000021"), R.id.info_given);
        // Giving to oneself, to an empty id, 6 from a 5.00 balance, and an amount of 0 are each
        // refused with their own toast.
        String[][] tries = {{mid, "1", "不能给自己转赠金币哦"}, {"", "1", "对方ID不存在"},
                {friend, "6", "余额不足"}, {friend, "0", "请输入正确的转赠数量"}};
        for (String[] t : tries) {
            AppDriver.type(give, R.id.et_getCoinID, t[0]);
            AppDriver.type(give, R.id.et_coinNum, t[1]);
            AppDriver.type(give, R.id.et_trade_psw, TRADE);
            AppDriver.click(give, R.id.commitBtn);
            assertEquals(t[2], ShadowToast.getTextOfLatestToast());
        }
        assertEquals("5.00", field(mid, "money"));
        assertEquals("0.00", field(friend, "money"));
        // No refused gift opens the records screen.
        assertNull(AppDriver.started());
    }

    /** The server's (GMT+8) date, days from today. */
    private static String day(int offset) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        format.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        // Offsets by whole days in milliseconds, with a long factor so large offsets don't
        // overflow int; formatting in GMT+8 gives the server's date even when the test machine's
        // zone would name another day.
        return format.format(new Date(System.currentTimeMillis() + offset * 86400000L));
    }
}
