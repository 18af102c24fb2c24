/*
 * Holds a favorited-stores response: an error code plus a list of entries, each with its favorite
 * id, store rid, store name and logo.
 */
package zalravia.mall.model;

import java.util.List;

/**
 * Describe:收藏的店铺
 */
public class ResCollect {

    private String err_code;
    private String err_msg;
    private List<ResCollectInfo> result;

    public String getErr_code() {
        return err_code;
    }

    public List<ResCollectInfo> getResult() {
        return result;
    }

    public static class ResCollectInfo {
        /**
         * id keys the favorite entry and rid the store, so each row carries two different keys.
         */
        private String id;//收藏id
        private String rid;
        private String restaurant_name;
        private String logo;

        public String getId() {
            return id;
        }

        public String getRid() {
            return rid;
        }

        public String getRestaurant_name() {
            return restaurant_name;
        }

        public String getLogo() {
            return logo;
        }
    }
}
