/*
 * Reply envelope for a single goods item; result is one GoodInfo.
 */
package zalravia.mall.model;

/**
 * 商品详情
 */
public class GoodDetails {

    private String err_code;
    private String err_msg;
    private GoodInfo result;

    public String getErr_code() {
        return err_code;
    }

    public String getErr_msg() {
        return err_msg;
    }

    public GoodInfo getResult() {
        return result;
    }
}
