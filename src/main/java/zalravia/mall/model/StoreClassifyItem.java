/*
 * Models the response for a store's goods list: an error code and message beside a list of
 * StoreItem entries. Each entry carries a goods id, rid, name, thumbnail path, shop price and
 * sales count, all as strings, so any number must be parsed by whoever reads it.
 */
package zalravia.mall.model;

import java.util.List;

/**
 * Describe:店铺商品
 */
public class StoreClassifyItem {

    private String err_code;
    private String err_msg;
    private List<StoreItem> result;

    public String getErr_code() {
        return err_code;
    }

    public String getErr_msg() {
        return err_msg;
    }

    public List<StoreItem> getResult() {
        return result;
    }

    public static class StoreItem {
        private String goods_id;
        private String rid;
        private String goods_name;
        private String goods_thumb;
        /**
         * Price kept as text, so no rounding or formatting happens in this class.
         */
        private String shop_price;
        private String salenum;//销量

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

        public String getShop_price() {
            return shop_price;
        }

        public String getSalenum() {
            return salenum;
        }
    }
}
