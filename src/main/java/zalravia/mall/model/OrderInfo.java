/*
 * Holds an order-list response: an error code, a message and a list of OrderEntity records. Each
 * record carries the order's ids, status, amounts, store, times, consignee details, remark, goods
 * and returned goods, plus a local selection flag. Consignee, address, mobile, member_remark and
 * select have setters, so those can change on an existing record.
 */
package zalravia.mall.model;

import java.io.Serializable;
import java.util.List;

/**
 * Describe:订单列表
 */
public class OrderInfo {

    private String err_code;
    private String err_msg;
    private List<OrderEntity> result;

    public String getErr_code() {
        return err_code;
    }

    public String getErr_msg() {
        return err_msg;
    }

    public List<OrderEntity> getResult() {
        return result;
    }

    /**
     * 订单，整个放进 Intent 传给订单详情
     */
    public static class OrderEntity implements Serializable {
        private String order_id;
        private String order_sn;//订单号
        private String order_status;//0 待付款 1 已付款 2 待收货 3 交易成功 4 退货 5 交易取消 7 交易关闭
        /**
         * Money values here are Strings and are returned exactly as stored; arithmetic needs
         * parsing first, e.g. new BigDecimal("98.00").
         */
        private String order_amount;//订单金额
        private String shipping_fee;//运费
        private String rid;//店铺id
        /**
         * rest_name and restaurant_name are separate fields with separate getters; neither falls
         * back to the other when null.
         */
        private String rest_name;//店铺名称
        private String restaurant_name;
        private String phone;//店铺电话
        private String add_time;//下单时间
        private String pay_time;//付款时间
        private String pay_type;//1 支付宝 2 微信 其他 余额
        private String consignee;//收货人
        private String district;
        private String address;
        private String mobile;
        private String member_remark;//买家留言
        private String differ;//多退少补
        /**
         * The only numeric field: an absent value reads as 0, not null, so 0 cannot be told apart
         * from missing.
         */
        private int differ_day;//天数，大于3不能延长收货
        private String is_evaluation;//是否评价 0否1是
        /**
         * Java serialization of an OrderEntity also writes every element of order_goods and
         * back_order, so GoodInfo and BackOrderInfo must be Serializable or writing throws
         * NotSerializableException.
         */
        private List<GoodInfo> order_goods;//订单商品
        private List<BackOrderInfo> back_order;//已退货的商品
        /**
         * Defaults to false on a new instance; it is not transient, so it is serialized along with
         * the rest of the entity.
         */
        private boolean select;//是否选中(本地)

        public String getOrder_id() {
            return order_id;
        }

        public String getOrder_sn() {
            return order_sn;
        }

        public String getOrder_status() {
            return order_status;
        }

        public String getOrder_amount() {
            return order_amount;
        }

        public String getShipping_fee() {
            return shipping_fee;
        }

        public String getRid() {
            return rid;
        }

        public String getRest_name() {
            return rest_name;
        }

        public String getRestaurant_name() {
            return restaurant_name;
        }

        public String getPhone() {
            return phone;
        }

        public String getAdd_time() {
            return add_time;
        }

        public String getPay_time() {
            return pay_time;
        }

        public String getPay_type() {
            return pay_type;
        }

        public String getConsignee() {
            return consignee;
        }

        /**
         * One of four setters for delivery and remark fields; each overwrites the stored value in
         * place, so any holder of the same instance sees the change.
         */
        public void setConsignee(String consignee) {
            this.consignee = consignee;
        }

        public String getDistrict() {
            return district;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getMember_remark() {
            return member_remark;
        }

        public void setMember_remark(String member_remark) {
            this.member_remark = member_remark;
        }

        public String getDiffer() {
            return differ;
        }

        public int getDiffer_day() {
            return differ_day;
        }

        public String getIs_evaluation() {
            return is_evaluation;
        }

        public List<GoodInfo> getOrder_goods() {
            return order_goods;
        }

        public List<BackOrderInfo> getBack_order() {
            return back_order;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
