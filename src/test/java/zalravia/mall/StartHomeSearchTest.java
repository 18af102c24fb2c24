/*
 * Runs the app's start, home, flash-sale, goods-list and search flows under Robolectric against
 * one MallServer shared by every test. Screens are driven through AppDriver, and results are
 * checked both in the views and in the requests the server recorded. Several tests change the
 * server's store in place (version, launch images, flash-sale slots, notices) and restore it in
 * finally blocks, because the store outlives each test. Helpers at the end lay lists out tall so
 * all rows are bound and collect texts recursively. They also post raw server calls with the same
 * token scheme as the app, so server-side results can be checked without a screen.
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
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.privomex.framework.utils.MD5Util;
import com.privomex.framework.utils.SharedUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import mallserver.MallServer;
import mallserver.Store;
import zalravia.mall.constant.CacheConstant;
import zalravia.mall.constant.Constant;
import zalravia.mall.fragment.ClassifyFragment;
import zalravia.mall.fragment.HomeFragment;
import zalravia.mall.fragment.PersonalFragment;
import zalravia.mall.ui.AdvertiseActivity;
import zalravia.mall.ui.FeedBackActivity;
import zalravia.mall.ui.GoodDetailsActivity;
import zalravia.mall.ui.GoodListActivity;
import zalravia.mall.ui.ImageViewActivity;
import zalravia.mall.ui.LoginActivity;
import zalravia.mall.ui.MainActivity;
import zalravia.mall.ui.SeekActivity;
import zalravia.mall.ui.SeekResultActivity;
import zalravia.mall.ui.StartActivity;
import zalravia.mall.ui.TermsActivity;
import zalravia.mall.ui.TimePurchaseActivity;
import zalravia.mall.view.PicSlideView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Start, home page, notices, red packet, flash sale, goods lists and search, as a user runs them. */
@RunWith(RobolectricTestRunner.class)
public class StartHomeSearchTest {

    /**
     * Started once for the class; store() reads its data and call() posts to it directly.
     */
    private static MallServer server;

    /**
     * Every test in the class shares this server, so any store change a test makes must be undone
     * for the tests after it.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        server = TestServer.start();
    }

    /**
     * The countdown reads "5秒" at 3000 ms and "0秒" 5000 ms later. Nothing starts until one more
     * second passes, so the home page opens at 9000 ms in total.
     */
    @Test
    public void laterRunShowsTheServersAdCountingDownToTheHomePage() throws Exception {
        Activity splash = AppDriver.open(laterRun());
        // Only the shape of the body is checked: platform, then a resolution of two numbers joined
        // by "*".
        assertTrue(TestServer.last("getLaunchImages").body.matches("platform=android&resolution=\\d+\\*\\d+"));
        AppDriver.advance(3000);
        assertEquals(View.VISIBLE, splash.findViewById(R.id.start_rl).getVisibility());
        assertEquals("5秒", text(splash, R.id.start_tv));
        AppDriver.advance(5000);
        assertEquals("0秒", text(splash, R.id.start_tv));
        // At "0秒" no activity has started yet; the switch to the home page comes on the next tick.
        assertNull(AppDriver.started());
        AppDriver.advance(1000);
        next(MainActivity.class);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void tappingTheLaunchAdOpensItsGoodsAndLeavesTheSplash() throws Exception {
        Activity splash = AppDriver.open(laterRun());
        AppDriver.advance(3000);
        // The ad image is the tap target. Its target goods id must be the first launch_images
        // row's ad_goods_id, sent with isStart true.
        AppDriver.click(splash, R.id.start_iv);
        Intent target = next(GoodDetailsActivity.class);
        assertEquals(str(store().rows("launch_images").get(0), "ad_goods_id"), target.getStringExtra("gid"));
        assertTrue(target.getBooleanExtra("isStart", false));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void skipEndsTheCountdownAndWithoutAnAdTheHomePageOpensAtOnce() throws Exception {
        Activity splash = AppDriver.open(laterRun());
        AppDriver.advance(3000);
        // Tapping the countdown text skips it, opening the home page at once and finishing the
        // splash.
        AppDriver.click(splash, R.id.start_tv);
        next(MainActivity.class);
        assertTrue(splash.isFinishing());
        // Runs well past where the countdown would have ended, to show the skip leaves no second
        // start pending.
        AppDriver.advance(7000);
        assertNull(AppDriver.started());

        // Empties the store's own array in place, so the server sees no ads. The deep copy is
        // added back in finally so later tests get the ads again.
        JsonArray ads = store().table("launch_images");
        JsonArray saved = ads.deepCopy();
        while (ads.size() > 0) {
            ads.remove(0);
        }
        try {
            Activity plain = AppDriver.open(StartActivity.class);
            AppDriver.advance(3000);
            // With no ad, start_rl stays hidden and the home page opens by the 3000 ms mark.
            assertEquals(View.GONE, plain.findViewById(R.id.start_rl).getVisibility());
            next(MainActivity.class);
            assertTrue(plain.isFinishing());
        } finally {
            ads.addAll(saved);
        }
    }

    @Test
    public void bottomTabsSwitchPagesTheCartAsksForALoginAndTwoBacksExit() throws Exception {
        FragmentActivity main = (FragmentActivity) AppDriver.open(MainActivity.class);
        AppDriver.click(main, R.id.classify_ll);
        assertTrue(shown(main, ClassifyFragment.class) && !shown(main, HomeFragment.class));
        // The selected tab's label takes the title_bg color.
        assertEquals(main.getResources().getColor(R.color.title_bg), ((TextView) main.findViewById(R.id.classify_tv)).getCurrentTextColor());
        // With no member logged in, the cart tab starts LoginActivity and leaves the classify page
        // showing.
        AppDriver.click(main, R.id.car_ll);
        next(LoginActivity.class);
        assertTrue(shown(main, ClassifyFragment.class));
        AppDriver.click(main, R.id.person_ll);
        assertTrue(shown(main, PersonalFragment.class));
        AppDriver.click(main, R.id.shopping_mall_ll);
        assertTrue(shown(main, HomeFragment.class));

        // onKeyDown is called directly. The first back only shows the toast; the second finishes
        // the activity.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次返回键退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }

    @Test
    public void aNewerServerVersionOffersTheUpdateAndDownloadsTheApk() throws Exception {
        // Raises the server's version to "9.9" so the app sees a newer one. Constant.isUpdate is
        // set true before MainActivity opens. The version is restored in finally for the tests
        // after this one.
        JsonObject version = store().object("version");
        String current = str(version, "version");
        version.addProperty("version", "9.9");
        Constant.isUpdate = true;
        try {
            AppDriver.open(MainActivity.class);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(texts(dialog.getWindow().getDecorView()).containsAll(Arrays.asList("提示", "检测到有最新版本,是否更新到最新版本?", "确定", "取消")));
            dialog.findViewById(R.id.dialog_positive).performClick();
            // The download path is "/" plus upload_url; the wait ends once the server has seen a
            // request for it.
            String apk = "/" + str(version, "upload_url");
            TestServer.await(() -> TestServer.sent().stream().anyMatch(s -> s.path.equals(apk)));
            // no installable apk here: the download ends in the failure notice
            NotificationManager notices = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
            // getNotification(101) can be null until the notice is posted, so it is checked before
            // its text is compared.
            TestServer.await(() -> shadowOf(notices).getNotification(101) != null && "下载失败.请重新下载！"
                    .equals(String.valueOf(shadowOf(notices).getNotification(101).extras.getCharSequence(Notification.EXTRA_TEXT))));
        } finally {
            version.addProperty("version", current);
        }
    }

    /**
     * Cancel turns Constant.isUpdate false. Then, with the version restored and isUpdate true
     * again, opening the home page shows no dialog.
     */
    @Test
    public void cancellingTheUpdateStopsAskingAndTheSameVersionNeverAsks() throws Exception {
        JsonObject version = store().object("version");
        String current = str(version, "version");
        version.addProperty("version", "9.9");
        Constant.isUpdate = true;
        try {
            AppDriver.open(MainActivity.class);
            ShadowDialog.getLatestDialog().findViewById(R.id.dialog_negative).performClick();
            assertFalse(Constant.isUpdate);
        } finally {
            version.addProperty("version", current);
        }
        Constant.isUpdate = true;
        // Forgets the earlier dialog, so the null check below sees only what the next open shows.
        ShadowDialog.reset();
        AppDriver.open(MainActivity.class);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void homePageShowsTheServersAdsNoticeAndGoodsSectionsAndCachesThem() throws Exception {
        // the strip shows the newest notice by addtime, not the table's last row
        JsonObject older = JsonParser.parseString("{\"title\":\"旧公告\",\"addtime\":\"2026-11-01 10:00:00\",\"content\":\"旧公告内容\"}").getAsJsonObject();
        // The older notice is removed right after the texts are read and before any assert, so the
        // notices table is restored even when an assert fails.
        store().table("notices").add(older);
        Activity main = AppDriver.open(MainActivity.class);
        // expand lays the home list out 20000 px tall so every section is bound and its texts can
        // be read.
        List<String> shown = texts(expand(main));
        store().remove("notices", older);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("水果专区", "数码专区", "商城规则",
                "春节期间部分地区物流延迟，请谅解。", "新鲜水果", "居家必备", "红富士苹果 5斤装", "¥39.90",
                "88%返利", "赣南脐橙 10斤装", "每人限购2件")));
        // The home response is also cached, and the cached copy holds the same three carousel ads.
        assertEquals(3, CacheConstant.getCacheHome(main).getResult().getCarousel_advertising().size());

        // count() tallies recorded requests under /HomePage/. A pull-to-refresh on the
        // HomeFragment must add exactly one, and settle lets it finish so the spinner is off
        // again.
        long before = count();
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragment) {
                ((HomeFragment) f).onRefresh();
            }
        }
        AppDriver.settle();
        assertEquals(before + 1, count());
        assertFalse(((SwipeRefreshLayout) main.findViewById(R.id.lay_refresh)).isRefreshing());
    }

    @Test
    public void homeGoodsAndAdsOpenTheirTargets() throws Exception {
        Activity main = AppDriver.open(MainActivity.class);
        // The seeded goods card carries gid "1" and rid "1" to the details screen.
        card(expand(main), "红富士苹果 5斤装").findViewById(R.id.bg_iv).performClick();
        Intent details = next(GoodDetailsActivity.class);
        assertEquals("1", details.getStringExtra("gid"));
        assertEquals("1", details.getStringExtra("rid"));

        // A section image opens the goods list with its category id "111" and its title.
        card(expand(main), "水果专区").findViewById(R.id.item_recyc_type2_item_img).performClick();
        Intent list = next(GoodListActivity.class);
        assertEquals("111", list.getStringExtra("id"));
        assertEquals("水果专区", list.getStringExtra("title"));

        card(expand(main), "商城规则").findViewById(R.id.item_recyc_type4_item_img).performClick();
        // The rules card opens TermsActivity with a URL. The test fetches that page from the local
        // server and checks its heading.
        String rules = next(TermsActivity.class).getStringExtra("url");
        assertTrue(rules, new String(new URL(rules).openStream().readAllBytes(), StandardCharsets.UTF_8).contains("<h3>商城规则</h3>"));
    }

    @Test
    public void rebateLabelExplainsItsTierFromTheAppConfig() throws Exception {
        Activity main = AppDriver.open(MainActivity.class);
        // The rebate label on a goods card opens a dialog that explains the tier; btn_know
        // dismisses it.
        card(expand(main), "红富士苹果 5斤装").findViewById(R.id.rebate_type).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<String> shown = texts(dialog.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("88%返利", "消费满100元获得1朵金花，每天按平台收益返还，累计返还商品金额的88%。")));
        dialog.findViewById(R.id.btn_know).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void noticeStripOpensTheNoticesNewestFirst() throws Exception {
        Activity main = AppDriver.open(MainActivity.class);
        card(expand(main), "春节期间部分地区物流延迟，请谅解。").findViewById(R.id.second_part_ll).performClick();
        Activity notices = AppDriver.follow();
        assertEquals(AdvertiseActivity.class, notices.getClass());
        // The notice list asks for the first page of ten.
        assertEquals("offset=0&pagesize=10", TestServer.last("getAnnounceList").body);
        List<String> shown = AppDriver.texts(notices);
        // Newest first: "春节物流安排" must come before "商城上线公告" in the screen's texts.
        assertTrue(shown.toString(), shown.contains("商城公告") && shown.indexOf("春节物流安排") >= 0
                && shown.indexOf("春节物流安排") < shown.indexOf("商城上线公告"));
    }

    @Test
    public void homePopupRegistersAMemberWithTheRedPacket() throws Exception {
        String phone = "13600000901";
        // redPacket opens the home page as a visitor and waits the 1000 ms the popup needs.
        View popup = redPacket();
        type(popup, R.id.red_phone, phone);
        popup.findViewById(R.id.submit_tv).performClick();
        AppDriver.settle();
        // A valid new phone moves the form to its second part, the code and password fields.
        assertEquals(View.VISIBLE, popup.findViewById(R.id.red_content1_2).getVisibility());
        // Reads the code stored under phone + "/0" while holding the store's monitor, so the read
        // does not interleave with other code that locks the store.
        synchronized (store()) {
            type(popup, R.id.code_et, str(store().find("sms_codes", "key", phone + "/0"), "code"));
        }
        type(popup, R.id.login_pwd, "pw1234");
        type(popup, R.id.pay_pwd, "135790");
        popup.findViewById(R.id.submit_register).performClick();
        AppDriver.settle();

        // After registration, the popup shows its third part with the packet amount from
        // register_red_packet plus "元".
        assertEquals(View.VISIBLE, popup.findViewById(R.id.red_content1_3).getVisibility());
        JsonObject member = store().find("members", "phone", phone);
        assertEquals(str(store().object("register_red_packet"), "money") + "元", ((TextView) popup.findViewById(R.id.red_money)).getText().toString());
        // Both passwords are stored as MD5 digests. The new member becomes the logged-in account
        // with its cache token, and no login password is saved locally (empty string).
        assertEquals(MD5Util.getMD5Str("pw1234"), str(member, "password"));
        assertEquals(MD5Util.getMD5Str("135790"), str(member, "trade_pass"));
        assertEquals(str(member, "mid"), Constant.account.getResult().getMid());
        assertEquals(str(member, "cache_token"), Constant.cache_token);
        assertEquals("", SharedUtil.getString(RuntimeEnvironment.getApplication(), Constant.PSW));
    }

    /**
     * Closing the home page before the 1000 ms tick means no red packet popup is ever shown.
     */
    @Test
    public void leavingTheHomePageWithinASecondOpensNoRedPacket() throws Exception {
        AppDriver.open(MainActivity.class);
        AppDriver.closeAll();
        AppDriver.advance(1000);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }

    @Test
    public void picSlideViewRebuildsForANewListAndAnEmptyOneStopsIt() throws Exception {
        Activity main = AppDriver.open(MainActivity.class);
        PicSlideView slides = new PicSlideView(main);
        ((ViewGroup) main.findViewById(android.R.id.content)).addView(slides, 320, 200);
        // Setting a second list rebuilds the pages instead of adding to them, so there are still
        // two children, and there is one dot per path, three.
        slides.setPath(Arrays.asList("a.png", "b.png"));
        slides.setPath(Arrays.asList("a.png", "b.png", "c.png"));
        assertEquals(2, slides.getChildCount());
        assertEquals(3, ((ViewGroup) slides.findViewById(R.id.ll_point_container)).getChildCount());
        slides.startPlay();
        // An empty list removes the pages while play is running. The 3000 ms advance then lets any
        // pending slide tick run, and the test passes only if that raises nothing.
        slides.setPath(new ArrayList<String>());
        assertEquals(0, slides.getChildCount());
        AppDriver.advance(3000);
    }

    @Test
    public void redPacketFormRefusesBadInputAndAKnownPhone() throws Exception {
        View popup = redPacket();
        // Each check refuses in turn: an empty phone, a phone of only 7 digits, and a phone
        // already registered through login.
        popup.findViewById(R.id.submit_tv).performClick();
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
        type(popup, R.id.red_phone, "1360000");
        popup.findViewById(R.id.submit_tv).performClick();
        assertEquals("手机号格式有误,请重新输入!", ShadowToast.getTextOfLatestToast());
        AppDriver.login("13600000902", "pw1234");
        type(popup, R.id.red_phone, "13600000902");
        popup.findViewById(R.id.submit_tv).performClick();
        AppDriver.settle();
        assertEquals("该手机号已注册", ShadowToast.getTextOfLatestToast());
        // A refused phone leaves the form on its first part.
        assertEquals(View.VISIBLE, popup.findViewById(R.id.red_content1_1).getVisibility());

        type(popup, R.id.code_et, "123456");
        type(popup, R.id.login_pwd, "pw1234");
        // "1357" has only 4 digits, so the six-digit trade password rule refuses it before any
        // request.
        type(popup, R.id.pay_pwd, "1357");
        popup.findViewById(R.id.submit_register).performClick();
        assertEquals("请输入6位数字交易密码", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void carouselFlashSaleAdShowsTodaysSlotsWithTheCurrentOnesGoods() throws Exception {
        Activity main = AppDriver.open(MainActivity.class);
        View slides = main.findViewById(R.id.slideShowView);
        // imageViews is private to the slide view, so reflection reaches it to tap the third
        // carousel image, index 2.
        Field images = slides.getClass().getDeclaredField("imageViews");
        images.setAccessible(true);
        ((View) ((List<?>) images.get(slides)).get(2)).performClick();
        Activity sale = AppDriver.follow();
        assertEquals(TimePurchaseActivity.class, sale.getClass());
        AppDriver.settle();

        // The current slot is the last one in array order whose start_hour is at or before the
        // hour now in GMT+8, or -1 if none has started. With start hours 10, 14 and 20 and the
        // hour 15, current is 1. Slot 0 then reads "已开抢", slot 1 "疯抢中" and slot 2 "即将开始".
        int now = java.time.ZonedDateTime.now(java.time.ZoneId.of("GMT+8")).getHour();
        JsonArray slots = store().object("flash_sale").getAsJsonArray("slots");
        int current = -1;
        for (int i = 0; i < slots.size(); i++) {
            current = slots.get(i).getAsJsonObject().get("start_hour").getAsInt() <= now ? i : current;
        }
        ViewPager pages = sale.findViewById(R.id.mViewPager);
        for (int i = 0; i < slots.size(); i++) {
            String state = i < current ? "已开抢" : i == current ? "疯抢中" : "即将开始";
            assertTrue(String.valueOf(pages.getAdapter().getPageTitle(i)).endsWith("\n" + state));
        }
        // With no slot started yet, the pager stays on page 0.
        assertEquals(Math.max(current, 0), pages.getCurrentItem());
        JsonObject first = slots.get(pages.getCurrentItem()).getAsJsonObject().getAsJsonArray("goods").get(0).getAsJsonObject();
        List<String> shown = texts(((FragmentPagerAdapter) pages.getAdapter()).getItem(pages.getCurrentItem()).getView());
        assertTrue(shown.toString(), shown.contains(str(store().goods(str(first, "goods_id")), "goods_name")));
        // The countdown label counts to the end while a slot is on, and to the start otherwise.
        assertTrue(shown.toString(), shown.contains(current >= 0 ? "距离结束时间" : "距离开始时间"));

        // one more of it paid now leaves one less of the slot's stock
        ListView goods = ((FragmentPagerAdapter) pages.getAdapter()).getItem(pages.getCurrentItem()).getView().findViewById(R.id.mListView);
        // Reads the stock text of the first goods row; only its digits are kept below.
        String left = ((TextView) goods.getAdapter().getView(0, null, goods).findViewById(R.id.tv_shop_num)).getText().toString();
        String paid = java.time.LocalDateTime.now(java.time.ZoneId.of("GMT+8")).format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        // The order is paid (status "1"), timed now in GMT+8 and for one piece of that goods. A
        // fresh screen is opened so the stock is fetched again.
        store().insert("orders", "order_id", JsonParser.parseString("{\"order_status\":\"1\",\"pay_time\":\"" + paid
                + "\",\"order_goods\":[{\"goods_id\":\"" + str(first, "goods_id") + "\",\"goods_number\":\"1\"}]}").getAsJsonObject());
        pages = AppDriver.open(TimePurchaseActivity.class).findViewById(R.id.mViewPager);
        goods = ((FragmentPagerAdapter) pages.getAdapter()).getItem(pages.getCurrentItem()).getView().findViewById(R.id.mListView);
        // For example, "仅剩余5件" before leaves 5 after stripping non-digits, so "仅剩余4件" is expected.
        assertEquals("仅剩余" + (Integer.parseInt(left.replaceAll("\\D", "")) - 1) + "件",
                ((TextView) goods.getAdapter().getView(0, null, goods).findViewById(R.id.tv_shop_num)).getText().toString());
    }

    @Test
    public void whenEverySlotHasStartedTheLastOneIsOn() throws Exception {
        JsonObject sale = store().object("flash_sale");
        JsonArray slots = sale.getAsJsonArray("slots");
        JsonArray saved = slots.deepCopy();
        // Every slot starts at hour 0, so every slot has begun whatever the hour now.
        for (JsonElement slot : slots) {
            slot.getAsJsonObject().addProperty("start_hour", 0);
        }
        try {
            ViewPager pages = AppDriver.open(TimePurchaseActivity.class).findViewById(R.id.mViewPager);
            // When all slots have started, the last one is current and the pager opens on it.
            assertEquals(slots.size() - 1, pages.getCurrentItem());
            assertEquals("00:00\n已开抢", pages.getAdapter().getPageTitle(0));
            assertEquals("00:00\n疯抢中", pages.getAdapter().getPageTitle(slots.size() - 1));
        } finally {
            // Puts the saved copy back as a new "slots" member, replacing the array changed above.
            sale.add("slots", saved);
        }
    }

    @Test
    public void categoryGoodsListSortsByTabAndLoadsTheNextPage() throws Exception {
        // 最热: the seed's sales and the pieces paid in the last 30 days (铁观音 60 + 40 passes 茉莉花茶's 90;
        // 信阳毛尖's 200 of 40 days ago don't count)
        java.time.LocalDateTime now = java.time.LocalDateTime.now(java.time.ZoneId.of("GMT+8"));
        // Each row is goods id, pieces sold and days ago. Both orders have status "3", and the
        // 40-day one falls outside the window that 最热 counts.
        for (String[] sold : new String[][]{{"7003", "40", "0"}, {"7011", "200", "40"}}) {
            String paid = now.minusDays(Integer.parseInt(sold[2])).format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
            store().insert("orders", "order_id", JsonParser.parseString("{\"order_status\":\"3\",\"pay_time\":\"" + paid
                    + "\",\"order_goods\":[{\"goods_id\":\"" + sold[0] + "\",\"goods_number\":\"" + sold[1] + "\"}]}").getAsJsonObject());
        }
        Activity list = AppDriver.open(goodList("茶叶", "122"));
        assertTrue(AppDriver.texts(list).containsAll(Arrays.asList("茶叶", "默认", "最新", "最热")));
        // by id; the full first page, once laid out, asked for the second
        List<String> byId = names(page(list, 0));
        // The default tab sorts by id. Eleven names are bound: the first page's ten plus the first
        // row of the second page.
        assertEquals(11, byId.size());
        assertEquals("西湖龙井 250g", byId.get(0));
        assertEquals("信阳毛尖 250g", byId.get(10));
        // The second page request moves the offset to 10 and keeps pagesize 10.
        assertTrue(TestServer.sent().stream().anyMatch(s -> s.body.equals("get_type=1&cat_id=122&offset=10&pagesize=10")));
        // Tab 1 (最新) and tab 2 (最热) are read as separate pages of the same pager.
        assertEquals("信阳毛尖 250g", names(page(list, 1)).get(0));
        assertEquals("铁观音 500g", names(page(list, 2)).get(0));

        card(page(list, 0), "西湖龙井 250g").performClick();
        // A goods card opens details with that goods id.
        assertEquals("7001", next(GoodDetailsActivity.class).getStringExtra("gid"));
    }

    @Test
    public void adListIsOnePageOfItsGoodsBrandsListTheirStoresGoodsAndNoneIsEmpty() throws Exception {
        Activity main = AppDriver.open(MainActivity.class);
        card(expand(main), "坚果零食").findViewById(R.id.item_recyc_type2_item_img).performClick();
        Activity ad = AppDriver.follow();
        // An ad section's list asks for its goods with get_type 1 and the ad's goods_id, and shows
        // a single goods.
        assertTrue(TestServer.sent().stream().anyMatch(x -> x.body.equals("get_type=1&goods_id=3")));
        assertEquals(Arrays.asList("每日坚果 30袋"), names(page(ad, 0)));
        assertEquals(1, page(ad, 0).getAdapter().getItemCount());

        // Direct server calls. Category 2 lists goods 4 and 6. For the id list 7001,7003,2 with
        // get_type 3, the server answers 7003, 7001, 2, and the test pins that order.
        assertEquals(Arrays.asList("4", "6"), ids(call("getRestaurantGoodsList", null, "get_type", "1", "cat_id", "2", "offset", "0", "pagesize", "10")));
        assertEquals(Arrays.asList("7003", "7001", "2"), ids(call("getManyGoodsList", null, "get_type", "3", "goods_id", "7001,7003,2")));

        Activity none = AppDriver.open(goodList("空", "999"));
        // A category with no goods shows the empty view on its first tab with its message.
        assertEquals(View.VISIBLE, tab(none, 0).findViewById(R.id.empty_ll).getVisibility());
        assertTrue(AppDriver.texts(none).contains("商品上架中，敬请期待"));
    }

    @Test
    public void searchFromTheHomeBarListsMatchesAndKeepsTheMembersHistory() throws Exception {
        JsonObject member = AppDriver.login("13600000903", "pw1234");
        AppDriver.click(AppDriver.open(MainActivity.class), R.id.titleLayout);
        Activity seek = AppDriver.follow();
        assertEquals(SeekActivity.class, seek.getClass());
        // Before any search by this new member, the hot words show and the history row stays
        // hidden.
        assertTrue(AppDriver.texts(seek).containsAll(Arrays.asList("苹果", "坚果", "炒锅", "充电器")));
        assertEquals(View.GONE, seek.findViewById(R.id.history_record_ll).getVisibility());

        AppDriver.type(seek, R.id.keyword_et, "龙井");
        AppDriver.click(seek, R.id.search_key);
        Activity result = AppDriver.follow();
        assertEquals(SeekResultActivity.class, result.getClass());
        String mid = str(member, "mid");
        // The keyword is URL-encoded as UTF-8 in the form body, and mid is appended because a
        // member is logged in.
        assertTrue(TestServer.sent().stream().anyMatch(s -> s.body.equals("get_type=1&search_name=%E9%BE%99%E4%BA%95&offset=0&pagesize=10&mid=" + mid)));
        assertEquals(Arrays.asList("西湖龙井 250g"), names(page(result, 0)));

        Activity again = AppDriver.open(SeekActivity.class);
        // Reopening the search screen shows the history row, now holding "龙井".
        assertEquals(View.VISIBLE, again.findViewById(R.id.history_record_ll).getVisibility());
        assertTrue(texts(again.findViewById(R.id.mFlowLayoutHos)).contains("龙井"));
    }

    @Test
    public void clearingTheHistoryHidesItAndEmptiesItOnTheServer() throws Exception {
        String mid = str(AppDriver.login("13600000904", "pw1234"), "mid");
        // A search sent with mid is what records history on the server, so the screen opened next
        // has a row to clear.
        call("getRestaurantGoodsListBySearch", null, "get_type", "1", "search_name", "坚果", "offset", "0", "pagesize", "10", "mid", mid);
        Activity seek = AppDriver.open(SeekActivity.class);
        assertEquals(View.VISIBLE, seek.findViewById(R.id.history_record_ll).getVisibility());
        AppDriver.click(seek, R.id.cancel_hot);
        assertEquals(View.GONE, seek.findViewById(R.id.history_record_ll).getVisibility());
        // Clearing hides the row and also deletes every history row of this member from the store.
        assertTrue(store().where("search_history", "mid", mid).isEmpty());
    }

    @Test
    public void historyIsNewestFirstOnceEachAndOnlyForItsMemberAndEmptySearchIsRefused() throws Exception {
        JsonObject member = AppDriver.login("13600000905", "pw1234");
        String mid = str(member, "mid");
        // "苹果" is searched twice. The history lists it once, newest first, ahead of "炒锅".
        for (String word : new String[]{"苹果", "炒锅", "苹果"}) {
            call("getRestaurantGoodsListBySearch", null, "get_type", "1", "search_name", word, "offset", "0", "pagesize", "10", "mid", mid);
        }
        assertEquals(Arrays.asList("苹果", "炒锅"), call("getMemberSearchKeyword", str(member, "cache_token"), "mid", mid).get("result"));
        // A wrong cache token and a call with no cache token both get MallServer.EXPIRED in
        // err_code.
        assertEquals(MallServer.EXPIRED, call("getMemberSearchKeyword", "wrong", "mid", mid).get("err_code"));
        assertEquals(MallServer.EXPIRED, call("clearMemberSearchKeyword", null, "mid", mid).get("err_code"));

        // Searching with an empty keyword only shows the toast; no result screen starts.
        AppDriver.click(AppDriver.open(SeekActivity.class), R.id.search_key);
        assertEquals("请输入搜索关键字", ShadowToast.getTextOfLatestToast());
        assertNull(AppDriver.started());
    }

    @Test
    public void pickedImageOpensFullScreenAndATapClosesIt() throws Exception {
        // Grants the permissions so tapping item_add starts the picker instead of asking for them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity feedback = AppDriver.open(FeedBackActivity.class);
        AppDriver.click(feedback, R.id.item_add);
        Intent picker = shadowOf(feedback).getNextStartedActivityForResult().intent;
        // A real 4x4 PNG is written so the feedback grid can load the picked path. It is handed
        // back as the picker's result under select_result.
        File png = File.createTempFile("pick", ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(feedback).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("select_result", new ArrayList<>(Arrays.asList(png.getPath()))));
        AppDriver.settle();
        ((ViewGroup) expand(feedback.findViewById(R.id.feedback_GridView))).getChildAt(0).findViewById(R.id.item_iv).performClick();
        Intent show = next(ImageViewActivity.class);
        assertEquals(png.getPath(), show.getStringExtra("imagePath"));
        Activity image = AppDriver.open(show);
        // A tap anywhere on the full-screen image closes it.
        AppDriver.click(image, R.id.image_view_rl);
        assertTrue(image.isFinishing());
    }

    // ---- helpers ----

    private static Store store() {
        return server.store();
    }

    private static String str(JsonObject row, String key) {
        // Store.str reads one member of a row as a string.
        return Store.str(row, key);
    }

    /** The launcher, after a first run: no guide, the ad path. */
    private static Intent laterRun() {
        Context app = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so isFirst is false before StartActivity reads it, and the
        // launcher takes the ad path instead of the guide.
        app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE).edit().putBoolean("isFirst", false).commit();
        return new Intent(app, StartActivity.class);
    }

    /**
     * GoodListActivity reads its title and category id from these two extras.
     */
    private static Intent goodList(String title, String id) {
        return new Intent(RuntimeEnvironment.getApplication(), GoodListActivity.class).putExtra("title", title).putExtra("id", id);
    }

    /** The next activity the app started, which must be of the type. */
    private static Intent next(Class<?> type) {
        // Class names are compared so that no start fails the assert with null as the actual
        // value, not with a NullPointerException.
        Intent intent = AppDriver.started();
        assertEquals(type.getName(), intent == null ? null : intent.getComponent().getClassName());
        return intent;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void type(View popup, int id, String text) {
        ((EditText) popup.findViewById(id)).setText(text);
    }

    /**
     * Counts only requests whose path contains "/HomePage/", so other calls made meanwhile don't
     * change the refresh check.
     */
    private static long count() {
        return TestServer.sent().stream().filter(s -> s.path.contains("/HomePage/")).count();
    }

    /** A server call as the app makes it (cache token or null, then field, value pairs). */
    private static Map<String, Object> call(String endpoint, String cacheToken, String... fields) {
        // Fields are taken in pairs, and LinkedHashMap keeps their order. For example,
        // ("get_type", "1", "cat_id", "2") becomes get_type=1 then cat_id=2. An odd count throws
        // on the last key.
        Map<String, String> form = new LinkedHashMap<>();
        for (int i = 0; i < fields.length; i += 2) {
            form.put(fields[i], fields[i + 1]);
        }
        // The URL is endpoint/token/<daily token>, with /cache_token/<token> added only when a
        // token is given.
        return server.call(endpoint + "/token/" + MallServer.dailyToken(endpoint) + (cacheToken == null ? "" : "/cache_token/" + cacheToken), form);
    }

    private static List<String> ids(Map<String, Object> reply) {
        List<String> ids = new ArrayList<>();
        // Gson turns the reply's result into a JSON tree, which must be an array of rows each
        // holding goods_id.
        for (JsonElement row : new Gson().toJsonTree(reply.get("result")).getAsJsonArray()) {
            ids.add(str(row.getAsJsonObject(), "goods_id"));
        }
        return ids;
    }

    /**
     * Uses the first fragment of the type and returns its visibility. It returns false when none
     * is attached.
     */
    private static boolean shown(FragmentActivity activity, Class<?> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.isVisible();
            }
        }
        return false;
    }

    /** The home page's red packet popup, as it opens by itself for a visitor. */
    private static View redPacket() throws Exception {
        AppDriver.open(MainActivity.class);
        // The popup opens by itself only after the 1000 ms tick, so the clock is advanced before
        // looking for it.
        AppDriver.advance(1000);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup.getContentView();
    }

    /** Lays the home list out tall enough for all its rows to be bound. */
    private static RecyclerView expand(Activity main) {
        return expand((RecyclerView) main.findViewById(R.id.recyclerView));
    }

    private static <T extends View> T expand(T list) {
        // Exact specs of 320 by 20000 px make a RecyclerView bind every row that fits, instead of
        // only those in a screen-sized window.
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 20000);
        return list;
    }

    /** The goods grid of a list screen's tab. */
    private static RecyclerView page(Activity activity, int tab) {
        // The tab's fragment view is reached through the adapter and then laid out tall like the
        // home list.
        return expand((RecyclerView) tab(activity, tab).findViewById(R.id.mRecyclerView));
    }

    private static View tab(Activity activity, int tab) {
        ViewPager pager = activity.findViewById(R.id.viewpager);
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(tab).getView();
    }

    private static List<String> names(RecyclerView grid) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            View name = grid.getChildAt(i).findViewById(R.id.name_tv);
            // Rows without name_tv, such as headers, are skipped.
            if (name != null) {
                names.add(((TextView) name).getText().toString());
            }
        }
        return names;
    }

    /** The row of the list that shows the text. */
    private static View card(RecyclerView list, String text) {
        // Checks only direct children and returns the first whose texts contain the text as a
        // whole entry. It fails with every text listed when none match.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text + " in " + texts(list));
    }

    /** The texts under the view, shown or not. */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // Empty texts are skipped and others are trimmed, so "¥39.90 " still matches "¥39.90".
        // Hidden views are included.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString().trim());
        }
        // Depth first, so texts come in layout order, which the notice order check relies on.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }
}
