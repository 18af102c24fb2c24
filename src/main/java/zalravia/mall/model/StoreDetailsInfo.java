/*
 * Models the response for store details: an error code and message around a single StoreInfo. That
 * StoreInfo holds the name, logo, phone, address, sales, favourite count and the viewer's
 * favourite flag.
 */
package zalravia.mall.model;

/**
 * Describe:店铺详情
 */
public class StoreDetailsInfo {

    private String err_code;
    private String err_msg;
    private StoreInfo result;

    public String getErr_code() {
        return err_code;
    }

    public String getErr_msg() {
        return err_msg;
    }

    public StoreInfo getResult() {
        return result;
    }

    public static class StoreInfo {
        private String restaurant_name;
        private String logo;
        private String phone;
        private String address;
        /**
         * Counts are strings, so an empty or non-numeric value passes through unchanged.
         */
        private String sales_volume;//销量
        private String collect_num;//收藏数
        private String is_collect;//1 已收藏

        public String getRestaurant_name() {
            return restaurant_name;
        }

        public String getLogo() {
            return logo;
        }

        public String getPhone() {
            return phone;
        }

        public String getAddress() {
            return address;
        }

        public String getSales_volume() {
            return sales_volume;
        }

        public String getCollect_num() {
            return collect_num;
        }

        /**
         * Returned as the raw string; no boolean is derived here.
         */
        public String getIs_collect() {
            return is_collect;
        }
    }
}
