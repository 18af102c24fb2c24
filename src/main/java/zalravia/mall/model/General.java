/*
 * Generic reply whose result is plain text, with a valid_code field for replies that carry an SMS
 * code.
 */
package zalravia.mall.model;

/**
 * 通用返回:result 为文字
 */
public class General {

    private String err_code;
    private String err_msg;
    private String result;
    private String valid_code;//短信验证码

    public String getErr_code() {
        return err_code;
    }

    public String getErr_msg() {
        return err_msg;
    }

    public String getResult() {
        return result;
    }

    public String getValid_code() {
        return valid_code;
    }
}
