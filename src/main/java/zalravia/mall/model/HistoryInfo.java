/*
 * Reply with search history as a list of plain strings; no err_msg is kept.
 */
package zalravia.mall.model;

import java.util.List;

/**
 * 搜索历史
 */
public class HistoryInfo {

    private String err_code;
    private List<String> result;

    public String getErr_code() {
        return err_code;
    }

    public List<String> getResult() {
        return result;
    }
}
