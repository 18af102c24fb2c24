/*
 * Models the launch-page ad response; only the HomeCommonBean result has a getter, and the error
 * fields have none.
 */
package zalravia.mall.model;

/**
 * Describe:启动页广告
 */
public class StartpageInfo {

    private String err_code;
    private String err_msg;
    private HomeCommonBean result;

    public HomeCommonBean getResult() {
        return result;
    }
}
