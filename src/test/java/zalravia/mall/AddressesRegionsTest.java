/*
 * Tests the mall app's address features end to end under Robolectric, against a local test server
 * whose store the tests read and write directly: the address book, the add and edit forms, the
 * region picker, the checkout and order address selectors, and the goods page's delivery row.
 * Helpers put members and address rows straight into the shared store, locking it for each read or
 * write. Screens are driven through AppDriver, which follows the activity each click starts.
 * Activity results between screens are passed on by hand with receiveResult. Each test uses its
 * own phone number, so rows from one test never match another test's member.
 */
package zalravia.mall;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.privomex.framework.utils.MD5Util;
import com.privomex.framework.utils.SharedUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import mallserver.MallServer;
import mallserver.Store;
import zalravia.mall.constant.Constant;
import zalravia.mall.dialog.ManageAddressDialog;
import zalravia.mall.libAddress.BottomDialog;
import zalravia.mall.ui.AddAddressActivity;
import zalravia.mall.ui.GoodDetailsActivity;
import zalravia.mall.ui.MainActivity;
import zalravia.mall.ui.MyAddressActivity;
import zalravia.mall.ui.PersonalMsgActivity;
import zalravia.mall.ui.UpdateAddrActivity;
import zalravia.mall.util.FanliUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Addresses and regions: the address book, the region picker, and addresses at checkout and on goods. */
@RunWith(RobolectricTestRunner.class)
public class AddressesRegionsTest {

    /**
     * Starts the server once before any test, so the store and the app's requests have somewhere
     * to go from the first helper call on.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        TestServer.start();
    }

    /**
     * Gets the store through TestServer.start() on every call rather than keeping it in a field,
     * so it always uses what start() returns.
     */
    private static Store store() throws Exception {
        return TestServer.start().store();
    }

    /** A member of this area (phone 1365000xxxx) with a user name, on the server. */
    private static JsonObject newMember(String phone) throws Exception {
        Store store = store();
        // The lookup and the insert run under one lock on the shared store, so two callers with
        // the same phone cannot both miss the lookup and insert twice.
        synchronized (store) {
            JsonObject member = store.find("members", "phone", phone);
            if (member == null) {
                member = new JsonObject();
                member.addProperty("phone", phone);
                member.addProperty("money", "0.00");
                // The user name takes the digits after the seventh: phone "13650000001" gives
                // "用户0001".
                member.addProperty("username", "用户" + phone.substring(7));
                // The password is stored as the MD5 of "abc123", the same plain password member()
                // later logs in with.
                member.addProperty("password", MD5Util.getMD5Str("abc123"));
                store.insert("members", "mid", member);
            }
            // Returns the object passed to insert, or the one found, and callers read its mid from
            // it.
            return member;
        }
    }

    /** The member, logged in through the app. */
    private static JsonObject member(String phone) throws Exception {
        newMember(phone);
        return AppDriver.login(phone, "abc123");
    }

    /** An address row of the member, put straight into the server's table. */
    private static JsonObject address(JsonObject member, String consignee, String district, String isDefault)
            throws Exception {
        Store store = store();
        JsonObject row = new JsonObject();
        row.addProperty("mid", Store.str(member, "mid"));
        row.addProperty("consignee", consignee);
        row.addProperty("mobile", "13650009999");
        row.addProperty("district", district);
        // The street line is built from the consignee, so "李四" gives "李四路1号", and the book shows
        // district plus street as "江苏省南京市玄武区李四路1号".
        row.addProperty("address", consignee + "路1号");
        row.addProperty("is_default", isDefault);
        row.addProperty("tags", "家");
        // Only the insert holds the lock; the row is built beforehand on an object no one else can
        // see yet.
        synchronized (store) {
            store.insert("addresses", "address_id", row);
        }
        return row;
    }

    /**
     * Returns every address row whose mid matches the member, read under the store's lock; an
     * empty list means the member has none.
     */
    private static List<JsonObject> addresses(JsonObject member) throws Exception {
        Store store = store();
        synchronized (store) {
            return store.where("addresses", "mid", Store.str(member, "mid"));
        }
    }

    /** Tab 4, then the view with the id; returns the screen it opens. */
    private static Activity fromPersonalTab(int id) throws Exception {
        Activity main = AppDriver.open(MainActivity.class);
        // Switches the main screen to the personal tab first, because the view with the given id
        // is only reachable from there.
        AppDriver.click(main, R.id.person_ll);
        AppDriver.click(main, id);
        // Returns whatever activity the last click started, so the caller checks its class when
        // the target screen matters.
        return AppDriver.follow();
    }

    /** The row of the list at the position, laid out. */
    private static View row(Activity activity, int listId, int position) {
        ListView list = (ListView) activity.findViewById(listId);
        // Passing null as the recycled view makes the adapter build a fresh row on each call, so
        // clicks on its children run the listeners the adapter wired up for that position.
        return list.getAdapter().getView(position, null, list);
    }

    /** Picks the names, level by level, in the region picker that is showing. */
    private static void pickRegion(String... names) throws Exception {
        // Settles first so that a picker opened by the previous click has finished loading before
        // the latest dialog is read.
        AppDriver.settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof BottomDialog);
        // The same ListView serves every level; after each pick its adapter holds the next level's
        // names.
        ListView list = (ListView) dialog.findViewById(R.id.listView);
        // Each name is looked up among the names the list shows at that moment: pickRegion("广东省",
        // "广州市", "天河区") clicks a province, then a city, then a district.
        for (String name : names) {
            List<String> shown = new ArrayList<>();
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                View item = list.getAdapter().getView(i, null, list);
                String text = ((TextView) item.findViewById(R.id.textView)).getText().toString();
                shown.add(text);
                if (text.equals(name)) {
                    list.performItemClick(item, i, i);
                    break;
                }
            }
            // The shown list stops at the match, so on failure the message lists every name the
            // level offered.
            assertTrue(name + " not in " + shown, shown.contains(name));
            // Settles after each click so the next level's request can finish before its names are
            // searched.
            AppDriver.settle();
        }
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    // J1: tab 4 → 收货地址: the member's addresses, the default one marked and saved.
    @Test
    public void addressBookListsTheMembersAddressesAndSavesTheDefault() throws Exception {
        JsonObject member = member("13650000001");
        // Two rows are inserted with only the second marked default, so the book must tell them
        // apart.
        address(member, "张三", "浙江省杭州市西湖区", "0");
        JsonObject home = address(member, "李四", "江苏省南京市玄武区", "1");

        Activity book = fromPersonalTab(R.id.myAddressBtn);
        assertEquals(MyAddressActivity.class, book.getClass());
        List<String> shown = AppDriver.texts(book);
        assertTrue(shown.toString(), shown.contains("张三"));
        assertTrue(shown.toString(), shown.contains("江苏省南京市玄武区李四路1号"));
        // Both labels must appear, one on the default row and the other on the non-default row.
        assertTrue(shown.toString(), shown.contains("默认地址") && shown.contains("设为默认地址"));
        // Opening the book saves the default address as a preference, read back here by its id.
        assertEquals(Store.str(home, "address_id"), FanliUtil.getAddressData(book).getAddress_id());
        // The book's list request carries no goods_id, unlike the checkout selector's request,
        // which names the goods.
        assertFalse(TestServer.last("getMemberAddressList").body.contains("goods_id"));
    }

    // J2: 新增地址, with the region from the picker (getArea → getCityList → getDistrictList).
    @Test
    public void addingAnAddressStoresItAndReopensTheBook() throws Exception {
        JsonObject member = member("13650000002");
        Activity book = fromPersonalTab(R.id.myAddressBtn);
        AppDriver.click(book, R.id.addBtn);
        Activity add = AppDriver.follow();
        assertEquals(AddAddressActivity.class, add.getClass());

        AppDriver.type(add, R.id.et_name, "王五");
        AppDriver.type(add, R.id.et_phone, "13650001234");
        AppDriver.type(add, R.id.et_address, "天河路100号");
        AppDriver.click(add, R.id.commitBtn);
        // Submitting with the region still empty is refused with this toast before any row is
        // stored.
        assertEquals("请选择省市区!", toast());

        AppDriver.click(add, R.id.select_view);
        pickRegion("广东省", "广州市", "天河区");
        // The district request must carry the id of the city picked at the second level.
        assertTrue(TestServer.last("getDistrictList").body.contains("city_id=31"));
        assertEquals("广东省广州市天河区", ((TextView) add.findViewById(R.id.et_chose_address)).getText().toString());
        // The second tag is the one stored as "公司", as the assertion on tags shows.
        AppDriver.click(add, R.id.tv_tag2);
        // This toggle makes the new row the default, stored as is_default "1".
        AppDriver.click(add, R.id.iv_set_address);
        AppDriver.click(add, R.id.commitBtn);

        // A successful save finishes both the form and the book that opened it, and a fresh book
        // is started in its place.
        assertTrue(add.isFinishing() && book.isFinishing());
        List<JsonObject> rows = addresses(member);
        assertEquals(1, rows.size());
        assertEquals("广东省广州市天河区", Store.str(rows.get(0), "district"));
        assertEquals("公司", Store.str(rows.get(0), "tags"));
        assertEquals("1", Store.str(rows.get(0), "is_default"));
        // The reopened book must list the new row as district plus street.
        Activity reopened = AppDriver.follow();
        assertTrue(AppDriver.screen(reopened), AppDriver.texts(reopened).contains("广东省广州市天河区天河路100号"));
    }

    // J3: 编辑 a row: the form opens filled, the change is stored and the book reloads.
    @Test
    public void editingAnAddressUpdatesItAndReloadsTheBook() throws Exception {
        JsonObject member = member("13650000003");
        JsonObject row = address(member, "赵六", "浙江省杭州市西湖区", "0");
        Activity book = fromPersonalTab(R.id.myAddressBtn);

        // The edit button belongs to the first row's view; clicking it starts the edit screen with
        // that address.
        row(book, R.id.address_lv, 0).findViewById(R.id.address_redact).performClick();
        // Keeps the intent that started the edit screen, so the result can be returned against the
        // same request below.
        Intent started = AppDriver.started();
        Activity edit = AppDriver.open(started);
        assertEquals(UpdateAddrActivity.class, edit.getClass());
        assertTrue(AppDriver.texts(edit).contains("浙江省杭州市西湖区"));
        AppDriver.type(edit, R.id.et_name, "赵六六");
        AppDriver.click(edit, R.id.select_view);
        pickRegion("浙江省", "宁波市", "海曙区");
        AppDriver.click(edit, R.id.commitBtn);

        assertTrue(edit.isFinishing());
        // The edit screen finishes with result code 3, which the book reacts to by reloading.
        assertEquals(3, shadowOf(edit).getResultCode());
        assertEquals("赵六六", Store.str(row, "consignee"));
        assertEquals("浙江省宁波市海曙区", Store.str(row, "district"));
        // Robolectric does not pass the result back by itself, so it is handed to the book with
        // the starting intent.
        shadowOf(book).receiveResult(started, 3, null);
        AppDriver.settle();
        assertTrue(AppDriver.screen(book), AppDriver.texts(book).contains("赵六六"));
    }

    // J4: 删除 a row after 确定: gone on the server and on screen; the default pref is cleared.
    @Test
    public void deletingTheDefaultAddressRemovesItAndClearsTheSavedDefault() throws Exception {
        JsonObject member = member("13650000004");
        address(member, "孙七", "浙江省杭州市滨江区", "1");
        Activity book = fromPersonalTab(R.id.myAddressBtn);
        assertTrue(FanliUtil.getAddressData(book) != null);

        // Deleting asks first; nothing leaves the server until the dialog's positive button is
        // pressed.
        row(book, R.id.address_lv, 0).findViewById(R.id.address_delete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Presses the positive button of the confirm dialog just shown, then settles so the delete
        // request and the reload finish.
        confirm.findViewById(R.id.dialog_positive).performClick();
        AppDriver.settle();

        assertTrue(addresses(member).isEmpty());
        assertNull(FanliUtil.getAddressData(book));
        assertEquals(View.VISIBLE, book.findViewById(R.id.empty_ll).getVisibility());
    }

    // J5: 设为默认地址 moves the default on the server and in the saved pref.
    @Test
    public void settingTheDefaultMovesItToTheTappedAddress() throws Exception {
        JsonObject member = member("13650000005");
        JsonObject old = address(member, "周八", "浙江省杭州市西湖区", "1");
        JsonObject other = address(member, "吴九", "江苏省南京市玄武区", "0");
        Activity book = fromPersonalTab(R.id.myAddressBtn);

        // Taps the default control on the second row, the non-default address, so the default must
        // move away from the first one.
        row(book, R.id.address_lv, 1).findViewById(R.id.default_ll).performClick();
        AppDriver.settle();

        // Besides the toast, both rows must change on the server: the old default falls to "0" and
        // the tapped one rises to "1".
        assertEquals("默认地址设置成功", toast());
        assertEquals("0", Store.str(old, "is_default"));
        assertEquals("1", Store.str(other, "is_default"));
        assertEquals(Store.str(other, "address_id"), FanliUtil.getAddressData(book).getAddress_id());
    }

    // J9: tab 4 → header → 所在地: the picked region is stored as the member's native place.
    @Test
    public void pickingMyRegionStoresItAsNativePlace() throws Exception {
        JsonObject member = member("13650000009");
        Activity profile = fromPersonalTab(R.id.ll_Login);
        assertEquals(PersonalMsgActivity.class, profile.getClass());

        // The location row opens the region picker directly; the picked region goes to the server
        // as native_place.
        AppDriver.click(profile, R.id.user_address_ll);
        pickRegion("江苏省", "南京市", "玄武区");

        assertEquals("江苏省南京市玄武区", ((TextView) profile.findViewById(R.id.tv_userLocation)).getText().toString());
        assertEquals("修改成功", toast());
        assertEquals("江苏省南京市玄武区", Store.str(member, "native_place"));
    }

    // J6: at checkout a shop card opens the selector: in-range addresses to pick, out-of-range ones
    // dimmed, confirmBtn leads to the address book; the pick goes on the card with its postage.
    @Test
    public void choosingTheShopsAddressAtCheckoutSetsItWithItsPostage() throws Exception {
        // The member row comes from newMember, so its mid is known before login; login follows
        // separately.
        JsonObject member = newMember("13650000006");
        address(member, "郑一", "浙江省杭州市西湖区", "1");
        JsonObject office = address(member, "郑二", "江苏省南京市玄武区", "0");
        address(member, "郑三", "广东省广州市天河区", "0");
        // Logs in as the member just created, with the same password newMember stored.
        AppDriver.login("13650000006", "abc123");
        JsonObject line = new JsonObject();
        line.addProperty("mid", Store.str(member, "mid"));
        line.addProperty("goods_id", "4");
        line.addProperty("goods_spec_item_id", "401");
        line.addProperty("goods_number", "1");
        // A cart line for goods 4 is written straight into the store, so the cart tab has
        // something to check out.
        synchronized (store()) {
            store().insert("cart", "rec_id", line);
        }
        Activity main = AppDriver.open(MainActivity.class);
        AppDriver.click(main, R.id.car_ll);
        AppDriver.click(main, R.id.all_chekbox_ll);
        // With every cart line selected, the total button leads to the checkout screen returned by
        // follow.
        AppDriver.click(main, R.id.all_num_tv);
        Activity affirm = AppDriver.follow();
        assertTrue(AppDriver.screen(affirm), AppDriver.texts(affirm).contains("浙江省杭州市西湖区郑一路1号"));

        row(affirm, R.id.listView, 0).findViewById(R.id.address_ll).performClick();
        Intent pick = AppDriver.started();
        Activity select = AppDriver.open(pick);
        // The selector asks for addresses for the card's goods (4), so the server can split them
        // by delivery range.
        assertEquals("4", form(TestServer.last("getMemberAddressList").body, "goods_id"));
        List<String> shown = AppDriver.texts(select);
        assertTrue(shown.toString(), shown.contains("[默认地址]浙江省杭州市西湖区郑一路1号"));
        assertTrue(shown.toString(), shown.contains("广东省广州市天河区郑三路1号"));
        // The Guangdong row is out of range for these goods, so the dimmed section is shown.
        assertEquals(View.VISIBLE, select.findViewById(R.id.beyond_range_ll).getVisibility());

        // Counts the requests sent so far, so that returning from the book can be checked for a
        // fresh list request.
        int lists = TestServer.sent().size();
        AppDriver.click(select, R.id.confirmBtn);
        Activity book = AppDriver.follow();
        assertEquals(MyAddressActivity.class, book.getClass());
        AppDriver.click(book, R.id.iv_backBtn);
        // Coming back from the book must refetch the selector's list with the goods still named,
        // which needs more than one new request.
        assertTrue(TestServer.last("getMemberAddressList").body.contains("goods_id=4")
                && TestServer.sent().size() > lists + 1);

        ListView in = (ListView) select.findViewById(R.id.address_lv);
        // Picking the second row returns it to the checkout and finishes the selector.
        in.performItemClick(row(select, R.id.address_lv, 1), 1, 1);
        assertTrue(select.isFinishing());
        // The selector's result code and intent are handed to the checkout by hand, against the
        // intent that started it.
        shadowOf(affirm).receiveResult(pick, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        AppDriver.settle();
        // The checkout recomputes postage for the chosen address, and the card then shows
        // "(8.00)".
        assertEquals(Store.str(office, "address_id"), form(TestServer.last("getPostage").body, "address_id"));
        shown = AppDriver.texts(affirm);
        assertTrue(shown.toString(), shown.contains("江苏省南京市玄武区郑二路1号") && shown.contains("郑二"));
        assertTrue(shown.toString(), shown.contains("(8.00)"));
    }

    // J7: an unpaid order's 收货地址 → selector → pick: the order takes the new address and postage.
    @Test
    public void changingAnUnpaidOrdersAddressCopiesItIntoTheOrder() throws Exception {
        JsonObject member = member("13650000007");
        JsonObject home = address(member, "冯一", "浙江省杭州市西湖区", "1");
        JsonObject office = address(member, "冯二", "江苏省南京市玄武区", "0");
        // Places an unpaid order directly through the server with the home address, so the test
        // starts from a real order row.
        java.util.Map<String, Object> placed = call("buyShopGoods", member, "mid", Store.str(member, "mid"),
                "goods_id", "4", "goods_spec_item_id", "401", "goods_number", "1",
                "address_id", Store.str(home, "address_id"), "pay_type", "1");
        // The envelope is the failure message, so an unexpected err_code shows the whole reply.
        assertEquals(placed.toString(), "10000", placed.get("err_code"));
        String orderId = Store.str((JsonObject) placed.get("result"), "order_id");

        Activity orders = fromPersonalTab(R.id.unPayBtn);
        AppDriver.settle();
        ListView unpaid = null;
        // The orders screen holds several fragment pages; the list is taken from the unpaid one,
        // and unpaid stays null if no such page is there.
        for (android.support.v4.app.Fragment page : ((android.support.v4.app.FragmentActivity) orders)
                .getSupportFragmentManager().getFragments()) {
            if (page instanceof zalravia.mall.fragment.UnPayFragment) {
                unpaid = (ListView) page.getView().findViewById(R.id.listView);
            }
        }
        // The first card is the new order, and its goods list is the part that opens the order
        // details.
        View card = unpaid.getAdapter().getView(0, null, unpaid);
        ListView goods = (ListView) card.findViewById(R.id.childListView);
        // Clicking a goods line of the card opens that order's details, returned by follow below.
        goods.performItemClick(goods.getAdapter().getView(0, null, goods), 0, 0);
        Activity details = AppDriver.follow();

        AppDriver.click(details, R.id.addSelectBtn);
        Intent pick = AppDriver.started();
        Activity select = AppDriver.open(pick);
        ListView in = (ListView) select.findViewById(R.id.address_lv);
        in.performItemClick(row(select, R.id.address_lv, 1), 1, 1);
        // Returns the pick to the details screen, which sends updateShippingAddress for this
        // order.
        shadowOf(details).receiveResult(pick, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        AppDriver.settle();

        // The update request names the order placed above, and the stored order then carries the
        // new consignee and district.
        assertEquals(orderId, form(TestServer.last("updateShippingAddress").body, "order_id"));
        JsonObject stored = store().find("orders", "order_id", orderId);
        assertEquals("冯二", Store.str(stored, "consignee"));
        assertEquals("江苏省南京市玄武区", Store.str(stored, "district"));
        List<String> shown = AppDriver.texts(details);
        // The details screen shows district and street with a space between them, unlike the book
        // and the selector.
        assertTrue(shown.toString(), shown.contains("江苏省南京市玄武区 冯二路1号"));
        assertTrue(shown.toString(), shown.contains("¥" + Store.str(stored, "order_amount")));
        assertEquals(Store.str(office, "address_id"), form(TestServer.last("updateShippingAddress").body, "address_id"));
    }

    // J8: on a goods page the delivery row checks the fallback region, then a saved address, then a
    // region picked with 选择其他地址.
    @Test
    public void goodsPageChecksDeliveryBySavedAddressAndByRegion() throws Exception {
        JsonObject member = member("13650000008");
        JsonObject office = address(member, "陈二", "江苏省南京市玄武区", "0");
        // Opens the goods page directly with rid 2 and gid 4, without going through the main
        // screen.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodDetailsActivity.class);
        intent.putExtra("rid", "2");
        intent.putExtra("gid", "4");
        Activity goods = AppDriver.open(intent);
        // Before anything is chosen the page checks delivery against this fallback district, which
        // the goods do not deliver to.
        assertEquals("广东省广州市天河区", form(TestServer.last("isInRegion").body, "district"));
        assertEquals("该商品在该区域不支持配送", text(goods, R.id.tv_express_cost));

        AppDriver.click(goods, R.id.ll_delivery_address);
        Dialog manage = ShadowDialog.getLatestDialog();
        assertTrue(manage instanceof ManageAddressDialog);
        ListView saved = (ListView) manage.findViewById(R.id.mListView);
        // Picking the first saved address fills the delivery row, fetches its postage and saves
        // its id as a preference.
        saved.performItemClick(saved.getAdapter().getView(0, null, saved), 0, 0);
        AppDriver.settle();
        assertEquals("江苏省南京市玄武区陈二路1号", text(goods, R.id.tv_delivery_address));
        assertEquals("8.00元", text(goods, R.id.tv_express_cost));
        assertEquals(Store.str(office, "address_id"), SharedUtil.getString(goods, Constant.SHOP_ADDRESS_ID));

        AppDriver.click(goods, R.id.ll_delivery_address);
        // The dialog's complete button moves on to the region picker instead of a saved address.
        ShadowDialog.getLatestDialog().findViewById(R.id.complete).performClick();
        pickRegion("浙江省", "杭州市", "西湖区");
        // A picked region is shown with ">" between its levels but sent to isInRegion joined
        // without separators.
        assertEquals("浙江省>杭州市>西湖区", text(goods, R.id.tv_delivery_address));
        assertEquals("浙江省杭州市西湖区", form(TestServer.last("isInRegion").body, "district"));
        assertEquals("0.00元", text(goods, R.id.tv_express_cost));
        // After a region pick the same preference holds this comma-separated value in place of an
        // address id.
        assertEquals("1,11,111", SharedUtil.getString(goods, Constant.SHOP_ADDRESS_ID));
    }

    /**
     * Counts the entries of the reply's in_undelivery_area array, which the server rule test takes
     * as the number of in-range addresses.
     */
    private static int inRange(java.util.Map<String, Object> reply) {
        return ((JsonObject) reply.get("result")).getAsJsonArray("in_undelivery_area").size();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** A field of a form body as the app sent it. */
    private static String form(String body, String key) throws Exception {
        // Parses the body with the server's own form parser and returns the value under the key.
        return MallServer.parseForm(body).get(key);
    }

    /** A call as the app makes it, answered by the server: its envelope. */
    private static java.util.Map<String, Object> call(String endpoint, JsonObject member, String... form)
            throws Exception {
        // The map keeps the pairs in the order given; an odd count of strings makes form[i + 1]
        // throw.
        java.util.Map<String, String> fields = new java.util.LinkedHashMap<>();
        // Takes the strings two at a time as name and value: ("mid", "7", "goods_id", "4") gives
        // {mid=7, goods_id=4}.
        for (int i = 0; i < form.length; i += 2) {
            fields.put(form[i], form[i + 1]);
        }
        // The route carries the endpoint's daily token and the member's cache_token, so the member
        // passed must be one whose object holds a cache_token, such as what login returned.
        String route = endpoint + "/token/" + MallServer.dailyToken(endpoint)
                + "/cache_token/" + Store.str(member, "cache_token");
        return TestServer.start().call(route, fields);
    }

    // Server rules: addresses are in range only where every listed goods delivers ("null": no goods);
    // another member's address can't be changed; a district must name known regions.
    @Test
    public void serverSplitsByEveryGoodsAndRefusesOthersAddresses() throws Exception {
        JsonObject owner = member("13650000011");
        JsonObject row = address(owner, "钱十", "江苏省南京市玄武区", "0");
        String mid = Store.str(owner, "mid");
        // With one goods id, the single address counts as in range.
        assertEquals(1, inRange(call("getMemberAddressList", owner, "mid", mid, "goods_id", "1")));
        // Adding goods 5 puts the same address out of range, since every listed goods must deliver
        // there.
        assertEquals(0, inRange(call("getMemberAddressList", owner, "mid", mid, "goods_id", "1,5")));
        // The string "null" means no goods, so the address is in range.
        assertEquals(1, inRange(call("getMemberAddressList", owner, "mid", mid, "goods_id", "null")));
        JsonObject intruder = member("13650000012");
        String id = Store.str(row, "address_id");
        // An intruder deleting the owner's row gets 10002, and the row stays with its owner.
        assertEquals("10002", call("delMemberAddress", intruder, "mid", Store.str(intruder, "mid"), "address_id", id).get("err_code"));
        assertEquals("10002", call("setDefaultAddress", intruder, "mid", Store.str(intruder, "mid"), "address_id", id).get("err_code"));
        assertEquals("0", Store.str(row, "is_default"));
        // A district naming no known region is refused with this message, and no row is added for
        // the intruder.
        java.util.Map<String, Object> reply = call("addMemberAddress", intruder, "mid", Store.str(intruder, "mid"),
                "consignee", "钱十", "address", "1号", "mobile", "13650001111", "district", "火星", "is_default", "0", "tags", "家");
        assertEquals("请选择省市区", reply.get("err_msg"));
        assertTrue(addresses(intruder).isEmpty());
        assertEquals(1, addresses(owner).size());
    }

    // Logged out, the goods page's delivery row opens the region picker itself; a province with no
    // cities below it (上海市) is picked at once.
    @Test
    public void loggedOutTheDeliveryRowPicksARegion() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodDetailsActivity.class);
        intent.putExtra("rid", "1");
        intent.putExtra("gid", "1");
        Activity goods = AppDriver.open(intent);
        // With no member logged in, the delivery row goes straight to the region picker instead of
        // the saved-address dialog.
        AppDriver.click(goods, R.id.ll_delivery_address);
        pickRegion("江苏省", "南京市", "玄武区");
        assertEquals("6.00元", text(goods, R.id.tv_express_cost));

        AppDriver.click(goods, R.id.ll_delivery_address);
        // Shanghai has no cities below it, so one pick completes the choice.
        pickRegion("上海市");
        assertEquals("上海市", text(goods, R.id.tv_delivery_address));
        // The picker closes after that single level, and the choice is shown, priced and saved
        // under SELECTADDRESS.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("该商品在该区域不支持配送", text(goods, R.id.tv_express_cost));
        assertEquals("上海市", SharedUtil.getString(goods, Constant.SELECTADDRESS));
    }
}
