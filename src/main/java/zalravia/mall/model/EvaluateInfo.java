/*
 * Reply envelope whose result is a list of Evaluations.
 */
package zalravia.mall.model;

import java.util.List;

/**
 * 商品评价列表
 */
public class EvaluateInfo {

    private String err_code;
    private String err_msg;
    private List<Evaluations> result;

    public String getErr_code() {
        return err_code;
    }

    public String getErr_msg() {
        return err_msg;
    }

    public List<Evaluations> getResult() {
        return result;
    }
}
