/*
 * Holds the goods list for a limited-time sale: an error code plus a list of items with ids, store
 * id, name, thumbnail, rebate label, price, stock total and sold count.
 */
package zalravia.mall.model;

import java.util.List;

/**
 * Describe:限时购商品列表
 */
public class PurchaseShopListInfo {

    private String err_code;
    private String err_msg;
    private List<PurchaseListBean> result;

    public String getErr_code() {
        return err_code;
    }

    public List<PurchaseListBean> getResult() {
        return result;
    }

    public static class PurchaseListBean {
        private String goods_id;
        private String rid;
        private String goods_name;
        private String goods_thumb;
        private String rebate_name;//返利名称
        private String shop_price;
        /**
         * Stock total and sold count are separate Strings; any ratio or difference needs both
         * parsed first, e.g. "35" sold of "100" gives 35%.
         */
        private String goods_number;//库存总数
        private String quantity_sold;//已售数量

        public String getGoods_id() {
            return goods_id;
        }

        public String getRid() {
            return rid;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public String getGoods_thumb() {
            return goods_thumb;
        }

        public String getRebate_name() {
            return rebate_name;
        }

        public String getShop_price() {
            return shop_price;
        }

        public String getGoods_number() {
            return goods_number;
        }

        public String getQuantity_sold() {
            return quantity_sold;
        }
    }
}
