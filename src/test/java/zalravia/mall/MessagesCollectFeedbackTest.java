/*
 * End-to-end Robolectric tests of messages and pushes, collections, invites and referrals,
 * feedback and withdrawals, run against a MallServer shared by the whole class. Each test seeds
 * rows straight into the server's Store with member, row, cardHolder and cash, logs in through
 * AppDriver, and walks the app's screens by clicking view ids. It then checks shown texts, started
 * intents, toasts and the store's rows. Every store access holds the store's lock. The store keeps
 * its rows from test to test, and each test uses its own phone numbers, so one test's seeded rows
 * stay out of another test's lists.
 */
package zalravia.mall;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.privomex.framework.utils.MD5Util;
import com.privomex.framework.utils.SharedUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import cn.jpush.android.api.JPushInterface;
import mallserver.MallServer;
import mallserver.Store;
import zalravia.mall.constant.Constant;
import zalravia.mall.dialog.MyCodeDialog;
import zalravia.mall.ui.GoodDetailsActivity;
import zalravia.mall.ui.MainActivity;
import zalravia.mall.ui.MsgActivity;
import zalravia.mall.ui.RecommendListActivity1;
import zalravia.mall.ui.StoreDetailsActivity;

import static mallserver.Store.str;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Messages and pushes, collections, invites and referrals, feedback, withdrawals. */
@RunWith(RobolectricTestRunner.class)
public class MessagesCollectFeedbackTest {

    /**
     * Every member made by member gets this password, stored as its MD5 hash.
     */
    private static final String PASSWORD = "abc123";
    /**
     * Set once in startServer and shared by all tests in the class.
     */
    private static MallServer server;
    private static Store store;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestServer.start();
        store = server.store();
    }

    /** Our member row (made before login when new), with extra fields as key, value pairs. */
    private static JsonObject member(String phone, String... fields) {
        // The lookup and the insert happen under one hold of the store's lock; row takes the same
        // lock again, which Java's reentrant monitors allow.
        synchronized (store) {
            JsonObject member = store.find("members", "phone", phone);
            // An existing row for the phone is reused, so member(phone) with no fields just
            // fetches it (as j2 does after cardHolder), and fields passed again overwrite earlier
            // values.
            if (member == null) {
                member = row("members", "mid", "phone", phone, "money", "0.00", "password", MD5Util.getMD5Str(PASSWORD));
            }
            // Fields must come as name, value pairs; an odd count throws
            // ArrayIndexOutOfBoundsException at the last name.
            for (int i = 0; i < fields.length; i += 2) {
                member.addProperty(fields[i], fields[i + 1]);
            }
            // Tests read this object after server calls and expect the server's changes in it,
            // e.g. j14 expects money to drop from 1000.00 to 700.00.
            return member;
        }
    }

    /**
     * The key names the column the store fills in on insert; callers read it back from the
     * returned row (mid, order_id, collect_id, id), since they never set it themselves.
     */
    private static JsonObject row(String table, String key, String... fields) {
        JsonObject row = new JsonObject();
        for (int i = 0; i < fields.length; i += 2) {
            row.addProperty(fields[i], fields[i + 1]);
        }
        synchronized (store) {
            store.insert(table, key, row);
        }
        return row;
    }

    /** A member with a balance, the trade password 123456 and one bank card; returns the card. */
    private static JsonObject cardHolder(String phone, String money) {
        // The trade password is stored as MD5 of 123456, matching what applyCash sends and what
        // the withdrawal tests type.
        JsonObject me = member(phone, "money", money, "trade_pass", MD5Util.getMD5Str("123456"));
        // The card is tied to the member by mid; its number ends in 234, which the withdrawal
        // screens are expected to show.
        return row("bank_cards", "id", "mid", str(me, "mid"), "card_num", "6222020200001234", "card_name", "工商银行",
                "kind", "储蓄卡", "logo", "images/bank/1.png", "realname", "张三", "phone", phone);
    }

    /** A withdrawal to the card: coin, fee, cash, status, time, trade number. */
    private static void cash(JsonObject card, String... values) {
        // values are positional, in the order coin, process_fee, cash, status, add_time,
        // trade_num; fewer than six throws ArrayIndexOutOfBoundsException.
        row("withdrawals", "id", "mid", str(card, "mid"), "bid", str(card, "id"), "coin", values[0], "process_fee", values[1],
                "cash", values[2], "status", values[3], "add_time", values[4], "trade_num", values[5], "remark", "");
    }

    /** Logs in and opens MainActivity's 我的 tab. */
    private static Activity personalTab(String phone) throws Exception {
        AppDriver.login(phone, PASSWORD);
        // Clears the activities started by the login, so later started() calls see only what the
        // test itself triggers.
        drainStarted();
        Activity main = AppDriver.open(MainActivity.class);
        // The person_ll click switches MainActivity to the 我的 tab, and drainStarted then drops
        // whatever that switch started.
        AppDriver.click(main, R.id.person_ll);
        drainStarted();
        return main;
    }

    /** Opens the screens the ids lead to, one after the other, from the 我的 tab. */
    private static Activity walk(String phone, int... ids) throws Exception {
        Activity activity = personalTab(phone);
        for (int id : ids) {
            // Each click must start a new screen, which follow opens and which becomes the screen
            // the next id is clicked on.
            AppDriver.click(activity, id);
            activity = AppDriver.follow();
        }
        // A ListView makes its row views only during layout, so without this getChildAt and inRow
        // would find no rows.
        layout(activity);
        return activity;
    }

    private static void drainStarted() {
        // Keeps taking started intents until none are left; the empty body is intended, since each
        // call consumes one.
        while (AppDriver.started() != null) {
        }
    }

    private static Fragment page(Activity activity, int index) {
        // Assumes the activity holds a ViewPager with id viewpager backed by a
        // FragmentPagerAdapter; any other adapter fails with ClassCastException.
        return ((FragmentPagerAdapter) ((ViewPager) activity.findViewById(R.id.viewpager)).getAdapter()).getItem(index);
    }

    private static ListView list(Activity activity, int page, int id) {
        // The fragment must already have its view, which the walk to its activity provides.
        return page(activity, page).getView().findViewById(id);
    }

    /** The view with the id in the row of the list that shows the text. */
    private static View inRow(ListView list, String text, int id) {
        // Only rows the list has laid out are searched, and the first row whose joined texts
        // contain the text wins, so the text should be unique among the rows.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shown(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i).findViewById(id);
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /** The texts a view and its children show. */
    private static String shown(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        // Returns List.toString, e.g. "[a, b]", so callers check with contains and can match
        // across texts.
        return texts.toString();
    }

    private static void collect(View view, List<String> texts) {
        // Invisible and gone views are skipped with their whole subtree, so hidden tabs and
        // empty-state views add no text.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        // Depth-first: a group's own text, if it is a TextView, comes before its children's texts.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    private static String shown(Activity activity) {
        return AppDriver.texts(activity).toString();
    }

    private static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // Measures the whole window at an exact 1080 by 1920 pixels so every view gets a size
        // before layout.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    /** Delivers a JPush broadcast as the push service does, with the push's extras JSON. */
    private static void broadcast(String action, String extras) {
        Intent intent = new Intent(action);
        intent.putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, 7);
        intent.putExtra(JPushInterface.EXTRA_EXTRA, extras);
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        // Runs the main looper until it is idle, so the receiver has handled the broadcast before
        // this returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A withdrawal sent straight to the server with the logged-in member's token. */
    private static Map<String, Object> applyCash(JsonObject member, JsonObject card, String coin) {
        // LinkedHashMap keeps the form fields in the order they are put.
        Map<String, String> form = new LinkedHashMap<>();
        form.put("mid", str(member, "mid"));
        form.put("bid", str(card, "id"));
        form.put("coin", coin);
        // cash is left empty; the server works out the fee and cash from the coin.
        form.put("cash", "");
        form.put("trade_password", MD5Util.getMD5Str("123456"));
        // The path carries the method's daily token and the app's current cache token, so the call
        // acts as whoever last logged in through the app.
        return server.call("memberApplyCash/token/" + MallServer.dailyToken("memberApplyCash")
                + "/cache_token/" + Constant.cache_token, form);
    }

    /** Picks the first card in MyCardActivity and hands its result back to the withdrawal form. */
    private static void pickCard(Activity form) throws Exception {
        AppDriver.click(form, R.id.selectBtn);
        // The card list is started for a result, so the started intent doubles as the request that
        // receiveResult answers below.
        Intent request = AppDriver.started();
        Activity cards = AppDriver.open(request);
        // Lays out the card list so its first row view exists to be clicked.
        layout(cards);
        ListView list = cards.findViewById(R.id.mListView);
        list.performItemClick(list.getChildAt(0), 0, 0);
        // Hands MyCardActivity's result code and intent back to the form as the platform would
        // when the card list finishes.
        shadowOf(form).receiveResult(request, shadowOf(cards).getResultCode(), shadowOf(cards).getResultIntent());
    }

    @Test
    public void j1MessagesShowByTabNewestFirstAndAreThenRead() throws Exception {
        JsonObject me = member("13670000001", "money", "100.00", "trade_pass", MD5Util.getMD5Str("123456"));
        String mid = str(me, "mid");
        JsonObject friend = member("13670000018", "recommend_id", mid, "money", "100.00", "trade_pass", MD5Util.getMD5Str("123456"));
        // my order paid writes me a 消费 message, then my friend's a 奖励 one
        for (JsonObject buyer : new JsonObject[]{me, friend}) {
            Map<String, String> form = new LinkedHashMap<>();
            // Each buyer gets a fresh unpaid order of 50.00; its order_id comes from the store on
            // insert.
            form.put("order_id", str(row("orders", "order_id", "mid", str(buyer, "mid"), "order_status", "0",
                    "order_amount", "50.00", "rest_name", "鲜果旗舰店"), "order_id"));
            form.put("pay_type", "3");
            form.put("trade_pass", MD5Util.getMD5Str("123456"));
            String token;
            synchronized (store) {
                // The payment goes straight to the server, so each buyer needs a cache token made
                // by the store rather than a login.
                token = store.newCacheToken(buyer);
            }
            // err_code 10000 is what the server returns on success here.
            assertEquals("10000", server.call("payMemberOrder/token/" + MallServer.dailyToken("payMemberOrder")
                    + "/cache_token/" + token, form).get("err_code"));
        }
        List<JsonObject> mine;
        synchronized (store) {
            // Holds the stored message rows themselves, so the reads after opening the screen see
            // the is_read flags the app's visit changed.
            mine = store.where("messages", "mid", mid);
        }
        Activity messages = walk("13670000001", R.id.rl_msg);

        String all = shown(page(messages, 0).getView());
        // The reward message was written after the consume message, so showing it first means the
        // first tab lists newest first; the other message comes from the store's own data.
        assertTrue(all, all.indexOf("推荐奖励") < all.indexOf("消费通知") && all.contains("春节物流安排"));
        String consume = shown(page(messages, 1).getView());
        assertTrue(consume, consume.contains("消费通知") && !consume.contains("推荐奖励"));
        assertEquals(2, mine.size());
        // Both messages count as read ("1 1") once the messages screen has been opened.
        assertEquals("1 1", str(mine.get(0), "is_read") + " " + str(mine.get(1), "is_read"));
    }

    @Test
    public void j2TappedPushOpensTheMessagesOfTheEventThatSentIt() throws Exception {
        JsonObject card = cardHolder("13670000002", "300.00");
        JsonObject me = member("13670000002");
        AppDriver.login("13670000002", PASSWORD);
        // The withdrawal writes a push addressed to my mid; the last one is the push this
        // withdrawal sent.
        assertEquals("10000", applyCash(me, card, "200").get("err_code"));
        JsonObject push;
        synchronized (store) {
            List<JsonObject> pushes = store.where("pushes", "alias", str(me, "mid"));
            push = pushes.get(pushes.size() - 1);
        }
        // Drops the intents started by the login so started() below returns the one the opened
        // push launches.
        drainStarted();

        broadcast(JPushInterface.ACTION_NOTIFICATION_RECEIVED, str(push, "extras"));
        // A received push only sets the new_msg flag; the opened push is what starts a screen.
        assertTrue(SharedUtil.getBoolean(RuntimeEnvironment.getApplication(), "new_msg", false));
        broadcast(JPushInterface.ACTION_NOTIFICATION_OPENED, str(push, "extras"));
        Intent opened = AppDriver.started();
        assertEquals(MsgActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue(shown(AppDriver.open(opened)).contains("提现申请已提交"));
    }

    @Test
    public void j3CollectedGoodsAreListedAndOneOpens() throws Exception {
        String mid = str(member("13670000003"), "mid");
        row("collect_goods", "collect_id", "mid", mid, "goods_id", "1", "add_time", "2027-01-01 10:00:00");
        row("collect_goods", "collect_id", "mid", mid, "goods_id", "2", "add_time", "2027-01-02 10:00:00");
        Activity collect = walk("13670000003", R.id.collectBtn);
        ListView list = list(collect, 0, R.id.mListView);
        // Goods 1 is expected with its name and price of 39.90 from the store's goods data.
        assertTrue(shown(list), shown(list).contains("红富士苹果 5斤装") && shown(list).contains("¥39.90"));

        list.performItemClick(inRow(list, "红富士苹果 5斤装", R.id.goods_name), 1, 0);
        Intent details = AppDriver.started();
        assertEquals(GoodDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The details intent carries the store id 1 as rid, as well as the goods id.
        assertEquals("1", details.getStringExtra("rid"));
        assertTrue(shown(AppDriver.open(details)).contains("红富士苹果 5斤装"));
    }

    @Test
    public void j4RemovingACollectedGoodDeletesItsCollection() throws Exception {
        String mid = str(member("13670000004"), "mid");
        JsonObject collected = row("collect_goods", "collect_id", "mid", mid, "goods_id", "1", "add_time", "2027-01-01 10:00:00");
        Activity collect = walk("13670000004", R.id.collectBtn);

        inRow(list(collect, 0, R.id.mListView), "红富士苹果 5斤装", R.id.iv_cancel).performClick();
        // Lets the delete request and the list reload finish before the store and screen are
        // checked.
        AppDriver.settle();
        // The server recorded the delete with this row's collect_id in its request body.
        assertTrue(TestServer.last("delMemberCollectGoods").body.contains("collect_id=" + str(collected, "collect_id")));
        synchronized (store) {
            assertTrue(store.where("collect_goods", "mid", mid).isEmpty());
        }
        // With the only collection removed, the goods tab shows its empty-state text.
        assertTrue(shown(page(collect, 0).getView()).contains("您还沒有相关的收藏"));
    }

    @Test
    public void j5CollectedShopsAreListedAndOneOpens() throws Exception {
        String mid = str(member("13670000005"), "mid");
        row("collect_stores", "collect_id", "mid", mid, "rid", "2", "add_time", "2027-01-01 10:00:00");
        Activity collect = walk("13670000005", R.id.collectBtn);
        // Page 1 of the collections screen lists shops, page 0 goods.
        ListView list = list(collect, 1, R.id.mListView);

        list.performItemClick(inRow(list, "优品家居店", R.id.res_name), 0, 0);
        Intent shop = AppDriver.started();
        assertEquals(StoreDetailsActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals("2", shop.getStringExtra("rid"));
    }

    @Test
    public void j6RemovingACollectedShopDeletesItsCollection() throws Exception {
        String mid = str(member("13670000006"), "mid");
        row("collect_stores", "collect_id", "mid", mid, "rid", "1", "add_time", "2027-01-01 10:00:00");
        row("collect_stores", "collect_id", "mid", mid, "rid", "3", "add_time", "2027-01-02 10:00:00");
        Activity collect = walk("13670000006", R.id.collectBtn);

        inRow(list(collect, 1, R.id.mListView), "鲜果旗舰店", R.id.iv_cancel).performClick();
        AppDriver.settle();
        synchronized (store) {
            List<JsonObject> left = store.where("collect_stores", "mid", mid);
            // Of the two collected shops, only the one not cancelled (rid 3) is left.
            assertEquals(1, left.size());
            assertEquals("3", str(left.get(0), "rid"));
        }
        assertFalse(shown(page(collect, 1).getView()).contains("鲜果旗舰店"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void j7InviteShowsMyLinkAsQrAndSharesItBySmsOnly() throws Exception {
        String mid = str(member("13670000007"), "mid");
        Activity invite = walk("13670000007", R.id.ll_Login, R.id.qr_code_ll);
        ImageView qr = invite.findViewById(R.id.iv_QRcode);
        // The QR bitmap is expected to be 300 pixels wide.
        assertEquals(300, ((BitmapDrawable) qr.getDrawable()).getBitmap().getWidth());

        AppDriver.click(invite, R.id.WeChat);
        // Without the WeChat or QQ app installed, those buttons only toast.
        assertEquals("请安装微信客户端", ShadowToast.getTextOfLatestToast());
        AppDriver.click(invite, R.id.QQ);
        assertEquals("请安装QQ客户端", ShadowToast.getTextOfLatestToast());
        AppDriver.click(invite, R.id.sms);
        Intent sms = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        // The shared link is the config's Register_hongbao address followed by /M, my mid and
        // .html.
        assertTrue(sms.getStringExtra("sms_body").endsWith(str(store.object("config"), "Register_hongbao") + "/M" + mid + ".html"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void j8ReferralsAreListedByLevelWithTheirOrdersAndMyReward() throws Exception {
        // is_agency 0 puts the two levels of referrals on two pages; an agency gets one list, as
        // anAgencySeesBothLevelsOfReferralsInOneList shows.
        String mid = str(member("13670000008", "is_agency", "0"), "mid");
        String friend = str(member("13670000081", "recommend_id", mid), "mid");
        member("13670000082", "recommend_id", friend);
        // Only the status 3 order of 200.00 is expected on the friend's row, with a 10.00 reward,
        // one twentieth of it; the status 0 order of 50.00 is seeded beside it.
        row("orders", "order_id", "mid", friend, "order_status", "3", "order_amount", "200.00", "add_time", "2027-01-05 10:00:00");
        row("orders", "order_id", "mid", friend, "order_status", "0", "order_amount", "50.00", "add_time", "2027-01-06 10:00:00");
        Activity referrals = walk("13670000008", R.id.ll_Login, R.id.qr_code_ll, R.id.recommendListBtn);

        String first = shown(page(referrals, 0).getView());
        // First level: one referral, shown by ID and with the phone masked to its first three and
        // last four digits.
        assertTrue(first, first.contains("人数：1") && first.contains("ID" + friend) && first.contains("136****0081"));
        assertTrue(first, first.contains("200.00元") && first.contains("10.00元") && first.contains("2027-01-05"));
        // The friend's own referral shows on the second-level page.
        assertTrue(shown(page(referrals, 1).getView()).contains("136****0082"));
    }

    @Test
    public void j9ReferralRewardsListWhatMyReferralsBought() throws Exception {
        // recommend_fruits 12.00 is the total the screen is expected to show.
        String mid = str(member("13670000009", "recommend_fruits", "12.00"), "mid");
        String friend = str(member("13670000091", "recommend_id", mid, "username", "小林"), "mid");
        row("orders", "order_id", "mid", friend, "order_status", "2", "order_amount", "80.00", "add_time", "2027-01-07 10:00:00");
        Activity silver = walk("13670000009", R.id.person_my_wallet, R.id.info_silver_fruit);
        // Opens the title's menu and picks the rewards entry from the translucent layer.
        AppDriver.click(silver, R.id.silver_title_right_ll);
        AppDriver.click(silver, R.id.translucent_tv);

        String rewards = shown(silver);
        // An 80.00 order by the referral is expected to show a +4.00 reward, one twentieth of it.
        assertTrue(rewards, rewards.contains("小林(ID:" + friend + ")消费了¥80.00") && rewards.contains("+4.00"));
        assertTrue(rewards, rewards.contains("12.00"));
    }

    @Test
    public void j10RebateLabelShowsTheRulesOfItsTier() throws Exception {
        // MainActivity is opened without a login; the home page's rebate labels come from the
        // server.
        Activity main = AppDriver.open(MainActivity.class);
        layout(main);
        TextView label = null;
        for (View view : main.getWindow().getDecorView().getTouchables()) {
            // Takes the first touchable rebate label that is shown on screen.
            if (view.getId() == R.id.rebate_type && view.isShown() && label == null) {
                label = (TextView) view;
            }
        }
        label.performClick();
        AppDriver.settle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        String tier = label.getText().toString();
        assertEquals(tier, ((TextView) dialog.findViewById(R.id.reward_tv1)).getText().toString());
        // The dialog's rule text must equal the rebate_remark of the config entry whose
        // rebate_name matches the label; if no entry matches, only the title is checked.
        for (JsonElement series : store.object("config").getAsJsonArray("RebateSeries")) {
            if (str(series.getAsJsonObject(), "rebate_name").equals(tier)) {
                assertEquals(str(series.getAsJsonObject(), "rebate_remark"),
                        ((TextView) dialog.findViewById(R.id.reward_tv3)).getText().toString());
            }
        }
        dialog.findViewById(R.id.btn_know).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void j11GoodsPosterIsSavedAndSharingOnlySaysWhere() throws Exception {
        member("13670000011");
        AppDriver.login("13670000011", PASSWORD);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodDetailsActivity.class);
        // Goods 1 of store 1, as the collection tests use it.
        intent.putExtra("gid", "1");
        intent.putExtra("rid", "1");
        AppDriver.click(AppDriver.open(intent), R.id.iv_share);

        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.tv_weixi).performClick();
        assertEquals("微信分享", ShadowToast.getTextOfLatestToast());
        popup.getContentView().findViewById(R.id.tv_save).performClick();
        // Saving the poster finishes off the main thread, so the test waits until the success
        // toast appears.
        TestServer.await(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        popup.getContentView().findViewById(R.id.iv_cancel).performClick();
        assertFalse(popup.isShowing());
    }

    @Test
    public void j12FeedbackIsSentWithItsPhotos() throws Exception {
        String mid = str(member("13670000012"), "mid");
        // A 40 by 30 JPEG in the public pictures folder gives the image picker one photo to list.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        File photo = new File(pictures, "feedback.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Activity feedback = walk("13670000012", R.id.rl_setting, R.id.aboutBtn, R.id.about_feedback);
        ((ViewGroup) feedback.findViewById(R.id.feedback_GridView)).getChildAt(0).findViewById(R.id.item_add).performClick();
        String[] asked = shadowOf(feedback).getLastRequestedPermission().requestedPermissions;
        drainStarted();
        // Grants the asked permissions and reports the result with request code 200 and two grant
        // codes of 0, which is PERMISSION_GRANTED, so exactly two permissions are expected.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        feedback.onRequestPermissionsResult(200, asked, new int[]{0, 0});
        shadowOf(Looper.getMainLooper()).idle();
        Intent pick = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Only the picker is expected to have been started.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        Activity picker = AppDriver.open(pick);
        layout(picker);
        // The picker's views are reached by position: the first child of its root is the image
        // list, the third the confirm button.
        ViewGroup root = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        ListView images = (ListView) root.getChildAt(0);
        images.performItemClick(images.getChildAt(0), 0, 0);
        root.getChildAt(2).performClick();
        shadowOf(feedback).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // The photo is deleted once the picker result is handed back, before the feedback is
        // committed.
        photo.delete();
        AppDriver.type(feedback, R.id.edit, "结算页面加载慢");
        AppDriver.click(feedback, R.id.commitBtn);

        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        JsonObject sent;
        synchronized (store) {
            sent = store.find("feedback", "mid", mid);
        }
        assertEquals("结算页面加载慢", str(sent, "content"));
        assertEquals(1, sent.getAsJsonArray("thumbs").size());
        // The MIME decoder accepts line breaks in the Base64 text; a JPEG starts with the bytes FF
        // D8, so the second byte shows the thumb is a JPEG.
        byte[] jpeg = Base64.getMimeDecoder().decode(sent.getAsJsonArray("thumbs").get(0).getAsString());
        assertEquals((byte) 0xD8, jpeg[1]);
        // After a successful send the typed text is no longer shown.
        assertFalse(shown(feedback).contains("结算页面加载慢"));
    }

    @Test
    public void j13FeedbackHistoryShowsItsFixedRows() throws Exception {
        member("13670000013");
        Activity history = walk("13670000013", R.id.rl_setting, R.id.aboutBtn, R.id.about_feedback, R.id.feedBackList);
        // The history rows are fixed and do not come from this member's feedback.
        assertTrue(shown(history), shown(history).contains("有点小bug") && shown(history).contains("字体有点小"));
    }

    @Test
    public void j14WithdrawalTakesTheCoinsAndRecordsTheFeeWorkedOutByTheServer() throws Exception {
        JsonObject card = cardHolder("13670000014", "1000.00");
        JsonObject me = member("13670000014");
        Activity form = walk("13670000014", R.id.person_my_wallet, R.id.info_extract);
        // The form needs a card before it accepts a withdrawal.
        pickCard(form);
        assertTrue(shown(form), shown(form).contains("工商银行(234)"));
        AppDriver.type(form, R.id.et_coin, "300");
        // 300 coins are expected to show 285.00: 300 less a fee of 15.00, one twentieth.
        assertTrue(shown(form), shown(form).contains("¥285.00"));
        AppDriver.type(form, R.id.et_psw, "123456");
        AppDriver.click(form, R.id.commitBtn);

        JsonObject cash;
        synchronized (store) {
            cash = store.find("withdrawals", "mid", str(me, "mid"));
        }
        assertEquals(str(card, "id"), str(cash, "bid"));
        // The server stores coin 300, fee 15.00, cash 285.00 and status 0, and takes 300 from the
        // balance of 1000.00, leaving 700.00.
        assertEquals("300 15.00 285.00 0", str(cash, "coin") + " " + str(cash, "process_fee") + " "
                + str(cash, "cash") + " " + str(cash, "status"));
        assertEquals("700.00", str(me, "money"));
        // The form finishes with result code 100 and opens the withdrawal's details.
        assertEquals(100, shadowOf(form).getResultCode());
        assertTrue(form.isFinishing());
        assertTrue(shown(AppDriver.follow()).contains("提现详情"));
    }

    @Test
    public void j15WithdrawalRecordsAreListedByStatus() throws Exception {
        JsonObject card = cardHolder("13670000015", "0.00");
        // A status 1 withdrawal of 200 on the 8th and a status 2 one of 500 on the 2nd.
        cash(card, "200", "10.00", "190.00", "1", "2027-01-08 10:00:00", "TX1");
        cash(card, "500", "25.00", "475.00", "2", "2027-01-02 10:00:00", "TX2");
        Activity records = walk("13670000015", R.id.person_my_wallet, R.id.info_extract, R.id.intentBtn);

        // Page 0 shows the status 1 row and not the status 2 one; page 1 shows only the status 2
        // one.
        String pending = shown(page(records, 0).getView());
        assertTrue(pending, pending.contains("工商银行(234)") && pending.contains("2027-01-08 10:00:00"));
        assertFalse(pending, pending.contains("2027-01-02 10:00:00"));
        String done = shown(page(records, 1).getView());
        assertTrue(done, done.contains("500.00") && done.contains("2027-01-02 10:00:00") && !done.contains("2027-01-08"));
    }

    @Test
    public void j16OneWithdrawalShowsItsCardFeeAndStatus() throws Exception {
        JsonObject card = cardHolder("13670000016", "0.00");
        cash(card, "1000", "50.00", "950.00", "0", "2027-01-09 10:00:00", "TX20270109");
        Activity records = walk("13670000016", R.id.person_my_wallet, R.id.info_extract, R.id.intentBtn);
        // A status 0 withdrawal is listed on page 0, in its finishListView.
        ListView list = list(records, 0, R.id.finishListView);
        list.performItemClick(list.getChildAt(0), 0, 0);

        String shown = shown(AppDriver.follow());
        // The details show the card number masked down to its last digits, the trade number and
        // the holder's name.
        assertTrue(shown, shown.contains("**** **** **** 234") && shown.contains("TX20270109") && shown.contains("张三"));
        // Fee 50.00 and cash 950.00 as seeded; status 0 is expected to read 待审核.
        assertTrue(shown, shown.contains("¥50.00") && shown.contains("¥950.00") && shown.contains("待审核"));
    }

    @Test
    public void j17UnreachableMyCodeDialogShowsMyIdAndQr() throws Exception {
        String mid = str(member("13670000017"), "mid");
        // The dialog is built straight on the main activity after the 我的 tab opens, not reached by
        // a click.
        MyCodeDialog dialog = new MyCodeDialog(personalTab("13670000017"));
        dialog.show();
        assertNotNull(((ImageView) dialog.findViewById(R.id.code_iv)).getDrawable());
        assertEquals("ID:" + mid, ((TextView) dialog.findViewById(R.id.id_tv)).getText().toString());
        dialog.findViewById(R.id.close_iv).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void pushTapOpensTheScreenItsTypeAndIdName() throws Exception {
        member("13670000020");
        AppDriver.login("13670000020", PASSWORD);
        drainStarted();
        // Each row gives the push extras, the screen it should open, the extra to read and its
        // expected value; null means that extra is absent, and the last row sends empty extras.
        String[][] pushes = {{"{\"type\":\"2\",\"id\":\"1\",\"goods_id\":\"3\"}", "GoodDetailsActivity", "gid", "3"},
                {"{\"type\":\"2\",\"id\":\"4\",\"store_id\":\"2\"}", "StoreDetailsActivity", "rid", "2"},
                {"{\"type\":\"8\"}", "AdvertiseActivity", "rid", null}, {"{\"type\":\"9\"}", "MainActivity", "rid", null}, {"", "MainActivity", "rid", null}};
        for (String[] push : pushes) {
            broadcast(JPushInterface.ACTION_NOTIFICATION_OPENED, push[0]);
            Intent opened = AppDriver.started();
            assertEquals(push[0], "zalravia.mall.ui." + push[1], opened.getComponent().getClassName());
            assertEquals(push[3], opened.getStringExtra(push[2]));
        }
        // Type 2 with neither goods_id nor store_id starts no screen.
        broadcast(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"type\":\"2\",\"id\":\"7\"}");
        assertNull(AppDriver.started());
    }

    @Test
    public void withdrawalIsRefusedByTheFormAndByTheServer() throws Exception {
        cardHolder("13670000021", "1000.00");
        JsonObject other = cardHolder("13670000022", "1000.00");
        JsonObject me = member("13670000021");
        Activity form = walk("13670000021", R.id.person_my_wallet, R.id.info_extract);
        // Submitting before a card is picked is refused with a toast.
        AppDriver.click(form, R.id.commitBtn);
        assertEquals("请选择银行卡", ShadowToast.getTextOfLatestToast());
        pickCard(form);
        // Each attempt types coins and password and expects a toast: 150 is not a multiple of 100,
        // the password is empty, the password is wrong, and 2000 is more than the 1000.00 balance.
        String[][] tries = {{"150", "123456", "请输入100的整数倍"}, {"100", "", "请输入6位交易密码"},
                {"100", "654321", "交易密码错误"}, {"2000", "123456", "银果余额不足"}};
        for (String[] attempt : tries) {
            AppDriver.type(form, R.id.et_coin, attempt[0]);
            AppDriver.type(form, R.id.et_psw, attempt[1]);
            AppDriver.click(form, R.id.commitBtn);
            assertEquals(attempt[2], ShadowToast.getTextOfLatestToast());
        }
        // The server refuses a card that belongs to another member, even with the right trade
        // password.
        assertEquals("银行卡不存在", applyCash(me, other, "100").get("err_msg"));
        synchronized (store) {
            // None of the refusals wrote a withdrawal or changed the balance.
            assertNull(store.find("withdrawals", "mid", str(me, "mid")));
        }
        assertEquals("1000.00", str(me, "money"));
    }

    @Test
    public void anAgencySeesBothLevelsOfReferralsInOneList() throws Exception {
        // is_agency 1: both levels are counted together as two and shown in one list.
        String mid = str(member("13670000024", "is_agency", "1"), "mid");
        String friend = str(member("13670000241", "recommend_id", mid), "mid");
        member("13670000242", "recommend_id", friend);
        AppDriver.login("13670000024", PASSWORD);
        String shown = shown(AppDriver.open(RecommendListActivity1.class));
        assertTrue(shown, shown.contains("人数2") && shown.contains("136****0241") && shown.contains("136****0242"));
        // The agency's request asks for no level, unlike the split by level for a non-agency.
        assertFalse(TestServer.last("getRecommendRecord").body.contains("level="));
    }
}
