/*
 * Holds the data sent to submit an order: a pay type, a trade password and a list of cart entries,
 * each with its cart ids, an address id and a remark. Every value is a string stored and returned
 * through accessors with no checks, so a null or empty value passes through unchanged.
 */
package zalravia.mall.model;

import java.util.List;

public class OrderSubmit {

    private String pay_type;
    private List<CartInfoBean> cart_info;//下单购物车数据
    private String trade_pass;

    public String getTrade_pass() {
        return trade_pass;
    }

    public void setTrade_pass(String trade_pass) {
        this.trade_pass = trade_pass;
    }

    public String getPay_type() {
        return pay_type;
    }

    public void setPay_type(String pay_type) {
        this.pay_type = pay_type;
    }

    public List<CartInfoBean> getCart_info() {
        return cart_info;
    }

    public void setCart_info(List<CartInfoBean> cart_info) {
        this.cart_info = cart_info;
    }

    /**
     * One entry of cart_info, pairing the cart_ids string with the address_id and member_remark
     * that go with those carts.
     */
    public static class CartInfoBean {

        private String cart_ids;
        private String address_id;
        private String member_remark;

        public String getCart_ids() {
            return cart_ids;
        }

        public void setCart_ids(String cart_ids) {
            this.cart_ids = cart_ids;
        }

        public String getAddress_id() {
            return address_id;
        }

        public void setAddress_id(String address_id) {
            this.address_id = address_id;
        }

        public String getMember_remark() {
            return member_remark;
        }

        public void setMember_remark(String member_remark) {
            this.member_remark = member_remark;
        }
    }
}
