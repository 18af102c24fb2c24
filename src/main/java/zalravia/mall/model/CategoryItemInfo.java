/*
 * Reply listing the brands of one category, each with an id, a name and a logo.
 */
package zalravia.mall.model;

import java.util.List;

/**
 * 分类下的品牌列表
 */
public class CategoryItemInfo {

    private String err_code;
    private String err_msg;
    private List<CategoryItem> result;

    public String getErr_code() {
        return err_code;
    }

    public String getErr_msg() {
        return err_msg;
    }

    public List<CategoryItem> getResult() {
        return result;
    }

    /**
     * Read only through getters; all three fields are strings as sent.
     */
    public static class CategoryItem {

        private String brand_id;
        private String brand_name;
        private String brand_logo;

        public String getBrand_id() {
            return brand_id;
        }

        public String getBrand_name() {
            return brand_name;
        }

        public String getBrand_logo() {
            return brand_logo;
        }
    }
}
