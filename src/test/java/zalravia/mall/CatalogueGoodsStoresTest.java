/*
 * Drives the catalogue, goods detail and store screens under Robolectric against the shared test
 * server, and checks what they show, which requests they send and which store rows change. Views
 * are reached by their shown text: find lays a root out on a phone-sized area and returns the
 * first matching visible TextView, and tap climbs from it to something that takes the click.
 * Popups and dialogs are laid out the same way before they are read, so their list rows exist.
 * sent() and TestServer.last() read back request bodies, and rows() reads store tables under the
 * store's lock. Members are logged in through AppDriver, and some rows are inserted straight into
 * the store.
 */
package zalravia.mall;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.privomex.framework.utils.SharedUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import mallserver.Store;
import zalravia.mall.constant.Constant;
import zalravia.mall.fragment.ClassifyFragment;
import zalravia.mall.model.ShopInfo;
import zalravia.mall.ui.AffirmOrderActivity;
import zalravia.mall.ui.AllCommentActivity;
import zalravia.mall.ui.GoodDetailsActivity;
import zalravia.mall.ui.GoodListActivity;
import zalravia.mall.ui.GoodsCategoryActivity;
import zalravia.mall.ui.LoginActivity;
import zalravia.mall.ui.MainActivity;
import zalravia.mall.ui.StoreDetailsActivity;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Catalogue, goods details and stores: the category tree, brands, a goods page and what it offers
 * (collect, delivery check, cart, buy now, service call, share, reviews), and a store's page.
 */
@RunWith(RobolectricTestRunner.class)
public class CatalogueGoodsStoresTest {

    /**
     * The store of the server started for the class. Tests read or change it directly, always
     * inside synchronized (store).
     */
    private static Store store;

    @BeforeClass
    public static void startServer() throws Exception {
        store = TestServer.start().store();
    }

    // ---- helpers ----

    private static Activity goods(String gid, String rid) throws Exception {
        // A null rid puts a null extra in the intent, which is how the goods-page test opens a
        // goods page by its goods id alone.
        return AppDriver.open(new Intent(RuntimeEnvironment.getApplication(), GoodDetailsActivity.class)
                .putExtra("gid", gid).putExtra("rid", rid));
    }

    private static Activity shop(String rid) throws Exception {
        return AppDriver.open(new Intent(RuntimeEnvironment.getApplication(), StoreDetailsActivity.class).putExtra("rid", rid));
    }

    /** The content of the popup window the app showed last, laid out on a phone-sized screen. */
    private static View popup() {
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Fails with a readable message instead of a NullPointerException when the app showed no
        // popup.
        assertNotNull("no popup", window);
        return layout(window.getContentView());
    }

    private static View dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        // The dialog's whole decor view is laid out, so its content, including any list rows, can
        // be searched by text.
        return layout(dialog.getWindow().getDecorView());
    }

    private static View layout(View view) {
        // Measuring exactly at 1080×1920 and laying out makes adapter-backed lists and grids
        // create their row views, which the text searches depend on.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
        return view;
    }

    /** The shown text views under the view, in layout order. */
    private static List<TextView> shown(View view, List<TextView> found) {
        // A view that is not VISIBLE is left out, and its children are not visited either, so the
        // list holds visible text in depth-first order.
        if (view.getVisibility() == View.VISIBLE && view instanceof TextView) {
            found.add((TextView) view);
        }
        for (int i = 0; view.getVisibility() == View.VISIBLE && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            shown(((ViewGroup) view).getChildAt(i), found);
        }
        return found;
    }

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        for (TextView text : shown(view, new ArrayList<>())) {
            texts.add(text.getText().toString().trim());
        }
        return texts;
    }

    private static View find(View root, String text) {
        // The root is laid out again first, so rows added since the last layout are found. The
        // first match in that order wins.
        for (TextView view : shown(layout(root), new ArrayList<>())) {
            if (view.getText().toString().trim().equals(text)) {
                return view;
            }
        }
        // The message lists every visible text under the root.
        throw new AssertionError("no \"" + text + "\" in " + texts(root));
    }

    /** Taps the shown view whose text is the text (a spec value, a tab, a row...). */
    private static void tap(View root, String text) throws InterruptedException {
        // The nearest clickable view takes the tap; a row of a list or grid takes it through its list.
        View view = find(root, text);
        // The climb stops below an AdapterView, because rows of lists and grids are clicked
        // through the list rather than by themselves.
        while (!view.isClickable() && view.getParent() instanceof View && !(view.getParent() instanceof AdapterView)) {
            view = (View) view.getParent();
        }
        // A row that is not clickable and sits directly in an AdapterView is clicked at its own
        // position. For example, a grid cell goes through performItemClick with that position and
        // its item id.
        if (!view.isClickable() && view.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view.getParent();
            int position = list.getPositionForView(view);
            list.performItemClick(view, position, list.getItemIdAtPosition(position));
        } else {
            view.performClick();
        }
        AppDriver.settle();
    }

    private static View fragmentView(FragmentActivity activity, Class<? extends Fragment> type) {
        // Returns the first attached fragment of the type, and fails if there is none.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The bodies of the requests to the endpoint since the first "from" requests, in order. */
    private static List<String> sent(String endpoint, int from) {
        List<String> bodies = new ArrayList<>();
        List<TestServer.Sent> all = TestServer.sent();
        // from is a count of requests taken earlier, so only later requests are looked at. A from
        // larger than the request count throws.
        for (TestServer.Sent request : all.subList(from, all.size())) {
            // Matches the endpoint as a whole path segment.
            if (request.path.contains("/" + endpoint + "/")) {
                bodies.add(request.body);
            }
        }
        return bodies;
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static List<JsonObject> rows(String table, String mid) {
        synchronized (store) {
            return store.where(table, "mid", mid);
        }
    }

    // ---- J1-J14 ----

    @Test
    public void categoryTreeShowsTheLevelsOfTheTappedTopCategoryAndOpensAThirdLevelCategorysGoods() throws Exception {
        MainActivity main = (MainActivity) AppDriver.open(MainActivity.class);
        AppDriver.click(main, R.id.classify_ll);
        View classify = fragmentView(main, ClassifyFragment.class);
        List<String> shown = texts(layout(classify));
        // The classify tab opens with the first top category's second and third levels shown.
        assertTrue(shown.toString(), shown.containsAll(asList("食品生鲜", "家居日用", "水果", "苹果", "橙子", "零食", "坚果")));

        tap(classify, "家居日用");
        // Tapping a top category asks for its tree by its cat_id and replaces the levels shown:
        // 家居日用 brings in 锅具 and drops 苹果.
        assertEquals("cat_id=2", TestServer.last("getShopGoods").body);
        shown = texts(layout(classify));
        assertTrue(shown.toString(), shown.contains("厨房用品") && shown.contains("锅具") && !shown.contains("苹果"));

        tap(classify, "锅具");
        Intent list = AppDriver.started();
        assertEquals(GoodListActivity.class.getName(), list.getComponent().getClassName());
        // A third-level category opens the goods list with its name as title and its id.
        assertEquals("锅具", list.getStringExtra("title"));
        assertEquals("211", list.getStringExtra("id"));
    }

    @Test
    public void brandListHasATabPerTopCategoryAndOpensABrandsGoods() throws Exception {
        // The home page's "品牌馆" ad opens the brand list.
        Activity main = AppDriver.open(MainActivity.class);
        // The ad is found by its caption. The image next to it, in the same parent, is what takes
        // the click.
        View ad = find(main.getWindow().getDecorView(), "品牌馆");
        ((View) ad.getParent()).findViewById(R.id.item_recyc_type2_item_img).performClick();
        GoodsCategoryActivity brands = (GoodsCategoryActivity) AppDriver.follow();
        assertTrue(AppDriver.texts(brands).containsAll(asList("品牌列表", "食品生鲜", "家居日用", "数码家电")));

        // The arrow opens the grid of categories; its second cell switches to that tab.
        AppDriver.click(brands, R.id.iv_down);
        tap(popup(), "家居日用");
        ViewPager pager = brands.findViewById(R.id.mViewPager);
        // The second cell of the popup grid switches the pager to item 1.
        assertEquals(1, pager.getCurrentItem());

        // The tab shows the brands of that category as logos; a logo opens the brand's goods.
        AdapterView<?> grid = layout(((FragmentPagerAdapter) pager.getAdapter()).getItem(1).getView()).findViewById(R.id.mGridView);
        assertEquals(1, grid.getCount());
        grid.getChildAt(0).findViewById(R.id.category_item_iv).performClick();
        Intent list = AppDriver.started();
        assertEquals(GoodListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("优品家居", list.getStringExtra("title"));
        assertEquals("2", list.getStringExtra("id"));
    }

    @Test
    public void goodsPageShowsTheGoodsItsShopParametersRebateRuleAndLatestReviews() throws Exception {
        AppDriver.open(MainActivity.class); // the app's start keeps the app config the page reads
        // Opened as a home ad does: the goods id alone, so the shop id goes out as "null".
        Activity page = goods("1", null);
        assertTrue(TestServer.last("getRestaurantGoodsInfo").body.startsWith("restaurant_id=null&good_id=1&mid="));
        List<String> shown = AppDriver.texts(page);
        for (String text : new String[]{"红富士苹果 5斤装", "¥39.90", "¥49.90", "重量2.5KG", "山东省烟台市",
                "本商品参与“88%返利”，点击查看规则", "选择规格", "鲜果旗舰店", "1/3", "l**y", "第二次买了", "小**王", "10斤装"}) {
            assertTrue(text + " in " + shown, shown.contains(text));
        }
        // The monthly sales figure is matched by pattern, so any count passes.
        assertTrue(shown.toString(), shown.stream().anyMatch(text -> text.matches("月销\\d+笔")));
        assertFalse(shown.contains("苹**者")); // only the two newest reviews are previewed

        AppDriver.click(page, R.id.ll_select_parameter);
        // The parameters popup lists the goods' attributes as name and value pairs.
        assertTrue(texts(popup()).containsAll(asList("产地:", "山东烟台", "重量:", "2.5kg")));
        AppDriver.click(page, R.id.ll_rebate);
        assertTrue(texts(dialog()).toString(), texts(dialog()).contains("消费满100元获得1朵金花，每天按平台收益返还，累计返还商品金额的88%。"));
        // Opening the page also asks for the goods' share image.
        assertEquals("goods_id=1", TestServer.last("getWxShareImg").body);
    }

    @Test
    public void collectingAGoodsKeepsItForTheMemberUntilTappedAgain() throws Exception {
        JsonObject member = AppDriver.login("13610000001", "secret1");
        Activity page = goods("3", "1");
        AppDriver.click(page, R.id.collect__ll);
        assertEquals("收藏成功", toast());
        // Collecting changes the label at once and adds a collect_goods row for the member.
        assertEquals("已收藏", text(page, R.id.collect_tv));
        assertEquals("3", Store.str(rows("collect_goods", Store.str(member, "mid")).get(0), "goods_id"));

        // Shown collected when opened again; the second tap takes it out.
        page = goods("3", "1");
        // A page opened again shows the goods already collected, so the next tap removes it.
        assertEquals("已收藏", text(page, R.id.collect_tv));
        AppDriver.click(page, R.id.collect__ll);
        assertEquals("删除成功", toast());
        assertEquals("收藏", text(page, R.id.collect_tv));
        assertTrue(rows("collect_goods", Store.str(member, "mid")).isEmpty());
    }

    @Test
    public void deliveryCheckShowsThePostageOrNoDeliveryForTheChosenAddress() throws Exception {
        // With no address chosen, the default district is checked: the cookware shop doesn't
        // deliver to 广东省.
        Activity page = goods("4", "2");
        // Without a login or a chosen address, the default district is sent to isInRegion.
        assertEquals("该商品在该区域不支持配送", text(page, R.id.tv_express_cost));
        assertTrue(TestServer.last("isInRegion").body.contains("district=%E5%B9%BF%E4%B8%9C%E7%9C%81"));

        // A member picks one of their addresses from "配送至".
        JsonObject member = AppDriver.login("13610000002", "secret2");
        synchronized (store) {
            // A lenient JSON text is parsed into the address row that the delivery dialog will
            // list.
            store.insert("addresses", "address_id", JsonParser.parseString("{mid: " + Store.str(member, "mid")
                    + ", consignee: 张三, mobile: '13610000002', district: 浙江省杭州市西湖区, address: 文三路100号,"
                    + " is_default: '1', tags: 家}").getAsJsonObject());
        }
        page = goods("4", "2");
        AppDriver.click(page, R.id.ll_delivery_address);
        View choose = dialog();
        assertTrue(texts(choose).contains("配送至"));
        tap(choose, "浙江省杭州市西湖区文三路100号");
        // Choosing the Zhejiang address reprices postage to 0.00元 and saves the address with a
        // space between district and street, while the label joins the two.
        assertEquals("0.00元", text(page, R.id.tv_express_cost));
        assertEquals("浙江省杭州市西湖区文三路100号", text(page, R.id.tv_delivery_address));
        assertEquals("浙江省杭州市西湖区 文三路100号",
                SharedUtil.getString(page, Constant.SELECTADDRESS));
    }

    @Test
    public void chosenSpecAndQuantityGoIntoTheMembersCart() throws Exception {
        JsonObject member = AppDriver.login("13610000003", "secret3");
        Activity page = goods("1", "1");
        AppDriver.click(page, R.id.choose_size_ll);
        View chooser = popup();
        tap(chooser, "10斤装");
        List<String> shown = texts(chooser);
        // Choosing 10斤装 shows its price ¥69.90 and stock of 80. One add_iv tap raises the count
        // from 1 to 2.
        assertTrue(shown.toString(), shown.contains("¥69.90") && shown.contains("库存80件") && shown.contains("已选择\"10斤装\""));
        chooser.findViewById(R.id.add_iv).performClick();
        tap(chooser, "加入购物车");
        assertEquals("加入购物车成功", toast());
        List<JsonObject> cart = rows("cart", Store.str(member, "mid"));
        assertEquals(1, cart.size());
        // Store.pick keeps only the three fields compared, so other columns of the cart row don't
        // matter.
        assertEquals(JsonParser.parseString("{goods_id: '1', goods_spec_item_id: '102', goods_number: '2'}"),
                Store.pick(cart.get(0), "goods_id", "goods_spec_item_id", "goods_number"));

        // The same spec again adds to that line.
        AppDriver.click(page, R.id.add_buy_car_tv);
        tap(popup(), "确认");
        // The chooser kept 10斤装 and 2, so confirming again adds 2 to the same line: 2 + 2 = 4.
        assertEquals("4", Store.str(rows("cart", Store.str(member, "mid")).get(0), "goods_number"));
    }

    @Test
    public void buyNowHandsTheChosenSpecWithinTheLimitToOrderConfirmation() throws Exception {
        AppDriver.login("13610000004", "secret4");
        Activity page = goods("2", "1"); // limited: 2 per member
        AppDriver.click(page, R.id.buy_tv);
        View chooser = popup();
        tap(chooser, "确认");
        // Confirming before a spec is chosen is refused with a toast.
        assertEquals("请选择商品属性", toast());
        tap(chooser, "10斤装");
        chooser.findViewById(R.id.add_iv).performClick();
        chooser.findViewById(R.id.add_iv).performClick();
        tap(chooser, "确认");
        // Two taps of add_iv make 3, which is over the limit of 2. One minus tap brings it back to
        // 2, which is accepted.
        assertEquals("亲，该商品为限购商品，您还能购买2件", toast());
        chooser.findViewById(R.id.minus_iv).performClick();
        tap(chooser, "确认");

        Intent order = AppDriver.started();
        assertEquals(AffirmOrderActivity.class.getName(), order.getComponent().getClassName());
        // Buy now hands the spec, the count and a one-shop order list to the confirmation screen.
        // The 10斤装 of goods 2 is priced 59.00.
        assertEquals("immediately", order.getStringExtra("type"));
        assertEquals("2", order.getStringExtra("goods_id"));
        assertEquals("201", order.getStringExtra("goods_spec_item_id"));
        @SuppressWarnings("unchecked")
        List<ShopInfo.ResultShopBean> shops = (List<ShopInfo.ResultShopBean>) order.getSerializableExtra("orderList");
        ShopInfo.ResultShopBean.RestaurantGoodsBean line = shops.get(0).getRestaurant_goods().get(0);
        assertEquals("鲜果旗舰店", shops.get(0).getRestaurant_name());
        assertEquals("2", line.getGoods_number());
        assertEquals("10斤装", line.getGoods_item_name());
        assertEquals("59.00", line.getShop_price());
    }

    @Test
    public void customerServiceCallDialsTheShopsPhoneOnceAllowed() throws Exception {
        Activity page = goods("5", "3");
        AppDriver.click(page, R.id.service__ll);
        View ask = dialog();
        assertTrue(texts(ask).contains("是否拨打0571-88880003"));
        tap(ask, "确定");
        // Without CALL_PHONE, confirming only requests the permission and no call is started.
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(page).getLastRequestedPermission().requestedPermissions[0]);
        assertFalse(Intent.ACTION_CALL.equals(shadowOf(page).getNextStartedActivity().getAction()));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        AppDriver.click(page, R.id.service__ll);
        tap(dialog(), "确定");
        // Once the permission is granted, the same steps dial the shop's number.
        Intent call = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:0571-88880003", call.getDataString());
    }

    @Test
    public void shareSavesTheGoodsPosterAndReportsTheChosenPlatform() throws Exception {
        AppDriver.login("13610000005", "secret5");
        Activity page = goods("1", "1");
        AppDriver.click(page, R.id.iv_share);
        tap(popup(), "保存图片");
        TestServer.await(() -> "保存成功".equals(toast()));
        File saved = new File(Environment.getExternalStorageDirectory(), "zalravia/share.jpg");
        assertTrue(saved.length() > 0);
        // a goods without a poster of its own gets the plain one
        ShadowToast.reset();
        AppDriver.click(goods("7001", "1"), R.id.iv_share);
        tap(popup(), "保存图片");
        TestServer.await(() -> "保存成功".equals(toast()));

        AppDriver.click(page, R.id.iv_share);
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Picking a platform reports it by toast and closes the share popup.
        tap(popup(), "微信");
        assertEquals("微信分享", toast());
        assertFalse(window.isShowing());
    }

    @Test
    public void allReviewsOfAGoodsAreListedNewestFirst() throws Exception {
        AppDriver.login("13610000006", "secret6");
        Activity page = goods("1", "1");
        AppDriver.click(page, R.id.look_comments);
        // Requests are counted before the reviews screen starts, so its first request is the one
        // checked.
        int before = TestServer.sent().size();
        Activity all = AppDriver.follow();
        assertEquals(AllCommentActivity.class, all.getClass());
        assertEquals("rid=1&good_id=1&offset=0&pagesize=10", sent("getRestaurantGoodEvaluation", before).get(0));
        List<String> shown = AppDriver.texts(all);
        // Reviews are checked by position in the shown text: l**y, then 小**王, then 苹**者.
        assertTrue(shown.toString(), shown.indexOf("l**y") < shown.indexOf("小**王") && shown.indexOf("小**王") < shown.indexOf("苹**者"));
        assertTrue(shown.contains("很甜，个头均匀") && shown.contains("2026-12-02"));

        // A review's picture opens the picture viewer.
        AdapterView<?> pictures = ((View) find(all.getWindow().getDecorView(), "很甜，个头均匀").getParent()).findViewById(R.id.comment_grid);
        // The picture grid is laid out, so its first cell exists to be clicked. The viewer then
        // shows "1/1".
        layout(pictures);
        pictures.performItemClick(pictures.getChildAt(0), 0, 0);
        assertEquals(asList("1/1"), AppDriver.texts(AppDriver.follow()));
    }

    @Test
    public void storePageShowsTheShopFromItsGoodsWithTheShopTab() throws Exception {
        Activity page = goods("4", "2");
        AppDriver.click(page, R.id.store_join);
        Activity shop = AppDriver.follow();
        assertEquals(StoreDetailsActivity.class, shop.getClass());
        // The store page asks for the shop by rid with an empty mid.
        assertEquals("mid=&rid=2", TestServer.last("getRestaurantDetails").body);
        assertEquals("优品家居店", text(shop, R.id.title_tv));
        assertEquals("收藏", text(shop, R.id.store_collect_not));

        tap(shop.getWindow().getDecorView(), "商家");
        // After the shop-info tab is tapped, the clock is advanced so the pager's slide finishes
        // before its texts are read.
        AppDriver.advance(1000); // the pager slides over
        List<String> shown = AppDriver.texts(shop);
        assertTrue(shown.toString(), shown.contains("0571-88880002") && shown.contains("浙江省杭州市上城区解放路2号"));
    }

    @Test
    public void storeGoodsAreListedByStoreCategoryAndPaged() throws Exception {
        Activity shop = shop("1");
        List<String> shown = AppDriver.texts(shop);
        assertTrue(shown.toString(), shown.contains("应季水果") && shown.contains("红富士苹果 5斤装") && shown.contains("赣南脐橙 10斤装"));

        int before = TestServer.sent().size();
        tap(shop.findViewById(R.id.store_item), "休闲零食");
        AppDriver.advance(1000); // drawn
        // The first page fills the screen to its end, so the list asks for the next one.
        assertEquals(asList("cat_id=502&rid=1&offset=0&pagesize=10",
                "cat_id=502&rid=1&offset=10&pagesize=10"), sent("getRestaurantCategoryGoods", before));
        ListView goods = shop.findViewById(R.id.store_item_child);
        assertTrue(goods.getCount() > 10 + 1); // the second page follows the first

        // A row of the store's list opens that goods' page with its goods and shop ids.
        tap(goods, "每日坚果 30袋");
        Intent next = AppDriver.started();
        assertEquals(GoodDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("3", next.getStringExtra("gid"));
        assertEquals("1", next.getStringExtra("rid"));
    }

    @Test
    public void storeReviewsTabListsTheReviewsOfAllTheShopsGoods() throws Exception {
        Activity shop = shop("1");
        tap(shop.getWindow().getDecorView(), "评价");
        // An empty good_id asks for the reviews of the shop's goods. A review of another shop's
        // goods, 不粘效果好, stays out.
        assertEquals("rid=1&good_id=&offset=0&pagesize=10", TestServer.last("getRestaurantGoodEvaluation").body);
        List<String> shown = texts(layout(shop.findViewById(R.id.mListView)));
        assertTrue(shown.toString(), shown.contains("很甜，个头均匀") && shown.contains("坚果新鲜") && !shown.contains("不粘效果好"));
    }

    @Test
    public void collectingAStoreTogglesWithAConfirmationToTakeItOut() throws Exception {
        JsonObject member = AppDriver.login("13610000007", "secret7");
        Activity shop = shop("3");
        // The shop's collect count is read first, so it can be checked to rise by one and then
        // fall back.
        int before = Integer.parseInt(text(shop, R.id.collect_num));
        AppDriver.click(shop, R.id.collect_rl);
        assertEquals("收藏成功", toast());
        assertEquals(View.VISIBLE, shop.findViewById(R.id.store_collect).getVisibility());
        assertEquals(String.valueOf(before + 1), text(shop, R.id.collect_num));
        assertEquals("3", Store.str(rows("collect_stores", Store.str(member, "mid")).get(0), "rid"));

        shop = shop("3");
        assertEquals(View.VISIBLE, shop.findViewById(R.id.store_collect).getVisibility());
        AppDriver.click(shop, R.id.collect_rl);
        // Taking a shop out asks for confirmation first. Only "确定" removes the collect_stores row.
        assertTrue(texts(dialog()).contains("您确定要取消该店铺的收藏"));
        tap(dialog(), "确定");
        assertEquals("取消收藏成功", toast());
        assertEquals(String.valueOf(before), text(shop, R.id.collect_num));
        assertTrue(rows("collect_stores", Store.str(member, "mid")).isEmpty());
    }

    // ---- rules the jobs rest on ----

    @Test
    public void cartNeedsALiveLoginAnOpenLimitAndEnoughStockOfTheSpec() throws Exception {
        Activity page = goods("4", "2");
        AppDriver.click(page, R.id.add_buy_car_tv);
        // With no login, adding to the cart only toasts and starts the login screen.
        assertEquals("请先登陆", toast());
        assertEquals(LoginActivity.class.getName(), AppDriver.started().getComponent().getClassName());

        JsonObject member = AppDriver.login("13610000008", "secret8");
        AppDriver.click(goods("2", "1"), R.id.add_buy_car_tv); // limited goods go by buy now only
        // Goods 2 is limited, so it can't go into the cart by this button.
        assertEquals("该商品为限购商品, 只能通过立即购买下单", toast());

        // 28cm has 20 in stock, fewer than asked: the server refuses and the app shows why.
        page = goods("4", "2");
        AppDriver.click(page, R.id.add_buy_car_tv);
        View chooser = popup();
        tap(chooser, "28cm");
        ((TextView) chooser.findViewById(R.id.num_tv)).setText("25");
        tap(chooser, "确认");
        assertEquals("库存不足，还可加入20件", toast());
        assertTrue(rows("cart", Store.str(member, "mid")).isEmpty());

        // A login that has ended elsewhere sends the member to log in again.
        synchronized (store) {
            // A new cache token ends the member's current login, so the next add sends them to log
            // in again and adds nothing.
            store.newCacheToken(member);
        }
        AppDriver.click(page, R.id.add_buy_car_tv);
        tap(popup(), "确认");
        assertEquals(LoginActivity.class.getName(), AppDriver.started().getComponent().getClassName());
        assertTrue(rows("cart", Store.str(member, "mid")).isEmpty());
    }

    @Test
    public void buyLimitLeftCountsTheMembersOrdersButNotCancelledOnes() throws Exception {
        JsonObject member = AppDriver.login("13610000009", "secret9");
        synchronized (store) {
            // One paid and one cancelled order of goods 2 are inserted. Only the paid one counts,
            // so 2 − 1 = 1 is left and asking for 2 is refused.
            for (String status : new String[]{"1", "5"}) { // one paid, one cancelled
                store.insert("orders", "order_id", JsonParser.parseString("{mid: " + Store.str(member, "mid")
                        + ", order_status: '" + status + "', order_goods: [{goods_id: '2', goods_number: '1'}]}").getAsJsonObject());
            }
        }
        Activity page = goods("2", "1");
        AppDriver.click(page, R.id.buy_tv);
        View chooser = popup();
        tap(chooser, "10斤装");
        chooser.findViewById(R.id.add_iv).performClick();
        tap(chooser, "确认");
        assertEquals("亲，该商品为限购商品，您还能购买1件", toast());
        // The refusal starts no confirmation screen.
        assertNull(AppDriver.started());
    }

    @Test
    public void unknownGoodsAndShopsAreRefusedWithTheServersMessage() throws Exception {
        goods("999", "1");
        assertEquals("商品不存在", toast());
        Activity shop = shop("999");
        assertEquals("店铺不存在", toast());
        // For an unknown shop, the server's message is shown and the store pager gets no pages.
        assertEquals(0, ((ViewPager) shop.findViewById(R.id.viewpager)).getChildCount());
    }

    @Test
    public void offlineCategoriesComeFromTheCacheOrShowTheEmptyHint() throws Exception {
        MainActivity main = (MainActivity) AppDriver.open(MainActivity.class);
        AppDriver.click(main, R.id.classify_ll);
        View classify = fragmentView(main, ClassifyFragment.class);
        // With no active network, the tree is taken only from what was loaded before.
        shadowOf(main.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        int before = TestServer.sent().size();
        // A category never loaded has nothing to fall back on, so the empty hint shows. One loaded
        // while the tab opened shows its levels again, and no getShopGoods request goes out.
        tap(classify, "家居日用"); // never loaded: nothing cached
        assertEquals(View.VISIBLE, classify.findViewById(R.id.empty_ll).getVisibility());
        assertTrue(texts(classify).contains("分类上架中，敬请期待"));
        tap(classify, "食品生鲜"); // loaded on opening
        assertTrue(texts(layout(classify)).contains("苹果"));
        assertTrue(sent("getShopGoods", before).isEmpty());
    }
}
