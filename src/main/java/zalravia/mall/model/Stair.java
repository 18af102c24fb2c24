/*
 * Models the response for the first-level category list: an error code and message beside a list
 * of StairInfo entries. Each entry is one category with its id, name and logo address.
 */
package zalravia.mall.model;

import java.util.List;

/**
 * Describe:一级分类
 */
public class Stair {

    private String err_code;
    private String err_msg;
    private List<StairInfo> result;

    public String getErr_code() {
        return err_code;
    }

    public String getErr_msg() {
        return err_msg;
    }

    public List<StairInfo> getResult() {
        return result;
    }

    /**
     * One category; all three fields are strings, the id included.
     */
    public static class StairInfo {
        private String cat_id;
        private String cat_name;
        private String cat_logo;

        public String getCat_id() {
            return cat_id;
        }

        public String getCat_name() {
            return cat_name;
        }

        public String getCat_logo() {
            return cat_logo;
        }
    }
}
