/*
 * Holds a refund-list response: an error code plus a list of RefundsItem rows. Each row describes
 * one returned goods line with its store, order and order-goods ids, goods data, statuses, refund
 * type and amounts. Every field is a read-only String.
 */
package zalravia.mall.model;

import java.util.List;

/**
 * Describe:退款列表
 */
public class RefundsList {

    private String err_code;
    private String err_msg;
    private List<RefundsItem> result;

    public String getErr_code() {
        return err_code;
    }

    public List<RefundsItem> getResult() {
        return result;
    }

    public static class RefundsItem {
        private String res_name;//店铺名称
        private String rid;
        private String order_id;
        private String order_goods_id;
        private String goods_thumb;
        private String goods_name;
        private String goods_item_name;//规格
        private String goods_price;
        private String goods_number;
        /**
         * back_status and order_status are distinct codes; this class does not relate one to the
         * other.
         */
        private String back_status;//退货状态
        private String order_status;
        /**
         * Only "1" and "0" are listed, so compare by String, e.g. "1".equals(getBack_type()) for
         * refund only; other values match neither.
         */
        private String back_type;//1 仅退款 0 退货退款
        private String differ;
        /**
         * differ, goods_price and back_money are all Strings returned as stored; back_money is not
         * computed here from price times number.
         */
        private String back_money;//退款金额

        public String getRes_name() {
            return res_name;
        }

        public String getRid() {
            return rid;
        }

        public String getOrder_id() {
            return order_id;
        }

        public String getOrder_goods_id() {
            return order_goods_id;
        }

        public String getGoods_thumb() {
            return goods_thumb;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public String getGoods_item_name() {
            return goods_item_name;
        }

        public String getGoods_price() {
            return goods_price;
        }

        public String getGoods_number() {
            return goods_number;
        }

        public String getBack_status() {
            return back_status;
        }

        public String getOrder_status() {
            return order_status;
        }

        public String getBack_type() {
            return back_type;
        }

        public String getDiffer() {
            return differ;
        }

        public String getBack_money() {
            return back_money;
        }
    }
}
