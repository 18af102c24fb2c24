/*
 * Reply envelope for goods lists; each row is a GoodInfo, the same type GoodDetails holds.
 */
package zalravia.mall.model;

import java.util.List;

/**
 * 商品列表
 */
public class Good {

    private String err_code;
    private String err_msg;
    private List<GoodInfo> result;

    public String getErr_code() {
        return err_code;
    }

    public String getErr_msg() {
        return err_msg;
    }

    public List<GoodInfo> getResult() {
        return result;
    }
}
