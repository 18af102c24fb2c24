/*
 * Wraps a logistics-company list response: an error code and a list of company entries, each
 * holding an id and a name.
 */
package zalravia.mall.model;

import java.io.Serializable;
import java.util.List;

/**
 * Describe:物流公司列表
 */
public class LogisticsCompanyInfo {

    private String err_code;
    private String err_msg;
    private List<LogCompanyBean> result;

    public String getErr_code() {
        return err_code;
    }

    public List<LogCompanyBean> getResult() {
        return result;
    }

    /**
     * Serializable, so an entry can go through Java serialization; both of its fields are Strings,
     * which serialize on their own.
     */
    public static class LogCompanyBean implements Serializable {
        private String e_id;//物流公司id
        private String e_name;//物流公司名称

        public String getE_id() {
            return e_id;
        }

        public String getE_name() {
            return e_name;
        }
    }
}
