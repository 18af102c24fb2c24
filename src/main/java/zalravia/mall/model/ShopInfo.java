/*
 * Models the shopping cart as a list of stores, each holding its cart goods. Stores and goods both
 * mix fields read from the response with local fields that only setters fill: selection, joined
 * goods ids, address, remark, postage and store total. Both nested beans are Serializable and have
 * setters, so a cart, or part of one, can be built or edited and passed on as one object.
 */
package zalravia.mall.model;

import java.io.Serializable;
import java.util.List;

/**
 * Describe:购物车店铺
 */
public class ShopInfo {

    private String err_code;
    private String err_msg;
    private List<ResultShopBean> result;

    public String getErr_code() {
        return err_code;
    }

    public String getErr_msg() {
        return err_msg;
    }

    public List<ResultShopBean> getResult() {
        return result;
    }

    /**
     * 一个店铺及其商品
     */
    public static class ResultShopBean implements Serializable {
        private String rid;
        private String restaurant_name;
        /**
         * When this is "2" the store total leaves out postage, e.g. goods 50.00 with postage 8.00
         * totals 50.00 rather than 58.00; this class computes neither.
         */
        private String deliver_type;//配送方式，2 时合计不加运费
        private List<RestaurantGoodsBean> restaurant_goods;
        /**
         * Not linked to the choosed flags of its goods; setting one leaves the others unchanged.
         */
        private boolean choosed;//是否选中(本地)
        /**
         * Expected to be this store's goods ids joined by commas, e.g. ids 12, 15 and 20 give
         * "12,15,20"; the string is set whole, not built here.
         */
        private String goods_all_id;//店铺商品id,逗号分隔(本地)
        /**
         * Written with the rest on serialization, so Address must be Serializable or writing a
         * store throws NotSerializableException.
         */
        private Address address;//收货地址(本地)
        private String member_remark;//买家留言(本地)
        /**
         * cose and all_num are money Strings that start null until set and need parsing before
         * arithmetic.
         */
        private String cose;//运费(本地)
        private String all_num;//店铺合计(本地)

        public String getRid() {
            return rid;
        }

        /**
         * Setters for rid and restaurant_name let a store entry be built locally rather than only
         * read from a response.
         */
        public void setRid(String rid) {
            this.rid = rid;
        }

        public String getRestaurant_name() {
            return restaurant_name;
        }

        public void setRestaurant_name(String restaurant_name) {
            this.restaurant_name = restaurant_name;
        }

        public String getDeliver_type() {
            return deliver_type;
        }

        public List<RestaurantGoodsBean> getRestaurant_goods() {
            return restaurant_goods;
        }

        public void setRestaurant_goods(List<RestaurantGoodsBean> restaurant_goods) {
            this.restaurant_goods = restaurant_goods;
        }

        public boolean isChoosed() {
            return choosed;
        }

        public void setChoosed(boolean choosed) {
            this.choosed = choosed;
        }

        public String getGoods_all_id() {
            return goods_all_id;
        }

        public void setGoods_all_id(String goods_all_id) {
            this.goods_all_id = goods_all_id;
        }

        public Address getAddress() {
            return address;
        }

        public void setAddress(Address address) {
            this.address = address;
        }

        public String getMember_remark() {
            return member_remark;
        }

        public void setMember_remark(String member_remark) {
            this.member_remark = member_remark;
        }

        public String getCose() {
            return cose;
        }

        public void setCose(String cose) {
            this.cose = cose;
        }

        public String getAll_num() {
            return all_num;
        }

        public void setAll_num(String all_num) {
            this.all_num = all_num;
        }

        /**
         * 购物车商品
         */
        public static class RestaurantGoodsBean implements Serializable {
            /**
             * rec_id, goods_total_number and status have getters only, while most other fields
             * here also have setters.
             */
            private String rec_id;//购物车id
            private String goods_id;
            private String rid;
            private String restaurant_name;
            private String goods_name;
            private String goods_item_name;//规格
            private String goods_spec_item_id;//规格id
            private String goods_thumb;
            private String market_price;
            private String shop_price;
            /**
             * goods_number is the quantity bought and goods_total_number the stock, both Strings;
             * e.g. a quantity of "3" against stock "2" can only be caught after parsing both.
             */
            private String goods_number;//购买数量
            private String goods_total_number;//库存
            /**
             * Kept as text, so test with "1".equals(getStatus()); null or any other value is not
             * "1".
             */
            private String status;//1 有效 0 失效
            /**
             * Defaults to false; it is not transient, so it is kept when the entry is serialized.
             */
            private boolean choosed;//是否选中(本地)

            public String getRec_id() {
                return rec_id;
            }

            public String getGoods_id() {
                return goods_id;
            }

            public void setGoods_id(String goods_id) {
                this.goods_id = goods_id;
            }

            public String getRid() {
                return rid;
            }

            public void setRid(String rid) {
                this.rid = rid;
            }

            public void setRestaurant_name(String restaurant_name) {
                this.restaurant_name = restaurant_name;
            }

            public String getGoods_name() {
                return goods_name;
            }

            public void setGoods_name(String goods_name) {
                this.goods_name = goods_name;
            }

            public String getGoods_item_name() {
                return goods_item_name;
            }

            public void setGoods_item_name(String goods_item_name) {
                this.goods_item_name = goods_item_name;
            }

            public String getGoods_spec_item_id() {
                return goods_spec_item_id;
            }

            public void setGoods_spec_item_id(String goods_spec_item_id) {
                this.goods_spec_item_id = goods_spec_item_id;
            }

            public String getGoods_thumb() {
                return goods_thumb;
            }

            public void setGoods_thumb(String goods_thumb) {
                this.goods_thumb = goods_thumb;
            }

            public void setMarket_price(String market_price) {
                this.market_price = market_price;
            }

            public String getShop_price() {
                return shop_price;
            }

            public void setShop_price(String shop_price) {
                this.shop_price = shop_price;
            }

            public String getGoods_number() {
                return goods_number;
            }

            public void setGoods_number(String goods_number) {
                this.goods_number = goods_number;
            }

            public String getGoods_total_number() {
                return goods_total_number;
            }

            public String getStatus() {
                return status;
            }

            public boolean isChoosed() {
                return choosed;
            }

            public void setChoosed(boolean choosed) {
                this.choosed = choosed;
            }
        }
    }
}
