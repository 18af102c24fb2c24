/*
 * Models the response for second-level categories: an error code and message with a list of
 * TwocategoryInfo. Each entry is a name plus its Thirdcategory children, so one response carries
 * the second and third levels together.
 */
package zalravia.mall.model;

import java.util.List;

/**
 * Describe:二级分类
 */
public class Twocategory {

    private String err_code;
    private String err_msg;
    private List<TwocategoryInfo> result;

    public String getErr_code() {
        return err_code;
    }

    public String getErr_msg() {
        return err_msg;
    }

    public List<TwocategoryInfo> getResult() {
        return result;
    }

    public static class TwocategoryInfo {
        private String cat_name;
        private List<Thirdcategory> thirdcategory;//三级分类

        public String getCat_name() {
            return cat_name;
        }

        public List<Thirdcategory> getThirdcategory() {
            return thirdcategory;
        }
    }
}
