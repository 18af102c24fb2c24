/*
 * Holds a hot-search keyword response: an error code and message around a list of entries, each
 * carrying only a category name, with nothing checked or computed.
 */
package zalravia.mall.model;

import java.util.List;

/**
 * 热门搜索
 */
public class Keyword {

    private String err_code;
    private String err_msg;
    private List<KeywordInfo> result;

    public String getErr_code() {
        return err_code;
    }

    public String getErr_msg() {
        return err_msg;
    }

    public List<KeywordInfo> getResult() {
        return result;
    }

    public static class KeywordInfo {

        private String cat_name;

        public String getCat_name() {
            return cat_name;
        }
    }
}
