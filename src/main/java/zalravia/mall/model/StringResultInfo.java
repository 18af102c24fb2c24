/*
 * Models a response whose result is a plain string; its fields are public, so they can be set
 * directly as well as read through the getters.
 */
package zalravia.mall.model;

/**
 * Describe:result 为字符串的返回
 */
public class StringResultInfo {

    public String err_code;
    public String err_msg;
    public String result;

    public String getErr_code() {
        return err_code;
    }

    public String getErr_msg() {
        return err_msg;
    }

    public String getResult() {
        return result;
    }
}
