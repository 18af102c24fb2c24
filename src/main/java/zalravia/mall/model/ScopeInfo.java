/*
 * Holds a delivery-scope response: an error code and message plus one entry per store rid with its
 * postage and whether it is in range.
 */
package zalravia.mall.model;

import java.util.List;

/**
 * Describe:配送范围与运费
 */
public class ScopeInfo {

    private String err_code;
    private String err_msg;
    private List<ScopeBean> result;

    public String getErr_code() {
        return err_code;
    }

    public String getErr_msg() {
        return err_msg;
    }

    public List<ScopeBean> getResult() {
        return result;
    }

    public static class ScopeBean {
        private String rid;
        private String postage;//运费
        /**
         * Kept as the text "true" or "false", not a boolean, so test with "true".equals(...).
         */
        private String is_distribution_area;//是否在配送范围 true/false

        public String getRid() {
            return rid;
        }

        public String getPostage() {
            return postage;
        }

        public String getIs_distribution_area() {
            return is_distribution_area;
        }
    }
}
