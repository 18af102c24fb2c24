/*
 * Holds one goods record as a flat set of private fields, each with a plain getter and setter, and
 * has no logic beyond storing and returning what it is given. Fields for limits, flash sales,
 * orders, returns, shipping, evaluations, rebates, cart state and stock variants sit side by side,
 * and nothing ties one group to another, so a caller decides which ones a given record fills. Most
 * values, prices and counts included, are Strings kept exactly as set, which leaves parsing and
 * validation to callers. Setters store the reference passed in and getters hand it back, so lists
 * are shared, not copied. The class is Serializable with no declared serialVersionUID, so the JVM
 * derives one from the class shape, and adding or removing a field changes it.
 */
package zalravia.mall.model;

import java.io.Serializable;
import java.util.List;

/**
 * Describe:商品信息
 */
public class GoodInfo implements Serializable {

    /**
     * 订单详情商品限购数量
     */

    private String limited_number;
    /**
     * A flag kept as text, not a boolean. It is stored apart from limited_number and nothing here
     * checks that the two agree, so callers must read both.
     */
    private String is_limited;

    /**
     * 会员地址
     */

    private List<Address> member_address;

    /**
     * Returns the raw String, or null when unset. A caller turning it into a number must handle
     * null and text that does not parse.
     */
    public String getLimited_number() {
        return limited_number;
    }

    public void setLimited_number(String limited_number) {
        this.limited_number = limited_number;
    }

    public String getIs_limited() {
        return is_limited;
    }

    public void setIs_limited(String is_limited) {
        this.is_limited = is_limited;
    }

    /**
     * Hands back the same list object that was stored, so adding to or clearing it changes this
     * record. It is null until a setter or mapper fills it.
     */
    public List<Address> getMember_address() {
        return member_address;
    }

    /**
     * Stores the caller's list itself, so later edits the caller makes to that list show up here
     * too.
     */
    public void setMember_address(List<Address> member_address) {
        this.member_address = member_address;
    }

    /**
     * 1 包邮 2 商家运费险 3 会员计费规则
     */

    private String postage_type;

    /**
     * Returns the code as set. Nothing here limits it to the listed values, so any other text or
     * null passes through unchanged.
     */
    public String getPostage_type() {
        return postage_type;
    }

    public void setPostage_type(String postage_type) {
        this.postage_type = postage_type;
    }

    /**
     * Image list held apart from stockGoods. No code here keeps the two lists the same length or
     * in the same order.
     */
    private List<String> stockGoodsImg;

    public List<String> getStockGoodsImg() {
        return stockGoodsImg;
    }

    public void setStockGoodsImg(List<String> stockGoodsImg) {
        this.stockGoodsImg = stockGoodsImg;
    }

    /**
     * 秒杀结束时间
     */

    private String flash_sale_end_time;
    /**
     * 是否是秒杀商品
     */

    private String is_on_flash_sale;
    /**
     * 秒杀标题
     */

    private String flash_sale_title;
    /**
     * 秒杀开始时间
     */

    private String flash_sale_start_time;
    /**
     * A place kept as text. Nothing here checks it against address or member_address.
     */
    private String send_district;

    /**
     * Start and end times are independent Strings with no format or order check, so an end before
     * the start is not rejected here.
     */
    public String getFlash_sale_end_time() {
        return flash_sale_end_time;
    }

    public void setFlash_sale_end_time(String flash_sale_end_time) {
        this.flash_sale_end_time = flash_sale_end_time;
    }

    /**
     * The flash-sale flag is text, so callers must compare its value as a String rather than test
     * it as a boolean. Null means it was never set.
     */
    public String getIs_on_flash_sale() {
        return is_on_flash_sale;
    }

    public void setIs_on_flash_sale(String is_on_flash_sale) {
        this.is_on_flash_sale = is_on_flash_sale;
    }

    public String getFlash_sale_title() {
        return flash_sale_title;
    }

    public void setFlash_sale_title(String flash_sale_title) {
        this.flash_sale_title = flash_sale_title;
    }

    public String getFlash_sale_start_time() {
        return flash_sale_start_time;
    }

    public void setFlash_sale_start_time(String flash_sale_start_time) {
        this.flash_sale_start_time = flash_sale_start_time;
    }

    public String getSend_district() {
        return send_district;
    }

    public void setSend_district(String send_district) {
        this.send_district = send_district;
    }

    /**
     * 订单状态
     */

    private String status;

    /**
     * status and order_status are two separate fields with the same description. Setting one
     * leaves the other as it was.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * One of several independent price Strings, alongside shop_price, market_price, goods_price,
     * shipping_fee and shipping_money. None is computed from another here.
     */
    private String crossed_price;

    public String getCrossed_price() {
        return crossed_price;
    }

    public void setCrossed_price(String crossed_price) {
        this.crossed_price = crossed_price;
    }

    /**
     * Independent of phone, return_phone and lp_mobile. Each holds only what its own setter
     * received.
     */
    private String customer_service_phone;

    public String getCustomer_service_phone() {
        return customer_service_phone;
    }

    public void setCustomer_service_phone(String customer_service_phone) {
        this.customer_service_phone = customer_service_phone;
    }

    private String rebate_name;

    public String getRebate_name() {
        return rebate_name;
    }

    public void setRebate_name(String rebate_name) {
        this.rebate_name = rebate_name;
    }

    /**
     * rebate, rebate_name, rebate_series and rebate_ratio are set separately. Nothing here derives
     * the ratio from the amount or the reverse.
     */
    private String rebate;

    public String getRebate() {
        return rebate;
    }

    public void setRebate(String rebate) {
        this.rebate = rebate;
    }

    private String phone;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    private String shipping_fee;

    public String getShipping_fee() {
        return shipping_fee;
    }

    public void setShipping_fee(String shipping_fee) {
        this.shipping_fee = shipping_fee;
    }

    private String res_assume;

    public String getRes_assume() {
        return res_assume;
    }

    public void setRes_assume(String res_assume) {
        this.res_assume = res_assume;
    }

    /**
     * 订单状态
     */

    private String order_status;

    public String getOrder_status() {
        return order_status;
    }

    public void setOrder_status(String order_status) {
        this.order_status = order_status;
    }

    /**
     * return_addr, return_phone and return_recipient are separate fields. None is checked against
     * the others or against address.
     */
    private String return_addr;

    private String return_phone;

    public String getReturn_addr() {
        return return_addr;
    }

    public void setReturn_addr(String return_addr) {
        this.return_addr = return_addr;
    }

    public String getReturn_phone() {
        return return_phone;
    }

    public void setReturn_phone(String return_phone) {
        this.return_phone = return_phone;
    }

    /**
     * 1成功 0 失败
     */

    private String back_goods_status;

    private String return_recipient;

    /**
     * Returns the status text unchanged. Values outside the two listed ones are neither mapped nor
     * rejected.
     */
    public String getBack_goods_status() {
        return back_goods_status;
    }

    public void setBack_goods_status(String back_goods_status) {
        this.back_goods_status = back_goods_status;
    }

    public String getReturn_recipient() {
        return return_recipient;
    }

    public void setReturn_recipient(String return_recipient) {
        this.return_recipient = return_recipient;
    }

    /**
     * An amount kept as text. Any arithmetic with it needs parsing by the caller, who must also
     * handle null.
     */
    private String back_money;

    public String getBack_money() {
        return back_money;
    }

    public void setBack_money(String back_money) {
        this.back_money = back_money;
    }

    private String back_sn;

    public String getBack_sn() {
        return back_sn;
    }

    public void setBack_sn(String back_sn) {
        this.back_sn = back_sn;
    }

    private String legal_person;

    public String getLegal_person() {
        return legal_person;
    }

    public void setLegal_person(String legal_person) {
        this.legal_person = legal_person;
    }

    private String lp_mobile;

    public String getLp_mobile() {
        return lp_mobile;
    }

    public void setLp_mobile(String lp_mobile) {
        this.lp_mobile = lp_mobile;
    }

    /**
     * A single address String, separate from the member_address list. Setting one does not fill or
     * change the other.
     */
    private String address;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * These four times are separate Strings. None is cleared when another is set, so a record can
     * carry several at once.
     */
    private String agree_time;

    private String success_time;

    private String refuse_time;

    private String cancel_time;

    public String getAgree_time() {
        return agree_time;
    }

    public void setAgree_time(String agree_time) {
        this.agree_time = agree_time;
    }

    public String getSuccess_time() {
        return success_time;
    }

    public void setSuccess_time(String success_time) {
        this.success_time = success_time;
    }

    public String getRefuse_time() {
        return refuse_time;
    }

    public void setRefuse_time(String refuse_time) {
        this.refuse_time = refuse_time;
    }

    public String getCancel_time() {
        return cancel_time;
    }

    public void setCancel_time(String cancel_time) {
        this.cancel_time = cancel_time;
    }

    /**
     * Shipping name, number and time are set one by one, so a record can hold any subset of them.
     */
    private String shipping_name;

    private String shipping_sn;

    private String shipping_addtime;

    private String refuse_reason;

    public String getShipping_name() {
        return shipping_name;
    }

    public void setShipping_name(String shipping_name) {
        this.shipping_name = shipping_name;
    }

    public String getShipping_sn() {
        return shipping_sn;
    }

    public void setShipping_sn(String shipping_sn) {
        this.shipping_sn = shipping_sn;
    }

    public String getShipping_addtime() {
        return shipping_addtime;
    }

    public void setShipping_addtime(String shipping_addtime) {
        this.shipping_addtime = shipping_addtime;
    }

    public String getRefuse_reason() {
        return refuse_reason;
    }

    public void setRefuse_reason(String refuse_reason) {
        this.refuse_reason = refuse_reason;
    }

    private String differ;

    public String getDiffer() {
        return differ;
    }

    public void setDiffer(String differ) {
        this.differ = differ;
    }

    private String back_reason;

    public String getBack_reason() {
        return back_reason;
    }

    public void setBack_reason(String back_reason) {
        this.back_reason = back_reason;
    }

    private String back_type;

    public String getBack_type() {
        return back_type;
    }

    public void setBack_type(String back_type) {
        this.back_type = back_type;
    }

    /**
     * 退货订单状态
     */

    private String back_order_status;

    /**
     * Separate from back_status and back_goods_status. Each is set on its own and they are not
     * kept in step.
     */
    public String getBack_order_status() {
        return back_order_status;
    }

    public void setBack_order_status(String back_order_status) {
        this.back_order_status = back_order_status;
    }

    private String shipping_money;

    public String getShipping_money() {
        return shipping_money;
    }

    public void setShipping_money(String shipping_money) {
        this.shipping_money = shipping_money;
    }

    /**
     * 规格
     */

    private String goods_item_name;

    public String getGoods_item_name() {
        return goods_item_name;
    }

    public void setGoods_item_name(String goods_item_name) {
        this.goods_item_name = goods_item_name;
    }

    /**
     * 是否有返利系列
     */

    private String rebate_series;

    public String getRebate_series() {
        return rebate_series;
    }

    public void setRebate_series(String rebate_series) {
        this.rebate_series = rebate_series;
    }

    /**
     * Two attribute lists exist: this one of Attributes and goods_attribute of GoodAttr. They are
     * unrelated here and each is null until set.
     */
    private List<Attributes> attributes;
    private List<StockGoods> stockGoods;
    /**
     * evaluation holds a list, while evaluation_content and evaluation_stars hold single values.
     * No code fills one from the other.
     */
    private List<Evaluations> evaluation;
    private String evaluation_content;
    /**
     * The only field with a starting value. A new instance reports "5" here until a setter or
     * mapper replaces it: new GoodInfo().getEvaluation_stars() returns "5", while setting null
     * afterwards does leave null.
     */
    private String evaluation_stars = "5";

    private String rebate_ratio;

    public List<Attributes> getAttributes() {
        return attributes;
    }

    public void setAttributes(List<Attributes> attributes) {
        this.attributes = attributes;
    }

    public List<StockGoods> getStockGoods() {
        return stockGoods;
    }

    public void setStockGoods(List<StockGoods> stockGoods) {
        this.stockGoods = stockGoods;
    }

    public List<Evaluations> getEvaluation() {
        return evaluation;
    }

    public void setEvaluation(List<Evaluations> evaluation) {
        this.evaluation = evaluation;
    }

    public String getEvaluation_content() {
        return evaluation_content;
    }

    public void setEvaluation_content(String evaluation_content) {
        this.evaluation_content = evaluation_content;
    }

    public String getEvaluation_stars() {
        return evaluation_stars;
    }

    public void setEvaluation_stars(String evaluation_stars) {
        this.evaluation_stars = evaluation_stars;
    }

    public String getRebate_ratio() {
        return rebate_ratio;
    }

    public void setRebate_ratio(String rebate_ratio) {
        this.rebate_ratio = rebate_ratio;
    }

    private String logo;
    /**
     * sales_volume, salenum, goods_total_number and now_mouth_sale are four separate count
     * Strings. None is derived from another here.
     */
    private String sales_volume;
    /**
     * collect_num and collect_id are Strings while is_collect is an int. The three are set
     * independently.
     */
    private String collect_num;
    private String restaurant_name;

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getSales_volume() {
        return sales_volume;
    }

    public void setSales_volume(String sales_volume) {
        this.sales_volume = sales_volume;
    }

    public String getCollect_num() {
        return collect_num;
    }

    public void setCollect_num(String collect_num) {
        this.collect_num = collect_num;
    }

    public String getRestaurant_name() {
        return restaurant_name;
    }

    public void setRestaurant_name(String restaurant_name) {
        this.restaurant_name = restaurant_name;
    }

    private String salenum;

    public String getSalenum() {
        return salenum;
    }

    public void setSalenum(String salenum) {
        this.salenum = salenum;
    }

    private String collect_id;
    private String goods_sn;
    private String rec_id;
    //	已售
    private String goods_total_number;
    /**
     * Stored as a String, so the flag must be compared as text. Null means it was never set.
     */
    private String is_evaluation;//是否评论  0否1是
    private String back_id;
    private String back_status;//退货状态
    private String back_number;//退货数量
    /**
     * id, goods_id, rec_id, order_id, back_id and collect_id are distinct identifiers. Each setter
     * affects only its own field.
     */
    private String id;
    private String order_id;
    private String goods_attr;//规格
    private String goods_price;
    private String now_mouth_sale;//本月销量
    private String goods_stars;//评分

    /**
     * The field is named isChoose while its accessors are isChoose() and setChoose(). Tools that
     * map by field name therefore see isChoose, and those that map by accessors see choose.
     * isDelete works the same way.
     */
    private boolean isChoose;
    private boolean isDelete;
    /**
     * Defaults to 0. The setter takes any int, negatives included, with no bound against
     * goods_number or the limit fields.
     */
    private int quantity;
    private String add_time;
    //	购物车里
    private String goods_id;
    private String goods_name;
    /**
     * goods_thumb, goods_img and logo are single image Strings, apart from the stockGoodsImg list.
     * None is chosen from another here.
     */
    private String goods_thumb;
    private String rid;
    private String shop_price;
    //	商品详情里
    private String consumer_notice;
    private List<GoodAttr> goods_attribute;
    /**
     * goods_brief and goods_desc are stored as given, with no length limit or markup handling
     * here.
     */
    private String goods_brief;
    private String goods_desc;
    private String goods_img;
    /**
     * goods_number is a String while quantity is an int. Comparing them needs parsing, and nothing
     * here does it.
     */
    private String goods_number;
    private String goods_weight;
    /**
     * An int flag among String flags, so it defaults to 0 rather than null and cannot show that it
     * was never set.
     */
    private int is_collect;
    private String market_price;
    private String score;

    public String getCollect_id() {
        return collect_id;
    }

    public void setCollect_id(String collect_id) {
        this.collect_id = collect_id;
    }

    public String getGoods_sn() {
        return goods_sn;
    }

    public void setGoods_sn(String goods_sn) {
        this.goods_sn = goods_sn;
    }

    public String getRec_id() {
        return rec_id;
    }

    public void setRec_id(String rec_id) {
        this.rec_id = rec_id;
    }

    public String getGoods_total_number() {
        return goods_total_number;
    }

    public void setGoods_total_number(String goods_total_number) {
        this.goods_total_number = goods_total_number;
    }

    public String getIs_evaluation() {
        return is_evaluation;
    }

    public void setIs_evaluation(String is_evaluation) {
        this.is_evaluation = is_evaluation;
    }

    public String getBack_id() {
        return back_id;
    }

    public void setBack_id(String back_id) {
        this.back_id = back_id;
    }

    public String getBack_status() {
        return back_status;
    }

    public void setBack_status(String back_status) {
        this.back_status = back_status;
    }

    public String getBack_number() {
        return back_number;
    }

    public void setBack_number(String back_number) {
        this.back_number = back_number;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getGoods_attr() {
        return goods_attr;
    }

    public void setGoods_attr(String goods_attr) {
        this.goods_attr = goods_attr;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public void setGoods_price(String goods_price) {
        this.goods_price = goods_price;
    }

    public String getNow_mouth_sale() {
        return now_mouth_sale;
    }

    public void setNow_mouth_sale(String now_mouth_sale) {
        this.now_mouth_sale = now_mouth_sale;
    }


    public String getGoods_stars() {
        return goods_stars;
    }

    public void setGoods_stars(String goods_stars) {
        this.goods_stars = goods_stars;
    }

    public boolean isChoose() {
        return isChoose;
    }

    /**
     * The setter name drops the is prefix to pair with the isChoose() getter under bean naming
     * rules.
     */
    public void setChoose(boolean choose) {
        isChoose = choose;
    }

    public boolean isDelete() {
        return isDelete;
    }

    public void setDelete(boolean delete) {
        isDelete = delete;
    }

    public int getQuantity() {
        return quantity;
    }

    /**
     * No range check: a negative or zero quantity is stored as given.
     */
    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getGoods_thumb() {
        return goods_thumb;
    }

    public void setGoods_thumb(String goods_thumb) {
        this.goods_thumb = goods_thumb;
    }

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getShop_price() {
        return shop_price;
    }

    public void setShop_price(String shop_price) {
        this.shop_price = shop_price;
    }

    public String getConsumer_notice() {
        return consumer_notice;
    }

    public void setConsumer_notice(String consumer_notice) {
        this.consumer_notice = consumer_notice;
    }

    /**
     * Returns the stored GoodAttr list itself, or null if never set. Callers iterating it must
     * check for null first.
     */
    public List<GoodAttr> getGoods_attribute() {
        return goods_attribute;
    }

    public void setGoods_attribute(List<GoodAttr> goods_attribute) {
        this.goods_attribute = goods_attribute;
    }

    public String getGoods_brief() {
        return goods_brief;
    }

    public void setGoods_brief(String goods_brief) {
        this.goods_brief = goods_brief;
    }

    public String getGoods_desc() {
        return goods_desc;
    }

    public void setGoods_desc(String goods_desc) {
        this.goods_desc = goods_desc;
    }

    public String getGoods_img() {
        return goods_img;
    }

    public void setGoods_img(String goods_img) {
        this.goods_img = goods_img;
    }


    public String getGoods_number() {
        return goods_number;
    }

    public void setGoods_number(String goods_number) {
        this.goods_number = goods_number;
    }

    public String getGoods_weight() {
        return goods_weight;
    }

    public void setGoods_weight(String goods_weight) {
        this.goods_weight = goods_weight;
    }

    public int getIs_collect() {
        return is_collect;
    }

    public void setIs_collect(int is_collect) {
        this.is_collect = is_collect;
    }

    public String getMarket_price() {
        return market_price;
    }

    public void setMarket_price(String market_price) {
        this.market_price = market_price;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }
}
